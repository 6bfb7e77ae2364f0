/*
 * Server-side dispatcher for the ad loader interface. It selects a branch by transaction code,
 * reads arguments in the order the proxy writes them, calls the abstract implementation and writes
 * the reply. Getters write their value and return at once. Codes 1 and 5 reach the shared empty
 * reply at the end, and any other code returns false without writing anything.
 */
package ads.client;

import ads.RemoteStub;
import ads.ParcelUtils;

import android.os.Parcel;

public abstract class AdLoaderStub extends RemoteStub implements AdLoader {
   public AdLoaderStub() {
      super("com.google.android.gms.ads.internal.client.IAdLoader");
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply) {
      String value;
      // Code 1 (loadAd) is handled in the else branch so that it shares the closing
      // writeNoException with code 5.
      if (code != 1) {
         if (code == 2) {
            value = this.getAdUnitId();
            reply.writeNoException();
            reply.writeString(value);
            return true;
         }

         if (code == 3) {
            boolean loading = this.isLoading();
            reply.writeNoException();
            reply.writeInt(loading ? 1 : 0);
            return true;
         }

         if (code == 4) {
            value = this.getResponseString();
            reply.writeNoException();
            reply.writeString(value);
            return true;
         }

         if (code != 5) {
            return false;
         }

         AdLoadRequest request = ParcelUtils.readParcelable(data, AdLoadRequest.CREATOR);
         int count = data.readInt();
         ParcelUtils.checkParcelEnd(data);
         this.loadAds(request, count);
      } else {
         AdLoadRequest request = ParcelUtils.readParcelable(data, AdLoadRequest.CREATOR);
         ParcelUtils.checkParcelEnd(data);
         this.loadAd(request);
      }

      reply.writeNoException();
      return true;
   }
}
