package pro.userx;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.monitor.StreamManager;
import app.monitor.UserXSdk;

/**
 * The app's entry to the session-recording SDK. Every call before init does nothing.
 */
public final class UserX {

    /**
     * Starts the SDK once.
     *
     * @param apiKey    the app's key on the recording server
     * @param serverUrl the recording server's address, e.g. "https://host:port/"
     */
    public static void init(Context context, String apiKey, String serverUrl) {
        UserXSdk.instance.init((Application) context.getApplicationContext(), apiKey, serverUrl);
    }

    public static void addEvent(String name) {
        if (UserXSdk.initialized.get()) {
            StreamManager.pushUserEvent(name, null);
        }
    }

    public static void addEvent(String name, String key, String value) {
        if (UserXSdk.initialized.get()) {
            HashMap<String, Object> data = new HashMap<>();
            data.put(key, value);
            StreamManager.pushUserEvent(name, data);
        }
    }
}
