package ads;

/** Stand-in: the ad SDK's sink for device-info metrics; only named. */
public final class MetricsSink {
}
