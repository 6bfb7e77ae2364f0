package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for what the Google Mobile Ads SDK's full-screen ads share (play-services-ads is not
 * served): a load answers on the main thread, filled for the units of Google's public sample
 * publisher, which always serves test ads, and "No fill" for any other unit, as there is no
 * inventory here. A show runs the content callbacks on the main thread: shown, paid value (a
 * test ad earns nothing), the reward if any, dismissed; a second show of one ad fails.
 */
public abstract class FullScreenAd {
    static final String SAMPLE_PUBLISHER = "ca-app-pub-3940256099942544/";

    private final String adUnitId;
    private FullScreenContentCallback contentCallback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <T extends FullScreenAd> void load(T ad, AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String unit = ad.getAdUnitId();
            if (unit != null && unit.startsWith(SAMPLE_PUBLISHER)) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null));
            }
        });
    }

    protected final void present(Runnable reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback content = contentCallback;
            if (shown) {
                if (content != null) content.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            shown = true;
            if (content != null) content.onAdShowedFullScreenContent();
            if (paidListener != null) paidListener.onPaidEvent(new AdValue(0, "USD", 0));
            if (reward != null) reward.run();
            // Dismissal follows at once in the same posted task, with no user action, unlike the
            // SDK, which waits for the user to close the ad.
            if (content != null) content.onAdDismissedFullScreenContent();
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }
}
