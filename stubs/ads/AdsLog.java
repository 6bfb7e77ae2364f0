package ads;

import android.util.Log;

/** Stand-in: the ad SDK's log, handing on to android.util.Log under the tag "Ads". */
public final class AdsLog {
    public static void warn(String message) {
        Log.w("Ads", message);
    }
}
