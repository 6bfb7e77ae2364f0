/*
 * Unless touch tracking is disabled, each scroll change asks the recorder's scheduler for a frame
 * tick 50 ms ahead on the elapsedRealtime clock.
 */
package app.monitor;

import android.os.SystemClock;
import android.view.ViewTreeObserver;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
  public ScrollListener() {
  }

  @Override
  public final void onScrollChanged() {
    UserXSdk sdk = UserXSdk.instance;
    if (!sdk.configHolder.touchTrackingDisabled) {
      sdk.recorder.getScheduler().onFrameTick(SystemClock.elapsedRealtime() + 50L);
    }
  }
}
