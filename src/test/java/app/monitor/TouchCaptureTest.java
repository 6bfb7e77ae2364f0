/*
 * Drives a Robolectric activity with the SDK started by SdkTestSupport.startSdk and checks the
 * events it records, read back by type through SdkTestSupport.events. Two tests let the SDK
 * install its window hooks: one waits on the main looper after resume, the other polls for the
 * window timer. They then send synthetic touches and keys through the decor view, or check that a
 * later dialog window gets the hook. The other two bypass the hooks: one builds a
 * TouchWindowCallback directly, and one feeds hand-made tracks to the static classifyTrack.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Touches and keys on the hooked windows become TOUCH and KEY_PRESSED events. */
@RunWith(RobolectricTestRunner.class)
public class TouchCaptureTest {

    @Test
    public void aTapOnAButtonAndAVolumeKeyAreRecorded() throws Exception {
        SdkTestSupport.startSdk();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        Button button = new Button(activity);
        button.setText("Start");
        root.addView(button, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // The hooks go in 700 ms after the resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // The window callback being a TouchWindowCallback shows that the hooks are in place; the
        // dispatches below depend on it to be recorded.
        assertTrue(activity.getWindow().getCallback() instanceof TouchWindowCallback);

        int[] location = new int[2];
        button.getLocationOnScreen(location);
        // Aims at the centre of the 200 x 100 button, 100 and 50 px from its top-left on screen,
        // so the hit test lands on the button.
        int x = location[0] + 100;
        int y = location[1] + 50;
        View decor = activity.getWindow().getDecorView();
        // The DOWN and UP share one point and time 0, so they form a single stationary track,
        // which the assertions below expect as one TAP.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // A down and an up of the same key must produce exactly one KEY_PRESSED, as the count
        // below checks.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));

        List<JSONObject> touches = SdkTestSupport.events("TOUCH");
        assertEquals(1, touches.size());
        JSONObject tap = touches.get(0);
        assertEquals("TAP", tap.getString("kind"));
        assertEquals("Button", tap.getString("viewClass"));
        assertEquals("Start", tap.getString("viewTitle"));
        assertFalse(tap.getBoolean("unresponsive"));
        // The first recorded point keeps the x that was dispatched.
        assertEquals(x, tap.getJSONArray("points").getJSONObject(0).getInt("x"));
        List<JSONObject> keys = SdkTestSupport.events("SYSTEM_EVENT");
        assertEquals(1, keys.size());
        assertEquals("KEY_PRESSED", keys.get(0).getString("event"));
        assertEquals("VOLUME_DOWN", keys.get(0).getJSONObject("data").getString("key"));
        controller.pause();
    }

    @Test
    public void aWindowOpenedLaterIsHookedByTheWindowTimer() throws Exception {
        SdkTestSupport.startSdk();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // The dialog's window appears after the resume-time hooking has already run, so only the
        // periodic timer can reach it.
        Dialog dialog = new Dialog(controller.get());
        dialog.setContentView(new View(controller.get()));
        dialog.show();
        // The timer checks the window roots every 300 ms on its own thread.
        for (int i = 0; i < 100 && !(dialog.getWindow().getCallback() instanceof TouchWindowCallback); i++) {
            Thread.sleep(20);
        }
        assertTrue(dialog.getWindow().getCallback() instanceof TouchWindowCallback);
        controller.pause();
    }

    @Test
    public void aCancelledGestureLeavesNoTrackForTheNextOne() throws Exception {
        SdkTestSupport.startSdk();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Built by hand with null as its second argument, so the test checks gesture tracking
        // without any window hooks.
        TouchWindowCallback callback = new TouchWindowCallback(controller.get(), null);
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        // The CANCEL must discard the open track. Otherwise the next DOWN would extend it, and the
        // single TOUCH would start at x 10 instead of 50.
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 20, 0));
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 60, 0));
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 60, 0));

        List<JSONObject> touches = SdkTestSupport.events("TOUCH");
        assertEquals(1, touches.size());
        assertEquals(50, touches.get(0).getJSONArray("points").getJSONObject(0).getInt("x"));
        controller.pause();
    }

    @Test
    public void tracksAreSwipesFromFifteenPixelsElseTapsOrLongTaps() throws Exception {
        SdkTestSupport.startSdk();
        long now = SystemClock.elapsedRealtime();
        // Segments of 5 and 10 px make a swipe; 5 and 9 px stay a tap.
        TouchWindowCallback.classifyTrack(track(now, 10, 10, 13, 14, 13, 24));
        TouchWindowCallback.classifyTrack(track(now, 10, 10, 13, 14, 13, 23));
        // A single point stamped 1 ms earlier than the long-press timeout counts as a LONG_TAP
        // rather than a TAP.
        TouchWindowCallback.classifyTrack(track(now - ViewConfiguration.getLongPressTimeout() - 1, 10, 10));

        List<JSONObject> touches = SdkTestSupport.events("TOUCH");
        assertEquals("SWIPE", touches.get(0).getString("kind"));
        // A swipe keeps all three points, while the tap below is reduced to one.
        assertEquals(3, touches.get(0).getJSONArray("points").length());
        assertEquals("TAP", touches.get(1).getString("kind"));
        assertEquals(1, touches.get(1).getJSONArray("points").length());
        assertEquals("LONG_TAP", touches.get(2).getString("kind"));
    }

    /**
     * Builds a track from x,y pairs that all share the same tick; xy must have an even length or
     * the i + 1 index overruns.
     */
    private static ElementGroup track(long tick, int... xy) {
        ElementGroup group = new ElementGroup(0);
        for (int i = 0; i < xy.length; i += 2) {
            group.items.add(new TouchPoint(xy[i], xy[i + 1], tick));
        }
        return group;
    }
}
