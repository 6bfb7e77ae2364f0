package org.dallario;

import android.app.Application;

import org.fentavik.SmartManager;

/** The application: starts the analytics, attribution and ads layer and the session recording. */
public final class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SmartManager.init(this);
    }
}
