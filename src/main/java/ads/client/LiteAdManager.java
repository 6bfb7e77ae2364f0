/*
 * Ad manager variant in which loading does not proceed. loadAdInternal logs a warning, posts a
 * DispatchRunnable to the main-thread handler and returns false. Every other method does nothing
 * or returns null, false or an empty Bundle. The one exception is setAdListener, which stores its
 * argument in the public adListener field.
 */
package ads.client;

import ads.AdsLog;
import ads.MainThread;
import ads.VideoAdPlaybackCallback;
import ads.NativeAdOptions;
import ads.AdVideoListener;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;
import tasks.DispatchRunnable;

public final class LiteAdManager extends LiteAdManagerBase {
   /**
    * Holds the last listener passed to setAdListener; it starts as null.
    */
   public AdListener adListener;

   @Override
   public final void disable() {
   }

   @Override
   public final void load() {
   }

   @Override
   public final void pause() {
   }

   @Override
   public final void showAd() {
   }

   @Override
   public final void destroy() {
   }

   @Override
   public final void reset() {
   }

   @Override
   public final void enable() {
   }

   @Override
   public final void cancel() {
   }

   @Override
   public final void stopLoading() {
   }

   @Override
   public final void release() {
   }

   @Override
   public final void resume() {
   }

   @Override
   public final void setVideoAdPlaybackCallback(VideoAdPlaybackCallback videoAdPlaybackCallback) {
   }

   @Override
   public final void setAdEventListener(AdEventListener adEventListener) {
   }

   @Override
   public final AdInfo getAdInfo() {
      return null;
   }

   @Override
   public final Bundle getAdMetadata() {
      // Returns a new empty Bundle rather than null, so callers can look up metadata keys without
      // a null check; each call gives a distinct instance.
      return new Bundle();
   }

   @Override
   public final String getAdUnitId() {
      return null;
   }

   @Override
   public final AdEventListener getAdEventListener() {
      return null;
   }

   @Override
   public final void setAdInfoListener(AdInfoListener adInfoListener) {
   }

   @Override
   public final void setAdErrorListener(AdErrorListener adErrorListener) {
   }

   @Override
   public final IObjectWrapper getContextWrapper() {
      return null;
   }

   @Override
   public final void setAdListener(AdListener adListener) {
      this.adListener = adListener;
   }

   @Override
   public final void setAppEventListener(AppEventListener appEventListener) {
   }

   @Override
   public final AdListener getAdListener() {
      return null;
   }

   @Override
   public final AdRequestParcel getAdRequest() {
      return null;
   }

   @Override
   public final String getMediationAdapterClassName() {
      return null;
   }

   @Override
   public final String getResponseString() {
      return null;
   }

   @Override
   public final VideoController getVideoController() {
      return null;
   }

   @Override
   public final void setAdVideoListener(AdVideoListener videoListener) {
   }

   @Override
   public final boolean isLoading() {
      // Always false, because no load is tracked here.
      return false;
   }

   @Override
   public final boolean isReady() {
      // Always false, so no ad is ever reported as ready.
      return false;
   }

   @Override
   public final void setRewardedListener(RewardedListener rewardedListener) {
   }

   @Override
   public final void setAdRequest(AdRequestParcel adRequest) {
   }

   /**
    * The warning is logged on the calling thread. The runnable is posted rather than run inline,
    * so its work runs later on the main thread, after this method has already returned false.
    */
   @Override
   public final boolean loadAdInternal(AdLoadRequest request) {
      AdsLog.warn("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
      // The runnable is given the constant 1 and this manager as its arguments.
      MainThread.handler.post(new DispatchRunnable(1, this));
      // Returned whatever the request holds; the request itself is never read.
      return false;
   }

   @Override
   public final void setNativeAdOptions(NativeAdOptions nativeAdOptions) {
   }

   @Override
   public final void setContext(IObjectWrapper context) {
   }

   @Override
   public final void setManualImpressionsEnabled(boolean manualImpressionsEnabled) {
   }

   @Override
   public final void setImmersiveMode(boolean immersiveMode) {
   }

   @Override
   public final void setVideoOptions(VideoOptions videoOptions) {
   }

   @Override
   public final void setCustomRenderedAdListener(CustomRenderedAdListener customRenderedAdListener) {
   }

   @Override
   public final void loadAdWithListener(AdLoadRequest request, AdLoadCallback loadCallback) {
   }

}
