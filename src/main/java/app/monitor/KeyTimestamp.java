/*
 * Pairs a key with a timestamp; expiry stays -1 until assigned.
 */
package app.monitor;

public final class KeyTimestamp {
    public String key;
    public long timestamp;
    public long expiry = -1;

    public KeyTimestamp(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }
}
