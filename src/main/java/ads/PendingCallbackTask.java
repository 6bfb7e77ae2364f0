package ads;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.UnmodifiableIterator;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class PendingCallbackTask implements Runnable {
    public final EventRelay owner;
    public final int requestCode;
    public final long startTime;
    public final long endTime;

    public PendingCallbackTask(EventRelay engine, int requestCode, long startTime, long endTime) {
        this.owner = engine;
        this.requestCode = requestCode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        EventRelay owner = this.owner;
        int requestCode = this.requestCode;
        long startTime = this.startTime;
        long endTime = this.endTime;

        EventCollector manager = (EventCollector) owner.target;
        PeriodTracker tracker = manager.periodTracker;
        PeriodKey current;
        if (tracker.periods.isEmpty()) {
            current = null;
        } else {
            ImmutableCollection items = tracker.periods;
            Object last;
            if (items instanceof List) {
                if (items.isEmpty()) {
                    throw new NoSuchElementException();
                }
                last = ((List) items).get(items.size() - 1);
            } else {
                // walk to the final element
                Iterator iterator = items.iterator();
                UnmodifiableIterator itemIterator;
                do {
                    itemIterator = (UnmodifiableIterator) iterator;
                    last = itemIterator.next();
                } while (itemIterator.hasNext());
            }
            current = (PeriodKey) last;
        }

        EventStamp params = manager.eventTimeFor(current);

        manager.sendEvent(params, 1006, new TimedEvent(params, requestCode, startTime, endTime));
    }
}
