package app.monitor;

public final class FrameSample {

    public ScreenRegion region;
    public int[] webViewOffset;
    public long timestamp;

    /**
     * Leaves every field at its default, with region null.
     */
    public FrameSample() {}

    public FrameSample(int[] webViewOffset, long timestamp, ScreenRegion region) {
        this.webViewOffset = webViewOffset;
        this.timestamp = timestamp;
        this.region = region;
    }

    /**
     * Equality and hash depend only on region. The offset and timestamp are ignored, so two samples
     * of the same region count as duplicates in sets and maps.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FrameSample that = (FrameSample) o;

        return region != null ? region.equals(that.region) : that.region == null;
    }

    @Override
    public final int hashCode() {
        return region != null ? region.hashCode() : 0;
    }
}
