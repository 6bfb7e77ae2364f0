/*
 * Binder interface exposing a version info parcel and an adapter creator.
 */
package ads.client;

import ads.AdapterCreator;

import android.os.IInterface;

public interface LiteSdkInfo extends IInterface {
   SdkVersionInfo getLiteSdkVersion();

   AdapterCreator getAdapterCreator();
}
