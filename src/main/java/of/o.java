package of;

import org.joda.time.DateTimeZone;

/** The UTC zone. */
public final class o extends g {
    o() {
        super(DateTimeZone.UTC);
    }
}
