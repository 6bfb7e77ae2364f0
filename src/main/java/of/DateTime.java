/*
 * Constructor layer over pf.BaseDateTime. Every constructor only passes its millis and chronology
 * up, and the no-argument form leaves both of those choices to the base class.
 */
package of;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.ISOChronology;

/** A date-time (joda-time's DateTime) on the instant base classes in pf. */
public final class DateTime extends pf.BaseDateTime {
    /** Now, in the ISO calendar of the default zone. */
    public DateTime() {
        super();
    }

    /** The given instant in the ISO calendar of the default zone. */
    public DateTime(long millis) {
        super(millis, ISOChronology.getInstance(DateTimeZone.getDefault()));
    }

    /**
     * chrono is passed up exactly as given.
     */
    public DateTime(long millis, Chronology chrono) {
        super(millis, chrono);
    }
}
