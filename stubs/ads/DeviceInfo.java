package ads;

/** Stand-in: the ad SDK's device identity: advertising id info (null when it failed), Android ID and where metrics go. */
public final class DeviceInfo {
    public final Object advertisingIdInfo;
    public final String androidId;
    public final MetricsSink metrics;

    public DeviceInfo(Object advertisingIdInfo, String androidId, MetricsSink metrics) {
        this.advertisingIdInfo = advertisingIdInfo;
        this.androidId = androidId;
        this.metrics = metrics;
    }
}
