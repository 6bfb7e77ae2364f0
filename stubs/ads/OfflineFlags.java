package ads;

/** Stand-in: the ad SDK's offline-signals settings: whether the binding hears of finished requests (off by default). */
public final class OfflineFlags {
    public static final ConfigFlag notifyBinding = ConfigFlag.ofBoolean("offline_notify_binding", false);
}
