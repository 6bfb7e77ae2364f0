/*
 * Gives an instant that has milliseconds and a chronology two text forms: the base class's ISO
 * text, which subclasses cannot replace, and text in a pattern the caller passes.
 */
package pf;

import org.joda.convert.ToString;
import org.joda.time.format.DateTimeFormat;

public abstract class AbstractDateTime extends AbstractInstant {

    // Formats this instant with the formatter built from the given pattern.
    public final String toString(String pattern) {
        // A new formatter is built from the pattern on every call, and it prints the fields in
        // this instant's own calendar and zone.
        return DateTimeFormat.forPattern(pattern).withChronology(getChronology()).print(getMillis());
    }

    /**
     * Final so subclasses keep the text form given by the base class.
     */
    @Override
    public final @ToString String toString() { return super.toString(); }

}
