package of;

import org.joda.time.Chronology;

/** An instant: milliseconds from the epoch, read in a chronology. */
public interface n extends Comparable {
    long j();

    Chronology getChronology();
}
