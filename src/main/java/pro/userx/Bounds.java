/*
 * Holds a rectangle as four public ints that callers write directly, either one by one after the
 * empty constructor or all at once.
 */
package pro.userx;

/**
 * A view's rectangle on the screen, in pixels.
 */
public final class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds() {
    }

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        // Prints the edges in left, top, right, bottom order, e.g. Bounds{0, 0, 1080, 1920}.
        return "Bounds{" + left + ", " + top + ", " + right + ", " + bottom + '}';
    }
}
