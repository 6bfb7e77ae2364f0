/*
 * Gives every ReadableInstant subclass one shared ordering, equality, hash and text form, all read
 * through the subclass's getMillis and getChronology. compareTo looks at the milliseconds alone,
 * while equals and hashCode also take in the chronology, so the two are kept in step only for
 * instants in the same chronology.
 */
package pf;

import of.ReadableInstant;

import org.joda.convert.ToString;

import org.joda.time.Chronology;

import org.joda.time.format.ISODateTimeFormat;

/***
 * Base of an instant: ordering, equality and hash code come from
 * the millisecond value {@code getMillis()} and the chronology.
 ***/

public abstract class AbstractInstant implements ReadableInstant {

    public AbstractInstant() { super(); }

    /**
     * Prints the full ISO date-time, with milliseconds and offset, in this instant's chronology.
     */
    @Override
    public @ToString String toString() { return ISODateTimeFormat.dateTime().withChronology(getChronology()).print(getMillis()); }

    @Override
    public final int compareTo(Object object) {
        // An argument that is not a ReadableInstant makes this cast throw ClassCastException.
        ReadableInstant other = (ReadableInstant) object;
        if (this == other) return 0;
        // Only milliseconds are compared, so instants in different chronologies can compare as 0
        // while equals is false.
        long otherMillis = other.getMillis();
        long thisMillis = getMillis();
        if (thisMillis == otherMillis)  return 0;
        // Explicit comparison rather than subtraction, since the difference of two longs can
        // overflow.
        return (thisMillis < otherMillis ? -1 : 1);
    }

    @Override
    public final boolean equals(Object readableInstant) {
        if (this == readableInstant)  return true;
        // Anything that is not a ReadableInstant, null included, is unequal.
        if (readableInstant instanceof ReadableInstant == false)  return false;
        ReadableInstant other = (ReadableInstant) readableInstant;
        if (getMillis() == other.getMillis() == false) return false;
        Chronology thisChrono = getChronology();
        Chronology otherChrono = other.getChronology();
        // Two null chronologies count as equal, but one null against a non-null one does not.
        return (thisChrono == otherChrono ? true :
            thisChrono == null || otherChrono == null ? false :
            thisChrono.equals(otherChrono));
    }

    @Override
    public final int hashCode() {
        long millis = getMillis();
        // Folds the high and low 32 bits together, as Long.hashCode does.
        int ret = (int) (millis ^ (millis >>> 32));
        // Example: millis 4294967297 has high word 1 and low word 1, so the fold gives 0. The
        // chronology's hash is then added, so equal instants (same millis, equal chronology) hash
        // alike.
        return ret + getChronology().hashCode();
    }

}
