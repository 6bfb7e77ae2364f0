/*
 * Holds a list of string items together with a timestamp. The constructor keeps the caller's list
 * itself rather than a copy.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

public final class BatchEntry {
    public List<String> items;
    public long timestamp;

    public BatchEntry(long timestamp, ArrayList items) {
        this.items = items;
        this.timestamp = timestamp;
    }
}
