/*
 * Holds one window's root view with its screen bounds and layout parameters; installWindowHooks
 * uses the view, and the bounds give popup touch listeners their coordinate offset.
 */
package app.monitor;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

public final class WindowInfo {

    public final View view;
    public final Rect bounds;
    public final WindowManager.LayoutParams layoutParams;

    public WindowInfo(final View view, final Rect bounds, final WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.bounds = bounds;
        this.layoutParams = layoutParams;
    }
}
