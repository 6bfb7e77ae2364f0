package of;

/** A date-time (joda-time's DateTime) on the instant base classes in pf. */
public final class b_2 extends pf.c_2 {
    /** Now, in the ISO calendar of the default zone. */
    public b_2() {
        super();
    }

    /** The given instant in the ISO calendar of the default zone. */
    public b_2(long millis) {
        super(millis, qf.p.O(g.e()));
    }

    public b_2(long millis, a_2 chrono) {
        super(millis, chrono);
    }
}
