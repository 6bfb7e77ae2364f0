package ads;

/** Stand-in: the ad SDK's copy of ExoPlayer's analytics EventTime: when, and in which period (null if none). */
public final class EventStamp {
    /**
     * ExoPlayer's EventTime also holds timeline and playback positions.
     */
    public final long realtimeMs;
    public final PeriodKey period;

    public EventStamp(long realtimeMs, PeriodKey period) {
        this.realtimeMs = realtimeMs;
        this.period = period;
    }
}
