package ads;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

public final class GassClient extends BaseGmsClient {
    public final int clientVersion;

    public GassClient(Context context, Looper looper, BaseGmsClient.BaseConnectionCallbacks connectedListener, BaseGmsClient.BaseOnConnectionFailedListener failedListener, int i) {
        super(context, looper, 116, connectedListener, failedListener, null);
        this.clientVersion = i;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        GassService service;
        if (iBinder == null) {
            service = null;
        } else {
            IInterface local = iBinder.queryLocalInterface("com.google.android.gms.gass.internal.IGassService");
            service = local instanceof GassService ? (GassService) local : new GassService(iBinder);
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
