/*
 * Checks how frames are built from the screen. The first test lays out an activity with a hidden
 * view, a WebView and a secure dialog. It asks the running capture worker for one frame, waits for
 * the PNG file, and checks sample pixels: masked areas must be black, and the rest must keep the
 * red background. The second test calls the surface-copy drawing step directly on a blank bitmap
 * and checks where the copy lands, where the view's clip cuts it, and where an overlapping sibling
 * clears it.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pro.userx.UserX;

/** The capture worker writes masked frames into the stream's folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenCaptureTest {

    @Test
    public void framesBlackOutSecureWindowsRegisteredViewsAndWebViewFields() throws Exception {
        SdkTestSupport.startSdk();
        // The platform's default theme, not the app's: the expected pixels follow its action bar and dialog.
        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup() creates the activity, so its window is built with this
        // theme and action bar.
        controller.get().setTheme(android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
        Activity activity = controller.setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.RED);
        View secret = new View(activity);
        secret.setBackgroundColor(Color.GREEN);
        // The hidden view is 100 x 50 and sits at (220, 160) inside the red root, so it covers x
        // 220..320 of the root.
        FrameLayout.LayoutParams secretParams = new FrameLayout.LayoutParams(100, 50);
        secretParams.leftMargin = 220;
        secretParams.topMargin = 160;
        root.addView(secret, secretParams);
        WebView webView = new WebView(activity) {
            // Robolectric's WebView leaves its frame to a provider it lacks: report a real one's.
            @Override
            public boolean getGlobalVisibleRect(Rect r, Point globalOffset) {
                // On screen the WebView covers x 0..200 and y 256..406: 200 x 150 px.
                r.set(0, 256, 200, 406);
                return true;
            }

            @Override
            public void getLocationInWindow(int[] location) {
                location[0] = 0;
                location[1] = 256;
            }

            // The page answers the script the poller injects: the report of one 60 x 20 field.
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                // The field's rect is relative to the WebView: at (40, 30) with size 60 x 20, it
                // covers screen x 40..100 and y 286..306.
                new WebViewRegistry.JsBridge().hideViews(
                    new String[] {"{'rectLeft':40,'rectTop':30,'rectWidth':60,'rectHeight':20}"});
            }
        };
        root.addView(webView);
        activity.setContentView(root);
        UserX.hideView(secret);
        UserX.setWebView(webView);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new View(activity), new ViewGroup.LayoutParams(80, 60));
        // Without dimming, the screen around the dialog keeps the activity's own pixels, so the
        // red checks below still hold next to it.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A secure window's content must come out black in the frame.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        dialog.show();
        // Lets the main looper lay out the views and show the dialog before a frame is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // requestFrame() asks the running worker for a frame now.
        long tick = SystemClock.elapsedRealtime();
        UserXSdk.instance.recorder.getScheduler().requestFrame();
        // Robolectric's clock moves only with idleFor. The loop below uses idle() and real sleeps,
        // so the frame is named after the tick read before the request.
        File file = new File(StreamManager.buildStreamPath(StreamManager.currentStream), "frames/" + tick + ".png");
        // Waits at most 250 × 20 ms, about 5 s. Each pass runs the main looper, so the poller can
        // deliver the script the worker waits on.
        for (int i = 0; i < 250 && !file.exists(); i++) {
            // The worker waits for the page's answer, which the main thread's poller asks for.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(file.exists());
        byte[] png = Files.readAllBytes(file.toPath());
        Bitmap frame = BitmapFactory.decodeByteArray(png, 0, png.length);

        // A 320 px wide screen is scaled by 1.28 into a 250 px wide frame.
        assertEquals(250, frame.getWidth());
        // A screen coordinate divided by 1.28 and truncated gives the frame pixel: (160, 60) maps
        // to (125, 46).
        float scale = 320 / 250f;
        // The three points fall in the secure dialog, the hidden view and the web field. For
        // example, (100, 296) is in the field's rows 286..306 and maps to frame pixel (78, 231).
        int[][] black = {{160, 60}, {270, 241}, {100, 296}};
        // These points are outside every mask. (200, 241) is just left of the hidden view at its
        // height, and (40, 340) is inside the WebView but below the field.
        int[][] red = {{160, 180}, {200, 241}, {40, 340}};
        for (int[] p : black) {
            assertEquals(Color.BLACK, frame.getPixel((int) (p[0] / scale), (int) (p[1] / scale)));
        }
        for (int[] p : red) {
            assertEquals(Color.RED, frame.getPixel((int) (p[0] / scale), (int) (p[1] / scale)));
        }
    }

    @Test
    public void aSurfaceCopyLandsAtItsViewWithTheSiblingOverItCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        View surface = new View(activity);
        box.addView(surface, new FrameLayout.LayoutParams(50, 50));
        FrameLayout.LayoutParams overParams = new FrameLayout.LayoutParams(10, 10);
        // A 10 x 10 sibling, added after the surface, at (30, 30) in the box: it overlaps the
        // surface.
        overParams.leftMargin = overParams.topMargin = 30;
        box.addView(new View(activity), overParams);
        FrameLayout root = new FrameLayout(activity);
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(60, 60);
        boxParams.leftMargin = boxParams.topMargin = 100;
        root.addView(box, boxParams);
        activity.setContentView(root);
        // Runs the layout pass, so the window locations read below are real.
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolled by 10 px, the box clips the surface's first 10 rows and columns.
        box.scrollTo(10, 10);
        // A copy the surface's size, all blue except one green pixel, so its placement can be read
        // from single pixels.
        Bitmap copy = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        copy.eraseColor(Color.BLUE);
        copy.setPixel(12, 12, Color.GREEN);
        View decor = activity.getWindow().getDecorView();
        // A new bitmap is fully transparent, so any pixel the drawing does not touch reads 0.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);

        // Draws the copy at the surface's window position, clipped by its parent box. Where the
        // later sibling overlaps, it clears the pixels.
        ScreenshotUtils.drawViewAndOverlaps(surface, copy, new Canvas(frame));

        int[] box0 = new int[2];
        box.getLocationInWindow(box0);
        // The copy's pixel (12, 12) shows at the box's (2, 2); its (35, 35) lies under the sibling.
        assertEquals(Color.GREEN, frame.getPixel(box0[0] + 2, box0[1] + 2));
        // Box (5, 35) shows copy pixel (15, 45), which lies outside the sibling, so it stays blue.
        assertEquals(Color.BLUE, frame.getPixel(box0[0] + 5, box0[1] + 35));
        assertEquals(0, frame.getPixel(box0[0] + 25, box0[1] + 25));
        // Five px above and left of the box is outside its clip, where the copy's scrolled-off
        // first rows would otherwise fall; it stays untouched.
        assertEquals(0, frame.getPixel(box0[0] - 5, box0[1] - 5));
    }
}
