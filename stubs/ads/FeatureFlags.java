package ads;

/** Stand-in: the ad SDK's feature flags: request outcomes are dispatched unless the server's settings turn it off. */
public final class FeatureFlags {
    public static final ConfigFlag dispatchEnabled = ConfigFlag.ofBoolean("dispatch_enabled", true);
}
