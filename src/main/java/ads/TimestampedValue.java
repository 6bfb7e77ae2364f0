/*
 * Immutable pair of an int value and the long timestamp given with it.
 */
package ads;

public final class TimestampedValue {
    public final int value;
    public final long timestamp;

    public TimestampedValue(int value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
