/*
 * Runs application start-up in a fixed order. SmartManager.init comes first, then the shared
 * AppPreferences store, then Apphud, then UserX with its key and server taken from resources.
 */
package org.dallario;

import android.app.Application;

import com.apphud.sdk.Apphud;

import config.AppPreferences;

import org.fentavik.SmartManager;

import pro.userx.UserX;

/** The application: starts the analytics, attribution and ads layer and the session recording. */
public final class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SmartManager.init(this);
        // The preferences are assigned here, before any activity is created, so later static reads
        // find them set.
        AppPreferences.preferences = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        Apphud.INSTANCE.start(this);
        UserX.init(this, getString(R.string.userx_api_key), getString(R.string.userx_server_url));
    }
}
