/*
 * Subclasses decide through the abstract hooks when frames are due. captureScreen is the shared
 * step: it gathers window info, asks the subclass for a capture event, and if one comes back while
 * recording is allowed it hands the masked bitmap to VideoEncoder. The atomic timestamps are
 * shared across threads.
 */
package app.monitor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import pro.userx.CaptureEvent;
import pro.userx.server.model.response.VideoQuality;

/**
 * A way of recording frames. Each capture pass detects the screen; when the recorder asks for a
 * frame, the masked screenshot goes to the video encoder.
 */
public abstract class AbstractRecorder {
    /**
     * No frame is taken before this up time; touches and scrolls move it ahead.
     */
    public final AtomicLong lastEventTime = new AtomicLong(0L);
    public final AtomicLong lastSkipTime = new AtomicLong(0L);
    /**
     * Set only after a frame has reached the encoder.
     */
    public final AtomicLong lastFrameTime = new AtomicLong(0L);
    public final boolean drawTimestamp;

    public AbstractRecorder(boolean drawTimestamp) {
        this.drawTimestamp = drawTimestamp;
    }

    /**
     * Frames per second allowed by the server's config.
     */
    public static int getFps() {
        // Falls back to 2 frames per second until a config has stored FPS.
        return UserxPrefs.instance.prefs.getInt("FPS", 2);
    }

    public abstract void onFrameTick(long time);

    public abstract void prepare();

    public abstract CaptureEvent obtainScreenshot(long time) throws InterruptedException;

    public abstract void requestFrame();

    public abstract void startCapture();

    public abstract void stopCapture();

    public void shutdown() {
        stopCapture();
    }

    /**
     * Runs off the main thread: the screenshot waits for the main thread's WebView poller.
     */
    public final void captureScreen(Activity activity, boolean detectKeyboard) throws InterruptedException {
        ArrayList<WindowInfo> windows = new ArrayList<>();
        // windows is filled before the event is requested, so the bitmap uses the screen as it was
        // detected.
        DeviceScreenObserver.detectScreen(activity, windows);
        CaptureEvent event = obtainScreenshot(SystemClock.elapsedRealtime());
        // A null event means the subclass has no frame due; recording may also have been
        // disallowed in the meantime.
        if (event == null || !UserXSdk.isRecordingAllowed()) {
            return;
        }
        // Quality is stored as its enum ordinal, with MEDIUM when nothing is stored.
        VideoQuality quality = VideoQuality.values()[UserxPrefs.instance.prefs.getInt("VIDEO_QUALITY", VideoQuality.MEDIUM.ordinal())];
        Bitmap frame = ScreenshotUtils.captureActivitySafe(windows, activity, detectKeyboard, drawTimestamp, quality, true);
        // A null bitmap skips the frame and leaves lastFrameTime unchanged.
        if (frame != null) {
            lastFrameTime.set(event.time);
            VideoEncoder.addFrame(frame, event.time);
        }
    }
}
