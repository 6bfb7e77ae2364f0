/*
 * Handles uncaught exceptions. First it resets the lifecycle tracker's lastPauseTime to 0. If
 * crash tracking is enabled and recording is allowed, it logs the throwable, pushes a
 * CrashStreamEvent carrying the message, the stack trace and the process session id, and flushes
 * analytics for the current session. Whatever happens, it then forwards the crash to
 * RuntimeState.defaultHandler, so the platform's own crash handling still runs.
 */
package app.monitor;

import android.app.Application;
import android.util.Log;

import pro.userx.streaming.events.CrashStreamEvent;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        UserXLog.logInfoTagged("ExceptionHandlerService", "Detected uncaught exception: " + th.getMessage());
        try {
            UserXSdk userXSdk = UserXSdk.instance;
            // This inner try logs its failures, so a problem clearing the pause time does not stop
            // the crash report below.
            try {
                if (userXSdk == null) {
                    UserXLog.logErrorTagged("ExceptionHandlerService", "Unable to clearActivityPauseTime: Applog or callback is null!");
                } else {
                    ActivityLifecycleTracker activityLifecycleTracker = userXSdk.lifecycleCallbacks;
                    if (activityLifecycleTracker != null) {
                        activityLifecycleTracker.lastPauseTime = 0L;
                    } else {
                        UserXLog.logErrorTagged("ExceptionHandlerService", "Unable to clearActivityPauseTime: Applog or callback is null!");
                    }
                }
            } catch (Exception e) {
                UserXLog.logErrorWithThrowable("ExceptionHandlerService", "Unable to clearActivityPauseTime!", e);
            }
            // instance is read here without a null check. If it is null, the resulting exception
            // lands in the outer catch, reporting is skipped and the crash still goes on to
            // defaultHandler.
            if (UserXSdk.instance.configHolder.crashTrackingEnabled && UserXSdk.isRecordingAllowed()) {
                UserXLog.logErrorWithThrowable("ExceptionHandlerService", "Handled uncaught exception!", th);
                UserXLog.logInfoTagged("ExceptionHandlerService", "has activity request");
                // RuntimeState.sessionId is created once per process, so every crash in a process
                // carries the same id.
                CrashStreamEvent crashStreamEvent = new CrashStreamEvent(th.getMessage(), Log.getStackTraceString(th), RuntimeState.sessionId);
                StreamManager.pushEvent(crashStreamEvent);
                Application application = UserXSdk.getApplication();
                // Without an Application the flush is skipped, but the crash event has already
                // been pushed.
                if (application != null) {
                    Analytics.flush(application, userXSdk.sessionState.currentSession());
                }
            }
        } catch (Throwable unused) {
            // A failure to report is swallowed, and the crash is still handed on below.
        }
        // defaultHandler must be set.
        RuntimeState.defaultHandler.uncaughtException(thread, th);
    }
}
