package app.monitor;

import android.app.Application;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import pro.userx.SdkCore;

/**
 * The SDK's core: one instance that holds the recording state and starts everything.
 */
public final class UserXSdk {
    public static final UserXSdk instance = new UserXSdk();
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicBoolean screenRecordingActive = new AtomicBoolean(false);
    /**
     * Views blacked out of every frame.
     */
    public static final List<WeakReference<View>> registeredViews = new CopyOnWriteArrayList<>();
    public static volatile Application application;

    public final RecordState sessionState = new RecordState();
    public final AtomicBoolean videoStopped = new AtomicBoolean(false);

    public static Application getApplication() {
        return application;
    }

    /**
     * Stores the key and the server address and starts the SDK; later calls do nothing.
     */
    public final synchronized void init(Application app, String apiKey, String serverUrl) {
        if (initialized.get()) {
            return;
        }
        application = app;
        UserxPrefs.init(app);
        UserxPrefs.instance.prefs.edit()
            .putString("API_KEY", apiKey)
            .putString("SERVER_URL", serverUrl)
            .putBoolean("LAST_INIT_IN_MANUAL_MODE", false)
            .commit();
        SdkCore.init(app);
        initialized.set(true);
    }

    /**
     * Recording needs init, the server's permission and an account that is not blocked.
     */
    public static boolean isRecordingAllowed() {
        if (!initialized.get() || instance.sessionState.isDisabled()) {
            return false;
        }
        UserxPrefs prefs = UserxPrefs.instance;
        long inactiveTime = prefs.prefs.getLong("ACCOUNT_INACTIVE_TIME", 0L);
        long inactiveStart = prefs.prefs.getLong("ACCOUNT_INACTIVE_START_TIME", 0L);
        if (inactiveTime > 0L && System.currentTimeMillis() - inactiveStart < inactiveTime) {
            return false;
        }
        return prefs.prefs.getBoolean("ALLOW_RECORD_SESSION", true);
    }
}
