/*
 * Works out which screen the app is showing and keeps it in the static currentScreen, announcing
 * each change through notifyScreenChanged as a log line and a stream event. detectScreen is the
 * entry point. It gathers root windows and lets detectPopup turn an offset popup or dialog window
 * into a MENU or MODAL overlay that remembers the screen beneath it. It restores that screen once
 * the overlay goes, and otherwise checks for an open drawer, then a navigation destination, then
 * the visible or paged fragment. isSameScreen sets replaceWithPrevious on each new holder by
 * comparing it with the one it replaces, and all static state apart from the atomic flags is read
 * and swapped without locks.
 */
package app.monitor;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import capture.CaptureState;
import pro.userx.server.model.request.DeviceScreenType;
import pro.userx.streaming.events.ScreenStreamEvent;

public final class DeviceScreenObserver {
    /**
     * The latest detected screen, or null before any is seen; a change installs a new holder
     * rather than editing the old one.
     */
    public static DeviceScreenHolder currentScreen = null;
    /**
     * Simple class names that detection skips, matched exactly by isIgnoredClass; the synchronized
     * wrapper locks each single add or contains.
     */
    public static final Set<String> ignoredClassNames = Collections.synchronizedSet(new HashSet<>());
    /**
     * Wall-clock time in ms when a popup-like window was first seen; null until then, and reset to
     * null whenever detectPopup gets one window or fewer.
     */
    public static AtomicLong popupTimestamp = null;
    /**
     * Last ignored class that was logged, so a run of skips of the same class is logged once.
     */
    public static String lastIgnoredClass = null;
    
    /**
     * Off by default; while false, detectPopup is not called and isOverlayShown returns false.
     */
    public static final AtomicBoolean overlayTrackingEnabled = new AtomicBoolean(false);
    /**
     * On by default; while false, detectScreen stops after the overlay checks.
     */
    public static final AtomicBoolean navigationTrackingEnabled = new AtomicBoolean(true);
    public static String pendingName = null;
    public static DisplaySize cachedDisplaySize = null;

