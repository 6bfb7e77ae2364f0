/*
 * Checks the launcher path: the package's launch intent must name OnBoardingActivity, and Skip
 * must log an OnBoardingButton event with button=skip, try the OnBoarding_Interstitial with status
 * admob, start MainActivity and finish. The interstitial service singleton and lastShownAt are
 * reset first so no earlier show or cooldown carries over, and the analytics lists are cleared
 * after setup so that event 0 is the Skip click.
 */
package org.dallario.ui.onboading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.dallario.R;
import org.dallario.ui.main.MainActivity;
import org.fentavik.ads.services.InterstitialInternalService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.InterstitialAdController;

/** The launcher's Skip logs the choice, shows the onboarding interstitial, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {
    @Test
    public void skipShowsTheInterstitialThenTheMainScreen() {
        InterstitialInternalService.instance = null;
        InterstitialAdController.lastShownAt = 0;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(OnBoardingActivity.class.getName(), launch.getComponent().getClassName());
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        firebase.eventNames.clear();
        firebase.eventParams.clear();

        activity.findViewById(R.id.btn_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> events = firebase.eventNames;
        assertEquals("OnBoardingButton", events.get(0));
        assertEquals("skip", firebase.eventParams.get(0).getString("button"));
        // Other events may be logged before the ad attempt, so AdShowTry is found by name, and its
        // parameters are read at the same index because eventParams runs parallel to eventNames.
        int shown = events.indexOf("AdShowTry");
        assertEquals("admob", firebase.eventParams.get(shown).get("status"));
        assertEquals("OnBoarding_Interstitial", firebase.eventParams.get(shown).get("placement"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
