package app.monitor;

import android.view.FrameMetrics;
import android.view.Window;

/**
 * Counts every rendered frame with the recorder's frame tracker. Game activities also record each
 * frame's animation duration.
 */
public final class FrameMetricsListener implements Window.OnFrameMetricsAvailableListener {
    public final boolean isGameActivity;

    @Override // android.view.Window.OnFrameMetricsAvailableListener
    public final void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        try {
            UserXSdk.instance.recorder.getFrameTracker().onFrame();
            if (this.isGameActivity) {
                long metric = frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION);
                UserXSdk.instance.recorder.getFrameTracker().animationDuration.set(metric);
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("Err in onFrameMetricsAvailable! Msg: ");
            sb.append(e.getMessage());
            UserXLog.logErrorWithThrowable("UserXActivityLifecycleCallbacks", sb.toString(), e);
        }
    }

    public FrameMetricsListener(boolean isGameActivity) {
        this.isGameActivity = isGameActivity;
    }
}
