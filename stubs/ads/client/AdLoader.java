package ads.client;

import android.os.IInterface;

/** Stand-in: the ad SDK's ad loader binder interface (IAdLoader, codes 1 to 5). */
public interface AdLoader extends IInterface {
    void loadAd(AdLoadRequest request);

    String getAdUnitId();

    boolean isLoading();

    String getResponseString();

    void loadAds(AdLoadRequest request, int count);
}
