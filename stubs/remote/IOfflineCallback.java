package remote;

import ads.RemoteProxy;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in: the ad SDK's offline callback binder interface; none of its calls are made here. */
public interface IOfflineCallback extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.offline.IOfflineCallback";

    /**
     * Unlike a generated binder Stub, this one is not a Binder and cannot receive calls; it only
     * turns a binder into an IOfflineCallback.
     */
    final class Stub {
        /** Null for null; the local object for a binder of this process that has one; else a proxy. */
        public static IOfflineCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOfflineCallback ? (IOfflineCallback) local : new Proxy(binder);
        }
    }

    final class Proxy extends RemoteProxy implements IOfflineCallback {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR, 0);
        }
    }
}
