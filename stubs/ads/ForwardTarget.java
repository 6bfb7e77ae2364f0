package ads;

import ads.client.AdErrorParcel;
import ads.client.SdkVersionInfo;

/** Stand-in: a receiver of forwarded ad calls: SDK version info and load errors. */
public interface ForwardTarget {
    void onVersionInfo(SdkVersionInfo sdkVersionInfo);

    void onAdError(AdErrorParcel adErrorParcel);
}
