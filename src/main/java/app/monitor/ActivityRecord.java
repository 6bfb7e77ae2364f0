/*
 * An immutable record of one activity event, except windowRoots, which stays assignable so the
 * roots can be replaced later.
 */
package app.monitor;

import android.app.Activity;

import holders.WindowRootsSnapshot;

/**
 * An activity seen by the lifecycle tracker, with the time and the window roots read for it.
 */
public final class ActivityRecord {
    public final long time;
    public WindowRootsSnapshot windowRoots;
    /**
     * Holds a strong reference to the activity for as long as the record is kept.
     */
    public final Activity activity;
    public final String name;
    public final boolean resumed;

    public ActivityRecord(long time, WindowRootsSnapshot windowRoots, Activity activity, String name, boolean resumed) {
        this.time = time;
        this.windowRoots = windowRoots;
        this.activity = activity;
        this.name = name;
        this.resumed = resumed;
    }
}
