/*
 * Wraps a binder as a remote proxy for the app-open ad presentation callback interface.
 */
package ads;

import android.os.IBinder;

public final class AppOpenPresentationCallbackProxy extends RemoteProxy {
    public AppOpenPresentationCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.appopen.client.IAppOpenAdPresentationCallback", 0);
    }
}
