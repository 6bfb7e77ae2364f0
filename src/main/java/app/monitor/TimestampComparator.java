package app.monitor;

import java.util.Comparator;

/**
 * Orders FrameSample objects by ascending timestamp. Any other type throws ClassCastException.
 */
public final class TimestampComparator implements Comparator {

    @Override
    public final int compare(Object class1, Object class2) {
        long t1, t2;
        t1 = ((FrameSample)class1).timestamp;
        t2 = ((FrameSample)class2).timestamp;
        // Compares directly rather than subtracting, which could overflow for longs.
        return t1 < t2  ? -1 : ((t1 == t2) ? 0 : 1);
    }
}
