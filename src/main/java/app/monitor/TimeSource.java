/*
 * Derives the server's current time from the last sync without a new request.
 */
package app.monitor;

import android.os.SystemClock;

import java.util.Date;

/**
 * The server's clock, known once a time sync has answered.
 */
public final class TimeSource {

    public static boolean isSynced() {
        // A stored 0 counts as never synced.
        return TimeSyncClient.ntp.adjustedTime.get() != 0L;
    }

    /**
     * @throws IllegalStateException before the first sync
     */
    public static Date getCurrentDate() {
        if (!isSynced()) {
            throw new IllegalStateException("Time is not synced");
        }
        NtpClient ntp = TimeSyncClient.ntp;
        // Example: adjustedTime 1,000,000 with serverTime 5,000 and elapsedRealtime 8,000 gives
        // 1,003,000.
        return new Date(ntp.adjustedTime.get() + SystemClock.elapsedRealtime() - ntp.serverTime.get());
    }
}
