package app.monitor;

import android.os.Build;

public final class StrategyHolder {
  public AbstractRecorder scheduler;

  public StrategyHolder() {
  }

  /**
   * The scheduler is picked on the first call and kept, so later config changes do not switch it.
   */
  public final AbstractRecorder getScheduler() {
    if (scheduler == null) {
      scheduler = SdkManager.instance.configHolder.useHandlerScheduler
          ? new HandlerScheduler()
          : (Build.VERSION.SDK_INT >= 24 ? new JobScheduler2() : new LegacyScheduler());
    }
    return scheduler;
  }
}
