package ads;

import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in: the ad SDK's copy of ExoPlayer's analytics collector: stamps events with their period and hands them to its listeners. */
public final class EventCollector {
    /** An analytics listener that the player's host registers. */
    public interface Listener {
        void onEvent(EventStamp stamp, int eventId, Object event);
    }

    public final PeriodTracker periodTracker = new PeriodTracker();
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventStamp eventTimeFor(PeriodKey period) {
        return new EventStamp(SystemClock.elapsedRealtime(), period);
    }

    /**
     * Listeners are called at once on this thread; ExoPlayer's collector goes through its
     * looper-bound ListenerSet.
     */
    public void sendEvent(EventStamp stamp, int eventId, Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(stamp, eventId, event);
        }
    }
}
