/*
 * Value object for a screen area: a position array plus height, width and a scale that starts at
 * 0. Equality checks all four fields and compares the array by content.
 */
package app.monitor;

import java.util.Arrays;

public final class ScreenRegion {
    public int[] position;
    public int width;
    public int height;
    public float scale = 0.0f;

    public ScreenRegion(int[] position, int height, int width) {
        this.position = position;
        this.height = height;
        this.width = width;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ScreenRegion screenRegion = (ScreenRegion) obj;
        if (Float.compare(screenRegion.scale, this.scale) != 0 || this.height != screenRegion.height || this.width != screenRegion.width) {
            return false;
        }
        return Arrays.equals(this.position, screenRegion.position);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hash = Arrays.hashCode(this.position) * 31;
        float f = this.scale;
        // Combines position content, scale, height and width with multiplier 31. A zero scale adds
        // 0, and the fields match those compared in equals, so equal regions hash alike.
        return ((((hash + (f != 0.0f ? Float.floatToIntBits(f) : 0)) * 31) + this.height) * 31) + this.width;
    }
}
