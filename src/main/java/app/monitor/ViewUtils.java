/*
 * Finds the view under a screen point and describes it for monitoring. findTarget asks
 * collectRootViews for the tracked activity's windows, read by reflection from the global window
 * manager and cached as a snapshot on ActivityTracker.cachedActivity, then hit-tests them from
 * topmost to lowest with findViewAt and hands the first hit to describeView, which builds its
 * class path, title, index and bounds. Registered views checked by isIgnoredView suppress titles,
 * and two hash helpers summarise window roots and visible texts.
 */
package app.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import holders.WindowRootsSnapshot;
import pro.userx.Bounds;
import pro.userx.server.model.request.DeviceScreenType;

public final class ViewUtils {

    /**
     * Matched by exact full class name against each ancestor in describeView, so subclasses of
     * these types do not count as dynamic lists.
     */
    public static final ArrayList<String> SCROLLABLE_VIEW_CLASSES = new ArrayList<String>() {
        {
            add("androidx.recyclerview.widget.RecyclerView");
            add("android.widget.AdapterView");
            add("androidx.recyclerview.widget.RecyclerView");
        }
    };

    /**
     * Depth-first hit test on each view's global visible rect, which is in the coordinates of its
     * window root, so x and y must be window-local. A group returns the deepest shown view on the
     * path of its first containing child, or that child when its subtree yields nothing; a group
     * with no containing child, and any hidden view, give null.
     */
    public static View findViewAt(View view, int x, int y) {
        if (!view.isShown()) {
            return null; // ignore invisible views
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            int drawerLayoutSelectedIndex = 0;
            if (view.getClass().getName().equals("androidx.drawerlayout.widget.DrawerLayout")) {
                // provide priority for currently opened DrawerView
                final boolean hasDrawerOpened = DeviceScreenObserver.currentScreen != null
                        && DeviceScreenType.DRAWER_LAYOUT == DeviceScreenObserver.currentScreen.type;
                // When the observed current screen is of drawer-layout type the scan starts at the
                // last child, so only the drawer is tested; with two children only index 1 is
                // checked.
                drawerLayoutSelectedIndex = hasDrawerOpened ? viewGroup.getChildCount() - 1 : 0;
            }

            // first search in foreground
            if (view instanceof RelativeLayout) {
                // the item with the biggest index has the highest z value
                for (int i = viewGroup.getChildCount() - 1; 0 <= i; i--) {
                    View subView = viewGroup.getChildAt(i);
                    if (subView.isShown()) {
                        Rect bounds = new Rect();
                        subView.getGlobalVisibleRect(bounds);
                        if (bounds.contains(x, y)) {
                            // The child itself is returned when its own subtree has no shown hit,
                            // so a container can be the target.
                            View hitView = findViewAt(subView, x, y);
                            if (hitView != null && hitView.isShown()) {
                                return hitView;
                            } else {
                                return subView;
                            }
                        }
                    }
                }
            } else {
                // Index order means the lowest-index child containing the point wins, even when a
                // later sibling overlaps it.
                for (int i = drawerLayoutSelectedIndex; i < viewGroup.getChildCount(); i++) {
                    View subView = viewGroup.getChildAt(i);
                    if (subView.isShown()) {
                        Rect bounds = new Rect();
                        subView.getGlobalVisibleRect(bounds);
                        if (bounds.contains(x, y)) {
                            View hitView = findViewAt(subView, x, y);
                            if (hitView != null && hitView.isShown()) {
                                return hitView;
                            } else {
                                return subView;
                            }
                        }
                    }
                }
            }
        } else {
            // A leaf is a hit only when its visible rect contains the point.
            Rect bounds = new Rect();
            view.getGlobalVisibleRect(bounds);
            if (bounds.contains(x, y)) {
                return view;
            }
        }

        return null;
    }

