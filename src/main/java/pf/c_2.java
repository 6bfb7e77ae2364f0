package pf;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import of.e;
import of.g;

import qf.p;

public abstract class c_2 extends a_2
      implements Serializable {
    /**
     * Changing this value breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = -6728882245981L;
    /** The instant in milliseconds. */
    public volatile long a;
    /** The chronology. */
    public volatile of.a_2 b;

    /**
     * Constructs an instant set to the current system millisecond time
     * with the chronology {@code p.O(g.e())}.
     */
    public c_2() {
        this(System.currentTimeMillis(), p.O(g.e()));
    }

    /**
     * Constructs an instant from the given milliseconds and chronology.
     * At {@code Long.MIN_VALUE} or {@code Long.MAX_VALUE} the chronology
     * is replaced by its {@code G()} form.
     */
    public c_2(long instant, of.a_2 chrono) {
        super();
        AtomicReference<Map<String, g>> d_zoneConfig = e.a;
        this.b = chrono;
        this.a = instant;
        // Only the two long extremes get the G() chronology; every other instant keeps the
        // chronology exactly as passed.
        if (a == Long.MIN_VALUE || a == Long.MAX_VALUE) {
            // A null chrono throws NullPointerException here, and only at those two extremes.
            this.b = this.b.G();
        }
    }

    @Override
    public final of.a_2 getChronology() {
        return b;
    }

    @Override
    public final long j() { return a; }

}
