/*
 * Holds an immutable screen position with an up-time tick; the two-argument constructor leaves the
 * tick at 0.
 */
package app.monitor;

/**
 * A point of a touch on the screen, in pixels, with the up time it was seen at.
 */
public final class TouchPoint {
    public final int x;
    public final int y;
    public final long tick;

    public TouchPoint(int x, int y) {
        this(x, y, 0L);
    }

    public TouchPoint(int x, int y, long tick) {
        this.x = x;
        this.y = y;
        this.tick = tick;
    }
}
