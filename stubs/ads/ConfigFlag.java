package ads;

import ads.client.FlagConfig;

/** Stand-in: an ad SDK setting: its key and default; the value is FlagConfig's, once the server has set one. */
public class ConfigFlag {
    public final String key;
    public final Object defaultValue;

    protected ConfigFlag(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static ConfigFlag ofLong(long defaultValue, String key) {
        return new ConfigFlag(key, defaultValue);
    }

    public static ConfigFlag ofBoolean(String key, boolean defaultValue) {
        return new ConfigFlag(key, defaultValue);
    }

    public static ConfigFlag ofString(String key, String defaultValue) {
        return new ConfigFlag(key, defaultValue);
    }

    public Object value() {
        return FlagConfig.instance.store.read(this);
    }
}
