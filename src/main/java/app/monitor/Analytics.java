/*
 * Static hooks that pass time info and the finished session stream on to StreamManager and
 * ApiScheduler.
 */
package app.monitor;

import android.app.Application;

/**
 * What the SDK's tasks report into the stream.
 */
public final class Analytics {

    /**
     * After each time sync, the stream gets the device's and the server's time.
     */
    public static void onTimeSynced() {
        // Skipped until the SDK has initialized.
        if (UserXSdk.initialized.get()) {
            StreamManager.pushTimeInfo();
        }
    }

    /**
     * Closes the stream of the session and schedules its upload.
     */
    public static void flush(Application application, String session) {
        if (session == null) {
            return;
        }
        // Whether the last start was in manual mode is passed to finalizeStream; a null stream
        // means there is nothing to upload.
        boolean manual = UserxPrefs.instance.prefs.getBoolean("LAST_INIT_IN_MANUAL_MODE", false);
        String stream = StreamManager.finalizeStream(application, manual);
        if (stream != null) {
            new ApiScheduler(application).uploadSession(stream, false);
        }
    }
}
