/*
 * Minimal bound service for banner ads that hands out an empty LocalBinder, so binding only
 * creates the service and keeps it running; otherwise it just logs on start and destroy.
 */
package org.fentavik.ads.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class SmartBannerInternalService extends Service {

    public final LocalBinder binder = new LocalBinder();

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        Log.d("SmartBannerAdService", "Service destroy");
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SmartBannerAdService", "onStartCommand");

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Has no members, so binding clients get no access to the service object.
     */
    public final class LocalBinder extends Binder {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }
}
