/*
 * Every helper ends in logEvent with a Map, which converts the map to a Bundle for Firebase and
 * passes a copy of it to AppMetrica. The varargs helpers build that map from alternating keys and
 * values. logSingleEvent adds a once-per-install gate kept in SharedPreferences, and flush pushes
 * AppMetrica's buffered events.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

/** Sends each event to Firebase Analytics and to AppMetrica. */
public class Analytics {

    public static void logEvent(Context context, String name) {
        // An empty map sends the event with no parameters.
        logEvent(context, name, new HashMap<String, Object>());
    }

    public static void logEvent(Context context, String name, String key, Object value) {
        logEventParams(context, name, key, value);
    }

    public static void logEvent(Context context, String name, Map<String, ?> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            Object v = e.getValue();
            // Doubles and floats keep their fractions, other numbers become long, and anything
            // else, null included, is stored as String.valueOf text: 2.5f stays 2.5, Integer 3
            // becomes 3L, and null becomes "null".
            if (v instanceof Double || v instanceof Float) bundle.putDouble(e.getKey(), ((Number) v).doubleValue());
            else if (v instanceof Number) bundle.putLong(e.getKey(), ((Number) v).longValue());
            else bundle.putString(e.getKey(), String.valueOf(v));
        }
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
        // AppMetrica failures, a missing class included, are swallowed, so the Firebase event
        // already sent stands and the caller sees no error.
        try {
            YandexMetrica.reportEvent(name, new HashMap<String, Object>(params));
        } catch (NoClassDefFoundError | Exception ignored) {
        }
    }

    public static void logEventParam(Context context, String name, String key, Object value) {
        logEventParams(context, name, key, value);
    }

    public static void logEventWithParam(Context context, String name, String key, String value) {
        logEventParams(context, name, key, value);
    }

    /** kv holds keys and values in turn: "launch", 3, "hasTid", true. */
    public static void logEventParams(Context context, String name, Object... kv) {
        Map<String, Object> params = new HashMap<>();
        // Pairs are read two at a time; an odd trailing key, as in ("a", 1, "b"), is dropped, and
        // a repeated key keeps its last value.
        for (int i = 0; i + 1 < kv.length; i += 2) params.put(String.valueOf(kv[i]), kv[i + 1]);
        logEvent(context, name, params);
    }

    /** Sends the event only the first time it happens on this install. */
    public static void logSingleEvent(Context context, String name) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("SingleEvents", Context.MODE_PRIVATE);
        // The flag is saved before logging, so the event counts as sent even if logging then
        // throws.
        if (prefs.getBoolean(name, false)) return;
        prefs.edit().putBoolean(name, true).apply();
        logEvent(context, name);
    }

    public static void trackEvent(Context context, String name, Object... kv) {
        logEventParams(context, name, kv);
    }

    public static void trackErrorEvent(Context context, String name, Object... kv) {
        logEventParams(context, name, kv);
    }

    public static void reportEvent(Context context, String name, Object... kv) {
        logEventParams(context, name, kv);
    }

    public static void reportError(Context context, String name, Object... kv) {
        logEventParams(context, name, kv);
    }

    public static void flush() {
        try {
            YandexMetrica.sendEventsBuffer();
        } catch (NoClassDefFoundError | Exception ignored) {
        }
    }
}