    public static void detectScreen(Activity activity, ArrayList<WindowInfo> views) {
        // Returns before touching views, so the caller's list stays as given when recording is not
        // allowed.
        if (!UserXSdk.isRecordingAllowed()) return;
        
        List<WindowInfo> rootViews = ViewUtils.collectRootViews(activity);
        // The root windows are appended to the caller's list, so detectPopup also counts anything
        // already in it and the caller sees them afterwards.
        views.addAll(rootViews);
        
        // Both the overlay flag and the background are read before detectPopup, which can replace
        // currentScreen with a copy that has no background.
        boolean wasOverlayShown = isOverlayShown();
        DeviceScreenHolder screenHolder = currentScreen;
        DeviceScreenHolder backgroundScreen = screenHolder == null ? null : screenHolder.backgroundScreen;
        
        if (overlayTrackingEnabled.get()) {
            try {
                detectPopup(views);
            } catch (Exception ignored) {}
        }
        
        boolean isOverlayShown = isOverlayShown();
        // An overlay that just closed: detectPopup has already put back the background without
        // notifying, and this branch installs a fresh copy with the current time and announces it.
        if (wasOverlayShown && !isOverlayShown && backgroundScreen != null) {
            String id = backgroundScreen.identifier;
            String title = backgroundScreen.title;
            String cls = backgroundScreen.className;
            DeviceScreenType type = backgroundScreen.type;
            long time = SystemClock.elapsedRealtime();
            currentScreen = new DeviceScreenHolder(id, title, cls, type, time);
            notifyScreenChanged(currentScreen);
            return;
        }
        // While an overlay is current, drawer and fragment detection are skipped so they cannot
        // replace it.
        if (isOverlayShown) return;
        
        if (navigationTrackingEnabled.get()) {
            boolean handled = false;
            
            if (!rootViews.isEmpty()) {
                // Looked up by name, so an app without this drawer class skips the step; only the
                // first root window is searched.
                Class<?> drawerLayoutClass = ReflectionUtils.findClass("androidx.drawerlayout.widget.DrawerLayout");
                if (drawerLayoutClass != null) {
                    View drawerLayout = ViewUtils.findViewByClass(rootViews.get(0).view, drawerLayoutClass);
                    if (drawerLayout != null) {
                        // A null result counts as no open drawer.
                        Object visibleDrawer = ReflectionUtils.invokeMethod(drawerLayout, "hasVisibleDrawer");
                        if (visibleDrawer != null && (Boolean) visibleDrawer) {
                            handled = true;
                            String simpleName = drawerLayoutClass.getSimpleName();
                            int id = drawerLayout.getId();
                            // For example, a drawer with view id 42 gives "DrawerLayout_42".
                            String identifier = simpleName + "_" + id;
                            
                            // A drawer different from the current screen becomes a new holder; the
                            // same drawer seen again changes nothing and sends no event.
                            if (currentScreen == null) {
                                DeviceScreenType type = DeviceScreenType.DRAWER_LAYOUT;
                                long time = SystemClock.elapsedRealtime();
                                currentScreen = new DeviceScreenHolder(identifier, null, simpleName, type, time);
                                notifyScreenChanged(currentScreen);
                            } else if (!currentScreen.identifier.equals(identifier)) {
                                DeviceScreenType type = DeviceScreenType.DRAWER_LAYOUT;
                                long time = SystemClock.elapsedRealtime();
                                DeviceScreenHolder holder = new DeviceScreenHolder(identifier, null, simpleName, type, time);
                                holder.replaceWithPrevious = isSameScreen(currentScreen, holder);
                                currentScreen = holder;
                                notifyScreenChanged(currentScreen);
                            }
                        }
                    }
                }
            }
            // An open drawer stands for the screen, so fragment detection is skipped.
            if (handled) return;
        }
        
        if (!navigationTrackingEnabled.get()) return;
        
        Object fragmentManager = CaptureState.fragmentManager;
        // With no fragment manager in CaptureState there is nothing more to inspect.
        if (fragmentManager == null) return;
        
        Object fragmentsList = ReflectionUtils.invokeMethod(fragmentManager, "getFragments");
        if (!(fragmentsList instanceof List)) return;
        List<?> fragments = (List<?>) fragmentsList;
        if (fragments.isEmpty()) return;
        
        // The last fragment in the list is taken as the top one for both the navigation and the
        // container checks.
        Object lastFragment = fragments.get(fragments.size() - 1);
        // Read as a field rather than through an accessor; a fragment without it falls through to
        // the container check.
        Object navController = ReflectionUtils.getFieldValue(lastFragment, "mNavController");
        
        if (navController != null) {
            Object navDestination = ReflectionUtils.invokeMethod(navController, "getCurrentDestination");
            if (navDestination != null) {
                Object className = ReflectionUtils.getFieldValue(navDestination, "mClassName");
                if (className != null) {
                    String cls = (String) className;
                    // For example, "com.example.HomeFragment" becomes "HomeFragment".
                    String simpleClassName = cls.contains(".") ? cls.substring(cls.lastIndexOf('.') + 1) : cls;
                    
                    // An ignored destination class falls through to the fragment fallback below
                    // instead of ending detection.
                    if (!isIgnoredClass(simpleClassName)) {
                        Object destinationId = ReflectionUtils.getFieldValue(navDestination, "mId");
                        Object label = ReflectionUtils.getFieldValue(navDestination, "mLabel");
                        // No separator goes between class name and id: HomeFragment with id 7
                        // gives "NavHostFragment_HomeFragment7", and a missing id gives
                        // "NavHostFragment_HomeFragment".
                        String identifier = "NavHostFragment_" + simpleClassName + "" + (destinationId == null ? "" : ((Integer) destinationId).intValue());
                        String title = label == null ? null : (String) label;
                        DeviceScreenType type = DeviceScreenType.FRAGMENT;
                        long time = SystemClock.elapsedRealtime();
                        // updateScreen emits only when the identifier differs, so polling the same
                        // destination is silent; the return keeps the fallback from overriding it.
                        updateScreen(new DeviceScreenHolder(identifier, title, simpleClassName, type, time));
                        return;
                    }
                }
            }
        }
        
        // A container on the last fragment that has an mCurItem field is handled as a pager.
        Object container = ReflectionUtils.getFieldValue(lastFragment, "mContainer");
        boolean hasContainer = false;
        Object activeFragInContainer = null;
        
        Object currentItem = container != null ? ReflectionUtils.getFieldValue(container, "mCurItem") : null;
        if (currentItem != null) {
            // A paging container decides the active fragment by its current item
            hasContainer = true;
            // The item whose position equals mCurItem supplies the active fragment; if none
            // matches, activeFragInContainer stays null and nothing is updated.
            int currentPage = (Integer) currentItem;
            Object items = ReflectionUtils.getFieldValue(container, "mItems");
            if (items != null && items instanceof List) {
                List<?> itemsList = (List<?>) items;
                for (Object item : itemsList) {
                    Object itemPosition = ReflectionUtils.getFieldValue(item, "position");
                    if (itemPosition != null && currentPage == ((Integer) itemPosition).intValue()) {
                        activeFragInContainer = ReflectionUtils.getFieldValue(item, "object");
                        break;
                    }
                }
            }
        } else {
            activeFragInContainer = lastFragment;
        }
        
        // Without a pager, the first fragment in list order whose isVisible returns true wins; if
        // none does, the last fragment is kept.
        if (!hasContainer && fragments.size() > 0) {
            for (Object frag : fragments) {
                Object isVisible = ReflectionUtils.invokeMethod(frag, "isVisible");
                if (isVisible != null && ((Boolean) isVisible)) {
                    activeFragInContainer = frag;
                    break;
                }
            }
        }
        
        if (activeFragInContainer != null && !isIgnoredClass(activeFragInContainer.getClass().getSimpleName())) {
            // The identifier is the fragment object's toString, so two fragments with the same
            // class can still differ; className stays the simple name.
            String identifier = activeFragInContainer.toString();
            String simpleClassName = activeFragInContainer.getClass().getSimpleName();
            DeviceScreenType type = DeviceScreenType.FRAGMENT;
            long time = SystemClock.elapsedRealtime();
            updateScreen(new DeviceScreenHolder(identifier, null, simpleClassName, type, time));
        }
    }
    
