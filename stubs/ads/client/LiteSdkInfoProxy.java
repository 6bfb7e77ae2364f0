package ads.client;

import ads.AdapterCreator;
import ads.ParcelUtils;
import ads.RemoteProxy;

import android.os.IBinder;
import android.os.Parcel;

/** Stand-in: the caller's side of ILiteSdkInfo: code 1 reads the version parcel, code 2 the adapter creator. */
public final class LiteSdkInfoProxy extends RemoteProxy implements LiteSdkInfo {
    public LiteSdkInfoProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.ILiteSdkInfo", 0);
    }

    @Override
    public SdkVersionInfo getLiteSdkVersion() {
        Parcel reply = transactAndReadParcel(obtainParcel(), 1);
        SdkVersionInfo version = ParcelUtils.readParcelable(reply, SdkVersionInfo.CREATOR);
        reply.recycle();
        return version;
    }

    @Override
    public AdapterCreator getAdapterCreator() {
        Parcel reply = transactAndReadParcel(obtainParcel(), 2);
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return AdapterCreator.asInterface(binder);
    }
}
