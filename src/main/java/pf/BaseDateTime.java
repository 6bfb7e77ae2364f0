/*
 * Stores an instant's milliseconds and chronology in two fields, which the final getters return to
 * the base class's compareTo, equals, hashCode and toString. The no-argument constructor takes the
 * current clock in the default zone's ISO calendar, and the two-argument one keeps both values as
 * given, except at the long extremes.
 */
package pf;

import java.io.Serializable;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.ISOChronology;

/**
 * Both fields are public and volatile, so a value written on one thread is seen by getMillis or
 * getChronology on another.
 */
public abstract class BaseDateTime extends AbstractDateTime
      implements Serializable {
    /**
     * Changing this value breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = -6728882245981L;
    /** The instant in milliseconds. */
    public volatile long millis;
    /** The chronology. */
    public volatile Chronology chronology;

    /**
     * Constructs an instant set to the current system millisecond time
     * with the chronology {@code ISOChronology.getInstance(DateTimeZone.getDefault())}.
     */
    public BaseDateTime() {
        this(System.currentTimeMillis(), ISOChronology.getInstance(DateTimeZone.getDefault()));
    }

    /**
     * Constructs an instant from the given milliseconds and chronology.
     * At {@code Long.MIN_VALUE} or {@code Long.MAX_VALUE} the chronology
     * is replaced by its {@code withUTC()} form.
     */
    public BaseDateTime(long instant, Chronology chrono) {
        // The chronology is stored before the milliseconds are tested, so the extreme case can
        // swap the stored chronology for its UTC form.
        super();
        this.chronology = chrono;
        this.millis = instant;
        // Only the two long extremes get the withUTC() chronology; every other instant keeps the
        // chronology exactly as passed.
        if (millis == Long.MIN_VALUE || millis == Long.MAX_VALUE) {
            // A null chrono throws NullPointerException here, and only at those two extremes.
            this.chronology = this.chronology.withUTC();
        }
    }

    /**
     * Final, so the base class's ordering, equality and text always read these two fields
     * directly.
     */
    @Override
    public final Chronology getChronology() {
        return chronology;
    }

    @Override
    public final long getMillis() { return millis; }

}
