/*
 * Tracks activity lifecycle callbacks to drive session recording. Each resume counts foreground
 * activities, caches the activity, and starts tracking and video. It then pushes a RESUME stream
 * event and sets up window hooks, a screenshot observer, a window-change timer and a frame metrics
 * listener. Each pause undoes most of that setup. resumedCount and backgroundCheckTask detect that
 * no activity has resumed for 2 s, which marks the app as backgrounded. lastPauseTime decides
 * whether a resume starts a new activity id (gap over 3 s) and a config refresh (gap over 20 s).
 */
package app.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import capture.CaptureState;
import pro.userx.server.model.request.DeviceScreenType;
import pro.userx.streaming.events.ActivityStreamEvent;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * elapsedRealtime of the most recent pause. It starts at 0, so on the first resume the gap is
     * the whole uptime since boot, which normally exceeds both the 3 s and 20 s thresholds.
     */
    public long lastPauseTime = 0;
    public boolean resumed;

    /**
     * Created lazily by obtainScreenshotWatch, registered on resume, then unregistered and nulled
     * on pause so the next resume builds a fresh one.
     */
    public ScreenshotWatcher screenshotWatch;
    public boolean windowHooksInstalled = false;
    /**
     * Weak references to every TouchWindowCallback installed, so pause can restore the original
     * callbacks without keeping the wrappers alive.
     */
    public final ArrayList<WeakReference<TouchWindowCallback>> windowCallbacks = new ArrayList<>();
    /**
     * Number of resumes minus pauses; 0 means no activity is currently resumed.
     */
    public int resumedCount = 0;
    /**
     * Starts true so the first resume just clears it instead of cancelling a background check that
     * was never posted.
     */
    public boolean wasInBackground = true;

    /**
     * Re-posts itself every 700 ms for as long as no current activity is found, then installs the
     * window hooks once.
     */
    public final Runnable windowHookTask = new Runnable() {
        @Override
        public void run() {
            if (ActivityTracker.findCurrentActivity() == null) {
                mainHandler.postDelayed(windowHookTask, 700L);
            } else {
                installWindowHooks(ActivityLifecycleTracker.this);
            }
        }
    };
    /**
     * Runs 2 s after resumedCount dropped to 0. If it is still 0, it reports TRIM_MEMORY_UI_HIDDEN
     * to the SDK, and the wasInBackground flag keeps repeated runs from reporting it twice.
     */
    public final Runnable backgroundCheckTask = new Runnable() {
        @Override
        public void run() {
            if (resumedCount == 0) {
                UserXLog.logInfoTagged("UserXActivityLifecycleCallbacks", "looks like app in background");
                if (!wasInBackground) {
                    wasInBackground = true;
                    UserXSdk.instance.handleMemoryLevel(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
                }
            }
        }
    };
    /**
     * Null by default; while it is null, the add on resume and the remove on pause are both
     * skipped.
     */
    public FrameMetricsListener frameListener = null;
    /**
     * Bound to the main looper, so both delayed tasks run on the same thread as the lifecycle
     * callbacks.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Walks the root views of the current activity. Popup roots get touch listeners on every
     * descendant. Other roots have their Window found by reflection (field mWindow, else the
     * enclosing instance this$0), and its callback is wrapped in a TouchWindowCallback. Any
     * throwable ends the pass and is logged.
     */
    public static void installWindowHooks(final ActivityLifecycleTracker tracker) {
        if (tracker.windowHooksInstalled) return;
        try {
            final Activity activity = ActivityTracker.findCurrentActivity();
            if (activity != null) {
                for (WindowInfo windowInfo : ViewUtils.collectRootViews(activity)) {
                    final View view = windowInfo.view;

                    String log;
                    // Popup roots are recognised by a case-insensitive "popupwindow" match on the
                    // view's class name.
                    if (view.getClass().getName().toLowerCase().contains("PopupWindow".toLowerCase())) {
                        PopupTouchListener.attachTouchListeners(view, windowInfo.bounds);
                        log = "PopupMenuTouchListener installed";
                    } else {
                        Object targetObj = ReflectionUtils.getFieldValue(view, "mWindow");
                        if (targetObj == null) {
                            targetObj = ReflectionUtils.getFieldValue(view, "this$0");
                        }
                        if (targetObj instanceof Window) {
                            Window window = (Window) targetObj;
                            final Window.Callback originalWindowCallback = window.getCallback();
                            Object mAppName = ReflectionUtils.getFieldValue(window, "mAppName");

                            // Skipping callbacks that are already wrapped keeps repeated passes
                            // from nesting wrappers.
                            if (originalWindowCallback instanceof TouchWindowCallback) {
                                continue;
                            }

                            // A non-null mAppName must end with this activity's class name; a null
                            // mAppName applies no filter.
                            if ((mAppName != null) && !mAppName.toString().endsWith(activity.getClass().getName())) {
                                continue;
                            }

                            final TouchWindowCallback decorViewWindowCallback = new TouchWindowCallback(activity, originalWindowCallback);
                            // The reference is stored before the callback is swapped, so
                            // removeWindowCallbacks can later restore it.
                            tracker.windowCallbacks.add(new WeakReference<>(decorViewWindowCallback));
                            window.setCallback(decorViewWindowCallback);

                            log = "WindowCallback installed, originalClassName: " + originalWindowCallback.getClass().getName();
                        } else {
                            continue;
                        }
                    }
                    UserXLog.logInfoTagged("UserXActivityLifecycleCallbacks", log);
                }

                // Signals one frame to the frame tracker after the hooking pass.
                UserXSdk.instance.recorder.getFrameTracker().onFrame();
            }
        } catch (Throwable e) {
            UserXLog.logThrowable("UserXActivityLifecycleCallbacks", e);
        }
    }

    /**
     * Returns the cached watcher, or builds one from the activity's ContentResolver. On exception
     * it logs and returns null, leaving the field null so the next call tries again.
     */
    public final ScreenshotWatcher obtainScreenshotWatch(final Activity activity) {
        if (screenshotWatch != null) {
            return screenshotWatch;
        }

        try {
            screenshotWatch = new ScreenshotWatcher(activity.getContentResolver(), new ScreenshotWatchListenerImpl());
            return screenshotWatch;
        } catch (Exception e) {
            UserXLog.logInfoTagged(
                "UserXActivityLifecycleCallbacks",
                "Unable to instantiate ScreenshotWatch! Msg: " + e.getMessage()
            );
            return null;
        }
    }

    /**
     * Frame metrics listeners exist only from API 24 (N), so older devices do nothing. The call is
     * also a no-op when the activity or the listener is null.
     */
    public final void removeFrameMetricsListener(Activity activity) {
        try {
            if (activity == null || frameListener == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.getWindow().removeOnFrameMetricsAvailableListener(frameListener);
                UserXLog.logInfoTagged("UserXActivityLifecycleCallbacks", "onFrameMetricsAvailableListener removed");
            }
        } catch (Exception e) {
            UserXLog.logErrorTagged("UserXActivityLifecycleCallbacks", "unable to removeOnFrameMetricsAvailableListener! Msg: " + e.getMessage());
        }
    }

    /**
     * For each live reference, restores the original callback and clears the reference. An entry
     * is dropped whenever next() returned it, even if its referent was already collected or
     * resetCallback threw.
     */
    public final void removeWindowCallbacks() {
        final Iterator<WeakReference<TouchWindowCallback>> iterator = windowCallbacks.iterator();

        while (iterator.hasNext()) {
            WeakReference<TouchWindowCallback> callbackWeakReference = null;
            try {
                callbackWeakReference = iterator.next();

                if (callbackWeakReference != null && callbackWeakReference.get() != null) {
                    callbackWeakReference.get().resetCallback();
                    callbackWeakReference.clear();
                }
            } catch (Exception err) {
                UserXLog.logWarningTagged(
                    "UserXActivityLifecycleCallbacks",
                    "removeCallback err! Msg: " + err.getMessage()
                );
            }

            if (callbackWeakReference != null) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        UserXLog.logErrorTagged("UserXActivityLifecycleCallbacks", "onActivityCreated " + activity.getClass());
        // Building the watcher here lets the resume path only register it.
        obtainScreenshotWatch(activity);
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        UserXLog.logErrorTagged("UserXActivityLifecycleCallbacks", "onActivityStarted " + activity.getClass());
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        boolean splitOccur = false;
        // On the first resumed activity, a pending background check is cancelled unless the app
        // was already in background. Example: A pauses (count 0, check posted), then B resumes
        // within 2 s (count 1), so the check is removed and no background is reported.
        resumedCount++;
        if (resumedCount == 1) {
            if (wasInBackground) {
                wasInBackground = false;
            } else {
                mainHandler.removeCallbacks(backgroundCheckTask);
            }
        }

        ApiScheduler.shouldContinue.set(false);
        UserXLog.logInfoTagged("ApiService", "setShouldContinue: false");
        UserXLog.logErrorTagged("UserXActivityLifecycleCallbacks",
                          "onActivityResumed " + activity.getClass());

        resumed = true;

        try {
            // The record holds a strong reference to the activity; onActivityPaused clears it when
            // that same activity pauses.
            final ActivityRecord record = new ActivityRecord(
                System.currentTimeMillis() + 30L,
                null,
                activity,
                activity.toString(),
                true
            );

            ActivityTracker.cachedActivity = record;
        } catch (Throwable ignored) {
        }

        final UserXSdk userx = UserXSdk.instance;
        // The rest of the resume work runs only when startTrackingSession returns true.
        final boolean shouldStartRecording = userx.startTrackingSession();

        if (shouldStartRecording) {
            userx.startVideoRecording();

            // A gap over 3000 ms since the last pause starts a new activity id, resets the user
            // event counter and force-stops manual recording. Example: a pause at 10000 and a
            // resume at 14000 gives a gap of 4000, so a split occurs; a resume at 12000 keeps the
            // current id.
            if (SystemClock.elapsedRealtime() - lastPauseTime > 3000L) {
                splitOccur = true;

                final AtomicBoolean manualRecordingActive = userx.manualRecordingActive;
                if (manualRecordingActive != null && manualRecordingActive.get()) {
                    UserXLog.logInfoTagged("UserX", "force manual stop");
                    userx.forceStopRecording(false);
                    if (!userx.sessionState.isRecordingActive()) {
                        // STOP is pushed only if the forced stop left no recording active.
                        StreamManager.pushSystemEvent("MANUAL_VIDEO_RECORDING", "action", "STOP");
                    }
                }

                ActivityTracker.activityId = UUID.randomUUID().toString();
                UserXLog.logInfoTagged("ActivityService", "new activityId generated: " + ActivityTracker.activityId);
                RecorderState.userEventCount.set(0);
            }

            // The RESUME event carries the activity id, which the split branch above may have just
            // replaced.
            StreamManager.pushEvent(
                    new ActivityStreamEvent(
                            SystemClock.elapsedRealtime(),
                            ActivityTracker.activityId,
                            LifecycleState.RESUME
                    )
            );

            // Capture state is cleared first, then set to the support fragment manager when the
            // activity exposes getSupportFragmentManager; if it does not, the state stays cleared.
            CaptureState.reset();
            final Object supportFragmentManager = ReflectionUtils.invokeMethod(activity, "getSupportFragmentManager");
            if (supportFragmentManager == null) {
                CaptureState.reset();
            } else {
                CaptureState.fragmentManager = supportFragmentManager;
            }

            // Window hooking starts 700 ms after resume, retrying at the same interval until a
            // current activity is found.
            mainHandler.postDelayed(windowHookTask, 700L);

            // A screen change is recorded only when recording is allowed and the activity's simple
            // class name is not on the ignored list.
            if (UserXSdk.isRecordingAllowed() &&
                    !DeviceScreenObserver.isIgnoredClass(activity.getClass().getSimpleName())) {

                final DeviceScreenHolder device = new DeviceScreenHolder(
                        activity.toString(),
                        activity.getTitle() == null ? null : activity.getTitle().toString(),
                        activity.getClass().getSimpleName(), DeviceScreenType.ACTIVITY,
                        SystemClock.elapsedRealtime()
                );

                DeviceScreenObserver.currentScreen = device;
                DeviceScreenObserver.notifyScreenChanged(device);
            }

            try {
                if (obtainScreenshotWatch(activity) != null) {
                    final ScreenshotWatcher watcher = screenshotWatch;
                    // Observes the external images URI including descendant URIs. A failure is
                    // logged and does not stop the remaining resume work.
                    watcher.contentResolver.registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, watcher.observer);
                }
            } catch (Throwable t) {
                UserXLog.logErrorTagged(
                    "UserXActivityLifecycleCallbacks",
                    "Unable to register screenshot watcher! " + t.getMessage()
                );
            }

            // Any previous timer and task are cancelled before a new ForegroundCheckTask is
            // scheduled, so only one window-change timer runs at a time. It first runs after 700
            // ms, then every 300 ms.
            final WindowChangeMonitor monitor = WindowChangeMonitor.getInstance();
            final WindowChangeListener listener = new WindowChangeListener(this);
            final TimerTask previousTask = monitor.timerTask;
            if (previousTask != null) {
                previousTask.cancel();
            }
            final Timer previousTimer = monitor.timer;
            if (previousTimer != null) {
                previousTimer.cancel();
            }
            monitor.timerTask = new ForegroundCheckTask(monitor, listener);
            (monitor.timer = new Timer()).schedule(monitor.timerTask, 700L, 300L);

            if (frameListener != null)
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // new Handler() binds to the current thread's looper, which is the main
                        // thread in this callback.
                        activity.getWindow().addOnFrameMetricsAvailableListener(frameListener, new Handler());
                        UserXLog.logInfoTagged(
                            "UserXActivityLifecycleCallbacks",
                            "onFrameMetricsAvailableListener installed, " +
                            (frameListener != null ? "not null" : "null")
                        );
                    }
                } catch (Exception ex) {
                    UserXLog.logErrorWithThrowable("UserXActivityLifecycleCallbacks", "unable to addOnFrameMetricsAvailableListener!", ex);
                }

            // A pending screen name is recorded once here and then cleared.
            if (DeviceScreenObserver.pendingName != null) {
                UserXLog.logInfoTagged(
                    "DeviceScreenObserverService",
                    "Registering holded screen: " + DeviceScreenObserver.pendingName
                );
                DeviceScreenObserver.recordCustomScreen(DeviceScreenObserver.pendingName);
                DeviceScreenObserver.pendingName = null;
            }
        }

        // Configs and time sync refresh only on a split with a gap over 20 s, and only when no
        // request stamp is stored or it is over 20 s old. Example: a 25 s gap with a stamp 5 s old
        // is skipped; with a stamp 30 s old, it downloads.
        if (splitOccur && (SystemClock.elapsedRealtime() - lastPauseTime > 20000L)) {
            final long lastRequestTime = UserxPrefs.instance.prefs.getLong("LAST_CONFIGS_REQUEST_STAMP", 0L);
            if (lastRequestTime == 0L ||
                    (System.currentTimeMillis() - lastRequestTime) > 20000L) {
                UserXSdk.instance.downloadConfigs();
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new TimeSyncTask(false));
            }
        }

        // Refreshed on every resume, even when tracking did not start;
        // StreamManager.finalizeStream reads this cached size first.
        DeviceScreenObserver.cachedDisplaySize = DeviceIds.getDisplaySize(activity);
        UserXLog.logInfoTagged(
                "DeviceScreenObserverService",
                "refresh DisplaySize, success: " + (DeviceScreenObserver.cachedDisplaySize != null)
        );
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // When the count reaches 0, the background check is posted for 2000 ms later; a resume
        // before then cancels it.
        resumedCount--;
        if (resumedCount == 0) {
            mainHandler.postDelayed(backgroundCheckTask, 2_000L);
        }

        UserXLog.logInfoTagged("UserXActivityLifecycleCallbacks", "onActivityPaused " + activity.getClass());

        CaptureState.reset();
        // The paused record keeps only the activity's string form, not a reference to the
        // activity.
        ActivityTracker.pausedActivity = new ActivityRecord(System.currentTimeMillis(), null, null, activity.toString(), false);

        // clearing cached activity reference
        final ActivityRecord cachedActivityLocal = ActivityTracker.cachedActivity;
        // The cache is cleared only when it refers to this same activity instance, so a record for
        // another activity is left in place.
        if (cachedActivityLocal != null && cachedActivityLocal.activity != null) {
            if (activity == cachedActivityLocal.activity) {
                ActivityTracker.cachedActivity = null;
                UserXLog.logInfoTagged("ActivityService", "activityHolder cleared");
            }
        }

        // PAUSE events carry a null activity id.
        StreamManager.pushEvent(
                new ActivityStreamEvent(
                        SystemClock.elapsedRealtime(),
                        null,
                        LifecycleState.PAUSE
                )
        );

        try {
            final ScreenshotWatcher watcher = screenshotWatch;
            if (watcher != null) {
                watcher.contentResolver.unregisterContentObserver(watcher.observer);
                // Nulling the field makes the next resume create and register a fresh watcher.
                screenshotWatch = null;
            }
        } catch (Throwable t) {
            UserXLog.logErrorTagged("UserXActivityLifecycleCallbacks", "Unable to unregister screenshot watcher! "
                + t.getMessage());
        }

        // The next resume measures its split and refresh gaps from this time.
        lastPauseTime = SystemClock.elapsedRealtime();

        // Tears down what resume installed: window callbacks, the window-change timer and the
        // frame metrics listener.
        removeWindowCallbacks();
        final WindowChangeMonitor monitor = WindowChangeMonitor.getInstance();
        final TimerTask timerTask = monitor.timerTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
        final Timer timer = monitor.timer;
        if (timer != null) {
            timer.cancel();
        }
        removeFrameMetricsListener(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        UserXLog.logInfoTagged(
                "UserXActivityLifecycleCallbacks",
                "onActivityStopped " + activity.getClass()
        );
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        UserXLog.logInfoTagged(
            "UserXActivityLifecycleCallbacks",
            "onActivityDestroyed " + activity.getClass()
        );
    }

    /**
     * Handed to the window-change timer, so that a change of window roots re-hooks the windows of
     * this tracker.
     */
    public static final class WindowChangeListener implements WindowChangeMonitor.Listener {
        public final ActivityLifecycleTracker owner;

        public WindowChangeListener(ActivityLifecycleTracker owner) {
            this.owner = owner;
        }
    }
}
