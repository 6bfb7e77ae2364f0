/*
 * Bound Android service that owns the shared rewarded ad controller and drives its show step
 * itself. RewardedServiceConnection binds to it, records the bound object in the static instance
 * field and creates a RewardedAdController built with this service in both arguments. showAd
 * stores the caller's callback, then under the controller's lock accepts only the first request
 * until showRequested is cleared, which loadAds does at the start of a new round. It copies
 * feature, source, placement and activity onto the controller and then shows at once or after the
 * delay. finishShowing passes a RewardResult to the stored callback, and onDestroy clears both
 * static fields.
 */
package org.fentavik.ads.services;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import unnamed.DelayedShowTask;
import unnamed.RewardedAdController;

import adcallbacks.RewardResult;
import adcallbacks.RewardedCallback;

public class RewardedInternalService extends Service implements RewardedCallback {
    /**
     * Created in RewardedServiceConnection.onServiceConnected; showAd uses it without a null
     * check.
     */
    public RewardedAdController rewardedAd;

    /**
     * The newest connection's constructor sets it before binding, and onDestroy clears it.
     */
    public static Activity activity = null;
    public final LocalBinder binder = new LocalBinder();

    /**
     * Replaced by every showAd, including requests that are then ignored as duplicates.
     */
    public RewardedCallback callback;

    public static RewardedInternalService instance = null;

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        Log.d("SmartRewAdService", "service destroy");
        RewardedInternalService.activity = null;
        // A later connection then starts and uses a fresh service.
        RewardedInternalService.instance = null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SmartRewAdService", "RewardedInternalService onStartCommand");

        return super.onStartCommand(intent, flags, startId);
    }

    public final class LocalBinder extends Binder {
        RewardedInternalService getService() {
            // Return the enclosing service instance
            return RewardedInternalService.this;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Log.d("SmartRewAdService", "Service unBind");
        // Returning false means onRebind is not called when clients bind again after all have
        // unbound.
        return false;
    }

    public final void showAd(String feature, String featureSource, String placement, int delay, RewardedCallback callback, int waitMs) {
        Log.d("SmartRewAdService", "service show ad: instance=" + this.hashCode() + " rewarded instance=" + rewardedAd.hashCode());
        this.callback = callback;

        if (activity != null && !activity.isFinishing()) {
            RewardedAdController controller = rewardedAd;
            // Locking the controller makes checking and setting showRequested one step, so two
            // requests cannot both start a show.
            synchronized (controller) {
                // A repeated request is only logged; its caller still became this.callback above.
                if (controller.showRequested) {
                    controller.log("Show called multiple times - ignoring");
                } else {
                    controller.showRequested = true;
                    controller.feature = feature;
                    controller.featureSource = featureSource;
                    controller.placement = placement;
                    controller.activity = activity;
                    // Example: delay 500 posts a DelayedShowTask that runs about 500 ms later with
                    // waitMs; delay 0 or a negative delay shows immediately.
                    if (delay > 0) {
                        // Handler() with no argument uses the calling thread's Looper, so this
                        // path needs a thread with a Looper, such as the main thread.
                        new Handler().postDelayed(new DelayedShowTask(controller, waitMs, delay), delay);
                    } else {
                        controller.showNow(waitMs);
                    }
                }
            }
        } else {
            // A null or finishing activity fails the request with an empty RewardResult, and
            // showRequested stays unchanged.
            callback.finishShowing(new RewardResult(feature, featureSource, placement));
        }
    }

    @Override
    public final void finishShowing(RewardResult result) {
        Log.d("SmartRewAdService", "Finish showing ad");
        if (this.callback != null) {
            this.callback.finishShowing(result);
        }
    }

}
