/*
 * Wraps the entry's file source so that closing it ends one read that DiskCache.get started, which
 * lets a removal deferred for that read go ahead.
 */
package app.cache;

import java.io.IOException;

import okio.ForwardingSource;
import okio.Source;

/**
 * Source over a cache entry that lowers the entry's count of open readers when closed.
 */
public final class EntrySource extends ForwardingSource {

    public final DiskCache.Entry entry;

    public boolean closed;

    public final Source source;

    /**
     * source and delegate get the same Source from DiskCache.get; reads go through the delegate.
     */
    public EntrySource(DiskCache.Entry entry, Source source, Source delegate) {
        super(delegate);
        this.entry = entry;
        this.source = source;
    }

    @Override
    public final void close() throws IOException {
        // The underlying file is closed first, even on a repeated close.
        super.close();
        // The closed flag keeps a repeated close from lowering the count twice.
        if (!this.closed) {
            this.closed = true;
            DiskCache.Entry entry = this.entry;
            // openSources and pendingRemoval are read and changed only under the cache lock.
            synchronized (entry.cache) {
                int remaining = entry.openSources - 1;
                entry.openSources = remaining;
                // The last reader removes an entry that is waiting for removal.
                if (remaining == 0 && entry.pendingRemoval) {
                    entry.cache.removeEntry(entry);
                }
            }
        }
    }
}
