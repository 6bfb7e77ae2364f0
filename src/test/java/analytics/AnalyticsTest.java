/*
 * Checks that Analytics.reportEvent turns alternating key and value arguments into a typed
 * Firebase event bundle, and that logSingleEvent sends a given event name only once. The recorded
 * eventNames and eventParams lists of the shared FirebaseAnalytics instance are cleared first, so
 * index 0 is this test's event.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void pairsKeysWithValuesAndSendsSingleEventsOnce() {
        Context ctx = RuntimeEnvironment.getApplication();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(ctx);
        firebase.eventNames.clear();
        firebase.eventParams.clear();

        // The int 3 is read back as the long 3, the boolean true as the string "true", and the
        // double 2.5 unchanged.
        Analytics.reportEvent(ctx, "InstallRefParsed", "launch", 3, "hasTid", true, "rpm", 2.5);
        Bundle params = firebase.eventParams.get(0);
        assertEquals(3L, params.getLong("launch"));
        assertEquals("true", params.getString("hasTid"));
        assertEquals(2.5, params.getDouble("rpm"), 0);

        Analytics.logSingleEvent(ctx, "INTR_impression_1");
        // The repeated name adds no second event, so only two names are recorded in all.
        Analytics.logSingleEvent(ctx, "INTR_impression_1");
        assertEquals(Arrays.asList("InstallRefParsed", "INTR_impression_1"), firebase.eventNames);
    }
}
