package ads.client;

import ads.AdNativeCallback;
import ads.AdOptions;
import ads.AdRequestData;
import ads.AdRequestListener;
import ads.AppEventReceiver;
import ads.AppEventSender;
import ads.MediationListener;
import ads.NativeAdListener;
import ads.RewardedCallback;

import formats.AdDisplaySettings;
import formats.PaidEventHandler;

/** Stand-in: the ad SDK's ad loader builder interface, as AdManager overrides it. */
public abstract class AdManagerBase {
    public abstract AdLoader getAdLoader();
    public abstract void loadAd(AdRequestData adRequest, AdRequestParcel requestParcel);
    public abstract void setAdListener(AdListener adListener);
    public abstract void setAdRequestListener(AdRequestListener requestListener);
    public abstract void setNativeAdListener(NativeAdListener adListener);
    public abstract void setRewardedCallback(RewardedCallback rewardedCallback);
    public abstract void setAppEvent(String name, AppEventSender sender, AppEventReceiver receiver);
    public abstract void setAdOptions(AdOptions adOptions);
    public abstract void setOnPaidEventListener(PaidEventHandler onPaidEventListener);
    public abstract void setAdCallback(AdErrorListener adErrorListener);
    public abstract void setAdDisplayCallback(AdDisplaySettings displaySettings);
    public abstract void setMediationListener(MediationListener mediationListener);
    public abstract void setAdNativeCallback(AdNativeCallback adNativeCallback);
}
