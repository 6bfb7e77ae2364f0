/*
 * Immutable holder of a range type plus start and end longs, passed in that order.
 */
package ads;

public final class TimedKeyRange {
    public final long end;
    public final RangeType key;
    public final long start;

    public TimedKeyRange(RangeType rangeType, long start, long end) {
        this.key = rangeType;
        this.start = start;
        this.end = end;
    }
}
