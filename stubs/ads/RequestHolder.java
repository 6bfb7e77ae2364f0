package ads;

/** Stand-in: the ad SDK's module that holds the request being served. */
public final class RequestHolder {
    public final Object value;

    public RequestHolder(int kind, Object value) {
        this.value = value;
    }
}
