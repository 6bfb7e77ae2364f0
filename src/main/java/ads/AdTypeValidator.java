/*
 * Tells the protobuf runtime which integers are known ad format values. One shared instance serves
 * every caller.
 */
package ads;

import com.google.protobuf.Internal;

public final class AdTypeValidator implements Internal.EnumVerifier {
    public static final AdTypeValidator instance = new AdTypeValidator();

    @Override
    public final boolean isInRange(int i) {
        AdFormat adFormat;
        // Values 0 through 11 each map to a format and so return true. For example, 7 maps to
        // REWARD_BASED_VIDEO_AD. Any other value, such as 12 or -1, hits default, leaves the
        // format null and returns false.
        switch (i) {
            case 0:
                adFormat = AdFormat.AD_INITIATER_UNSPECIFIED;
                break;
            case 1:
                adFormat = AdFormat.BANNER;
                break;
            case 2:
                adFormat = AdFormat.DFP_BANNER;
                break;
            case 3:
                adFormat = AdFormat.INTERSTITIAL;
                break;
            case 4:
                adFormat = AdFormat.DFP_INTERSTITIAL;
                break;
            case 5:
                adFormat = AdFormat.NATIVE_EXPRESS;
                break;
            case 6:
                adFormat = AdFormat.AD_LOADER;
                break;
            case 7:
                adFormat = AdFormat.REWARD_BASED_VIDEO_AD;
                break;
            case 8:
                adFormat = AdFormat.BANNER_SEARCH_ADS;
                break;
            case 9:
                adFormat = AdFormat.GOOGLE_MOBILE_ADS_SDK_ADAPTER;
                break;
            case 10:
                adFormat = AdFormat.APP_OPEN;
                break;
            case 11:
                adFormat = AdFormat.REWARDED_INTERSTITIAL;
                break;
            default:
                adFormat = null;
                break;
        }
        return adFormat != null;
    }
}