    /**
     * Installs next only when its identifier differs from the current one; with no current screen
     * the comparison is against null and passes.
     */
    public static void updateScreen(DeviceScreenHolder next) {
        String currentId = currentScreen == null ? null : currentScreen.identifier;
        if (!next.identifier.equals(currentId)) {
            // replaceWithPrevious is computed against the holder being replaced, so it has to be
            // set before currentScreen changes.
            next.replaceWithPrevious = isSameScreen(currentScreen, next);
            currentScreen = next;
            notifyScreenChanged(currentScreen);
        }
    }
    
    /**
     * No current screen gives false. A manual current with an automatic incoming, or two manual
     * screens, compare class names. All other pairs compare class names only when their ticks lie
     * more than 500 apart.
     */
    public static boolean isSameScreen(DeviceScreenHolder current, DeviceScreenHolder incoming) {
        if (current == null) return false;
        if (current.manual && !incoming.manual) {
            return TextUtils.equals(current.className, incoming.className);
        } else if (current.manual != incoming.manual || (!current.manual && !incoming.manual)) {
            // Within 500 the two match when both or neither are overlays (drawer, menu, modal):
            // ACTIVITY at tick 1000 and FRAGMENT at 1300 gives true, ACTIVITY at 1000 and MODAL at
            // 1300 gives false.
            if (Math.abs(incoming.systemTick - current.systemTick) > 500L) {
                return TextUtils.equals(current.className, incoming.className);
            } else {
                boolean currentIsOverlay = DeviceScreenType.DRAWER_LAYOUT == current.type ||
                                           DeviceScreenType.MENU == current.type ||
                                           DeviceScreenType.MODAL == current.type;
                boolean incomingIsOverlay = DeviceScreenType.DRAWER_LAYOUT == incoming.type ||
                                            DeviceScreenType.MENU == incoming.type ||
                                            DeviceScreenType.MODAL == incoming.type;
                return currentIsOverlay == incomingIsOverlay;
            }
        } else {
            return TextUtils.equals(current.className, incoming.className);
        }
    }
    
