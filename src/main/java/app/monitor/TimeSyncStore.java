package app.monitor;

import android.app.Application;
import android.content.SharedPreferences;

public final class TimeSyncStore implements TimeSyncCache {
    public SharedPreferences preferences;

    public TimeSyncStore(Application application) {
        // Mode 0 is private mode. Keep the file name unchanged, or previously stored values are
        // lost.
        preferences = application.getSharedPreferences("userx.timesync", 0);
    }
}
