/*
 * Tracks one WebView and masks selected page elements in screen captures. injectHideScript runs
 * JavaScript that installs key-down and scroll callbacks once per page, then reports the bounding
 * boxes of matching elements to JsBridge.hideViews. hideViews scales those boxes by density and
 * stores them in activeRects. drawOverlays paints each active box black and saves it in
 * cachedRects with a timestamp, so boxes stay masked for cacheTimeoutMs after activeRects is
 * cleared, and longer while the page loads. Bridge calls arrive on a background thread, so the
 * shared state uses atomics and concurrent maps.
 */
package app.monitor;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import pro.userx.SdkCore;

final public class WebViewRegistry {
    /**
     * Weak, so this holder does not keep a WebView alive; findWebView also drops it.
     */
    public static WeakReference<WebView> webViewRef;
    /**
     * Both include and exclude lists are joined into the one query used for masking.
     */
    public static String[] includeSelectors;
    public static String[] excludeSelectors;
    /**
     * Must be non-null whenever hideViews runs. It is counted down once per report, whether
     * parsing succeeds or not.
     */
    public static CountDownLatch hideLatch;
    /**
     * When false, cached boxes older than cacheTimeoutMs expire even while the page is loading.
     */
    public final static AtomicBoolean keyListenerArmed = new AtomicBoolean(true);
    /**
     * 0 means no mismatch period is running; otherwise it holds when findWebView first saw a
     * mismatch.
     */
    public static AtomicLong activityCheckTime = new AtomicLong(0);
    public static float scaleFactor = 1;
    public static int contentHeightCache = 0;
    public static float baseScale = 0;
    /**
     * Keyed by the region's hashCode, so reporting the same region again replaces the entry
     * instead of adding one.
     */
    public static ConcurrentHashMap<Integer, ScreenRegion> activeRects = new ConcurrentHashMap<>();
    /**
     * Holds each masked box with the WebView offset and the time it was last drawn.
     */
    public static ConcurrentHashMap<Integer, FrameSample> cachedRects = new ConcurrentHashMap<>();
    /**
     * Used both as the cache expiry and as findWebView's grace period.
     */
    public static long cacheTimeoutMs = 110;
    public static String lastUrl = null;
    public static final AtomicBoolean drawingEnabled = new AtomicBoolean(false);
    /**
     * When false, document scrolls push the next frame 350 ms ahead.
     */
    public static final AtomicBoolean scrollTrackingEnabled = new AtomicBoolean(true);


    /**
     * Returns the cached boxes that are still valid and removes the expired ones. loading is true
     * unless progress reads exactly 100 after the wait, which ends at the latch countdown or after
     * 50 ms; an exception leaves loading false.
     */
    public static ArrayList<FrameSample> collectRectsToRedraw(WebView webView, long now) {

        ArrayList<Integer> toRemoveKeys = new ArrayList<>();
        ArrayList<FrameSample> toRedraw = new ArrayList<>();
        boolean loading = false;
        try {
            AtomicInteger progress = new AtomicInteger(0);
            CountDownLatch latch = new CountDownLatch(1);

            webView.post(new ProgressSnapshotTask(progress, webView, latch));
            latch.await(50, TimeUnit.MILLISECONDS);
            loading = progress.get() != 100;
        } catch (Exception e) {
            UserXLog.logThrowable("t0", e);
        }

        for (int key : cachedRects.keySet()) {
            FrameSample cacheElement = cachedRects.get(key);
            if (cacheElement != null) {
                // A box expires at age cacheTimeoutMs or more, unless the page is loading and the
                // listener is armed. With the timeout at 110, age 120 not loading is removed, age
                // 120 while loading is kept, and age 50 is always kept.
                if (((now - cacheElement.timestamp) >= cacheTimeoutMs)
                        && (!loading || !keyListenerArmed.get())) {
                    toRemoveKeys.add(key);
                } else {
                    toRedraw.add(cacheElement);
                }
            }
        }
        for (int toRemoveKey : toRemoveKeys) {
            cachedRects.remove(toRemoveKey);
        }
        return toRedraw;
    }

