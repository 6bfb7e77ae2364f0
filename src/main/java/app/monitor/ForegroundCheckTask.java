/*
 * A TimerTask that, while recording is allowed, hashes the current activity's window roots and
 * reinstalls window hooks for the listener's owner when that hash has changed since the last
 * check.
 */
package app.monitor;

import java.util.TimerTask;

public final class ForegroundCheckTask extends TimerTask {
    public final WindowChangeMonitor.Listener callback;
    public final WindowChangeMonitor tracker;

    public ForegroundCheckTask(WindowChangeMonitor monitor, ActivityLifecycleTracker.WindowChangeListener listener) {
        this.tracker = monitor;
        this.callback = listener;
    }

    @Override
    public final void run() {
        // Every throwable is swallowed, because an exception escaping a TimerTask would cancel its
        // Timer.
        try {
            if (UserXSdk.isRecordingAllowed()) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - this.tracker.lastCheckTime > 100) {
                    long rootsHash = ViewUtils.computeRootsHash(ActivityTracker.findCurrentActivity());
                    if (this.tracker.lastRootsHash != rootsHash) {
                        // The cast works because the constructor only accepts a
                        // WindowChangeListener.
                        ActivityLifecycleTracker.installWindowHooks(((ActivityLifecycleTracker.WindowChangeListener) this.callback).owner);
                    }
                    this.tracker.lastRootsHash = rootsHash;
                }
                this.tracker.lastCheckTime = currentTimeMillis;
            }
        } catch (Throwable unused) {
        }
    }
}
