/*
 * Wraps an activity's Window.Callback so it can watch input before passing it on. Touches are
 * split by pointer into ElementGroup tracks of screen-space TouchPoints. A down opens a track and
 * a move adds a point to every open track. An up removes the lifted track and classifies it as a
 * swipe, long tap or tap sent to UserXSdk, while a cancel drops all tracks. Along the way it
 * requests frame ticks ahead of now, hooks scroll listeners onto scrolling views, and reports back
 * and volume key releases, before forwarding to the original callback.
 */
package app.monitor;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class TouchWindowCallback implements Window.Callback {
  /**
   * The most recently constructed instance; each call to the constructor overwrites it.
   */
  public static TouchWindowCallback current;

  /**
   * Keys are the toString of views that already have a ScrollListener, so each key is hooked at
   * most once per instance.
   */
  public ConcurrentHashMap<String, Boolean> scrollListenedViews;
  /**
   * One open track per pointer still down. Moves look tracks up by pointer index and ups remove
   * them by action index, so the order of this list has to follow pointer order.
   */
  public final List<ElementGroup> pointerTracks = Collections.synchronizedList(new ArrayList<>());
  /**
   * Makes the multi-step track changes atomic. The synchronized list alone covers only single
   * calls.
   */
  public final ReentrantLock lock = new ReentrantLock();
  /**
   * The callback that was installed before this one. If it is null, the forwarding methods return
   * false or null.
   */
  public final Window.Callback originalCallback;
  public final Activity activity;
  /**
   * Used only to estimate move speed. They start at zero and are never reset between gestures, so
   * the first move is measured from the epoch and the origin, which gives a speed near zero.
   */
  public long lastMoveTime = 0L;
  public float lastX = 0;
  public float lastY = 0;

  public TouchWindowCallback(Activity activity, Window.Callback callback) {
    scrollListenedViews = new ConcurrentHashMap<>();
    this.activity = activity;
    originalCallback = callback;
    // The constructor does not install itself on the window.
    current = this;
  }

  // A path of at least 15 px is reported as a swipe, otherwise as a tap or long tap at the first point.
  public static void classifyTrack(ElementGroup pointerTrack) {
    try {
      List<TouchPoint> items = pointerTrack.items;
      int size = items.size();
      int pathLen = 0;
      // Sums the lengths of consecutive segments. For example, points (0,0), (3,4), (6,8) give 5 +
      // 5 = 10, which is under 15, so the track is a tap.
      for (int i = 0; i < size; i++) {
        int nextIndex = i + 1;
        if (nextIndex < size) {
          TouchPoint point = items.get(i);
          TouchPoint nextPoint = items.get(nextIndex);
          int dx = nextPoint.x - point.x;
          int dy = nextPoint.y - point.y;

          // Each segment is truncated to an int before it is summed, so any number of moves
          // shorter than 1 px each add nothing.
          int distance = (int) Math.sqrt(dx * dx + dy * dy);
          pathLen += distance;
        }
      }
      boolean isSwipe = pathLen >= 15.0f;
      // Tracks built by dispatchTouchEvent always start with one point. An empty track throws here
      // and the catch logs it.
      TouchPoint tapPoint = pointerTrack.items.get(0);
      NativeViewInfo nativeViewInfo = null;
      if (!isSwipe) {
        // The target view is looked up only for taps; a swipe is sent with a null NativeViewInfo.
        nativeViewInfo = ViewUtils.findTarget(null, tapPoint.x, tapPoint.y, isSwipe);
      }
      if (isSwipe) {
        UserXLog.logInfoTagged("WindowCallback", "Send SWIPE");
        UserXSdk.instance.sendTouchEvent(pointerTrack, nativeViewInfo, GestureType.SWIPE);
        UserXSdk.instance.recorder.getScheduler().onFrameTick(SystemClock.elapsedRealtime() + 150L);
      } else {
        // A tap keeps only its first point, so the track that is sent holds exactly one point.
        pointerTrack.items.clear();
        pointerTrack.items.add(tapPoint);
        // The press is timed from the down point's tick to the moment of classification, at
        // release. With a 500 ms timeout, a 600 ms hold is a LONG_TAP and exactly 500 ms is a TAP,
        // because the test is strictly greater.
        long pressDuration = SystemClock.elapsedRealtime() - tapPoint.tick;
        if (pressDuration > ViewConfiguration.getLongPressTimeout()) {
          UserXLog.logInfoTagged("WindowCallback", "Send LONG_TAP");
          UserXSdk.instance.sendTouchEvent(pointerTrack, nativeViewInfo, GestureType.LONG_TAP);
        } else {
          UserXLog.logInfoTagged("WindowCallback", "Send CLICK");
          UserXSdk.instance.sendTouchEvent(pointerTrack, nativeViewInfo, GestureType.TAP);
        }
      }
    } catch (Throwable e) {
      UserXLog.logThrowable("WindowCallback", e);
    }
  }

  // The first pointer uses raw coordinates; others are offset by the topmost window's bounds.
  public static TouchPoint toScreenPoint(MotionEvent ev, int pointerIndex) {
    if (pointerIndex == 0) {
      return new TouchPoint((int) ev.getRawX(), (int) ev.getRawY());
    }
    // Takes the last collected root view as the window the pointer is in. An empty list throws
    // here, and dispatchTouchEvent catches and logs that.
    Activity activity = ActivityTracker.findCurrentActivity();
    List<WindowInfo> rootViews = ViewUtils.collectRootViews(activity);
    WindowInfo targetWindow = rootViews.get(rootViews.size() - 1);
    Rect bounds = targetWindow.bounds;
    // Pointer coordinates are relative to the window, so adding the window's left and top gives
    // screen coordinates. For example, x 40 in a window at left 100 gives 140.
    return new TouchPoint((int) ev.getX(pointerIndex) + bounds.left, (int) ev.getY(pointerIndex) + bounds.top);
  }

  /**
   * For each root view, finds a view of the named class and adds a ScrollListener the first time
   * that view's key is seen. If the class cannot be found, nothing is hooked.
   */
  public final void installScrollListeners(List<WindowInfo> rootViews, String className) {
    for (WindowInfo rootView : rootViews) {
      Class<?> cls = ReflectionUtils.findClass(className);
      if (cls != null) {
        View targetView = ViewUtils.findViewByClass(rootView.view, cls);
        if (targetView != null) {
          String viewKey = targetView.toString();
          if (!scrollListenedViews.containsKey(viewKey)) {
            // The key is marked before the listener is added, so a later down on the same view
            // adds no second listener.
            scrollListenedViews.put(viewKey, true);
            UserXLog.logInfoTagged("WindowCallback", "scroll change listener installed for view: " + viewKey);
            // The listener goes on the view's tree observer, so it fires for scrolls anywhere in
            // that tree, not only in the target view.
            ViewTreeObserver observer = targetView.getViewTreeObserver();
            observer.addOnScrollChangedListener(new ScrollListener());
          }
        }
      }
    }
  }

  /**
   * Restores the original callback only while this object is still the window's callback. If
   * another callback has replaced it since, nothing is changed. Exceptions are logged and not
   * thrown.
   */
  public final void resetCallback() {
    try {
      String message;
      if (activity.getWindow().getCallback() == this) {
        activity.getWindow().setCallback(originalCallback);
        message = "resetCallback success for activity: " + activity.toString();
      } else {
        message = "resetCallback skip, windows not equals";
      }
      UserXLog.logInfoTagged("WindowCallback", message);
    } catch (Exception e) {
      UserXLog.logInfoTagged("WindowCallback", "Unable to resetCallback! Msg: " + e.getMessage());
    }
  }

  @Override
  public final boolean dispatchGenericMotionEvent(MotionEvent ev) {
    // Like most of the window methods below, this forwards to the original callback and returns
    // false or null when there is none.
    if (originalCallback != null) {
      return originalCallback.dispatchGenericMotionEvent(ev);
    }
    return false;
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    // Each key press is reported once, on release.
    if (UserXSdk.instance.configHolder.keyEventsEnabled && event.getAction() == KeyEvent.ACTION_UP) {
      String keyName;
      if (UserXSdk.instance.configHolder.keyEventsEnabled && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        keyName = "BACK";
        UserXLog.logInfoTagged("SystemEventsService", "onSystemKeyClicked: KEYCODE_BACK");
        // Back releases are also recorded in wall-clock millis in BatteryEvents.lastBackPressTime.
        BatteryEvents.lastBackPressTime.set(System.currentTimeMillis());
        StreamManager.pushSystemEvent("KEY_PRESSED", "key", keyName);
      } else if (UserXSdk.instance.configHolder.keyEventsEnabled && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
        keyName = "VOLUME_UP";
        UserXLog.logInfoTagged("SystemEventsService", "onSystemKeyClicked: KEYCODE_VOLUME_UP");
        StreamManager.pushSystemEvent("KEY_PRESSED", "key", keyName);
      } else if (UserXSdk.instance.configHolder.keyEventsEnabled && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
        keyName = "VOLUME_DOWN";
        UserXLog.logInfoTagged("SystemEventsService", "onSystemKeyClicked: KEYCODE_VOLUME_DOWN");
        StreamManager.pushSystemEvent("KEY_PRESSED", "key", keyName);
      }
    }
    // Key events are always forwarded whether or not they were reported. The result is the
    // original callback's answer, or false if there is none.
    if (originalCallback != null && originalCallback.dispatchKeyEvent(event)) {
      return true;
    }
    return false;
  }

  @Override
  public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
    if (originalCallback != null) {
      return originalCallback.dispatchKeyShortcutEvent(event);
    }
    return false;
  }

  @Override
  public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    if (originalCallback != null) {
      return originalCallback.dispatchPopulateAccessibilityEvent(event);
    }
    return false;
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent ev) {
    // Only down, up, cancel and move are tracked; other actions go straight to forwarding.
    int actionMasked = ev.getActionMasked();
    switch (actionMasked) {
      // Scroll listeners are installed, then a new track starts.
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        // The action index is the pointer that went down. For ACTION_DOWN it is 0, so
        // toScreenPoint uses raw coordinates.
        int pointerIndex = ev.getActionIndex();
        try {
          // Scroll views are searched again on every down, and already-hooked views are skipped by
          // key. A failure here is logged and does not stop the track from starting.
          List<WindowInfo> windows = ViewUtils.collectRootViews(activity);
          installScrollListeners(windows, "androidx.recyclerview.widget.RecyclerView");
          installScrollListeners(windows, "android.widget.ScrollView");
        } catch (Exception e) {
          UserXLog.logErrorWithThrowable("WindowCallback",
              "error on detecting RecyclerView or ScrollView", e);
        }
        try {
          lock.lock();
          TouchPoint translatedPoint = toScreenPoint(ev, pointerIndex);
          // The track is tagged with the pointer index but appended at the end of the list. This
          // keeps the list in pointer order only if pointers go down in index order.
          ElementGroup pointerTrack = new ElementGroup(pointerIndex);
          pointerTrack.items.add(new TouchPoint(translatedPoint.x, translatedPoint.y, SystemClock.elapsedRealtime()));
          pointerTracks.add(pointerTrack);
          // Each down requests a frame tick 150 ms ahead.
          UserXSdk.instance.recorder.getScheduler().onFrameTick(SystemClock.elapsedRealtime() + 150L);
        } catch (Exception e) {
          UserXLog.logThrowable("WindowCallback", e);
        } finally {
          lock.unlock();
        }
        break;
      // The lifted pointer's track is removed and classified.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        int pointerIndex2 = ev.getActionIndex();

        try {
          lock.lock();
          // Removes the track by the lifted pointer's index. If no track has that index, the
          // exception is logged and the other tracks stay open.
          ElementGroup pointerTrack = pointerTracks.remove(pointerIndex2);
          pointerTrack.hidden = true;
          // Classification, including the target-view lookup for taps, runs while the lock is
          // held.
          classifyTrack(pointerTrack);
        } catch (Exception e) {
          UserXLog.logErrorTagged("WindowCallback", "Err in onTouchFinished! Msg: " + e.getMessage());
        } finally {
          lock.unlock();
        }
        break;
      // The gesture ends unreported, and its tracks are dropped.
      case MotionEvent.ACTION_CANCEL:
        // No lock is taken; clear is a single call on the synchronized list.
        pointerTracks.clear();
        break;
      // Speed may trigger a frame, then every pointer's track gets a point.
      case MotionEvent.ACTION_MOVE:
        // Speed is measured in pixels per millisecond from the first pointer's window coordinates.
        // For example, 30 px in 100 ms is 0.3, which is above 0.2, so a tick is requested 400 ms
        // ahead.
        long now = System.currentTimeMillis();
        float dX = ev.getX() - lastX;
        float dY = ev.getY() - lastY;
        long timeDiff = now - lastMoveTime;
        double distance = Math.sqrt(dY * dY + dX * dX);

        lastMoveTime = System.currentTimeMillis();
        lastX = ev.getX();
        lastY = ev.getY();
        // If timeDiff is 0, a non-zero distance gives an infinite speed that triggers the tick,
        // and a zero distance gives NaN, which does not.
        double velocity = distance / timeDiff;
        boolean applyTick = !UserXSdk.instance.configHolder.touchTrackingDisabled && velocity > 0.2;
        if (applyTick) {
          UserXSdk.instance.recorder.getScheduler().onFrameTick(SystemClock.elapsedRealtime() + 400L);
        }
        try {
          lock.lock();
          // Each pointer still down gets one point per move. If no track exists at a pointer's
          // index, the exception is logged and the remaining pointers are skipped for this event.
          int pointerCount = ev.getPointerCount();

          for (int i = 0; i < pointerCount; i++) {
            TouchPoint point = toScreenPoint(ev, i);
            ElementGroup pointerTrack = pointerTracks.get(i);
            pointerTrack.items.add(new TouchPoint(point.x, point.y, SystemClock.elapsedRealtime()));
          }
        } catch (Exception e) {
          UserXLog.logErrorTagged("WindowCallback", "Error in onTouchMove! Msg: " + e.getMessage());
        } finally {
          lock.unlock();
        }
        break;
    }
    try {
      // Every touch is forwarded after tracking, even when tracking failed. An exception thrown by
      // the original callback is logged and the event is reported as unhandled.
      if (originalCallback != null && originalCallback.dispatchTouchEvent(ev)) {
        return true;
      }
      return false;
    } catch (Exception e) {
      UserXLog.logErrorWithThrowable("WindowCallback",
          "Err in dispatchTouchEvent on originalCallback! Msg: " + e.getMessage(), e);
      return false;
    }
  }

  @Override
  public final boolean dispatchTrackballEvent(MotionEvent ev) {
    if (originalCallback != null) {
      return originalCallback.dispatchTrackballEvent(ev);
    }
    return false;
  }

  @Override
  public final void onActionModeFinished(ActionMode mode) {
    if (originalCallback != null) {
      originalCallback.onActionModeFinished(mode);
    }
  }

  @Override
  public final void onActionModeStarted(ActionMode mode) {
    if (originalCallback != null) {
      originalCallback.onActionModeStarted(mode);
    }
  }

  @Override
  public final void onAttachedToWindow() {
    if (originalCallback != null) {
      originalCallback.onAttachedToWindow();
    }
  }

  @Override
  public final void onContentChanged() {
    if (originalCallback != null) {
      originalCallback.onContentChanged();
    }
  }

  @Override
  public final boolean onCreatePanelMenu(int featureId, Menu menu) {
    if (originalCallback != null) {
      return originalCallback.onCreatePanelMenu(featureId, menu);
    }
    return false;
  }

  @Override
  public final View onCreatePanelView(int featureId) {
    if (originalCallback == null) {
      return null;
    }
    return originalCallback.onCreatePanelView(featureId);
  }

  @Override
  public final void onDetachedFromWindow() {
    if (originalCallback != null) {
      originalCallback.onDetachedFromWindow();
    }
  }

  @Override
  public final boolean onMenuItemSelected(int featureId, MenuItem item) {
    if (originalCallback != null) {
      return originalCallback.onMenuItemSelected(featureId, item);
    }
    return false;
  }

  @Override
  public final boolean onMenuOpened(int featureId, Menu menu) {
    if (originalCallback != null) {
      return originalCallback.onMenuOpened(featureId, menu);
    }
    return false;
  }

  @Override
  public final void onPanelClosed(int featureId, Menu menu) {
    if (originalCallback != null) {
      originalCallback.onPanelClosed(featureId, menu);
    }
  }

  @Override
  public final boolean onPreparePanel(int featureId, View view, Menu menu) {
    if (originalCallback != null) {
      return originalCallback.onPreparePanel(featureId, view, menu);
    }
    return false;
  }

  @Override
  public final boolean onSearchRequested() {
    if (originalCallback != null) {
      return originalCallback.onSearchRequested();
    }
    return false;
  }

  @Override
  public final boolean onSearchRequested(SearchEvent searchEvent) {
    return false;
  }

  @Override
  public final void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
    if (originalCallback != null) {
      originalCallback.onWindowAttributesChanged(attrs);
    }
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    if (originalCallback != null) {
      originalCallback.onWindowFocusChanged(hasFocus);
    }
  }

  @Override
  public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
    if (originalCallback == null) {
      return null;
    }
    return originalCallback.onWindowStartingActionMode(callback);
  }

  @Override
  public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
    // The overload with a type exists from API 23 on. Below that, or with no original callback, it
    // returns null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && originalCallback != null) {
      return originalCallback.onWindowStartingActionMode(callback, type);
    }
    return null;
  }
}