    public static void drawOverlays(Activity activity, boolean onlyOnVisibleRect, int[] viewOffset, Canvas canvas) {
        // With no matching WebView, nothing is drawn.
        WebView webView = findWebView(activity);
        if (webView == null) {
            return;
        }
        Rect visibleRect = new Rect();
        webView.getGlobalVisibleRect(visibleRect);
        long now = System.currentTimeMillis();

        // When not limited to active boxes, or when none are active, only cached boxes are drawn,
        // each with the offset saved when it was cached.
        if (!onlyOnVisibleRect || activeRects.isEmpty()) {
            ArrayList<FrameSample> toRedraw = collectRectsToRedraw(webView, now);
            for (FrameSample cached : toRedraw) {
                drawMask(visibleRect, cached.region, viewOffset, cached.webViewOffset, canvas);
            }
        } else {

            // Collected before the puts below, so expiry is judged on the older timestamps and the
            // refreshed entries are not in this list.
            ArrayList<FrameSample> toRedraw = collectRectsToRedraw(webView, now);
            int[] webViewOffset = new int[2];
            webView.getLocationInWindow(webViewOffset);
            for (int key : activeRects.keySet()) {
                ScreenRegion region = activeRects.get(key);
                if (null != region) {
                    // Refreshes the cache entry with the current offset and time, which restarts
                    // its expiry.
                    cachedRects.put(region.hashCode(), new FrameSample(webViewOffset, now, region));
                    drawMask(visibleRect, region, viewOffset, webViewOffset, canvas);
                }
            }

            for (FrameSample cached : toRedraw) {
                // Draws the other cached entries whose hash code is not a key in activeRects,
                // using their saved offsets.
                if (!activeRects.containsKey(cached.hashCode())) {
                    drawMask(visibleRect, cached.region, viewOffset, cached.webViewOffset, canvas);
                }
            }
        }
    }

    public static void injectHideScript(WebView webView) {
        int contentHeight = webView.getContentHeight();
        // A change in content height resets the scale tracking to the new page size.
        if (contentHeightCache != contentHeight) {
            contentHeightCache = contentHeight;
            scaleFactor = 1f;
        }
        //real scale relative to start
        float currentImageScale = (webView.getHeight() * 1.0f / contentHeightCache);
        // For example, height 1000 and content height 2000 give 0.5, and scale 2 then gives
        // scaleFactor 4. A content height of 0 gives an infinite ratio and a scaleFactor of 0, not
        // an exception.
        scaleFactor = webView.getScale() / currentImageScale;
        String selectors = null;

        // For example, include {"#a"} and exclude {".b"} give "#a,.b"; both lists select elements
        // to mask.
        if (null != includeSelectors && includeSelectors.length != 0) {
            selectors = TextUtils.join(",", includeSelectors);
        }
        if (null != excludeSelectors && excludeSelectors.length != 0) {
            if (selectors == null) {
                selectors = TextUtils.join(",", excludeSelectors);
            } else {
                selectors = selectors + "," + TextUtils.join(",", excludeSelectors);
            }
        }

        // The default list is used only when both arrays are null or empty.
        if (selectors == null) {
            selectors = "input,textarea,button,.userx-mask";
        }

        StringBuilder script = new StringBuilder();
        script.append("(function() { try { ");
        // The handler attaches to whatever element has focus when the script runs and chains its
        // earlier onkeydown. The window flag stops it being installed twice on the same page.
        script.append("  if (!window.userxKeyDownListenerInstalled) { " +
                "     var originalCallback = document.activeElement.onkeydown; " +
                "     document.activeElement.onkeydown = function () {UserX.onKeyDown();if (originalCallback) originalCallback();}; " +
                "     window.userxKeyDownListenerInstalled = true; " +
                "  } ");
        // This replaces window.onscroll instead of chaining any earlier handler.
        script.append("  if (!window.userxScrollCallbackInstalled) { " +
                "     window.onscroll = function(){UserX.onDocumentScroll(window.scrollX, window.scrollY)}; " +
                "     window.userxScrollCallbackInstalled = true; " +
                "  } ");
        // The selectors are placed inside a single-quoted JavaScript string.
        script.append("  var elements = document.querySelectorAll('" + selectors + "'); ");
        script.append("  var result = []; ");
        script.append("  for (i = 0; i < elements.length; i++) { ");
        script.append("     var element = elements[i]; ");
        script.append("     if (element) { ");
        script.append("        var rect = element.getBoundingClientRect(); ");

        // Each box is sent as a string with single-quoted keys, which the org.json parser in
        // hideViews accepts.
        script.append("        result.push(\"{'rectLeft':\" + rect.left + \",'rectTop':\" + rect.top + \",'rectWidth':\" + rect.width + \",'rectHeight':\" + rect.height + \"}\");");

        script.append("      } ");
        script.append("  } ");

        // Any script error still reports an empty array, so hideViews runs and the latch is
        // counted down.
        script.append("  UserX.hideViews(result);} catch(err){   UserX.hideViews([]);}})()");
        // evaluateJavascript must be called on the UI thread. The result comes back through the
        // bridge, not through a callback.
        webView.evaluateJavascript(script.toString(), null);
    }

