package ads;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in: the ad SDK's proxy of the remote GASS service; its calls are not used here. */
public final class GassService implements IInterface {
    private final IBinder remote;

    public GassService(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
