/*
 * Server-side dispatcher for the lite SDK info interface. asInterface turns a binder into a
 * LiteSdkInfo. onTransact answers code 1 with the version parcel and code 2 with the adapter
 * creator binder; other codes return false.
 */
package ads.client;

import ads.ParcelUtils;
import ads.RemoteStub;
import ads.AdapterCreator;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class LiteSdkInfoStub extends RemoteStub implements LiteSdkInfo {
   public static LiteSdkInfo asInterface(IBinder binder) {
      // A null binder maps to null instead of a proxy.
      if (binder == null) {
         return null;
      } else {
         IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
         // If the binder belongs to a local object that implements this descriptor, that object is
         // returned directly and no proxy or IPC is involved.
         return queryLocalInterface instanceof LiteSdkInfo ? (LiteSdkInfo)queryLocalInterface : new LiteSdkInfoProxy(binder);
      }
   }

   public LiteSdkInfoStub() {
      super("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply) {
      SdkVersionInfo liteSdkVersion;
      if (code != 1) {
         if (code != 2) {
            return false;
         } else {
            AdapterCreator adapterCreator = this.getAdapterCreator();
            reply.writeNoException();
            ParcelUtils.writeStrongInterface(reply, adapterCreator);
            return true;
         }
      } else {
         liteSdkVersion = this.getLiteSdkVersion();
         reply.writeNoException();
         ParcelUtils.writeParcelableValue(reply, liteSdkVersion);
         return true;
      }
   }
}
