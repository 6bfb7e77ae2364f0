/*
 * Gives the app one millisecond timestamp source.
 */
package clock;

import app.monitor.TimeSource;

public final class TimeUtils {
    /**
     * The server's time once synced, else the device's.
     */
    public static long now() {
        // isSynced is checked first because getCurrentDate throws before a sync.
        return TimeSource.isSynced() ? TimeSource.getCurrentDate().getTime() : System.currentTimeMillis();
    }
}
