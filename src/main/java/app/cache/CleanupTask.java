/*
 * A background task that, while holding the DiskCache's lock, trims the cache to its size limit
 * and rebuilds the journal when one is required, recording each kind of failure in a flag.
 */
package app.cache;

import java.io.IOException;

import okhttp3.internal.concurrent.Task;
import okio.Okio;

public final class CleanupTask extends Task {

    public final DiskCache cache;

    public CleanupTask(DiskCache cache, String name) {
        super(name, true);
        this.cache = cache;
    }

    @Override
    public final long runOnce() {
        DiskCache cache = this.cache;
        // Holding the cache lock keeps the trim and the rebuild from interleaving with other code
        // synchronized on the cache.
        synchronized (cache) {
            if (cache.initialized && !cache.closed) {
                try {
                    cache.trimToSize();
                } catch (IOException e) {
                    // A trim failure is only recorded, and the rebuild check still runs.
                    cache.trimFailed = true;
                }
                try {
                    if (cache.rebuildRequired()) {
                        cache.rebuildJournal();
                        // The count is reset only after a successful rebuild.
                        cache.redundantOpCount = 0;
                    }
                } catch (IOException e) {
                    // After a failed rebuild, further journal writes are discarded.
                    cache.rebuildFailed = true;
                    cache.journalWriter = Okio.buffer(Okio.blackhole());
                }
            }
        }
        // Returning -1 asks the task runner not to reschedule this task.
        return -1L;
    }
}
