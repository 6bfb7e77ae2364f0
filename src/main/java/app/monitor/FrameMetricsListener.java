/*
 * Forwards each reported frame to the SDK recorder's frame tracker and, for a game activity, also
 * stores that frame's animation duration there. Any exception from this work is caught and logged,
 * so a failure never escapes the framework callback.
 */
package app.monitor;

import android.view.FrameMetrics;
import android.view.Window;

public final class FrameMetricsListener implements Window.OnFrameMetricsAvailableListener {
    public final boolean isGameActivity;

    @Override // android.view.Window.OnFrameMetricsAvailableListener
    public final void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        try {
            UserXSdk.instance.recorder.getFrameTracker().onFrame();
            if (this.isGameActivity) {
                UserXSdk.instance.recorder.getFrameTracker().animationDuration.set(frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION));
            }
        } catch (Exception e) {
            UserXLog.logErrorWithThrowable("UserXActivityLifecycleCallbacks", "Err in onFrameMetricsAvailable! Msg: " + e.getMessage(), e);
        }
    }

    public FrameMetricsListener(boolean isGameActivity) {
        this.isGameActivity = isGameActivity;
    }
}
