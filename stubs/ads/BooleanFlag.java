package ads;

/** Stand-in: an ad SDK on/off setting. */
public final class BooleanFlag extends ConfigFlag {
    public BooleanFlag(String key, boolean defaultValue) {
        super(key, defaultValue);
    }
}
