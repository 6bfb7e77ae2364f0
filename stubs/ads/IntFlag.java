package ads;

/** Stand-in: an ad SDK number setting. */
public final class IntFlag extends ConfigFlag {
    public IntFlag(String key, int defaultValue) {
        super(key, defaultValue);
    }
}
