/*
 * Checks that activity and fragment lifecycles become stream events once the SDK is started. The
 * first test resumes an activity and then sends it to the background, which closes the stream. It
 * then reads back the closed stream's whole event list in order. The second test stops the capture
 * loop and calls screen detection directly, so a fragment's SCREEN event can be checked without a
 * worker thread.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AdIdProvider;

/** After UserX's start, activities and screens become ACTIVITY and SCREEN events. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTrackingTest {

    /**
     * A fragment with a bare view: enough to be the shown screen, so that detection reports it by
     * its class name.
     */
    public static class PatternsFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }
    }

    @Test
    public void activityResumePauseAndBackgroundCloseTheStream() throws Exception {
        SdkTestSupport.startSdk();
        AdIdProvider.load(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Read before the stream is closed, because closing sets currentStream to null and the
        // events are read by this name afterwards.
        String stream = StreamManager.currentStream;
        controller.pause().stop();
        // Two seconds without a resumed activity: the app is in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(StreamManager.currentStream);

        // A null type returns every line of the closed stream, in the order it was written.
        List<JSONObject> events = SdkTestSupport.events(stream, null);
        assertEquals("ACTIVITY", events.get(0).getString("type"));
        assertEquals("RESUME", events.get(0).getString("phase"));
        assertEquals("SCREEN", events.get(1).getString("type"));
        assertEquals("FragmentActivity", events.get(1).getString("className"));
        assertEquals("ACTIVITY", events.get(1).getString("screenType"));
        assertEquals("PAUSE", events.get(2).getString("phase"));
        // Closing the stream appends TIME_INFO and then DEVICE_INFO after the last activity event.
        assertEquals("TIME_INFO", events.get(3).getString("type"));
        JSONObject device = events.get(4);
        assertEquals("DEVICE_INFO", device.getString("type"));
        assertEquals("test-key", device.getString("apiKey"));
        // The advertising id that the app read (the app's start reads it too, on its own thread).
        assertTrue(device.has("gaid"));
        // Density-independent width is px * 160 / densityDpi in integer arithmetic: 320 px at 160
        // dpi gives 320 dp, and at 320 dpi it gives 160 dp.
        assertEquals(device.getInt("screenWidth") * 160 / controller.get().getResources().getDisplayMetrics().densityDpi,
            device.getInt("screenWidthDp"));
        // Exactly five: the resume, screen and pause events plus the two written when the stream
        // closes, with nothing else in between.
        assertEquals(5, events.size());
    }

    @Test
    public void theShownFragmentBecomesOneScreenEvent() throws Exception {
        SdkTestSupport.startSdk();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The capture loop's screen detection is run here, on the test's thread.
        UserXSdk.stopRecording(false);
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
            .add(android.R.id.content, new PatternsFragment()).commitNow();

        // Two calls while the same fragment is shown: the count below shows that the second one
        // adds no event.
        DeviceScreenObserver.detectScreen(activity, new ArrayList<>());
        DeviceScreenObserver.detectScreen(activity, new ArrayList<>());

        List<JSONObject> screens = SdkTestSupport.events("SCREEN");
        // One SCREEN comes from the activity's resume, as in the test above, and one from the
        // fragment.
        assertEquals(2, screens.size());
        assertEquals("PatternsFragment", screens.get(1).getString("className"));
        assertEquals("FRAGMENT", screens.get(1).getString("screenType"));
        controller.pause();
    }
}
