/*
 * Binder callback interface with two methods: one receives an error parcel, the other takes no
 * arguments.
 */
package ads.client;

import android.os.IInterface;

public interface AdLoadCallback extends IInterface {
   void onAdResponse(AdErrorParcel error);

   void onAdLoaded();
}
