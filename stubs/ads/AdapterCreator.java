package ads;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in: the ad SDK's mediation adapter creator binder interface; none of its calls are made here. */
public interface AdapterCreator extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator";

    /** Null for null; the local object for a binder of this process that has one; else a proxy. */
    static AdapterCreator asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof AdapterCreator ? (AdapterCreator) local : new Proxy(binder);
    }

    final class Proxy extends RemoteProxy implements AdapterCreator {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR, 0);
        }
    }
}
