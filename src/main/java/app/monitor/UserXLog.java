/*
 * Wraps Android Log under a prefixed tag. logError and logInfo always write, while every other
 * method writes only when the DEBUG preference was true at class load.
 */
package app.monitor;

import android.content.SharedPreferences;
import android.util.Log;

public final class UserXLog {
    public static final boolean debugEnabled;

    static {
        // Read once when the class loads; a null prefs instance or SharedPreferences leaves debug
        // off, and later changes to DEBUG are not seen here.
        boolean debug = false;
        UserxPrefs prefs = UserxPrefs.instance;
        if (prefs != null) {
            SharedPreferences prefsWrapper = prefs.prefs;
            if (prefsWrapper != null) {
                debug = prefsWrapper.getBoolean("DEBUG", false);
            }
        }
        debugEnabled = debug;
    }

    public static void logError(String message) {
        Log.e("UserX", message);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (debugEnabled) {
            Log.e("UserX:" + tag, message, throwable);
        }
    }

    public static void logThrowable(String tag, Throwable throwable) {
        if (debugEnabled) {
            Log.e("UserX:" + tag, "", throwable);
        }
    }

    public static void logInfo(String message) {
        Log.i("UserX", message);
    }

    public static void logErrorTagged(String tag, String message) {
        if (debugEnabled) {
            Log.e("UserX:" + tag, message);
        }
    }

    public static void logInfoTagged(String tag, String message) {
        if (debugEnabled) {
            Log.i("UserX:" + tag, message);
        }
    }

    public static void logWarningTagged(String tag, String message) {
        if (debugEnabled) {
            Log.w("UserX:" + tag, message);
        }
    }
}
