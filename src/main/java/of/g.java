package of;

import org.joda.time.DateTimeZone;

/** A time zone; joda-time's DateTimeZone does the work. */
public class g {
    /** UTC. */
    public static final o b = new o();

    public final DateTimeZone z;

    g(DateTimeZone z) {
        this.z = z;
    }

    /** The default zone. */
    public static g e() {
        return new g(DateTimeZone.getDefault());
    }
}
