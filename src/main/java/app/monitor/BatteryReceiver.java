/*
 * Handles a battery-status broadcast by turning the raw level into a percentage and reporting it.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public final class BatteryReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context c, Intent i) {
        try {
            // Unregisters first, so each registration delivers a single reading.
            c.unregisterReceiver(this);
            int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Yields -1 when either extra is missing or scale is zero; for example, level 45 with
            // scale 50 gives 4500 / 50 = 90.
            int batteryReportLevel = level >= 0 && scale > 0 ? (level * 100) / scale : -1;
            BatteryEvents.reportBatteryLevel(batteryReportLevel);
        } catch (Throwable t) {
            // Any failure is logged rather than thrown, including the exception unregisterReceiver
            // raises when the receiver is no longer registered.
            UserXLog.logThrowable("BatteryReceiver", t);
        }
    }
}
