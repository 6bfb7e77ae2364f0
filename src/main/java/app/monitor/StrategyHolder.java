package app.monitor;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

public final class StrategyHolder {
  public AbstractRecorder scheduler;

  public StrategyHolder() {
  }

  /**
   * The scheduler is picked on the first call and kept, so later config changes do not switch it.
   */
  public final AbstractRecorder getScheduler() {
    if (scheduler == null) {
      // The handler, job and legacy strategies all stand for the one redraw recorder.
      scheduler = new RedrawEventSource();
    }
    return scheduler;
  }

  public final FrameTracker frameTracker = new FrameTracker();

  public final FrameTracker getFrameTracker() {
    return frameTracker;
  }

  /**
   * Turns drawn frames and window changes into capture requests.
   */
  public final class FrameTracker {
    public final AtomicLong animationDuration = new AtomicLong(0L);

    public final void onFrame() {
      getScheduler().onFrameTick(SystemClock.elapsedRealtime());
    }
  }
}
