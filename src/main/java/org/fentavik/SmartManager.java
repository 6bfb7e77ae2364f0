/*
 * Static start-up routine plus global flags. init counts launches in its own preferences file,
 * activates AppMetrica, and registers the UserFlow lifecycle callbacks and the install record. It
 * then loads the ad id on a background thread before asking the attribution tracker to apply the
 * server's install info.
 */
package org.fentavik;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import org.dallario.R;
import org.fentavik.tracking.UserFlow;

import unnamed.AdIdProvider;
import unnamed.AttributionTracker;

/** Start-up of the analytics, attribution and ads layer, and the flags the app reads. */
public class SmartManager {
    public static boolean adsDisabled = false;
    /** true: revenue from the ads' paid events; false: estimated from the slot rpm. */
    public static boolean enabled = true;
    public static boolean releaseVersion = true;
    public static boolean purchasesEnabled = true;
    public static boolean proVersionEnabled = true;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SmartManager", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 before the first init; during the first run it is 1 once init has run.
     */
    public static int getLaunchNo(Context context) {
        return prefs(context).getInt("launchNo", 0);
    }

    /** Called once from Application.onCreate. */
    public static void init(Application app) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // getLaunchNo right after init already sees the new count.
        prefs(app).edit().putInt("launchNo", getLaunchNo(app) + 1).apply();
        YandexMetrica.activate(app, YandexMetricaConfig.newConfigBuilder(app.getString(R.string.appmetrica_api_key)).build());
        app.registerActivityLifecycleCallbacks(new UserFlow(app));
        AttributionTracker.getInstance(app).registerInstallIfNeeded(app);
        // The ad id is read off the main thread; a record parsed without it is completed then.
        new Thread(() -> {
            AdIdProvider.load(app);
            AttributionTracker.getInstance(app).applyInstallInfoFromServer(app);
        }).start();
    }
}
