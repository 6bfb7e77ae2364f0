package ads;

/** Stand-in: the ad SDK's bandwidth-estimate event (1006): load time, bytes loaded and bitrate estimate. */
public final class TimedEvent {
    public final EventStamp stamp;
    public final int elapsedMs;
    public final long bytesLoaded;
    public final long bitrateEstimate;

    public TimedEvent(EventStamp stamp, int elapsedMs, long bytesLoaded, long bitrateEstimate) {
        this.stamp = stamp;
        this.elapsedMs = elapsedMs;
        this.bytesLoaded = bytesLoaded;
        this.bitrateEstimate = bitrateEstimate;
    }
}
