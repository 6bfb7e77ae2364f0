package pf;

import java.io.Serializable;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.ISOChronology;

public abstract class c_2 extends a_2
      implements Serializable {
    /**
     * Changing this value breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = -6728882245981L;
    /** The instant in milliseconds. */
    public volatile long a;
    /** The chronology. */
    public volatile Chronology b;

    /**
     * Constructs an instant set to the current system millisecond time
     * with the chronology {@code ISOChronology.getInstance(DateTimeZone.getDefault())}.
     */
    public c_2() {
        this(System.currentTimeMillis(), ISOChronology.getInstance(DateTimeZone.getDefault()));
    }

    /**
     * Constructs an instant from the given milliseconds and chronology.
     * At {@code Long.MIN_VALUE} or {@code Long.MAX_VALUE} the chronology
     * is replaced by its {@code withUTC()} form.
     */
    public c_2(long instant, Chronology chrono) {
        super();
        this.b = chrono;
        this.a = instant;
        // Only the two long extremes get the withUTC() chronology; every other instant keeps the
        // chronology exactly as passed.
        if (a == Long.MIN_VALUE || a == Long.MAX_VALUE) {
            // A null chrono throws NullPointerException here, and only at those two extremes.
            this.b = this.b.withUTC();
        }
    }

    @Override
    public final Chronology getChronology() {
        return b;
    }

    @Override
    public final long j() { return a; }

}
