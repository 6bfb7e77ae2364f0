package pf;

import org.joda.convert.ToString;
import org.joda.time.format.DateTimeFormat;

public abstract class a_2 extends b_2 {

    // Formats this instant with the formatter built from the given pattern.
    public final String b(String pattern) {
        return DateTimeFormat.forPattern(pattern).withChronology(getChronology()).print(j());
    }

    /**
     * Final so subclasses keep the text form given by the base class.
     */
    @Override
    public final @ToString String toString() { return super.toString(); }

}
