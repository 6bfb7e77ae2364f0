/*
 * Connects one activity to RewardedInternalService, loads rewarded ads into the controller's
 * slots, and shows an ad or holds one show request until connected. The constructor starts the
 * service when no instance is recorded, publishes the activity through the service's static field,
 * and binds. onServiceConnected creates the shared instance and controller once and calls loadAds.
 * loadAds runs at most one round while loadingStarted is set, issues a Google Mobile Ads
 * RewardedAd.load for each slot needing one, then replays a stored request through the service.
 * The activity must implement RewardedCallback, because the constructor casts it.
 */
package org.fentavik.ads.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import org.fentavik.SmartManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import unnamed.RewardedAdController;
import unnamed.TestDeviceConfigurator;

import analytics.Analytics;

import adcallbacks.RewardResult;
import adcallbacks.RewardedCallback;

public final class RewardedServiceConnection implements ServiceConnection {

    public RewardedInternalService service;
    /**
     * Kept up to date by the connection callbacks, but loadAds and show test service instead.
     */
    public boolean connected;
    public Activity activity;
    public boolean showOnConnect;
    /**
     * Together with the pending* fields, holds one request made before connecting; a newer request
     * overwrites it.
     */
    public boolean pendingShow;
    public RewardedCallback callback;
    /**
     * Set when bindService returns false, so show fails at once instead of waiting for a
     * connection that will not come.
     */
    public boolean bindFailed;

    public String pendingFeature;
    public String pendingFeatureSource;
    public String pendingPlacement;
    public int pendingDelayMs;
    public int pendingWaitMs;

    public RewardedServiceConnection(Activity activity) {
        this.connected = false;
        this.pendingShow = false;
        this.bindFailed = false;
        this.pendingDelayMs = 0;
        this.pendingWaitMs = 0;

        this.activity = activity;
        this.showOnConnect = true;
        // Throws ClassCastException if the activity does not implement RewardedCallback.
        this.callback = (RewardedCallback) activity;

        Intent intent = new Intent(activity, RewardedInternalService.class);
        // Starting the service, not only binding it, keeps it running after the last client
        // unbinds.
        if(RewardedInternalService.instance == null) {
            activity.startService(intent);
        }
        RewardedInternalService.activity = activity;
        if (!activity.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            Log.e("SmartRewAd","SmartRewardedServiceConnection bind failed");
            bindFailed = true;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder serviceBinder) {
        connected = true;
        // The cast relies on onBind returning this process's LocalBinder.
        RewardedInternalService.LocalBinder localBinder = (RewardedInternalService.LocalBinder) serviceBinder;
        // Lazily create the shared service instance together with its ad controller
        if (RewardedInternalService.instance == null) {
            // The check is repeated inside the lock so only one instance and one controller are
            // created.
            synchronized (RewardedInternalService.class) {
                if (RewardedInternalService.instance == null) {
                    RewardedInternalService boundService = localBinder.getService();
                    RewardedInternalService.instance = boundService;
                    boundService.rewardedAd = new RewardedAdController(boundService, boundService);
                }
            }
        }
        Log.d("SmartRewAdService","getInstance, current = "+RewardedInternalService.instance.hashCode());
        // All connections use the shared instance, even one recorded by an earlier connection.
        service = RewardedInternalService.instance;

        if (showOnConnect) {
            loadAds();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        connected = false;
        Log.d("SmartRewAd","SmartInterstitial service finished");
    }

    public final void loadAds() {
        if (service != null) {
            RewardedAdController controller = service.rewardedAd;
            if (!controller.loadingStarted) {
                // Cleared at the start of each round so RewardedInternalService.showAd accepts a
                // new request.
                controller.showRequested = false;
                boolean startLoading = true;
                // Here only adsDisabled skips loading. With notifyOnSkip the controller is also
                // told loading completed with 0 and false.
                if (SmartManager.adsDisabled) {
                    RewardedAdController.AdSlot[] slots = controller.slots;
                    if (slots != null) {
                        for (RewardedAdController.AdSlot slot : slots) {
                            slot.loadFinished = true;
                        }
                    }
                    if (controller.notifyOnSkip) {
                        // The count 0 here matches the slots.length passed below when every slot
                        // already holds an ad.
                        controller.completeLoading(0, false);
                    }
                    startLoading = false;
                }
                if (startLoading) {
                    controller.prepareLoading();
                    controller.loadingStarted = true;
                    // Decide which slots need a fresh load
                    for (RewardedAdController.AdSlot slot : controller.slots) {
                        boolean finished = slot.loadFinished;
                        // Example: slot A finished with an ad, B finished without one, C with
                        // reloadRequested; A is kept, B and C get needsLoad, and a slot still in
                        // flight is left alone.
                        if (finished && !slot.reloadRequested && slot.loadedAd != null) {
                            slot.loadFinished = true;
                        } else if (slot.reloadRequested) {
                            slot.loadFinished = false;
                            slot.needsLoad = true;
                            slot.reloadRequested = false;
                        } else if (finished && slot.loadedAd == null) {
                            slot.loadFinished = false;
                            slot.needsLoad = true;
                        }
                    }
                    boolean issued = false;
                    for (RewardedAdController.AdSlot slot : controller.slots) {
                        if (slot.needsLoad) {
                            issued = true;
                            RewardedAdController.AdSlot.setAd(slot, null);
                            // Cleared once the request is issued, so a later round does not
                            // request it again.
                            slot.needsLoad = false;
                            try {
                                AdRequest config = TestDeviceConfigurator.configureTestDevices(controller.context);
                                // The result is delivered to a SlotLoadCallback bound to this
                                // controller and slot.
                                RewardedAd.load(controller.context, slot.adUnitId, config, new RewardedAdController.SlotLoadCallback(controller, slot));
                            } catch (Exception e) {
                                // When the request throws synchronously, the slot is marked
                                // finished and reported through onSlotFinished, since no load
                                // callback will come.
                                slot.loadFinished = true;
                                controller.onSlotFinished();
                            }
                        }
                    }
                    // With nothing to load (every slot holds its ad), the round ends at once.
                    if (!issued) {
                        // Reached only when no slot needed loading, so the whole array counts as
                        // ready.
                        controller.completeLoading(controller.slots.length, true);
                    }
                    Analytics.logEvent(controller.context, "AdLoading");
                }
            }

            // Outside the loading branch, so a stored request is replayed even if a round was
            // already running.
            if (this.pendingShow) {
                this.pendingShow = false;
                service.showAd(pendingFeature, pendingFeatureSource, pendingPlacement, pendingDelayMs, callback, pendingWaitMs);
            }
        } else {
            this.showOnConnect = true;
        }
    }

    /** As InterstitialServiceConnection.show: shows now, or keeps the last request until connected. */
    public final void show(int delay, int waitMs, String featureSource, String placement) {
        // Needs both a connected service and a live activity; with a service but a finishing
        // activity, control falls to the final else.
        if (service != null && activity != null && !activity.isFinishing()) {
            service.showAd("dallario", featureSource, placement, delay, callback, waitMs);
        } else if (service == null && !bindFailed) {
            this.pendingFeature = "dallario";
            this.pendingFeatureSource = featureSource;
            this.pendingPlacement = placement;
            this.pendingDelayMs = delay;
            this.pendingWaitMs = waitMs;
            this.showOnConnect = true;
            pendingShow = true;
        } else {
            // Covers a failed bind and a connected service with a missing or finishing activity;
            // the caller gets an empty RewardResult.
            callback.finishShowing(new RewardResult("dallario", featureSource, placement));
        }
    }

}
