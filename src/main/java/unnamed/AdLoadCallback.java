/*
 * Load callback for one AdSlot: it marks the slot loaded whether the load failed or succeeded,
 * attaches the ad only on success, and then lets the controller recheck all slots through
 * onLoadFinished.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
   public final InterstitialAdController controller;
   public final InterstitialAdController.AdSlot slot;

   public AdLoadCallback(InterstitialAdController controller, InterstitialAdController.AdSlot slot) {
      super();
      this.controller = controller;
      this.slot = slot;
   }

   @Override
   public final void onAdFailedToLoad(LoadAdError error) {
      // Setting loaded on failure lets isAdReady stop waiting for this slot.
      this.slot.loaded = true;
      controller.onLoadFinished();
   }

   @Override
   public final void onAdLoaded(InterstitialAd ad) {
      slot.loaded = true;
      slot.attachAd(ad);
      controller.onLoadFinished();
   }

}
