/*
 * Dispatches incoming Binder transactions by code: 1 reads an Intent for handleIntent, 2 reads a
 * callback binder and two strings for processRequest, and 3 calls flush. Handled codes write a
 * no-exception reply and return true, while unknown codes return false.
 */
package ads;

import android.content.Intent;
import android.os.Parcel;

import remote.IOfflineCallback;

public abstract class OfflineUtilsStub extends RemoteStub implements OfflineUtilsInterface {
    public static final int FLAGS = 0;

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    return false;
                }
                this.flush();
            } else {
                IOfflineCallback callback = IOfflineCallback.Stub.asInterface(data.readStrongBinder());
                String first = data.readString();
                String second = data.readString();
                // Arguments are read in the order the caller wrote them, then checkParcelEnd runs
                // before the handler is called.
                ParcelUtils.checkParcelEnd(data);
                this.processRequest(callback, first, second);
            }
        } else {
            Intent intent = ParcelUtils.readParcelable(data, Intent.CREATOR);
            ParcelUtils.checkParcelEnd(data);
            this.handleIntent(intent);
        }
        reply.writeNoException();
        return true;
    }

    public OfflineUtilsStub() {
        super("com.google.android.gms.ads.internal.offline.IOfflineUtils");
    }
}
