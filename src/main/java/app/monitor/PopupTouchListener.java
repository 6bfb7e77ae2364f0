/*
 * Records taps on popup windows. attachTouchListeners gives every descendant of a popup root its
 * own listener, all sharing the window's bounds; the root itself gets none. On ACTION_UP the
 * listener shifts the first pointer's local position by the bounds' left and top, finds the target
 * view, and sends a hidden TAP group to the SDK.
 */
package app.monitor;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class PopupTouchListener implements View.OnTouchListener {
    public final Rect bounds;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
            try {
                final ElementGroup elementGroup = new ElementGroup(0);
                elementGroup.hidden = true;
                final float x = motionEvent.getX(0);
                final float y = motionEvent.getY(0);
                // Example: bounds left 100 and top 200 with a touch at (15.7, 30.2) give (115,
                // 230) after truncation to int.
                final int realX = bounds.left + (int) x;
                final int realY = bounds.top + (int) y;
                elementGroup.items.add(new TouchPoint(realX, realY, SystemClock.elapsedRealtime()));
                final NativeViewInfo nativeViewInfo = ViewUtils.findTarget(view, (int)x, (int)y, false);
                UserXSdk.instance.sendTouchEvent(elementGroup, nativeViewInfo, GestureType.TAP);
            } catch (Exception e) {
                UserXLog.logThrowable("PopupMenuTouchListener", e);
            }
        }
        // Always returns false, so the event is not consumed and the popup still handles it.
        return false;
    }

    public PopupTouchListener(final Rect bounds) {
        this.bounds = bounds;
    }

    public static void attachTouchListeners(final View view, final Rect bounds) {
        // Recursion stops at leaf views that are not ViewGroups.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        final ViewGroup viewGroup = (ViewGroup) view;
        final int childCount = viewGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = viewGroup.getChildAt(i);
            child.setOnTouchListener(new PopupTouchListener(bounds));
            attachTouchListeners(child, bounds);
        }
    }
}
