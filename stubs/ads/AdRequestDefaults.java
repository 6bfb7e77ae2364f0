package ads;

/** Stand-in: the ad SDK's default request settings, one shared value. */
public final class AdRequestDefaults {
    public static final AdRequestDefaults DEFAULT = new AdRequestDefaults();
}
