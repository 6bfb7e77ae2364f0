package of;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.ISOChronology;

/** A date-time (joda-time's DateTime) on the instant base classes in pf. */
public final class b_2 extends pf.c_2 {
    /** Now, in the ISO calendar of the default zone. */
    public b_2() {
        super();
    }

    /** The given instant in the ISO calendar of the default zone. */
    public b_2(long millis) {
        super(millis, ISOChronology.getInstance(DateTimeZone.getDefault()));
    }

    public b_2(long millis, Chronology chrono) {
        super(millis, chrono);
    }
}
