/*
 * Client-side binder proxy for the ad loader interface. Each method fills a fresh parcel and sends
 * it under a fixed transaction code; the getters also read one value from the reply and recycle
 * it. Codes 1 to 5 match the cases in AdLoaderStub.onTransact, so the order in which arguments are
 * written must match the order in which that stub reads them.
 */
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

   @Override
   public final String getAdUnitId() {
      Parcel reply = this.transactAndReadParcel(this.obtainParcel(), 2);
      String value = reply.readString();
      reply.recycle();
      return value;
   }

   @Override
   public final boolean isLoading() {
      Parcel reply = this.transactAndReadParcel(this.obtainParcel(), 3);
      // The stub encodes the flag as 1 or 0, and any nonzero int is read here as true.
      boolean loading = reply.readInt() != 0;
      reply.recycle();
      return loading;
   }

   @Override
   public final String getResponseString() {
      Parcel reply = this.transactAndReadParcel(this.obtainParcel(), 4);
      String value = reply.readString();
      reply.recycle();
      return value;
   }

   @Override
   public final void loadAds(AdLoadRequest adRequest, int count) {
      Parcel parcel = this.obtainParcel();
      ParcelUtils.writeParcelable(parcel, adRequest);
      // The count follows the request because that is the order in which AdLoaderStub case 5 reads
      // them.
      parcel.writeInt(count);
      this.transact(parcel, 5);
   }
}
