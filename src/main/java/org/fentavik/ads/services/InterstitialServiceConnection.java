/*
 * Connects one activity to InterstitialInternalService, loads interstitial ads into the
 * controller's slots, and shows an ad or holds one show request until the connection is up. The
 * constructor starts the service when no instance is recorded, publishes the activity through the
 * service's static field, and binds. onServiceConnected creates the shared instance and its
 * controller once, then calls loadAds. loadAds starts at most one loading round while
 * loadingStarted is set, issues a Google Mobile Ads InterstitialAd.load for each slot that needs
 * one, and afterwards replays any request that show stored. The activity must implement
 * ShowCallback, because the constructor casts it.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;

import unnamed.AdLoadCallback;
import unnamed.InterstitialAdController;
import unnamed.TestDeviceConfigurator;

import analytics.Analytics;

import adcallbacks.AdError;
import adcallbacks.ShowCallback;

public final class InterstitialServiceConnection implements ServiceConnection {

    public InterstitialInternalService service;
    public boolean connected;
    public Activity activity;
    /**
     * Read by onServiceConnected to decide whether to call loadAds; every assignment in this class
     * sets it to true.
     */
    public boolean showOnConnect;
    /**
     * Together with the pending* fields, holds a single show request made before connecting; a
     * second request overwrites the first.
     */
    public boolean pendingShow;
    public ShowCallback callback;
    /**
     * Set when bindService returns false; show then fails immediately, because onServiceConnected
     * will not arrive to replay a queued request.
     */
    public boolean bindFailed;

    public String pendingFeature;
    public String pendingFeatureSource;
    public String pendingPlacement;
    public int pendingDelayMs;
    public int pendingWaitMs;

    public InterstitialServiceConnection(Activity activity) {
        this.connected = false;
        this.pendingShow = false;
        this.bindFailed = false;
        this.pendingDelayMs = 0;
        this.pendingWaitMs = 0;

        this.activity = activity;
        this.showOnConnect = true;
        // Throws ClassCastException if the activity does not implement ShowCallback.
        this.callback = (ShowCallback) activity;

        Intent intent = new Intent(activity, InterstitialInternalService.class);
        // Starting the service, not only binding it, keeps it running after the last client
        // unbinds, until it is stopped.
        if(InterstitialInternalService.instance == null) {
            activity.startService(intent);
        }
        // Set before binding so showAd finds an activity as soon as the connection exists.
        InterstitialInternalService.activity = activity;
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected is delivered later on
        // the main thread.
        if (!activity.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            Log.e("SmartIntAd","SmartInterstitialServiceConnection bind failed");
            bindFailed = true;
        }

    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder serviceBinder) {
        connected = true;
        // The cast works because onBind returns this process's LocalBinder, giving direct access
        // to the service object.
        InterstitialInternalService.LocalBinder localBinder = (InterstitialInternalService.LocalBinder) serviceBinder;
        // Lazily create the shared service instance together with its ad controller
        if (InterstitialInternalService.instance == null) {
            // The check is repeated inside the lock so only one instance is recorded and only one
            // controller is created.
            synchronized (InterstitialInternalService.class) {
                if (InterstitialInternalService.instance == null) {
                    InterstitialInternalService boundService = localBinder.getService();
                    InterstitialInternalService.instance = boundService;
                    boundService.interstitialAd = new InterstitialAdController(boundService, boundService);
                }
            }
        }
        Log.d("SmartIntAdService","getInstance, current = "+InterstitialInternalService.instance.hashCode());
        // Uses the shared static instance, which may have been set by an earlier connection rather
        // than by this binder.
        service = InterstitialInternalService.instance;

        if (this.showOnConnect) {
            loadAds();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        connected = false;
        Log.d("SmartIntAd","SmartInterstitial service finished");
    }

    /**
     * Without a service it only sets showOnConnect, so onServiceConnected calls this method again
     * once bound.
     */
    public final void loadAds() {
        if (service != null) {
            InterstitialAdController controller = service.interstitialAd;
            // While a round is in progress no new one starts, but the pending show below is still
            // replayed.
            if (!controller.loadingStarted) {
                controller.showCalled = false;
                boolean startLoading = true;
                // When ads are disabled or there are no slots, every slot is marked finished and
                // nothing is loaded. With notifyOnSkip the controller is also told loading
                // completed with false.
                if (SmartManager.adsDisabled || controller.slots == null) {
                    InterstitialAdController.AdSlot[] slots = controller.slots;
                    if (slots != null) {
                        for (InterstitialAdController.AdSlot slot : slots) {
                            slot.loaded = true;
                        }
                    }
                    if (controller.notifyOnSkip) {
                        controller.completeLoading(false);
                    }
                    startLoading = false;
                }
                if (startLoading) {
                    controller.prepareLoading();
                    controller.loadingStarted = true;
                    // Decide which slots need a fresh load
                    for (InterstitialAdController.AdSlot slot : controller.slots) {
                        boolean finished = slot.loaded;
                        // Example: slot A finished with an ad, B finished without one, C with
                        // reloadRequested; A is kept, B and C get needsLoad. A slot that is
                        // neither finished nor marked for reload is left alone.
                        if (finished && !slot.reloadRequested && slot.ad != null) {
                            slot.loaded = true;
                        } else if (slot.reloadRequested) {
                            slot.loaded = false;
                            slot.needsLoad = true;
                            slot.reloadRequested = false;
                        } else if (finished && slot.ad == null) {
                            slot.loaded = false;
                            slot.needsLoad = true;
                        }
                    }
                    boolean issued = false;
                    for (InterstitialAdController.AdSlot slot : controller.slots) {
                        if (slot.needsLoad) {
                            issued = true;
                            slot.attachAd(null);
                            // Cleared once the request is issued, so a later round does not
                            // request the same slot twice.
                            slot.needsLoad = false;
                            try {
                                // Each slot gets its own request, and its result goes to an
                                // AdLoadCallback that holds both the controller and that slot.
                                AdRequest config = TestDeviceConfigurator.configureTestDevices(controller.context);
                                InterstitialAd.load(controller.context, slot.unitId, config, new AdLoadCallback(controller, slot));
                            } catch (Exception e) {
                                // When the request throws synchronously, the slot is marked
                                // finished and reported through onLoadFinished, since no load
                                // callback will come.
                                slot.loaded = true;
                                controller.onLoadFinished();
                            }
                        }
                    }
                    // With nothing to load (every slot holds its ad), the round ends at once.
                    if (!issued) {
                        controller.completeLoading(true);
                    }
                    // Logged for each round that starts, whether or not any request was issued.
                    Analytics.logEvent(controller.context, "AdLoading");
                }
            }

            // Placed outside the loading branch so a stored request is replayed even while a round
            // is already running.
            if (pendingShow) {
                pendingShow = false;
                service.showAd(pendingFeature, pendingFeatureSource, pendingPlacement, pendingDelayMs, callback, pendingWaitMs);
            }
        } else {
            this.showOnConnect = true;
        }
    }

    /**
     * With a service, shows with the fixed feature "dallario" or fails at once if the activity is
     * finishing. Without one, stores the request for onServiceConnected, or fails at once if
     * binding failed.
     */
    public final void show(int delay, int waitMs, String featureSource, String placement) {
        if (service != null) {
            if (activity != null && !activity.isFinishing()) {
                service.showAd("dallario", featureSource, placement, delay, callback, waitMs);
            } else {
                callback.finishShowing(new AdError("dallario", featureSource, placement));
            }
        } else {
            if (!bindFailed) {
                this.pendingFeature = "dallario";
                this.pendingFeatureSource = featureSource;
                this.pendingPlacement = placement;
                this.pendingDelayMs = delay;
                this.pendingWaitMs = waitMs;

                // Makes sure onServiceConnected calls loadAds, which replays this request.
                this.showOnConnect = true;
                pendingShow = true;
            } else {
                callback.finishShowing(new AdError("dallario", featureSource, placement));
            }
        }
    }

}
