package app.monitor;

public final class FrameSample {

    public ScreenRegion frame;
    public int[] pixels;
    public long timestamp;

    /**
     * Leaves every field at its default, with frame null.
     */
    public FrameSample() {}

    public FrameSample(int[] pixels, long timestamp, ScreenRegion frame) {
        this.pixels = pixels;
        this.timestamp = timestamp;
        this.frame = frame;
    }

    /**
     * Equality and hash depend only on frame. Pixels and timestamp are ignored, so two samples of
     * the same frame count as duplicates in sets and maps.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FrameSample that = (FrameSample) o;

        return frame != null ? frame.equals(that.frame) : that.frame == null;
    }

    @Override
    public final int hashCode() {
        return frame != null ? frame.hashCode() : 0;
    }
}
