/*
 * Holds process-wide battery and back-key state and pushes battery levels to the event stream. A
 * BATTERY_STATUS event, stamped with elapsedRealtime, is sent only while some activity is current;
 * otherwise the level is dropped.
 */
package app.monitor;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import pro.userx.streaming.events.SystemEventStreamEvent;

public final class BatteryEvents {
  /**
   * Wall-clock millis of the last back-key release, set by TouchWindowCallback.
   */
  public static final AtomicLong lastBackPressTime = new AtomicLong(0L);
  public static final AtomicBoolean batteryRegistered = new AtomicBoolean(false);

  public static void reportBatteryLevel(int level) {
    Activity activity = ActivityTracker.findCurrentActivity();
    if (activity != null) {
      HashMap<String, String> map = new HashMap<>();
      map.put("level", String.valueOf(level));
      map.put("state", "UNKNOWN");
      StreamManager.pushEvent(new SystemEventStreamEvent(SystemClock.elapsedRealtime(), "BATTERY_STATUS", map));
    }
  }
}
