/*
 * Immutable pair of a key type and a long timestamp, set once.
 */
package ads;

public final class KeyTimestamp {
    public final KeyType key;
    public final long timestamp;

    public KeyTimestamp(KeyType key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }
}
