package of;

import org.joda.time.Chronology;

/** A calendar system in a time zone; joda-time's Chronology does the work. */
public final class a_2 {
    public final Chronology c;

    public a_2(Chronology c) {
        this.c = c;
    }

    /** The same calendar in UTC. */
    public a_2 G() {
        return wrap(c.withUTC());
    }

    /** The same calendar in the given zone; this instance when the zone is already its own. */
    public a_2 H(g zone) {
        return wrap(c.withZone(zone.z));
    }

    private a_2 wrap(Chronology other) {
        return other == c ? this : new a_2(other);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof a_2 && c.equals(((a_2) o).c);
    }

    @Override
    public int hashCode() {
        return c.hashCode();
    }
}
