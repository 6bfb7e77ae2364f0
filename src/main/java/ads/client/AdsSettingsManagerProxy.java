/*
 * Client-side binder proxy for the mobile ads settings interface. Each method writes its arguments
 * into a fresh parcel and sends it under a fixed code, and getAdapterList also reads a typed list
 * from the reply. The codes are not sequential (1, 6, 11, 12, 13, 14 and 18). The receiving side
 * must read arguments in the same order they are written here.
 */
package ads.client;

import ads.AdapterInfoParcel;
import ads.OnAdInspectorCallback;
import ads.AdapterCreator;
import ads.ParcelUtils;
import ads.RemoteProxy;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class AdsSettingsManagerProxy extends RemoteProxy implements AdsSettingsManager {
   public AdsSettingsManagerProxy(IBinder remote) {
      super(remote, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager", 0);
   }

   @Override
   public final void initialize(IObjectWrapper wrapper, String argument) {
      Parcel parcel = this.obtainParcel();
      // The string is written before the wrapper binder, so the receiver must read them in that
      // order.
      parcel.writeString(argument);
      ParcelUtils.writeStrongInterface(parcel, wrapper);
      this.transact(parcel, 6);
   }

   @Override
   public final List getAdapterList() {
      Parcel parcel = this.transactAndReadParcel(this.obtainParcel(), 13);
      // Each element is built by AdapterInfoParcel.CREATOR, and the list is created before the
      // reply is recycled.
      ArrayList adapters = parcel.createTypedArrayList(AdapterInfoParcel.CREATOR);
      parcel.recycle();
      return adapters;
   }

   @Override
   public final void registerAdapterCreator(AdapterCreator creator) {
      Parcel parcel = this.obtainParcel();
      ParcelUtils.writeStrongInterface(parcel, creator);
      this.transact(parcel, 11);
   }

   @Override
   public final void setAppSettings(AppSettingsParcel settings) {
      Parcel parcel = this.obtainParcel();
      ParcelUtils.writeParcelable(parcel, settings);
      this.transact(parcel, 14);
   }

   @Override
   public final void setOnAdInspectorCallback(OnAdInspectorCallback callback) {
      Parcel parcel = this.obtainParcel();
      ParcelUtils.writeStrongInterface(parcel, callback);
      this.transact(parcel, 12);
   }

   @Override
   public final void setPlugin(String plugin) {
      Parcel parcel = this.obtainParcel();
      parcel.writeString(plugin);
      this.transact(parcel, 18);
   }

   @Override
   public final void start() {
      // Sends an empty request under code 1.
      this.transact(this.obtainParcel(), 1);
   }
}
