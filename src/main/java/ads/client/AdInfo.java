/*
 * Declares a binder interface for reading a loaded ad's response id, adapter names, adapter
 * response details and extras.
 */
package ads.client;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface AdInfo extends IInterface {
   String getResponseId();

   String getMediationAdapterName();

   String getAdUnitName();

   AdapterResponseInfo getAdapterResponseInfo();

   List getAdapterResponses();

   Bundle getExtras();
}
