package ads;

/** Stand-in: the ad SDK's copy of an ExoPlayer event dispatcher entry; its target takes the events. */
public final class EventRelay {
    public final Object target;

    public EventRelay(Object target) {
        this.target = target;
    }
}
