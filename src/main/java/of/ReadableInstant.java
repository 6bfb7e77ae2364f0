/*
 * Raw Comparable: compareTo takes Object, and the ordering is left to implementers.
 */
package of;

import org.joda.time.Chronology;

/** An instant: milliseconds from the epoch, read in a chronology. */
public interface ReadableInstant extends Comparable {
    long getMillis();

    Chronology getChronology();
}
