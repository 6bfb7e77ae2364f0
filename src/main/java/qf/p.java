package qf;

import org.joda.time.chrono.ISOChronology;

/** The ISO calendar; joda-time's ISOChronology does the work. */
public final class p {
    public static of.a_2 O(of.g zone) {
        return new of.a_2(ISOChronology.getInstance(zone.z));
    }
}
