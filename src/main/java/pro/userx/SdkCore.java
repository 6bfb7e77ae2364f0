/*
 * Keeps the SDK's static settings for the whole process. init must run first, since it stores the
 * application context and loads the prefs that the other getters read. getDensity and
 * getFilesDirPath go through that context, the time-server getters derive from the stored base URL
 * and the prefs, and the flag methods return fixed answers.
 */
package pro.userx;

import android.content.Context;
import android.net.Uri;

import app.monitor.UserxPrefs;

/**
 * The SDK's settings. The server address comes from the app at init and is kept in the prefs, so
 * tasks that start the SDK again in a new process find it; the time server is that host, on the
 * SNTP port unless the TIME_SERVER_PORT setting names another.
 */
public final class SdkCore {
    private static Context appContext;
    private static String baseUrl = "/";

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so this static field cannot
        // keep a finished Activity alive.
        appContext = context.getApplicationContext();
        UserxPrefs.init(appContext);
        String url = UserxPrefs.instance.prefs.getString("SERVER_URL", "");
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    /**
     * The server address with a closing "/"; every API key uses the same server.
     */
    public static String getBaseUrl(String apiKey) {
        return baseUrl;
    }

    public static String getTimeServerHost() {
        return Uri.parse(baseUrl).getHost();
    }

    public static int getTimeServerPort() {
        return UserxPrefs.instance.prefs.getInt("TIME_SERVER_PORT", 123);
    }

    public static float getDensity() {
        return appContext.getResources().getDisplayMetrics().density;
    }

    public static String getFilesDirPath() {
        return appContext.getFilesDir().getAbsolutePath();
    }

    public static boolean isVideoRecordForced() {
        return false;
    }

    public static boolean isManualVideoRecordDefault() {
        return false;
    }

    public static boolean isSaveVideoAllowedByDefault() {
        return true;
    }

    public static boolean isRecordingOnlyMode() {
        return false;
    }
}
