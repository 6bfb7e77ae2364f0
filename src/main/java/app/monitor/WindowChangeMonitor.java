/*
 * Keeps one shared holder for a timer, its task, the last check time and a hash of the last window
 * roots.
 */
package app.monitor;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The one timer that re-hooks the windows of the resumed activity when its roots change.
 */
public final class WindowChangeMonitor {
    /**
     * Created once when the class loads; getInstance always returns it.
     */
    private static final WindowChangeMonitor INSTANCE = new WindowChangeMonitor();

    public Timer timer;
    public TimerTask timerTask;
    public long lastCheckTime;
    public long lastRootsHash;

    public static WindowChangeMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Told of root changes; see ActivityLifecycleTracker.WindowChangeListener.
     */
    public interface Listener {
    }
}
