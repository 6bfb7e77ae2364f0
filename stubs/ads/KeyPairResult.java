package ads;

/** Stand-in: the ad SDK's pair of a KEM's outputs. */
public final class KeyPairResult {
    public final Object first;
    public final Object second;

    public KeyPairResult(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
