/*
 * Holds the recording SDK's shared state and the entry points the app and its callbacks use. init
 * must run first: it stores the key and server address, hooks activity lifecycle, crashes, battery
 * and network, and then sets initialized, which every recording check reads. isRecordingAllowed
 * gates sessions and touch events; startVideoRecording drives the recorder scheduler, and the stop
 * paths clear the running flags again.
 */
package app.monitor;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.ApiActions;
import pro.userx.SdkCore;
import pro.userx.server.model.request.ScreenOrientation;
import pro.userx.streaming.events.TouchStreamEvent;

/**
 * The SDK's core: one instance that holds the recording state and starts everything.
 */
public final class UserXSdk {
    public static final UserXSdk instance = new UserXSdk();
    /**
     * Set only at the very end of init, so checks stay false while init is still running.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicBoolean screenRecordingActive = new AtomicBoolean(false);
    /**
     * Views blacked out of every frame.
     */
    public static final List<WeakReference<View>> registeredViews = new CopyOnWriteArrayList<>();
    public static volatile Application application;

    public final ConfigHolder configHolder = new ConfigHolder();
    public final StrategyHolder recorder = new StrategyHolder();
    public final RecordState sessionState = new RecordState();
    public final AtomicBoolean videoStopped = new AtomicBoolean(false);
    public final AtomicBoolean manualRecordingActive = new AtomicBoolean(false);
    public volatile ActivityLifecycleTracker lifecycleCallbacks;

    public static Application getApplication() {
        return application;
    }

    /**
     * Stores the key and the server address, starts tracking the app's activities, installs the
     * crash handler and registers the battery and network receivers; later calls do nothing.
     */
    public final synchronized void init(Application app, String apiKey, String serverUrl) {
        // The method holds the instance lock, so two concurrent calls cannot both register
        // callbacks and receivers.
        if (initialized.get()) {
            return;
        }
        application = app;
        UserxPrefs.init(app);
        // commit writes synchronously, so the key and address are stored before SdkCore.init runs;
        // the false manual flag means startTrackingSession does not wait for a manual session
        // after this init.
        UserxPrefs.instance.prefs.edit()
            .putString("API_KEY", apiKey)
            .putString("SERVER_URL", serverUrl)
            .putBoolean("LAST_INIT_IN_MANUAL_MODE", false)
            .commit();
        SdkCore.init(app);
        lifecycleCallbacks = new ActivityLifecycleTracker();
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Only the first install saves the previous default handler; if a CrashHandler is already
        // the default, the saved handler is left as it was.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            RuntimeState.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        }
        // The battery is reported once; the receiver unregisters itself.
        if (BatteryEvents.batteryRegistered.compareAndSet(false, true)) {
            app.registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        app.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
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
        // Blocks for inactiveTime ms from inactiveStart: start 1,000 with time 600 blocks until
        // 1,600; a time of 0 never blocks.
        if (inactiveTime > 0L && System.currentTimeMillis() - inactiveStart < inactiveTime) {
            return false;
        }
        // With no stored value, recording is allowed.
        return prefs.prefs.getBoolean("ALLOW_RECORD_SESSION", true);
    }

    /**
     * Starts tracking a session when recording is allowed; in manual mode only once the manual
     * session has started.
     */
    public final boolean startTrackingSession() {
        if (!isRecordingAllowed()) {
            return false;
        }
        // In manual mode the session's own initialized flag must be set before tracking can start.
        if (UserxPrefs.instance.prefs.getBoolean("LAST_INIT_IN_MANUAL_MODE", false) && !sessionState.initialized.get()) {
            return false;
        }
        sessionState.sessionRecordingInProcess.set(true);
        return true;
    }

    /**
     * Starts the capture worker when video may be saved.
     */
    public final void startVideoRecording() {
        if (!RecordState.canSaveVideo()) {
            return;
        }
        sessionState.running.set(true);
        // The same scheduler that stopRecording stops is prepared first and then started.
        AbstractRecorder scheduler = recorder.getScheduler();
        scheduler.prepare();
        scheduler.startCapture();
    }

    public final void startScreenRecording() {
        screenRecordingActive.set(true);
        manualRecordingActive.set(true);
        // Clears videoStopped so an earlier forceStopRecording no longer applies, then starts
        // capture through the same canSaveVideo check.
        videoStopped.set(false);
        startVideoRecording();
    }

    public final void forceStopRecording(boolean endSession) {
        manualRecordingActive.set(false);
        screenRecordingActive.set(false);
        // The flags say stopped before capture is told to stop.
        videoStopped.set(true);
        stopRecording(endSession);
    }

    /**
     * Stops the capture worker, and the session too if asked.
     */
    public static void stopRecording(boolean endSession) {
        instance.recorder.getScheduler().stopCapture();
        instance.sessionState.running.set(false);
        // With endSession false, sessionRecordingInProcess stays set, so only capture ends.
        if (endSession) {
            instance.sessionState.sessionRecordingInProcess.set(false);
        }
    }

    /**
     * Once the app's UI is hidden, capture stops and the stream is closed and sent.
     */
    public final void handleMemoryLevel(int level) {
        // Levels below TRIM_MEMORY_UI_HIDDEN (20), such as the running-low levels while visible,
        // are ignored; 20 and the background levels 40, 60 and 80 stop capture.
        if (level < ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            return;
        }
        // The session stays in process; only capture stops before the current session is flushed.
        stopRecording(false);
        ApiScheduler.shouldContinue.set(true);
        Analytics.flush(application, sessionState.currentSession());
    }

    public final void downloadConfigs() {
        // The request time is saved before the call, so it is stored even if the call fails.
        UserxPrefs.instance.prefs.edit().putLong("LAST_CONFIGS_REQUEST_STAMP", System.currentTimeMillis()).commit();
        HashMap<String, String> params = new HashMap<>();
        params.put("ACTION", ApiActions.toName(ApiActions.GET_CONFIGS));
        new ApiScheduler(application).callApi(params, false, ApiActions.GET_CONFIGS);
    }

    public final void sendTouchEvent(ElementGroup group, NativeViewInfo view, GestureType gesture) {
        // touchTrackingDisabled is checked first, skipping the preference reads.
        if (configHolder.touchTrackingDisabled || !isRecordingAllowed()) {
            return;
        }
        // Orientation is read when the event is sent, not when the touch happened.
        boolean landscape = application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // A null view gives null class name and title and false for both flags.
        StreamManager.pushEvent(new TouchStreamEvent(SystemClock.elapsedRealtime(), gesture, group.items,
            view == null ? null : view.viewClassName, view == null ? null : view.viewTitle,
            view != null && view.unresponsive, view != null && view.insideDynamicList,
            landscape ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT));
    }

    /**
     * Unregisters the view, and views already collected.
     */
    public final void removeView(View view) {
        for (WeakReference<View> ref : registeredViews) {
            View registered = ref.get();
            // Removing inside the loop works because the iterator walks a snapshot of the list; a
            // cleared reference is dropped on the way.
            if (registered == null || registered == view) {
                registeredViews.remove(ref);
            }
        }
    }
}