    /**
     * Returns the tracked WebView if it belongs to activity and is visible. Otherwise it keeps
     * returning it for cacheTimeoutMs from the first mismatch since the last match, then drops the
     * reference. A null activity drops it at once.
     */
    public static WebView findWebView(Activity activity) {
        if (webViewRef != null && webViewRef.get() != null) {
            WebView webView = webViewRef.get();
            // A null activity drops the reference at once, with no grace time.
            if (activity == null) {
                webViewRef = null;
                return null;
            }
            if (webView.getContext() == activity && webView.getVisibility() == View.VISIBLE) {
                // A match ends any mismatch period, so a later mismatch gets the full grace time.
                activityCheckTime.set(0);
                return webView;
            }
            // For example, a mismatch at t=1000 starts the clock; a call at 1080 still returns the
            // view, and one at 1120 drops it and returns null.
            if (activityCheckTime.get() == 0) {
                activityCheckTime.set(System.currentTimeMillis());
                return webView;
            } else if (System.currentTimeMillis() - activityCheckTime.get() < cacheTimeoutMs) {
                return webView;
            } else {
                activityCheckTime.set(0);
                webViewRef = null;
            }
        }
        return null;
    }

    /**
     * Masks one region padded by 15 px on every side and clipped to visibleRect. Only vertical
     * offsets apply: top shifts by webViewOffset[1] - viewOffset[1]. Example: position (100,200),
     * size 50x20, webViewOffset[1]=300, viewOffset[1]=80 gives Rect(85,405,165,455).
     */
    public static void drawMask(Rect visibleRect, ScreenRegion region, int[] viewOffset, int[] webViewOffset, Canvas canvas) {

        int[] position = region.position;
        int width = region.width;
        int height = region.height;

        float viewTopShift = -viewOffset[1];
        Rect hiddenRect = new Rect(
                (int) (position[0] - 15.0F),
                (int) (position[1] + viewTopShift + webViewOffset[1] - 15.0F),
                (int) (position[0] + width + 15.0F),
                (int) (height + position[1] + viewTopShift + webViewOffset[1] + 15.0F));

        // setIntersect replaces hiddenRect with its overlap with visibleRect and returns false
        // when they don't overlap, in which case nothing is drawn.
        if (hiddenRect.setIntersect(visibleRect, hiddenRect)) {
            canvas.drawRect(hiddenRect, PaintCache.getBlackFillPaint());
        }
    }

    /**
     * Only active boxes are cleared; cached ones keep being masked until they expire.
     */
    public static void clearRects() {
        activeRects.clear();
    }

    final public static class JsBridge {

        public static void addRect(int rectLeft, int rectTop, int rectWidth, int rectHeight) {
            // Converts page pixels with SdkCore's density, truncating each value; at density 2.5,
            // (10,20,100,40) becomes (25,50,250,100).
            float density = SdkCore.getDensity();
            rectLeft = (int) (rectLeft * density);
            rectTop = (int) (rectTop * density);
            rectWidth = (int) (rectWidth * density);
            rectHeight = (int) (rectHeight * density);
            // baseScale takes the first scaleFactor seen and keeps it while it is non-zero.
            if (baseScale == 0) {
                baseScale = scaleFactor;
            }
            rectLeft = (int) (rectLeft * (1.0f));
            rectTop = (int) (rectTop * (1.0f));
            rectWidth = (int) (rectWidth * (1.0f));
            rectHeight = (int) (rectHeight * (1.0f));

            // The constructor takes height before width.
            ScreenRegion screenRegion = new ScreenRegion(
                    new int[]{rectLeft, rectTop},
                    rectHeight, rectWidth);
            activeRects.put(screenRegion.hashCode(), screenRegion);
        }

        @JavascriptInterface
        public void  hideViews(String[] elements) {
            try {
                if (null != elements && elements.length != 0) {
                    for (String element : elements) {
                        JSONObject rect = new JSONObject(element);
                        // Fractional values are truncated, and a missing key reads as 0. A box
                        // with zero or negative width or height is skipped.
                        int rectWidth = (int) rect.optDouble("rectWidth", 0);
                        int rectHeight = (int) rect.optDouble("rectHeight", 0);
                        if (rectWidth <= 0 || rectHeight <= 0) continue;
                        final int rectLeft = (int) rect.optDouble("rectLeft", 0);
                        final int rectTop = (int) rect.optDouble("rectTop", 0);
                        addRect(rectLeft, rectTop, rectWidth, rectHeight);
                    }
                }
                // The countdown comes after every box has been added, so a waiter sees the
                // complete set.
                hideLatch.countDown();
            } catch (Throwable t) {
                hideLatch.countDown();
                t.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onKeyDown() {
            UserXLog.logInfoTagged("t0", "onKeyDown in WebView detected!");
            KeyboardTextWatcher.notifyKeyDown();
        }

        @JavascriptInterface
        public void onDocumentScroll(float scrollX, float scrollY) {
            if (!scrollTrackingEnabled.get()) {
                UserXSdk.instance.recorder.getScheduler().onFrameTick(SystemClock.elapsedRealtime() + 350L);
            }
        }
    }
}
