/*
 * Static volatile slots shared across threads; each read sees the latest record published, without
 * a lock.
 */
package app.monitor;

import android.app.Activity;

/**
 * The resumed activity (cachedActivity), the last paused one (pausedActivity) and the id of the
 * current activity segment.
 */
public final class ActivityTracker {
    public static volatile ActivityRecord cachedActivity;
    public static volatile ActivityRecord pausedActivity;
    public static volatile String activityId;

    /**
     * The resumed activity, or null while none is.
     */
    public static Activity findCurrentActivity() {
        // Read once into a local, so a concurrent clear between the check and the use can't cause
        // a null dereference.
        ActivityRecord record = cachedActivity;
        return record == null ? null : record.activity;
    }
}
