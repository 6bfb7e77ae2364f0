/*
 * Bound Android service that owns the shared interstitial ad controller and passes show results
 * back to the caller. InterstitialServiceConnection binds to it, records the bound object in the
 * static instance field and gives it an InterstitialAdController built with this service in both
 * arguments. The static activity field, set by the connection before binding, is the screen showAd
 * presents on. showAd stores the caller's callback and either asks the controller to show or
 * reports an AdError at once; finishShowing then passes any result to that stored callback.
 * onDestroy clears both static fields.
 */
package org.fentavik.ads.services;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import unnamed.InterstitialAdController;

import adcallbacks.AdError;
import adcallbacks.ShowCallback;

public class InterstitialInternalService extends Service implements ShowCallback {
    /**
     * Created in InterstitialServiceConnection.onServiceConnected; showAd uses it without a null
     * check, so showAd must not run before a connection has set it.
     */
    public InterstitialAdController interstitialAd;

    /**
     * Static so all connections and this service share one activity; the newest connection's
     * constructor overwrites it, and onDestroy clears it.
     */
    public static Activity activity = null;
    public final LocalBinder binder = new LocalBinder();

    /**
     * Only the callback from the latest showAd is kept, so an earlier caller gets no result once a
     * newer request replaces it.
     */
    public ShowCallback callback;

    public static InterstitialInternalService instance = null;

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        Log.d("SmartIntAdService", "service destroy");
        InterstitialInternalService.activity = null;
        // A later connection then starts and uses a fresh service.
        InterstitialInternalService.instance = null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SmartIntAdService","SmartInterstitialService onStartCommand");

        return super.onStartCommand(intent, flags, startId);
    }

    public final class LocalBinder extends Binder {
        InterstitialInternalService getService() {
            // Return the enclosing service instance
            return InterstitialInternalService.this;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent){
        Log.d("SmartIntAdService", "Service unBind");
        // Returning false means onRebind is not called when clients bind again after all have
        // unbound.
        return false;
    }

    public final void showAd(String feature, String featureSource, String placement, int delay, ShowCallback callback, int waitMs) {
        Log.d("SmartIntAdService", "service show ad: instance=" + this.hashCode() + " interstitial instance=" + interstitialAd.hashCode());
        this.callback = callback;

        // A null or finishing activity fails the request at once with an AdError on the given
        // callback; this.callback has already been replaced either way.
        if (activity != null && !activity.isFinishing()) {
            interstitialAd.show(activity, feature, featureSource, placement, delay, waitMs);
        } else {
            callback.finishShowing(new AdError(feature, featureSource, placement));
        }
    }

    @Override
    public final void finishShowing(AdError error) {
        Log.d("SmartIntAdService", "Finish showing ad");
        // Null until the first showAd, so a result that arrives earlier is dropped.
        if (this.callback != null) {
            this.callback.finishShowing(error);
        }
    }

}
