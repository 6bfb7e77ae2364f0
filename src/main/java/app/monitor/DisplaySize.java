/*
 * Immutable pixel width and height, density and tablet flag, filled in by DeviceIds.toDisplaySize
 * from display metrics.
 */
package app.monitor;

public final class DisplaySize {
    public final int width;
    public final int height;
    public final boolean tablet;
    public final int densityDpi;

    public DisplaySize(int width, int height, boolean tablet, int densityDpi) {
        this.width = width;
        this.height = height;
        this.tablet = tablet;
        this.densityDpi = densityDpi;
    }
}
