package ads;

import android.os.IBinder;

public final class AppOpenPresentationCallbackProxy extends BaseBinderProxy {
    public AppOpenPresentationCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.appopen.client.IAppOpenAdPresentationCallback", 0);
    }
}
