/*
 * Renders a scaled-down snapshot of an activity's windows into a shared bitmap. captureActivity
 * may first wait for a WebView step run on the main looper, then drawRootsToBitmap sizes the
 * reused bitmap and tries one Flutter surface copy. Otherwise it draws each window by PixelCopy or
 * View.draw, blacks out secure windows, registered views and the soft keyboard, and adds WebView
 * overlays, map content and user SurfaceViews. The keyboard check also attaches a shared text
 * watcher to EditTexts and publishes the result in keyboardVisible. Bitmaps and paints are cached
 * in static state across calls, so the next capture overwrites the returned bitmap.
 */
package app.monitor;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import clock.TimeUtils;
import pro.userx.server.model.response.VideoQuality;

public final class ScreenshotUtils {
    /**
     * Keyboard height in pixels above which the soft keyboard counts as shown. A value of 0 means
     * not yet computed; it is then set once, to 100 dp for the first activity's density
     * (densityDpi / 160 * 100).
     */
    public static final AtomicInteger keyboardHeightThreshold = new AtomicInteger(0);
    /**
     * Capture target handed back to callers. drawRootsToBitmap resizes it with reconfigure when
     * the window extent changes, rather than allocating a new one each frame.
     */
    public static Bitmap mainBitmap = null;
    /**
     * Scratch buffer for per-window PixelCopy results, erased to transparent after each window is
     * composited.
     */
    public static Bitmap pixelCopyBitmap = null;
    /**
     * One watcher instance shared by every EditText it is attached to, so remove-then-add keeps
     * each field at a single registration.
     */
    public static final KeyboardTextWatcher textWatcher = new KeyboardTextWatcher();
    /**
     * True once the watcher has been attached for the current keyboard appearance. It is reset
     * when no keyboard is detected, so the next appearance attaches the watcher again.
     */
    public static final AtomicBoolean textWatcherInjected = new AtomicBoolean(false);
    /**
     * Result of the latest keyboard check, written by each drawRootsToBitmap call that gets past
     * the sizing and Flutter steps.
     */
    public static final AtomicBoolean keyboardVisible = new AtomicBoolean(false);
    /**
     * SurfaceViews registered for capture. The next drawUserSurfaceViews pass removes entries that
     * are detached, not visible or owned by another activity.
     */
    public static List<SurfaceView> userSurfaceViews = Collections.synchronizedList(new ArrayList<>());

