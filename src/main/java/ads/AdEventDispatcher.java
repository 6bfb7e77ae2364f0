/*
 * Attaches callbacks to ad request futures so they run on the shared callback executor once a
 * request completes, and maps ad errors to numeric codes. Both dispatch methods do nothing while
 * the dispatch feature flag reads false.
 */
package ads;

import ads.errors.ErrorKinds;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;

public final class AdEventDispatcher {
    public static void dispatchAdEvent(AdRequestInfo request, AdCallback callback) {
        if ((Boolean) FeatureFlags.dispatchEnabled.value()) {
            Futures.addCallback(FluentFuture.from(request), new SharedCallback(11, callback), ExecutorHolder.callbackExecutor);
        }
    }

    public static int mapErrorCode(AdError error) {
        // The kind is shifted down by one before the switch. Kind 1 or 2 lands on case 0 or 1 and
        // yields 7, while any other kind, such as 3, falls to default and yields 23.
        switch (ErrorKinds.kindOf(error) - 1) {
            case 0:
            case 1:
                return 7;
            default:
                return 23;
        }
    }

    public static void dispatchWithFlag(AdRequestInfo request, AdFormatInfo formatInfo, AdCallback callback, boolean flag) {
        if ((Boolean) FeatureFlags.dispatchEnabled.value()) {
            Futures.addCallback(FluentFuture.from(request), new FormatCallback(formatInfo, callback, flag), ExecutorHolder.callbackExecutor);
        }
    }
}
