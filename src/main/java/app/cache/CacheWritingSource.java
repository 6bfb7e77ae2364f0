/*
 * Wraps a response body source so that every byte the caller reads is also written into a cache
 * body sink. The read method pulls from the upstream source into the caller's buffer and then
 * copies those same bytes into cacheBody. End of stream closes cacheBody, and a read failure
 * aborts the cache request. The cacheRequestClosed flag is checked before either action. The close
 * method tries to drain the remaining input before it closes the upstream source.
 */
package app.cache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

public final class CacheWritingSource implements Source {

    public final BufferedSource source;

    public final CacheRequest cacheRequest;

    public final BufferedSink cacheBody;

    /**
     * Set when cacheBody is closed or the cache request is aborted, and checked before either
     * action.
     */
    public boolean cacheRequestClosed;

    public CacheWritingSource(BufferedSource source, CacheRequest cacheRequest, BufferedSink cacheBody) {
        this.source = source;
        this.cacheRequest = cacheRequest;
        this.cacheBody = cacheBody;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        long bytesRead;
        try {
            bytesRead = this.source.read(sink, byteCount);
        } catch (IOException e) {
            // Aborting keeps a partial body from being committed, and the exception still reaches
            // the caller.
            if (!this.cacheRequestClosed) {
                this.cacheRequestClosed = true;
                this.cacheRequest.abort();
            }
            throw e;
        }
        BufferedSink cacheBody = this.cacheBody;
        // At end of stream, closing cacheBody completes the cached copy.
        if (bytesRead == -1) {
            if (!this.cacheRequestClosed) {
                this.cacheRequestClosed = true;
                cacheBody.close();
            }
            return -1L;
        }
        // Copy the bytes just read into the cache body as well.
        sink.copyTo(cacheBody.buffer(), sink.size() - bytesRead, bytesRead);
        // Writes full buffered segments through to the underlying sink so the copy does not pile
        // up in memory.
        cacheBody.emitCompleteSegments();
        return bytesRead;
    }

    @Override
    public final Timeout timeout() {
        return this.source.timeout();
    }

    @Override
    public final void close() throws IOException {
        if (!this.cacheRequestClosed) {
            // Abort the cache write if the rest of the source can't be drained.
            if (!Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
                this.cacheRequestClosed = true;
                this.cacheRequest.abort();
            }
        }
        // The upstream source is closed on every path.
        this.source.close();
    }
}
