package ads.client;

import ads.RemoteProxy;

import android.os.IBinder;

/** Stand-in: the caller's side of a remote IVideoLifecycleCallbacks binder. */
public final class VideoLifecycleCallbacksProxy extends RemoteProxy implements VideoLifecycleCallbacks {
    public VideoLifecycleCallbacksProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks", 0);
    }
}