    /**
     * The identifier and background go only to the log, which appears only with debug logging on;
     * the event carries class name, title, type and the manual flag.
     */
    public static void notifyScreenChanged(DeviceScreenHolder holder) {
        UserXLog.logInfoTagged("DeviceScreenObserverService", "screen changed: " + holder.toString());
        StreamManager.pushEvent(new ScreenStreamEvent(holder.className, holder.title, holder.type, holder.manual));
    }

    /**
     * More than one window means something may sit over the activity; a single window or none
     * clears the popup timer and restores any background screen.
     */
    public static void detectPopup(ArrayList<WindowInfo> windows) {
        if (windows.size() > 1) {
            boolean isPopup = true;
            String title = null;
            DeviceScreenType type = null;
            AtomicInteger contentHash = null;
            
            for (WindowInfo window : windows) {
                Rect bounds = window.bounds;
                // Only windows offset from the top-left corner on both axes are examined; windows
                // starting at 0 on either axis are skipped.
                if (bounds.left > 0 && bounds.top > 0) {
                    boolean isPopupWindow = window.view.getClass().getName().toLowerCase().contains("PopupWindow".toLowerCase());
                    
                    if (isPopupWindow) {
                        // Debounce on wall-clock time: the first sighting starts the timer and is
                        // not reported, and later sightings count as a menu only once more than
                        // 100 ms have passed, e.g. first at 5000, at 5050 ignored, at 5200
                        // reported.
                        long now = System.currentTimeMillis();
                        if (popupTimestamp == null) {
                            popupTimestamp = new AtomicLong(now);
                            isPopup = false;
                        } else {
                            long delta = now - popupTimestamp.get();
                            if (delta <= 100) {
                                isPopup = false;
                            }
                        }
                        if (isPopup) {
                            title = "PopupMenu";
                            contentHash = new AtomicInteger(0);
                            type = DeviceScreenType.MENU;
                            // The accumulated hash covers the text under the popup view and
                            // becomes part of its identifier.
                            ViewUtils.accumulateTextHash(window.view, contentHash);
                        }
                        // The first popup window ends the search, shown as a menu or not
                        break;
                    } else {
                        // Other offset windows are checked for a Window held in an mWindow field;
                        // the first TextView under its decor view gives the title.
                        Object windowObj = ReflectionUtils.getFieldValue(window.view, "mWindow");
                        if (windowObj != null) {
                            View decorView = ((Window) windowObj).getDecorView();
                            if (decorView != null) {
                                View textView = ViewUtils.findViewByClass(decorView, TextView.class);
                                if (textView != null) {
                                    String text = ((TextView) textView).getText().toString();
                                    contentHash = new AtomicInteger(0);
                                    type = DeviceScreenType.MODAL;
                                    ViewUtils.accumulateTextHash(decorView, contentHash);
                                    title = text;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            
            // A hash still at 0 after accumulation leaves the screen unchanged; a suppressed popup
            // leaves hash and title null and also changes nothing.
            if (contentHash != null && contentHash.get() == 0) return;
            
            if (title != null) {
                // A modal with hash 123 gives "AlertDialog_123" and a menu gives "Popup_123"; the
                // identifier also serves as class name.
                String identifier = (DeviceScreenType.MODAL == type ? "AlertDialog" : "Popup") + "_" + contentHash.get();
                
                if (currentScreen == null) {
                    long time = SystemClock.elapsedRealtime();
                    currentScreen = new DeviceScreenHolder(identifier, title, identifier, type, time);
                    notifyScreenChanged(currentScreen);
                } else if (!currentScreen.identifier.equals(identifier)) {
                    // When an overlay replaces another overlay, the existing background is carried
                    // over, so closing returns to the underlying screen rather than the earlier
                    // overlay.
                    DeviceScreenHolder background = currentScreen.backgroundScreen != null ? currentScreen.backgroundScreen : currentScreen;
                    long now = SystemClock.elapsedRealtime();
                    DeviceScreenHolder holder = new DeviceScreenHolder(identifier, title, identifier, type, background, now);
                    holder.replaceWithPrevious = isSameScreen(currentScreen, holder);
                    currentScreen = holder;
                    notifyScreenChanged(currentScreen);
                }
            }
        } else {
            // Resetting the timer makes the next popup go through the 100 ms wait again.
            popupTimestamp = null;
            // Restores the background with a fresh time but sends no event; detectScreen announces
            // it when an overlay was shown before. A missing type falls back to ACTIVITY.
            if (currentScreen != null && currentScreen.backgroundScreen != null) {
                DeviceScreenHolder bg = currentScreen.backgroundScreen;
                String id = bg.identifier;
                String title = bg.title;
                String className = bg.className;
                DeviceScreenType type = bg.type;
                if (type == null) {
                    type = DeviceScreenType.ACTIVITY;
                }
                long time = SystemClock.elapsedRealtime();
                currentScreen = new DeviceScreenHolder(id, title, className, type, time);
            }
        }
    }

    /**
     * The caller's name fills identifier, title and class name. Unlike updateScreen this announces
     * even a repeated name, and it keeps the current type and background, defaulting to ACTIVITY
     * with no current screen.
     */
    public static void recordCustomScreen(String screenName) {
        if (!UserXSdk.isRecordingAllowed()) return;
        DeviceScreenHolder holder;
        if (currentScreen == null) {
            long time = SystemClock.elapsedRealtime();
            holder = new DeviceScreenHolder(screenName, screenName, screenName, 
                    DeviceScreenType.ACTIVITY, time);
        } else {
            long time = SystemClock.elapsedRealtime();
            holder = new DeviceScreenHolder(screenName, screenName, screenName, 
                    currentScreen.type, currentScreen.backgroundScreen, time);
        }
        // manual is set before isSameScreen so the manual rules apply to this holder.
        holder.manual = true;
        holder.replaceWithPrevious = isSameScreen(currentScreen, holder);
        currentScreen = holder;
        notifyScreenChanged(currentScreen);
    }

    /**
     * Drawers are not counted, and with overlay tracking off this is false whatever the current
     * type.
     */
    public static boolean isOverlayShown() {
        if (!overlayTrackingEnabled.get()) return false;
        return currentScreen != null && 
               (DeviceScreenType.MODAL == currentScreen.type || 
                DeviceScreenType.MENU == currentScreen.type);
    }

    /**
     * Exact match on the simple class name; a skip is logged only when the class differs from the
     * last one logged, and only with debug logging on.
     */
    public static boolean isIgnoredClass(String className) {
        boolean ignored = ignoredClassNames.contains(className);
        if (ignored && !TextUtils.equals(lastIgnoredClass, className)) {
            lastIgnoredClass = className;
            UserXLog.logInfoTagged("DeviceScreenObserverService", "Ignore screen with class: " + className);
        }
        return ignored;
    }
}
