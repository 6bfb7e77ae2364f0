/*
 * Tests DiskCache and its journal, the CacheWritingSource that copies a response body into an
 * entry editor while it is read, CleanupTask's trimming and journal rebuild, FaultHidingSink, and
 * CacheStrategy's cacheability rule. Each test gets a cache in a fresh temporary folder. Entries
 * are written only by reading or closing a tee, so commit and abort happen on that path. File
 * systems and sinks that fail on demand are swapped in to drive the error branches.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pe.FileSystem;
import pe.SystemFileSystem;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private File dir;

    @Before
    public void setUp() throws IOException {
        dir = folder.newFolder("cache");
    }

    /**
     * The optional varargs carry one header as a name and value pair, and only the first pair is
     * used.
     */
    private static Response response(int code, String... header) {
        Response.Builder builder = new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("x");
        if (header.length > 0) {
            builder.header(header[0], header[1]);
        }
        return builder.build();
    }

    private static boolean cacheable(Request request, Response response) {
        return CacheStrategy.CacheabilityChecker.isCacheable(request, response);
    }

    @Test
    public void cacheabilityFollowsStatusExpiryAndNoStore() {
        Request request = new Request.Builder().url("http://localhost/").build();
        assertTrue(cacheable(request, response(200)));
        assertFalse(cacheable(request, response(500)));
        assertFalse(cacheable(request, response(302)));
        assertTrue(cacheable(request, response(302, "Cache-Control", "max-age=60")));
        assertTrue(cacheable(request, response(307, "Expires", "Thu, 01 Jan 2037 00:00:00 GMT")));
        assertFalse(cacheable(request, response(200, "Cache-Control", "no-store")));
        assertFalse(cacheable(request.newBuilder().header("Cache-Control", "no-store").build(), response(200)));
    }

    /**
     * Reading the returned source hands the bytes to the caller and also writes them into the
     * editor's body.
     */
    private static CacheWritingSource tee(DiskCache.Editor editor, BufferedSource upstream) throws IOException {
        return new CacheWritingSource(upstream, editor, Okio.buffer(editor.body()));
    }

    private static String read(Source source) throws IOException {
        try (BufferedSource in = Okio.buffer(source)) {
            return in.readUtf8();
        }
    }

    private static void put(DiskCache cache, String key, String value) throws IOException {
        // Reading to the end commits the entry, so after put returns the value can be fetched with
        // get.
        read(tee(cache.edit(key), new Buffer().writeUtf8(value)));
    }

    @Test
    public void bodyIsTeedIntoCacheEntry() throws IOException {
        DiskCache cache = new DiskCache(FileSystem.SYSTEM, dir, 1000);
        assertEquals("hello body", read(tee(cache.edit("page"), new Buffer().writeUtf8("hello body"))));
        assertEquals("hello body", read(cache.get("page")));

        // Closed before the end: the rest is drained into the entry, which is kept.
        tee(cache.edit("early"), new Buffer().writeUtf8("rest")).close();
        assertEquals("rest", read(cache.get("early")));

        // A failed read aborts the entry.
        BufferedSource broken = Okio.buffer(new ForwardingSource(new Buffer()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("connection reset");
            }
        });
        CacheWritingSource source = tee(cache.edit("broken"), broken);
        assertThrows(IOException.class, () -> source.read(new Buffer(), 10));
        assertNull(cache.get("broken"));
        // Aborting also deletes the edit's temporary file, named after the key with ".tmp".
        assertFalse(new File(dir, "broken.tmp").exists());
    }

    @Test
    public void cleanupTrimsLeastRecentlyUsedAndRebuildsJournal() throws IOException {
        // The limit is 10 bytes. Two 6-byte entries make 12, so cleanup evicts the least recently
        // used "a" and leaves 6.
        DiskCache cache = new DiskCache(FileSystem.SYSTEM, dir, 10);
        put(cache, "a", "123456");
        put(cache, "b", "abcdef");
        new CleanupTask(cache, "cleanup").runOnce();
        assertEquals(6, cache.size);
        assertFalse(new File(dir, "a").exists());

        // A high redundant-op count makes cleanup rebuild the journal. Afterwards the count is 0,
        // and the journal holds only the one CLEAN line for "b" with its length 6.
        cache.redundantOpCount = 2000;
        new CleanupTask(cache, "cleanup").runOnce();
        assertEquals(0, cache.redundantOpCount);
        assertEquals("CLEAN b 6\n", read(Okio.source(new File(dir, "journal"))));
        assertNull(cache.get("a"));
        assertEquals("abcdef", read(cache.get("b")));
    }

    @Test
    public void failedRebuildDropsJournalWritesAndRefusesEdits() throws IOException {
        // The flag lets "a" be written normally, then makes every new sink fail so the journal
        // rebuild cannot create its file.
        boolean[] failing = {false};
        DiskCache cache = new DiskCache(new SystemFileSystem() {
            @Override
            public Sink sink(File file) throws FileNotFoundException {
                if (failing[0]) {
                    throw new FileNotFoundException("read-only");
                }
                return super.sink(file);
            }
        }, dir, 1000);
        put(cache, "a", "123");
        failing[0] = true;
        cache.redundantOpCount = 2000;
        new CleanupTask(cache, "cleanup").runOnce();
        // After a failed rebuild, edits return null, but existing entries can still be read.
        assertTrue(cache.rebuildFailed);
        assertNull(cache.edit("b"));
        assertEquals("123", read(cache.get("a")));
    }

    @Test
    public void entryRemovedWhileReadGoesAfterLastClose() throws IOException {
        DiskCache cache = new DiskCache(FileSystem.SYSTEM, dir, 1000);
        put(cache, "a", "123456");
        // The reader is opened before removal, so the entry's file is still in use.
        Source reader = cache.get("a");
        // Removal hides the entry from get and edit at once. Its file and size stay until the open
        // reader is closed, and after that the key can be edited again.
        cache.removeEntry(cache.entries.get("a"));
        assertNull(cache.get("a"));
        assertNull(cache.edit("a"));
        assertEquals("123456", read(reader));
        assertEquals(0, cache.size);
        assertFalse(new File(dir, "a").exists());
        assertTrue(cache.edit("a") != null);
    }

    /** A sink whose every write fails; counts writes and closes. */
    private static final class FailingSink extends ForwardingSink {
        int writes;
        int closes;

        FailingSink() {
            // The blackhole gives close a harmless target to forward to.
            super(Okio.blackhole());
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            writes++;
            throw new IOException("disk full");
        }

        @Override
        public void close() throws IOException {
            closes++;
            super.close();
        }
    }

    @Test
    public void faultHidingSinkReportsFirstErrorOnce() throws IOException {
        FailingSink delegate = new FailingSink();
        List<IOException> reported = new ArrayList<>();
        // The callback records each error handed up by the sink, and the assertions below show it
        // fires only once.
        FaultHidingSink sink = new FaultHidingSink(delegate, e -> {
            reported.add(e);
            return Unit.INSTANCE;
        });
        sink.write(new Buffer().writeUtf8("abc"), 3);
        Buffer more = new Buffer().writeUtf8("def");
        // After the first failure, later writes are consumed without reaching the delegate, which
        // is why the delegate sees one write and this buffer ends empty.
        sink.write(more, 3);
        sink.flush();
        // Close still reaches the delegate exactly once, even after the failed write.
        sink.close();
        assertEquals(1, reported.size());
        assertEquals(1, delegate.writes);
        assertEquals(1, delegate.closes);
        assertEquals(0, more.size());
    }

    @Test
    public void journalWriteErrorRefusesEdits() throws IOException {
        // Every append to the journal fails.
        FailingSink journal = new FailingSink();
        DiskCache cache = new DiskCache(new SystemFileSystem() {
            @Override
            public Sink appendingSink(File file) {
                return journal;
            }
        }, dir, 1000);
        // The edit's journal write fails, so it returns null and sets journalErrors. The next edit
        // is refused without writing, so the sink sees exactly one write.
        assertNull(cache.edit("a"));
        assertTrue(cache.journalErrors);
        assertNull(cache.edit("b"));
        assertEquals(1, journal.writes);
    }
}
