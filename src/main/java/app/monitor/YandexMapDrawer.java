/*
 * Both draw calls have empty bodies, so frames never gain map content and the arguments are
 * ignored.
 */
package app.monitor;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws map views, whose surfaces View.draw misses, into a frame. The app holds no map library,
 * so there are no map views and nothing to draw.
 */
public final class YandexMapDrawer {

    public static void drawMaps(View root, Canvas canvas) {
    }

    public static void drawYandexMap(Activity activity, Canvas canvas) {
    }
}
