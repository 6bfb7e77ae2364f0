package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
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
      // Set even on failure, so isAdReady stops waiting on this slot; its ad stays null.
      this.slot.loaded = true;
      ResponseInfo responseInfo = error.getResponseInfo();
      if (responseInfo != null) {
         responseInfo.getResponseId();
      }

      InterstitialAdController controller = this.controller;
      String unitId = this.slot.unitId;
      controller.onLoadFinished();
   }

   @Override
   public final void onAdLoaded(InterstitialAd ad) {
      InterstitialAdController.AdSlot slot = this.slot;
      // loaded and attachAd must come before onLoadFinished, so isAdReady sees this ad.
      slot.loaded = true;
      slot.attachAd(ad);
      InterstitialAdController controller = this.controller;
      ad.getAdUnitId();
      controller.onLoadFinished();
   }

}
