package of;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Chronology helpers, as joda-time's DateTimeUtils. */
public final class e {
    /** Zone names by id; nothing here fills them. */
    public static final AtomicReference<Map<String, g>> a = new AtomicReference<>();

    /** The given chronology, or ISO in the default zone for null. */
    public static a_2 a(a_2 chrono) {
        return chrono != null ? chrono : qf.p.O(g.e());
    }
}
