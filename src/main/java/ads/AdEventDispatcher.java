package ads;

import ads.bz1;
import ads.errors.ErrorKinds;

public final class AdEventDispatcher {
    public static void dispatchAdEvent(AdRequestInfo request, AdCallback callback) {
        if (((Boolean) FeatureFlags.dispatchEnabled.current()).booleanValue()) {
            bz1.J(FutureWrapper.from(request), new SharedCallback(11, callback), ExecutorHolder.callbackExecutor);
        }
    }

    public static int mapErrorCode(AdError error) {
        switch (ErrorKinds.kindOf(error) - 1) {
            case 0:
            case 1:
                return 7;
            default:
                return 23;
        }
    }

    public static void dispatchWithFlag(AdRequestInfo request, AdFormatInfo formatInfo, AdCallback callback, boolean flag) {
        if (((Boolean) FeatureFlags.dispatchEnabled.current()).booleanValue()) {
            bz1.J(FutureWrapper.from(request), new FormatCallback(formatInfo, callback, flag), ExecutorHolder.callbackExecutor);
        }
    }
}
