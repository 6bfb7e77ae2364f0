package org.dallario;

import android.app.Application;

import org.fentavik.SmartManager;

import pro.userx.UserX;

/** The application: starts the analytics, attribution and ads layer and the session recording. */
public final class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SmartManager.init(this);
        UserX.init(this, getString(R.string.userx_api_key), getString(R.string.userx_server_url));
    }
}
