/*
 * Ad manager variant whose only state is the stored ad listener. getAdLoader hands out an
 * AdManagerProxy wrapping this manager, while loadAd and every other setter return without using
 * their arguments.
 */
package ads.client;

import ads.AdRequestListener;
import ads.AdRequestData;
import ads.AdOptions;
import ads.AdNativeCallback;
import ads.AppEventReceiver;
import ads.AppEventSender;
import ads.MediationListener;
import ads.NativeAdListener;
import ads.RewardedCallback;

import formats.AdDisplaySettings;
import formats.PaidEventHandler;

public final class AdManager extends AdManagerBase {
   /**
    * Holds the last listener passed to setAdListener; it is null until then, and a null argument
    * clears it.
    */
   public AdListener adListener;

   @Override
   public final AdLoader getAdLoader() {
      // A new AdManagerProxy is created on each call, so callers get distinct loader objects, each
      // constructed with this same manager.
      return new AdManagerProxy(this);
   }

   @Override
   public final void loadAd(AdRequestData adRequest, AdRequestParcel requestParcel) {
   }

   @Override
   public final void setAdListener(AdListener adListener) {
      this.adListener = adListener;
   }

   @Override
   public final void setAdRequestListener(AdRequestListener requestListener) {
   }

   @Override
   public final void setNativeAdListener(NativeAdListener adListener) {
   }

   @Override
   public final void setRewardedCallback(RewardedCallback rewardedCallback) {
   }

   @Override
   public final void setAppEvent(String name, AppEventSender sender, AppEventReceiver receiver) {
   }

   @Override
   public final void setAdOptions(AdOptions adOptions) {
   }

   @Override
   public final void setOnPaidEventListener(PaidEventHandler onPaidEventListener) {
   }

   @Override
   public final void setAdCallback(AdErrorListener adErrorListener) {
   }

   @Override
   public final void setAdDisplayCallback(AdDisplaySettings displaySettings) {
   }

   @Override
   public final void setMediationListener(MediationListener mediationListener) {
   }

   @Override
   public final void setAdNativeCallback(AdNativeCallback adNativeCallback) {
   }
}
