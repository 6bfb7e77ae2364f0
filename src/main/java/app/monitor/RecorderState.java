/*
 * Holds one process-wide counter of user events, updated atomically across threads.
 */
package app.monitor;

import java.util.concurrent.atomic.AtomicInteger;

public final class RecorderState {
    /**
     * User events pushed in the current activity segment.
     */
    public static final AtomicInteger userEventCount = new AtomicInteger(0);
}