    /**
     * With customView only that view tree is searched, otherwise the current activity's windows;
     * NativeViewInfo.empty() is returned when nothing is hit or an exception occurs, so the result
     * is never null.
     */
    public static NativeViewInfo findTarget(View customView, final int x, final int y, boolean hideTargetActivityLabels) {
        try {
            if (customView != null) {
                // A zero rect leaves x and y unchanged and adds no offset to the described bounds.
                Rect currentWindowBounds = new Rect(0, 0, 0, 0);
                View hitView = findViewAt(customView, x - currentWindowBounds.left, y - currentWindowBounds.top);
                return describeView(hitView, currentWindowBounds, hideTargetActivityLabels);
            }

            // find at application windows (Main/Dialogs) - first windows has minimum z-index
            Activity currentActivity = ActivityTracker.findCurrentActivity();
            List<WindowInfo> windows = collectRootViews(currentActivity);
            // Walks from the last window, the topmost after collectRootViews reorders them; with
            // two windows the one at index 1 is tried first, and the first window with a hit ends
            // the search.
            for (int i = windows.size() - 1; i >= 0; i--) {
                WindowInfo window = windows.get(i);
                Rect currentWindowBounds = window.bounds;
                // The point is made window-local by subtracting the window's normalized origin; a
                // touch at (150, 260) in a window at (100, 200) is tested as (50, 60).
                View hitView = ViewUtils.findViewAt(
                        window.view,
                        x - currentWindowBounds.left,
                        y - currentWindowBounds.top
                );

                if (hitView != null) {
                    return describeView(hitView, currentWindowBounds, hideTargetActivityLabels);
                }
            }

            return NativeViewInfo.empty();
        } catch (Exception exception) {
            UserXLog.logThrowable("ViewsUtils", exception);
            return NativeViewInfo.empty();
        }
    }

