/*
 * Counts activity starts in a private SharedPreferences file and reports start, pre-stop and
 * ad-hoc action events to Analytics with the current count. An instance must be registered as
 * application lifecycle callbacks. Counters are keyed by the activity's simple class name, so
 * activities with the same simple name share one counter.
 */
package org.fentavik.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.yandex.metrica.YandexMetrica;

import analytics.Analytics;

public class UserFlow implements Application.ActivityLifecycleCallbacks {

    public SharedPreferences prefs;

    public UserFlow(Application application) {
        this.prefs = application.getSharedPreferences("ActivityUsageStats", Context.MODE_PRIVATE);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {

        final String forActivity = activity.getClass().getSimpleName();
        final String counterName = "SCR_" + forActivity + "_start";
        // A missing key starts at 0, so the first start stores and logs 1; for example, a third
        // start of MainActivity logs SCR_MainActivity_start with 3.
        int counter = prefs.getInt(forActivity, 0) + 1;
        prefs.edit().putInt(forActivity, counter).apply();
        Analytics.logEvent(activity, counterName, "usage", counter);
        try {
            // Flushing is best-effort: Exceptions and a missing YandexMetrica class are swallowed
            // so the lifecycle callback is not broken.
            YandexMetrica.sendEventsBuffer();
        } catch (NoClassDefFoundError | Exception ignore) {
        }
    }

    @Override
    public final void onActivityPreStopped(Activity activity) {
        String forActivity = activity.getClass().getSimpleName();
        String counterName = "SCR_" + forActivity + "_stop";
        // Reads the count without incrementing it, so a stop event reports the same number as its
        // start.
        Analytics.logEvent(activity, counterName, "usage", prefs.getInt(forActivity, 0));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Keep
    public static void logAction(Activity activity, String actionName, boolean sendBuffer) {

        final String forActivity = activity.getClass().getSimpleName();
        actionName = "SCR_" + forActivity + "__" + actionName;
        SharedPreferences prefs = activity.getSharedPreferences("ActivityUsageStats", Context.MODE_PRIVATE);
        // The default is 1 here, not 0 as in the lifecycle callbacks, for an activity that has
        // never been started.
        int count = prefs.getInt(forActivity, 1);
        Analytics.logEvent(activity, actionName, "usage", count);
        if (sendBuffer) {
            try {
                YandexMetrica.sendEventsBuffer();
            } catch (NoClassDefFoundError | Exception ignore) {
            }
        }
    }



}
