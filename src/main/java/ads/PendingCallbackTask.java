/*
 * Reports a timed load event, made of elapsed milliseconds, bytes loaded and a bitrate estimate,
 * to the collector behind the relay. The event is stamped against the most recently tracked
 * period, or against null when no period is tracked.
 */
package ads;

import com.google.common.collect.ImmutableCollection;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class PendingCallbackTask implements Runnable {
    public final EventRelay relay;
    public final int elapsedMs;
    public final long bytesLoaded;
    public final long bitrateEstimate;

    public PendingCallbackTask(EventRelay relay, int elapsedMs, long bytesLoaded, long bitrateEstimate) {
        this.relay = relay;
        this.elapsedMs = elapsedMs;
        this.bytesLoaded = bytesLoaded;
        this.bitrateEstimate = bitrateEstimate;
    }

    @Override
    public final void run() {
        // The relay's target must be an EventCollector or the cast throws.
        EventCollector collector = (EventCollector) relay.target;
        PeriodTracker tracker = collector.periodTracker;
        PeriodKey period;
        // When no period is tracked, a null period is passed to eventTimeFor.
        if (tracker.periods.isEmpty()) {
            period = null;
        } else {
            ImmutableCollection items = tracker.periods;
            Object last;
            // A List gives its last element by index, while any other collection is iterated to
            // its end to reach it.
            if (items instanceof List) {
                if (items.isEmpty()) {
                    throw new NoSuchElementException();
                }
                last = ((List) items).get(items.size() - 1);
            } else {
                // walk to the final element
                Iterator iterator = items.iterator();
                do {
                    last = iterator.next();
                } while (iterator.hasNext());
            }
            period = (PeriodKey) last;
        }

        EventStamp stamp = collector.eventTimeFor(period);

        // The same stamp is used both as the send key and inside the event it sends.
        collector.sendEvent(stamp, 1006, new TimedEvent(stamp, elapsedMs, bytesLoaded, bitrateEstimate));
    }
}
