/*
 * Holds one static, mutable preferences reference, null until something assigns it.
 */
package config;

import android.content.SharedPreferences;

/** The app's preferences, set by the Application at start; the paywall reads them when it opens. */
public final class AppPreferences {
    public static SharedPreferences preferences;
}
