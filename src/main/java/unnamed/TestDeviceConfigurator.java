package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.dallario.R;

import ads.client.s2_2;

public final class TestDeviceConfigurator {
    /**
     * Stores the admob_test_devices resource array as the shared test device list. An empty array
     * stores an empty list.
     */
    public static q5.e configureTestDevices(Context context) {
        String[] testDeviceArray = context.getResources().getStringArray(R.array.admob_test_devices);
        ArrayList<String> testDeviceIds = new ArrayList<>();
        ArrayList<String> testDeviceList = new ArrayList<>(Arrays.asList(testDeviceArray));
        testDeviceIds.clear();
        testDeviceIds.addAll(testDeviceList);
        q5.o ids = new q5.o(testDeviceIds);
        s2_2 adsSettings = s2_2.c();
        // Swap in the new test device configuration under the settings lock
        synchronized (adsSettings.e) {
            adsSettings.g = ids;
        }
        q5.e.a_2 builder = new q5.e.a_2();
        // The result comes from a fresh builder and does not carry the device list.
        return new q5.e(builder);
    }
}