    /**
     * Walks once from the view up through its ViewGroup ancestors, collecting two dotted paths of
     * simple class names, the view's index, a dynamic-list flag and a title. If the view or any
     * ancestor is clickable the result uses the clickable path and index, otherwise the full
     * ancestor path and the view's own index; the fourth argument is the inverse of that clickable
     * flag.
     */
    public static NativeViewInfo describeView(View view,
                                              final Rect currentWindowBounds,
                                              boolean hideTargetActivityLabels) {
        try {
            if (view == null) return NativeViewInfo.empty();

            String xPath = "";
            // xPath lists ancestors only, never the view itself; xPathClickable starts at the view
            // when it is clickable, else at the lowest clickable ancestor, and runs up to the
            // root. For a TextView inside a clickable LinearLayout inside a root FrameLayout both
            // come out as FrameLayout.LinearLayout.
            String xPathClickable = "";

            final String className = view.getClass().getSimpleName();
            boolean isClickable = view.isClickable();
            if (isClickable) {
                xPathClickable = className;
            }

            Rect absoluteViewBounds = new Rect();
            view.getGlobalVisibleRect(absoluteViewBounds);

            // Window offset plus the window-local visible rect; with a window at (0, 100) and a
            // rect of (10, 20, 110, 70) the bounds are (10, 120, 110, 170).
            Bounds bounds = new Bounds(
                    currentWindowBounds.left + absoluteViewBounds.left,
                    currentWindowBounds.top + absoluteViewBounds.top,
                    currentWindowBounds.left + absoluteViewBounds.right,
                    currentWindowBounds.top + absoluteViewBounds.bottom
            );

            View parentClickableView = null;
            boolean isParentOfClickableView = isClickable;
            boolean insideDynamicList = false;
            boolean hasIgnoredParent = false;
            boolean didFindFirstParent = false;            // first parent is my direct parent

            int viewIndex = -1;
            int viewIndexClickable = -1;
            View parent = view;
            do {
                // set current parent based on prev iteration
                // and check that parent is a view group
                final ViewParent nextParent = parent.getParent();
                // The walk stops at the first parent that is not a ViewGroup, such as the object
                // above a window's root view.
                parent = nextParent instanceof ViewGroup ? (View) nextParent : null;

                if (parent == null) {
                    break;
                }

                // an ignored parent hides the title of the target
                if (isIgnoredView(parent)) {
                    hasIgnoredParent = true;
                }

                String parentClassName = nextParent.getClass().getName();
                final String currentName = nextParent.getClass().getSimpleName();

                xPath = currentName + (xPath.isEmpty() ? "" : ".") + xPath;

                boolean isDynamicList = false;
                for (String scrollableClass : SCROLLABLE_VIEW_CLASSES) {
                    // The assignment keeps the last comparison's result; breaking on a match keeps
                    // it true.
                    if ((isDynamicList = scrollableClass.equals(parentClassName))) {
                        break;
                    }
                }

                // Sticky: once any ancestor matches, the flag stays true for the rest of the walk.
                insideDynamicList = insideDynamicList ||
                        isDynamicList;

                // set index
                if (!didFindFirstParent) {
                    final ViewGroup viewParentGroup = (ViewGroup) parent;
                    // Runs only on the first pass, when parent is the direct parent; viewIndex
                    // stays -1 only if the view has no ViewGroup parent.
                    viewIndex = viewParentGroup.indexOfChild(view);
                    if (isClickable) {
                        viewIndexClickable = viewIndex;
                    }
                }

                // resolve parentClickableView
                if (parent.isClickable()) {
                    // Overwritten on each clickable ancestor, so it ends as the outermost
                    // clickable one, while the clickable path starts at the lowest.
                    parentClickableView = parent;
                    isClickable = true;
                    isParentOfClickableView = true;
                }

                // find parents of parentClickableView (for path usage)
                if (isParentOfClickableView) {
                    xPathClickable = currentName + (xPathClickable.isEmpty() ? "" : ".") + xPathClickable;
                    // For a non-clickable view the clickable index is set once, as the index of
                    // the first clickable ancestor within its own parent; later ancestors leave it
                    // unchanged.
                    if (viewIndexClickable == -1) {
                        final ViewParent parentCandidate = parent.getParent();
                        if (parentCandidate instanceof ViewGroup) {
                            final ViewGroup viewGroup = (ViewGroup) parentCandidate;
                            viewIndexClickable = viewGroup.indexOfChild(parent);
                        }
                    }
                }

                didFindFirstParent = true;
            } while (parent != null);

            String title = "";
            // No title is taken when the view, any ancestor, or the outermost clickable ancestor
            // is registered as ignored, or when labels are hidden.
            if (!hasIgnoredParent && !isIgnoredView(view) && !isIgnoredView(parentClickableView) && !hideTargetActivityLabels) {

                if (view instanceof EditText) {
                    EditText et = (EditText) view;
                    // the text of input fields is never taken as title
                    et.getInputType();
                } else if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    CharSequence text = tv.getText();
                    title = text != null ? text.toString() : "";
                }

                // Without text, the resource entry name of the view's id is used, else that of the
                // clickable ancestor.
                if (TextUtils.isEmpty(title)) {
                    // For an id declared as buy_button, getResourceEntryName gives buy_button,
                    // without package or type prefix.
                    int viewId = View.NO_ID;
                    Context context = null;

                    if (view.getId() != View.NO_ID) {
                        viewId = view.getId();
                        context = ActivityTracker.findCurrentActivity();
                    } else if (parentClickableView != null) {
                        if (parentClickableView.getId() != View.NO_ID) {
                            viewId = parentClickableView.getId();
                            context = ActivityTracker.findCurrentActivity();
                        }
                    }

                    if (viewId != View.NO_ID) {
                        try {
                            // Any throwable here, such as an id with no resource entry, leaves the
                            // title empty.
                            title = context.getResources().getResourceEntryName(viewId);
                        } catch (Throwable ignored) {

                        }

                    }
                }
            }

            // The clickable flag picks path and index from the same branch.
            return new NativeViewInfo(
                    isClickable ? xPathClickable : xPath,
                    className,
                    title,
                    !isClickable,
                    insideDynamicList,
                    bounds,
                    isClickable ? viewIndexClickable : viewIndex
            );
        } catch (Exception exception) {
            UserXLog.logThrowable("ViewsUtils", exception);
            return NativeViewInfo.empty();
        }
    }

    /**
     * Collects the visible root windows of the tracked activity with their bounds.
     *
     * @return the windows, base application windows placed before dialogs
     */
    public static List<WindowInfo> collectRootViews(final Activity activity) {
        // The activity argument is only null-checked; the windows come from the activity cached on
        // ActivityTracker, whose snapshot of roots and params is reused across calls.
        List<WindowInfo> windows = new ArrayList<>();

        if (activity == null || activity.getWindowManager() == null) {
            return Collections.emptyList();
        }

        WindowRootsSnapshot snapshot = null;
        if (ActivityTracker.cachedActivity != null) {
            final Activity trackedActivity = ActivityTracker.cachedActivity.activity;
            if (trackedActivity != null) {
                snapshot = ActivityTracker.cachedActivity.windowRoots;
                // read the roots of the global window manager again when the cached ones are incomplete
                if (snapshot == null || snapshot.global == null || snapshot.roots == null || snapshot.params == null) {
                    Object windowGlobal = ReflectionUtils.getFieldValue(trackedActivity.getWindowManager(), "mGlobal");
                    Object rootsValue = ReflectionUtils.getFieldValue(windowGlobal, "mRoots");
                    Object paramsValue = ReflectionUtils.getFieldValue(windowGlobal, "mParams");
                    snapshot = new WindowRootsSnapshot(windowGlobal, rootsValue, paramsValue, 7);
                    // Storing the re-read snapshot on the cache lets later calls skip the
                    // reflection.
                    ActivityTracker.cachedActivity.windowRoots = snapshot;
                }
            }
        }

        if (snapshot == null) {
            return Collections.emptyList();
        }

        // Roots and params are paired by position, so root i is stored with params i.
        List<?> roots = (List<?>) snapshot.roots;
        List<WindowManager.LayoutParams> params = (List<WindowManager.LayoutParams>) snapshot.params;

        Object[] rootsArray = roots.toArray();
        WindowManager.LayoutParams[] paramsArray = params.toArray(new WindowManager.LayoutParams[params.size()]);

        // Iterate over the views and get their positions
        for (int i = 0; i < rootsArray.length; i++) {
            Object root = rootsArray[i];
            // The window's root view is read from the root object's mView field by reflection.
            View view = (View) ReflectionUtils.getFieldValue(root, "mView");

            if (view == null) {
                UserXLog.logErrorTagged("ViewsUtils", "null View stored as root in Global window manager, skipping");
                continue; // skip roots without a view
            }

            if (!view.isShown()) {
                // ignore invisible views
                continue;
            }

            Object attachInfo = ReflectionUtils.getFieldValue(root, "mAttachInfo");
            Object mWindowTopField = ReflectionUtils.getFieldValue(attachInfo, "mWindowTop");
            // Position comes from the attach info's mWindowTop and mWindowLeft, falling back to
            // the view's own top and left; size comes from mWinFrame, falling back to the view's
            // size.
            int mWindowTop = (mWindowTopField == null) ? view.getTop() : (Integer) mWindowTopField;
            Object mWindowLeftField = ReflectionUtils.getFieldValue(attachInfo, "mWindowLeft");
            int mWindowLeft = (mWindowLeftField == null) ? view.getLeft() : (Integer) mWindowLeftField;
            Rect winFrame = (Rect) ReflectionUtils.getFieldValue(root, "mWinFrame");
            int width = (winFrame == null) ? view.getWidth() : winFrame.width();
            int height = (winFrame == null) ? view.getHeight() : winFrame.height();

            Rect actualRect = new Rect(mWindowLeft, mWindowTop, mWindowLeft + width, mWindowTop + height);

            // if the window position is null use the top and left from the
            // window view's location-on-screen.
            if (mWindowTopField == null) {
                final int[] xy = new int[2];
                view.getLocationOnScreen(xy);
                actualRect = new Rect(xy[0], xy[1],
                        xy[0] + view.getWidth(),
                        xy[1] + view.getHeight());
            }

            windows.add(new WindowInfo(view, actualRect, paramsArray[i]));
        }

        if (windows.isEmpty()) {
            return Collections.emptyList();
        }

        // Smallest top and smallest left over all windows, taken separately, so the origin can lie
        // outside every window.
        int top = Integer.MAX_VALUE;
        int left = Integer.MAX_VALUE;
        for (WindowInfo windowInfo : windows) {
            if (windowInfo.bounds.top < top) {
                top = windowInfo.bounds.top;
            }
            if (windowInfo.bounds.left < left) {
                left = windowInfo.bounds.left;
            }
        }

        // Normalize the window rects to the top-left most window.
        for (WindowInfo windowInfo : windows) {
            // Shifts each rect in place; windows at (0, 50) and (100, 300) become (0, 0) and (100,
            // 250).
            windowInfo.bounds.offset(-left, -top);
        }

        // process dialogs
        if (windows.size() <= 1) {
            // A single window needs no reordering.
            return windows;
        }

        // Move base application windows in front of the preceding application windows.
        for (int i = 0; i < windows.size() - 1; i++) {
            WindowInfo info = windows.get(i);
            // Only TYPE_APPLICATION windows whose context unwraps to an Activity trigger the move;
            // the last window is never checked.
            final boolean isWindowDialog = info.layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION;
            if (isWindowDialog) {
                final View decorView = info.view;
                Context context = decorView.getContext();
                Activity windowActivity = null;
                // unwrap the context until an activity is found
                while (context != null) {
                    if (context instanceof Activity) {
                        windowActivity = (Activity) context;
                        break;
                    }
                    // Unwrapping stops at an Application or at a context that is not a wrapper.
                    if (context instanceof ContextWrapper && !(context instanceof Application)) {
                        context = ((ContextWrapper) context).getBaseContext();
                    } else {
                        break;
                    }
                }
                // If no Activity is found the list is returned in its current order, leaving later
                // windows unprocessed.
                if (windowActivity == null) return windows;

                for (int j = i + 1; j < windows.size(); j++) {
                    WindowInfo nextInfo = windows.get(j);
                    final boolean isWindowApplication = nextInfo.layoutParams.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;

                    if (isWindowApplication) {
                        // The first later base window is removed and inserted at i, shifting the
                        // application window after it; [app, base] becomes [base, app], so
                        // findTarget tests the app window first. Since j is greater than i, the
                        // removal does not move index i.
                        windows.remove(nextInfo);
                        windows.add(i, nextInfo);
                        break;
                    }
                }

            }
        }

        return windows;
    }

    /**
     * Identity check against the weakly held registered views; cleared references yield null and
     * never match, and a null view is never ignored.
     */
    public static boolean isIgnoredView(View view) {
        if (view == null) {
            return false;
        }

        for (WeakReference<View> ignoredRefView : UserXSdk.registeredViews) {
            View ignoredView = ignoredRefView.get();
            if (ignoredView == view) {
                return true;
            }
        }

        return false;
    }

    /**
     * Concatenates each root's hash code in decimal and hashes the string; roots with hashes 12
     * and 345 give the hash of "12345". Order matters, and 0 is returned without an activity or
     * window manager.
     */
    public static long computeRootsHash(Activity currentActivity) {
        if (currentActivity == null || currentActivity.getWindowManager() == null) {
            return 0;
        }

        // Note that only the hash code of the root views is used.
        // If the roots remain the same but one of the layout
        // params changes we will miss that.
        Object windowManager = currentActivity.getWindowManager();
        Object windowGlobal = ReflectionUtils.getFieldValue(windowManager, "mGlobal");
        List<Object> roots = (List<Object>) ReflectionUtils.getFieldValue(windowGlobal, "mRoots");

        Object[] rootsArray = roots.toArray();

        StringBuilder rootsCodes = new StringBuilder();
        for (Object o : rootsArray) {
            rootsCodes.append(o.hashCode());
        }

        return rootsCodes.toString().hashCode();
    }

    /**
     * Pre-order depth-first search returning the first view that is an instance of the class,
     * subclasses included; the starting view is tested first, and a null view gives null.
     */
    public static View findViewByClass(View view, Class<?> viewClass) {
        if (viewClass.isInstance(view)) return view;

        if (!(view instanceof ViewGroup)) return null;

        ViewGroup viewGroup = (ViewGroup) view;
        final int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = viewGroup.getChildAt(i);
            final View result = findViewByClass(childAt, viewClass);
            if (result != null) return result;
        }
        return null;
    }

    /**
     * Adds the hash of each non-empty TextView text among the descendants to the shared counter;
     * the starting view's own text is never counted. Addition wraps on overflow and ignores order,
     * so swapping two texts keeps the sum, while a repeated text counts twice.
     */
    public static void accumulateTextHash(View view, final AtomicInteger hash) {
        if (!(view instanceof ViewGroup)) return;
        final ViewGroup viewGroup = (ViewGroup) view;

        for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
            final View childAt = viewGroup.getChildAt(i);

            if (childAt instanceof TextView) {
                final TextView textView = (TextView) childAt;
                final CharSequence text = textView.getText();
                if (!TextUtils.isEmpty(text)) {
                    hash.addAndGet(text.toString().hashCode());
                }
            }

            accumulateTextHash(childAt, hash);
        }
    }
}
