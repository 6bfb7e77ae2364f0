package ads.client;

import ads.RemoteProxy;
import ads.ParcelUtils;

import android.os.IBinder;
import android.os.Parcel;

public final class AdLoaderProxy extends RemoteProxy implements AdLoader {
   public AdLoaderProxy(IBinder remote) {
      super(remote, "com.google.android.gms.ads.internal.client.IAdLoader", 0);
   }

   @Override
   public final void loadAd(AdLoadRequest adRequest) {
      Parcel parcel = this.obtainParcel();
      ParcelUtils.writeParcelable(parcel, adRequest);
      this.transact(parcel, 1);
   }
}
