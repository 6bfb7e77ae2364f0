package of;

/** An instant: milliseconds from the epoch, read in a chronology. */
public interface n extends Comparable {
    long j();

    a_2 getChronology();
}
