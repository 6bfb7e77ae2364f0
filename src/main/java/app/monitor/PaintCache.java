package app.monitor;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Nothing here sets the clear, border or dim paints; only the black fill paint is created. The
 * keyboard paints are created by ScreenshotUtils.
 */
public final class PaintCache {
    public static Paint clearPaint;
    public static Paint blackFillPaint;
    public static Paint borderPaint;
    public static Paint dimPaint;
    public static Paint keyboardPaint;
    public static Paint keyboardTextPaint;

    /**
     * Creates the fill paint on the first call and returns the same instance on later calls.
     */
    public static Paint getBlackFillPaint() {
        if (blackFillPaint == null) {
            blackFillPaint = new Paint();
            blackFillPaint.setStyle(Paint.Style.FILL);
            blackFillPaint.setColor(Color.BLACK);
        }
        return blackFillPaint;
    }
}
