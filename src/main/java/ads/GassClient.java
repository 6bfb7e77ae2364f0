package ads;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import ads.connection.ConnectionClient;
import ads.service.ServiceClient;

public final class GassClient extends ServiceClient {
    public final int clientVersion;

    public GassClient(Context context, Looper looper, ConnectionClient.ConnectedListener connectedListener, ConnectionClient.FailedListener failedListener, int i) {
        super(context, looper, 116, connectedListener, failedListener);
        this.clientVersion = i;
    }

    @Override
    public final IInterface wrapBinder(IBinder iBinder) {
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
    public final int getApiVersion() {
        return this.clientVersion;
    }

    @Override
    public final String getDescriptor() {
        return "com.google.android.gms.gass.internal.IGassService";
    }

    @Override
    public final String getStartAction() {
        return "com.google.android.gms.gass.START";
    }
}
