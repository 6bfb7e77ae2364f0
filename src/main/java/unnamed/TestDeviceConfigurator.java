/*
 * Reads AdMob test device ids from a string array resource and installs them as the process-wide
 * MobileAds request configuration. It then returns an AdRequest with no extra settings. Later ad
 * requests are affected through the global configuration, not through the returned object.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.dallario.R;

public final class TestDeviceConfigurator {
    public static AdRequest configureTestDevices(Context context) {
        String[] testDeviceArray = context.getResources().getStringArray(R.array.admob_test_devices);
        ArrayList<String> testDeviceIds = new ArrayList<>();
        ArrayList<String> testDeviceList = new ArrayList<>(Arrays.asList(testDeviceArray));
        // testDeviceIds was just created, so clearing it removes nothing, and the list ends up
        // with exactly the resource entries.
        testDeviceIds.clear();
        testDeviceIds.addAll(testDeviceList);
        RequestConfiguration ids = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // Swap in the new test device configuration
        MobileAds.setRequestConfiguration(ids);
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }
}
