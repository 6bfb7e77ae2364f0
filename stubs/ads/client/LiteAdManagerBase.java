package ads.client;

import ads.AdVideoListener;
import ads.NativeAdOptions;
import ads.VideoAdPlaybackCallback;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;

/** Stand-in: the ad SDK's ad manager interface, as the lite manager overrides it. */
public abstract class LiteAdManagerBase {
    public abstract void disable();
    public abstract void load();
    public abstract void pause();
    public abstract void showAd();
    public abstract void destroy();
    public abstract void reset();
    public abstract void enable();
    public abstract void cancel();
    public abstract void stopLoading();
    public abstract void release();
    public abstract void resume();
    public abstract void setVideoAdPlaybackCallback(VideoAdPlaybackCallback videoAdPlaybackCallback);
    public abstract void setAdEventListener(AdEventListener adEventListener);
    public abstract AdInfo getAdInfo();
    public abstract Bundle getAdMetadata();
    public abstract String getAdUnitId();
    public abstract AdEventListener getAdEventListener();
    public abstract void setAdInfoListener(AdInfoListener adInfoListener);
    public abstract void setAdErrorListener(AdErrorListener adErrorListener);
    public abstract IObjectWrapper getContextWrapper();
    public abstract void setAdListener(AdListener adListener);
    public abstract void setAppEventListener(AppEventListener appEventListener);
    public abstract AdListener getAdListener();
    public abstract AdRequestParcel getAdRequest();
    public abstract String getMediationAdapterClassName();
    public abstract String getResponseString();
    public abstract VideoController getVideoController();
    public abstract void setAdVideoListener(AdVideoListener videoListener);
    public abstract boolean isLoading();
    public abstract boolean isReady();
    public abstract void setRewardedListener(RewardedListener rewardedListener);
    public abstract void setAdRequest(AdRequestParcel adRequest);
    public abstract boolean loadAdInternal(AdLoadRequest request);
    public abstract void setNativeAdOptions(NativeAdOptions nativeAdOptions);
    public abstract void setContext(IObjectWrapper context);
    public abstract void setManualImpressionsEnabled(boolean manualImpressionsEnabled);
    public abstract void setImmersiveMode(boolean immersiveMode);
    public abstract void setVideoOptions(VideoOptions videoOptions);
    public abstract void setCustomRenderedAdListener(CustomRenderedAdListener customRenderedAdListener);
    public abstract void loadAdWithListener(AdLoadRequest request, AdLoadCallback loadCallback);
}