    /**
     * Returns the shared main bitmap after drawing. It returns null when no activity is given or
     * found, and when drawing stops before the bitmap is assigned, for example at zero size or on
     * an error before that point.
     */
    public static Bitmap captureActivity(ArrayList<WindowInfo> windows, Activity activity, boolean detectKeyboard, boolean drawTimestamp, VideoQuality videoQuality, boolean hideSecureWindows) {
        if (activity == null) {
            // Falls back to the activity the tracker reports as current.
            activity = ActivityTracker.findCurrentActivity();
            if (activity == null) {
                return null;
            }
        }
        // One-element array so drawRootsToBitmap can hand the bitmap back through a parameter.
        Bitmap[] bitmaps = {null};
        WebView webView = WebViewRegistry.findWebView(activity);
        if (webView != null) {
            try {
                // A fresh latch is made per capture and this thread blocks, with no timeout, until
                // it is counted down. Callers should be off the main thread, because the posted
                // poller cannot run while the main thread waits here.
                WebViewRegistry.hideLatch = new CountDownLatch(1);
                new Handler(UserXSdk.getApplication().getMainLooper()).post(new WebViewPoller(webView));
                WebViewRegistry.hideLatch.await();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        try {
            // Drawing errors are logged and swallowed. Whatever reached the shared bitmap before
            // the error is still returned.
            drawRootsToBitmap(windows, activity, bitmaps, videoQuality, detectKeyboard, drawTimestamp, hideSecureWindows);
        } catch (Throwable th) {
            UserXLog.logThrowable("ScreenshotUtils", th);
        }
        return bitmaps[0];
    }

    /**
     * Copies each registered SurfaceView that is attached, visible and owned by this activity into
     * its own bitmap with PixelCopy, then lets drawViewAndOverlaps cut out sibling overlaps and
     * draw it. Views that fail this test are collected and removed after the loop, so the list is
     * not changed while it is being iterated.
     */
    public static void drawUserSurfaceViews(Activity activity, Canvas canvas) {
        ArrayList<SurfaceView> released = new ArrayList<>();
        for (SurfaceView surfaceView : userSurfaceViews) {
            boolean isDrawable = surfaceView.isAttachedToWindow() && surfaceView.getContext() == activity && surfaceView.getVisibility() == View.VISIBLE;
            if (isDrawable) {
                try {
                    // Allocates a new view-sized bitmap each frame. A zero width or height makes
                    // createBitmap throw, and the catch below logs it.
                    Bitmap surfaceBitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                    final AtomicBoolean copied = new AtomicBoolean(false);
                    // Generation id read before the request; a later change shows that pixels were
                    // written.
                    int generationId = surfaceBitmap.getGenerationId();
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    PixelCopy.request(surfaceView, surfaceBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                        @Override
                        public final void onPixelCopyFinished(int copyResult) {
                            // Set for any result code, failures included. The generation check
                            // below is what rejects a bitmap that was never written.
                            copied.set(true);
                            countDownLatch.countDown();
                        }
                    }, new Handler(Looper.getMainLooper()));
                    // If the bitmap has already changed, the copy is done. Otherwise this waits up
                    // to 50 ms, and an unchanged generation id means no copy even if the callback
                    // fired.
                    if (surfaceBitmap.getGenerationId() <= generationId) {
                        countDownLatch.await(50L, TimeUnit.MILLISECONDS);
                        if (surfaceBitmap.getGenerationId() == generationId) {
                            copied.set(false);
                        }
                    } else {
                        copied.set(true);
                    }
                    if (copied.get()) {
                        drawViewAndOverlaps(surfaceView, surfaceBitmap, canvas);
                    } else {
                        UserXLog.logInfoTagged("ScreenshotUtils", "drawUserDefinedSurfaceViews, bitmapTaked is false");
                    }
                } catch (Exception e) {
                    UserXLog.logWarningTagged("ScreenshotUtils", "Unable to draw user defined surface view!");
                }
            } else {
                released.add(surfaceView);
            }
        }
        // removeAll returns true only when something was actually removed, so the log line appears
        // only then.
        if (userSurfaceViews.removeAll(released)) {
            UserXLog.logInfoTagged("ScreenshotUtils", "released " + released.size() + " user defined surface views");
        }
    }

    /**
     * Clears, inside the surface bitmap, each area overlapped by a sibling at every ancestor
     * level, so those pixels turn transparent. The walk stops at the first parent that is not a
     * ViewGroup, and only then is the bitmap's visible part drawn onto the canvas at the view's
     * place.
     */
    public static void drawViewAndOverlaps(View view, Bitmap bitmap, Canvas canvas) {
        Rect rect = new Rect();
        Point point = new Point();
        // rect gets the visible part in screen coordinates and point gets the view's screen
        // origin, which maps everything into bitmap coordinates.
        view.getGlobalVisibleRect(rect, point);
        // The visible rect in the bitmap's coordinates, which start at the view's origin.
        Rect visible = new Rect(rect);
        visible.offset(-point.x, -point.y);
        Canvas bitmapCanvas = new Canvas(bitmap);
        while (true) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt != view) {
                        Rect childRect = new Rect();
                        childAt.getGlobalVisibleRect(childRect);
                        // Shifts the sibling's global rect by the same origin so it can be
                        // compared with visible. Example: origin (100, 200) turns a sibling at
                        // (150, 250, 300, 400) into (50, 50, 200, 200).
                        int left = childRect.left;
                        int offsetX = point.x;
                        childRect.left = left - offsetX;
                        childRect.right -= offsetX;
                        int top = childRect.top;
                        int offsetY = point.y;
                        childRect.top = top - offsetY;
                        childRect.bottom -= offsetY;
                        Rect overlap = new Rect(visible);
                        // intersect both tests for overlap and shrinks overlap to the shared area;
                        // with no overlap the bitmap is left untouched.
                        if (overlap.intersect(childRect)) {
                            // The CLEAR paint is created once and cached. Drawing with it zeroes
                            // pixels, alpha included.
                            if (PaintCache.clearPaint == null) {
                                Paint paint = new Paint();
                                PaintCache.clearPaint = paint;
                                paint.setStyle(Paint.Style.FILL);
                                PaintCache.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            }
                            bitmapCanvas.drawRect(overlap, PaintCache.clearPaint);
                        }
                    }
                }
                // Climbs one level so the siblings of every ancestor are checked as well.
                view = viewGroup;
            } else {
                // The source is the visible part in bitmap coordinates and the destination is the
                // same area in screen coordinates, so parts of the surface outside the visible
                // rect are not drawn.
                canvas.drawBitmap(bitmap, visible, rect, null);
                return;
            }
        }
    }

    /**
     * Blacks out a registered view on the window canvas. Nothing is drawn unless the view is
     * shown, attached and, when both window ids are known, in the same window as windowInfo. The
     * rectangle is the view's bounds in window coordinates, shifted by the root's scroll offset.
     */
    public static void drawEmbeddedView(WindowInfo windowInfo, View view, Canvas canvas) {
        if (!view.isShown()) {
            return;
        }
        if (!view.isAttachedToWindow()) {
            return;
        }
        View windowView = windowInfo.view;
        if (view.getWindowId() != null && windowView.getWindowId() != null && !view.getWindowId().equals(windowView.getWindowId())) {
            return;
        }
        int[] location = new int[2];
        // Window-relative coordinates fit the canvas, which drawRootsToBitmap has already
        // translated and scaled for this window.
        view.getLocationInWindow(location);
        int scrollY = 0;
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        Rect rect = new Rect(left, top, right, view.getHeight() + top);
        Rect visibleFrame = new Rect();
        windowView.getWindowVisibleDisplayFrame(visibleFrame);
        Rect bounds = windowInfo.bounds;
        int maxOffset = Math.max(bounds.top - visibleFrame.top, bounds.bottom - visibleFrame.bottom);
        if (maxOffset > 100) {
            int rectHeight = rect.bottom - rect.top;
            int locationY = location[1];
            rect.top = locationY;
            rect.bottom = locationY + rectHeight;
        }
        View rootView = windowInfo.view;
        // Scroll offset of the root view, read via reflection
        try {
            // The field is looked up by name. If it is absent, not accessible or not an Integer,
            // scrollY stays 0 and the rect is not shifted.
            Field field = ReflectionUtils.findField(rootView.getClass(), "mRootScrollY");
            if (field != null) {
                field.setAccessible(true);
                Object value = field.get(rootView);
                if (value instanceof Integer) {
                    scrollY = (Integer) value;
                }
            }
        } catch (Exception e) {
        }
        // Example: a view at window y 300 under a root scroll of 120 is masked from y 420.
        rect.top += scrollY;
        rect.bottom += scrollY;
        canvas.drawRect(rect, PaintCache.getBlackFillPaint());
    }

    /**
     * Same as captureActivity, but any Throwable, including one thrown during the activity or
     * WebView lookup before drawing starts, is logged and turned into null.
     */
    public static Bitmap captureActivitySafe(ArrayList<WindowInfo> windows, Activity activity, boolean detectKeyboard, boolean drawTimestamp, VideoQuality videoQuality, boolean hideSecureWindows) {
        try {
            return captureActivity(windows, activity, detectKeyboard, drawTimestamp, videoQuality, hideSecureWindows);
        } catch (Throwable th) {
            UserXLog.logErrorTagged("ScreenshotUtils", "Unable to take screenshot to bitmap of activity " + th.getMessage());
            return null;
        }
    }

    /**
     * Draws the activity's windows into the shared main bitmap, all scaled by one factor, and
     * stores that bitmap in bitmaps[0]. A successful Flutter surface copy ends the call early.
     * Otherwise windows are drawn in list order, so later windows paint over earlier ones,
     * followed by the keyboard mask and the optional timestamp banner.
     */
    public static void drawRootsToBitmap(List<WindowInfo> list, Activity activity, Bitmap[] bitmaps, VideoQuality videoQuality, boolean detectKeyboard, boolean drawTimestamp, boolean hideSecureWindows) {
        if (activity == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            // With no windows supplied, root views are collected from the activity itself.
            list = ViewUtils.collectRootViews(activity);
        }
        // The bitmap extent reaches the furthest right and bottom edge of any window, so every
        // window fits at its own offset.
        int maxRight = Integer.MIN_VALUE;
        int maxBottom = Integer.MIN_VALUE;
        for (WindowInfo windowInfo : list) {
            int right = windowInfo.bounds.right;
            if (right > maxRight) {
                maxRight = right;
            }
            int bottom = windowInfo.bounds.bottom;
            if (bottom > maxBottom) {
                maxBottom = bottom;
            }
        }
        // The divisor is the smaller of the quality value and the factor that would shrink the
        // width to 250 px, so the bitmap is never much narrower than 250 px but can be wider.
        // Example: maxRight 1080 gives 4.32; with a quality value of 2 the scale is 2 and the
        // bitmap is 540 px wide.
        float scale = Math.min((maxRight * 1.0f) / 250.0f, videoQuality.getValue());
        int bitmapWidth = (int) (maxRight / scale);
        int bitmapHeight = (int) (maxBottom / scale);
        // An extent that truncates to 0 ends here, with bitmaps[0] still unset.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }
        Bitmap bitmap = mainBitmap;
        if (bitmap == null) {
            mainBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        } else if (bitmap.getWidth() != bitmapWidth || mainBitmap.getHeight() != bitmapHeight) {
            try {
                Bitmap cached = mainBitmap;
                // reconfigure keeps the existing allocation and throws when the new size needs
                // more bytes than were allocated; in that case a new bitmap replaces it.
                cached.reconfigure(bitmapWidth, bitmapHeight, cached.getConfig());
            } catch (Exception e) {
                mainBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                UserXLog.logErrorWithThrowable("ScreenshotUtils", "bitmapCachedMain.reconfigure error! Create new bitmap.", e);
            }
        }
        // Set before any drawing, so the caller gets the bitmap even if a later step fails or
        // returns early.
        bitmaps[0] = mainBitmap;
        boolean flutterCaptured = false;
        // Flutter content lives in a SurfaceView that View.draw does not capture. When such a view
        // is found under the content root, it is copied straight into the main bitmap. A null
        // class skips the search.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class<?> cls = ReflectionUtils.findClass("io.flutter.embedding.android.FlutterSurfaceView");
                View flutterView = cls != null ? ViewUtils.findViewByClass(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), cls) : null;
                if (flutterView != null) {
                    int generationId = mainBitmap.getGenerationId();
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    PixelCopy.request((SurfaceView) flutterView, mainBitmap, new PixelCopyLatchListener(countDownLatch), new Handler(Looper.getMainLooper()));
                    // Same generation id test as for user SurfaceViews: the copy counts only if
                    // the bitmap changed, after waiting at most 50 ms.
                    if (mainBitmap.getGenerationId() <= generationId) {
                        countDownLatch.await(50L, TimeUnit.MILLISECONDS);
                        flutterCaptured = mainBitmap.getGenerationId() != generationId;
                    } else {
                        flutterCaptured = true;
                    }
                }
            } catch (Exception e) {
                flutterCaptured = false;
            }
        }
        // A captured Flutter frame is returned as it is, with no window drawing, keyboard mask or
        // timestamp.
        if (flutterCaptured) {
            return;
        }
        Bitmap targetBitmap = bitmaps[0];
        OptionalTriple keyboardInfo;
        if (detectKeyboard) {
            // Computed once as 100 dp in pixels. Example: densityDpi 440 gives round(2.75 * 100) =
            // 275.
            if (keyboardHeightThreshold.get() == 0) {
                keyboardHeightThreshold.set(Math.round(activity.getResources().getDisplayMetrics().densityDpi / 160.0f * 100.0f));
            }
            View contentChild = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (contentChild != null) {
                Rect visibleFrame = new Rect();
                contentChild.getWindowVisibleDisplayFrame(visibleFrame);
                View rootView = contentChild.getRootView();
                int rootHeight = rootView.getHeight();
                // Root height not covered by the visible frame is taken as the keyboard. Example:
                // root 2400 and visible height 1500 give 900, which is above a 275 threshold.
                int keyboardHeight = rootHeight - visibleFrame.height();
                if (keyboardHeight > keyboardHeightThreshold.get()) {
                    int rootWidth = rootView.getWidth();
                    // An OptionalTriple with values marks a shown keyboard; the empty constructor
                    // marks none.
                    keyboardInfo = new OptionalTriple(keyboardHeight, rootHeight, rootWidth);
                } else {
                    keyboardInfo = new OptionalTriple();
                }
            } else {
                keyboardInfo = new OptionalTriple();
            }
        } else {
            keyboardInfo = new OptionalTriple();
        }
        try {
            // Injection runs once per keyboard appearance, guarded by textWatcherInjected.
            if (keyboardInfo.hasValues && !textWatcherInjected.get()) {
                textWatcherInjected.set(true);
                View contentChild = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if (contentChild != null) {
                    ArrayList<View> editTexts = new ArrayList<>();
                    // Collects the content child itself if it is an EditText; otherwise, for each
                    // direct child, the EditText that findViewByClass returns.
                    if (contentChild instanceof EditText) {
                        editTexts.add(contentChild);
                    } else if (contentChild instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) contentChild;
                        int childCount = group.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View editText = ViewUtils.findViewByClass(group.getChildAt(i), EditText.class);
                            if (editText != null) {
                                editTexts.add(editText);
                            }
                        }
                    }
                    for (View view : editTexts) {
                        TextView editText = (EditText) view;
                        // Removing first keeps a field from getting the shared watcher twice when
                        // injection runs again.
                        editText.removeTextChangedListener(textWatcher);
                        editText.addTextChangedListener(textWatcher);
                    }
                }
                UserXLog.logInfoTagged("ScreenshotUtils", "Text watcher injected");
            } else if (!keyboardInfo.hasValues) {
                if (textWatcherInjected.get()) {
                    textWatcherInjected.set(false);
                    UserXLog.logInfoTagged("ScreenshotUtils", "Release text watcher");
                }
            }
        } catch (Exception e) {
            UserXLog.logErrorWithThrowable("ScreenshotUtils", "error in getKeyboardInfo!", e);
        }
        keyboardVisible.set(keyboardInfo.hasValues);
        int windowIndex = 0;
        for (WindowInfo windowInfo : list) {
            boolean isSecureWindow = false;
            if (hideSecureWindows) {
                // The owning Window is read by reflection from mWindow, falling back to this$0,
                // the enclosing-instance field. A window with FLAG_SECURE set has its content
                // skipped below.
                Object window = ReflectionUtils.getFieldValue(windowInfo.view, "mWindow");
                if (window == null) {
                    window = ReflectionUtils.getFieldValue(windowInfo.view, "this$0");
                }
                isSecureWindow = window instanceof Window && (((Window) window).getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == WindowManager.LayoutParams.FLAG_SECURE;
            }
            boolean isFirstWindow = windowIndex == 0;
            try {
                // A dim-behind window darkens everything already drawn before it is painted.
                // Example: dimAmount 0.6 gives a black fill with alpha 153.
                if ((windowInfo.layoutParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                    new Canvas(targetBitmap).drawARGB((int) (windowInfo.layoutParams.dimAmount * 255.0f), 0, 0, 0);
                }
                int[] location = new int[2];
                windowInfo.view.getLocationInWindow(location);
                // Each window gets a new canvas on the shared bitmap. It is moved to the window's
                // scaled position (its top plus the view's y in its window) and scaled by 1/scale,
                // so drawing uses unscaled view coordinates.
                Canvas canvas = new Canvas(targetBitmap);
                canvas.translate(windowInfo.bounds.left / scale, (windowInfo.bounds.top + location[1]) / scale);
                canvas.scale(1.0f / scale, 1.0f / scale);
                if (isSecureWindow) {
                    // A secure window's content is never drawn; instead the black fill paint is
                    // drawn over coordinates spanning the view's size.
                    canvas.drawRect(location[0] + windowInfo.view.getWidth(), windowInfo.view.getHeight() + location[1], location[0], location[1], PaintCache.getBlackFillPaint());
                } else {
                    // Compat drawing means View.draw. Configuration can force it, and it is always
                    // chosen below API 26, where window PixelCopy is not available.
                    boolean useCompatDraw = UserXSdk.instance.configHolder.forceCompatDraw;
                    if (!useCompatDraw && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        useCompatDraw = true;
                    }
                    // The root background is drawn first on every non-secure path, so a failed
                    // copy still leaves the window's background.
                    Drawable background = windowInfo.view.getBackground();
                    if (background != null) {
                        background.draw(canvas);
                    }
                    if (!useCompatDraw && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // PixelCopy needs the Window object; without it the window falls back to
                        // compat drawing.
                        Window window = (Window) ReflectionUtils.getFieldValue(windowInfo.view, "mWindow");
                        if (window == null) {
                            useCompatDraw = true;
                        } else {
                            try {
                                int measuredWidth = windowInfo.view.getMeasuredWidth();
                                int measuredHeight = windowInfo.view.getMeasuredHeight();
                                // An unmeasured view takes the right and bottom edges of the
                                // window bounds as its size.
                                if (measuredWidth == 0 || measuredHeight == 0) {
                                    measuredWidth = windowInfo.bounds.right;
                                    measuredHeight = windowInfo.bounds.bottom;
                                }
                                Bitmap cached = pixelCopyBitmap;
                                if (cached == null) {
                                    pixelCopyBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                                } else if (cached.getWidth() != measuredWidth || pixelCopyBitmap.getHeight() != measuredHeight) {
                                    try {
                                        // Resizing uses the main bitmap's config. If reconfigure
                                        // fails, a fresh ARGB_8888 buffer is allocated.
                                        pixelCopyBitmap.reconfigure(measuredWidth, measuredHeight, mainBitmap.getConfig());
                                    } catch (Exception e) {
                                        pixelCopyBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                                        UserXLog.logErrorWithThrowable("ScreenshotUtils", "bitmapCachedPixelCopy.reconfigure error! Create new bitmap.", e);
                                    }
                                }
                                int generationId = pixelCopyBitmap.getGenerationId();
                                CountDownLatch countDownLatch = new CountDownLatch(1);
                                PixelCopy.request(window, pixelCopyBitmap, new PixelCopyLatchListener(countDownLatch), new Handler(Looper.getMainLooper()));
                                // The copy succeeded if the generation id moved. After a 50 ms
                                // wait, an unchanged id switches this window to compat drawing.
                                if (pixelCopyBitmap.getGenerationId() <= generationId) {
                                    countDownLatch.await(50L, TimeUnit.MILLISECONDS);
                                    if (pixelCopyBitmap.getGenerationId() == generationId) {
                                        useCompatDraw = true;
                                    }
                                }
                                if (!useCompatDraw) {
                                    // Drawn at the canvas origin, which is the window's translated
                                    // position.
                                    canvas.drawBitmap(pixelCopyBitmap, 0.0f, 0.0f, null);
                                }
                                // Cleared after use so the shared buffer holds no pixels from this
                                // window when the next one is copied.
                                pixelCopyBitmap.eraseColor(Color.TRANSPARENT);
                            } catch (Exception e) {
                                useCompatDraw = true;
                            }
                        }
                    }
                    // On API 26 and above, any fallback, whether forced or after a failed copy,
                    // also needs compatDrawEnabled. When that is false the window keeps only its
                    // background and the overlays drawn below.
                    if (useCompatDraw && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        useCompatDraw = UserXSdk.instance.configHolder.compatDrawEnabled;
                    }
                    if (useCompatDraw) {
                        try {
                            windowInfo.view.draw(canvas);
                        } catch (Exception e) {
                            UserXLog.logErrorTagged("ScreenshotUtils", "View.draw in compat logic error! Msg: " + e.getMessage());
                        }
                    }
                    WebViewRegistry.drawOverlays(activity, isFirstWindow, location, canvas);
                    // Iterates over a copy of the registered views, so the list may change during
                    // drawing. Cleared weak references are skipped, and each live view is masked
                    // only in the window it belongs to.
                    Iterator<WeakReference<View>> viewIterator = new ArrayList<>(UserXSdk.registeredViews).iterator();
                    while (viewIterator.hasNext()) {
                        View view = viewIterator.next().get();
                        if (view != null) {
                            drawEmbeddedView(windowInfo, view, canvas);
                        }
                    }
                    // The map drawer's view-based pass runs only with compat drawing. The
                    // activity-level pass below runs for every non-secure window, and its errors
                    // are logged without stopping the window.
                    if (useCompatDraw) {
                        YandexMapDrawer.drawMaps(windowInfo.view, canvas);
                    }
                    try {
                        YandexMapDrawer.drawYandexMap(activity, canvas);
                    } catch (Exception e) {
                        UserXLog.logErrorWithThrowable("MapsService", "drawYandexMap error!", e);
                    }
                    // User SurfaceViews are composited only on API 26 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        drawUserSurfaceViews(activity, canvas);
                    }
                }
            } catch (Throwable th) {
                // An error in one window is logged and the loop goes on to the next window.
                UserXLog.logErrorWithThrowable("ScreenshotUtils", "DrawRootsToBitmapError!", th);
            }
            windowIndex++;
        }
        // The keyboard mask is drawn after all windows on a canvas that is scaled but not
        // translated, so it covers the bottom keyboardHeight pixels of the root view in root
        // coordinates.
        if (keyboardInfo.hasValues) {
            Canvas keyboardCanvas = new Canvas(targetBitmap);
            keyboardCanvas.scale(1.0f / scale, 1.0f / scale);
            int rootWidth = keyboardInfo.rootWidth;
            int rootHeight = keyboardInfo.rootHeight;
            // Example: rootHeight 2400 and keyboardHeight 900 give a black band from y 1500 to
            // 2400. The label goes at y 2000 and x rootWidth/2 - 100 (440 for width 1080), all
            // divided by scale.
            float keyboardTop = rootHeight - keyboardInfo.keyboardHeight;
            if (PaintCache.keyboardPaint == null) {
                Paint paint = new Paint();
                PaintCache.keyboardPaint = paint;
                paint.setStyle(Paint.Style.FILL);
                PaintCache.keyboardPaint.setColor(Color.BLACK);
            }
            keyboardCanvas.drawRect(0.0f, keyboardTop, rootWidth, rootHeight, PaintCache.keyboardPaint);
            float textX = rootWidth / 2 - 100;
            float textY = rootHeight - rootHeight / 6;
            if (PaintCache.keyboardTextPaint == null) {
                Paint paint = new Paint();
                PaintCache.keyboardTextPaint = paint;
                paint.setStyle(Paint.Style.FILL);
                PaintCache.keyboardTextPaint.setColor(Color.WHITE);
                PaintCache.keyboardTextPaint.setTextSize(50.0f);
            }
            keyboardCanvas.drawText("Keyboard", textX, textY, PaintCache.keyboardTextPaint);
        }
        // The banner is drawn last, 50 px tall before scaling, across the system display width. It
        // shows the time from TimeUtils.now(), formatted in the default locale and time zone.
        if (drawTimestamp) {
            Canvas timestampCanvas = new Canvas(targetBitmap);
            timestampCanvas.scale(1.0f / scale, 1.0f / scale);
            Paint backgroundPaint = new Paint();
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(Color.GRAY);
            backgroundPaint.setAlpha(150);
            timestampCanvas.drawRect(0.0f, 0.0f, Resources.getSystem().getDisplayMetrics().widthPixels, 50.0f, backgroundPaint);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(40.0f);
            timestampCanvas.drawText(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date(TimeUtils.now())), Resources.getSystem().getDisplayMetrics().widthPixels / 2 - 250, 40.0f, textPaint);
        }
    }
}
