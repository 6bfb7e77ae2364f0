/*
 * Checks the analytics that SmartManager produces without any app screen. The Application has
 * already called SmartManager.init once, so the launch number is 1, and a plain Activity's start
 * and stop are logged as SCR_Activity_start and SCR_Activity_stop, each with usage 1. Calling init
 * again raises the stored launch number to 2.
 */
package org.fentavik;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmartManagerTest {
    @Test
    public void startUpCountsLaunchesAndUserFlowLogsScreens() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        firebase.eventNames.clear();
        firebase.eventParams.clear();

        // The Application (the manifest's org.dallario.App) has run SmartManager.init once.
        assertEquals(1, SmartManager.getLaunchNo(app));

        // A bare Activity, so only SmartManager's own lifecycle logging can produce the two
        // events.
        Robolectric.buildActivity(Activity.class).setup().stop();
        assertEquals(Arrays.asList("SCR_Activity_start", "SCR_Activity_stop"), firebase.eventNames);
        assertEquals(1L, firebase.eventParams.get(0).getLong("usage"));
        assertEquals(1L, firebase.eventParams.get(1).getLong("usage"));

        SmartManager.init(app);
        assertEquals(2, SmartManager.getLaunchNo(app));
    }
}
