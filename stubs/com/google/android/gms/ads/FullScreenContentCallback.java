package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's full-screen content callback. */
public abstract class FullScreenContentCallback {
    /**
     * The SDK's onAdImpression and onAdClicked are absent here.
     */
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
