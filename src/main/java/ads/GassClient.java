/*
 * A Play services client for the GASS service. BaseGmsClient calls these overrides to get the
 * start action, the service descriptor and the minimum APK version, and to turn the binder it
 * receives into a service object. The version given to the constructor is returned unchanged as
 * the minimum APK version.
 */
package ads;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

public final class GassClient extends BaseGmsClient {
    public final int clientVersion;

    public GassClient(Context context, Looper looper, BaseGmsClient.BaseConnectionCallbacks connectedListener, BaseGmsClient.BaseOnConnectionFailedListener failedListener, int clientVersion) {
        super(context, looper, 116, connectedListener, failedListener, null);
        this.clientVersion = clientVersion;
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        GassService service;
        // A null binder yields null. Otherwise an in-process implementation found by descriptor is
        // used as it is, and in any other case a new GassService proxy wraps the binder.
        if (binder == null) {
            service = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.gass.internal.IGassService");
            service = local instanceof GassService ? (GassService) local : new GassService(binder);
        }
        return service;
    }

    @Override
    public final int getMinApkVersion() {
        return this.clientVersion;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.gass.internal.IGassService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.gass.START";
    }
}
