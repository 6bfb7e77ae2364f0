package app.monitor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class TimeSyncStore implements TimeSyncCache {
    public SharedPreferences preferences;

    public TimeSyncStore(Application application) {
        // Keep the file name unchanged, or previously stored values are lost.
        preferences = application.getSharedPreferences("userx.timesync", Context.MODE_PRIVATE);
    }
}
