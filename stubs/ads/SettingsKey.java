package ads;

/** Stand-in: the ad SDK's settings under a key. */
public final class SettingsKey {
    public final String key;
    public final AdSettings settings;

    public SettingsKey(String key, AdSettings settings) {
        this.key = key;
        this.settings = settings;
    }
}
