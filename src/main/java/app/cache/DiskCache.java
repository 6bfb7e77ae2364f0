/*
 * Each committed value lives in a file named by its key and each value in progress in key.tmp,
 * while the entries map holds their sizes and order. initialize replays the journal into entries
 * once. edit writes DIRTY and hands out an Editor; closing its body or aborting calls
 * completeEdit, which renames the temp file and logs CLEAN or REMOVE. get hands out an EntrySource
 * that counts open readers, and removeEntry defers deletion while readers or an editor remain.
 * Every public operation synchronizes on the cache, and EntrySource and Editor lock the same
 * object.
 */
package app.cache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import okio.Source;
import pe.FileSystem;

/**
 * A least-recently-used cache of one file per key in a directory, kept under maxSize bytes. Its
 * journal lists every edit (DIRTY key), commit (CLEAN key length), read (READ key) and removal
 * (REMOVE key), so the cache outlives the process; CleanupTask trims it and rewrites a journal
 * grown redundant.
 */
public final class DiskCache implements Closeable {

    final FileSystem fileSystem;

    final File directory;

    final long maxSize;

    final File journalFile;

    final File journalFileTmp;

    /**
     * Access order (third argument true): each get or put moves the key to the end, so iteration
     * starts at the least recently used entry, which trimToSize evicts first.
     */
    final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(0, 0.75f, true);

    /**
     * The sum in bytes of the lengths of committed entries, compared with maxSize.
     */
    long size;

    public BufferedSink journalWriter;

    /**
     * Counts journal lines that are not needed to restore the entries; once it reaches 2000 and at
     * least the entry count, rebuildRequired is true and cleanup is scheduled.
     */
    public int redundantOpCount;

    /**
     * Set once initialize has loaded or rebuilt the journal; later calls return at once.
     */
    public boolean initialized;

    public boolean closed;

    /**
     * While trimFailed or rebuildFailed is set, edit refuses new editors and reschedules cleanup;
     * a trim that completes clears trimFailed, and a rebuild clears rebuildFailed.
     */
    public boolean trimFailed;

    public boolean rebuildFailed;

    /**
     * When this is set after the DIRTY write, edit hands out no editor; rebuildJournal clears it.
     */
    public boolean journalErrors;

    private final TaskQueue cleanupQueue = TaskRunner.INSTANCE.newQueue();

    /**
     * A single task instance, scheduled with zero delay whenever the cache grows too large or the
     * journal too redundant.
     */
    private final CleanupTask cleanupTask = new CleanupTask(this, "DiskCache Cleanup");

    public DiskCache(FileSystem fileSystem, File directory, long maxSize) {
        this.fileSystem = fileSystem;
        this.directory = directory;
        this.maxSize = maxSize;
        this.journalFile = new File(directory, "journal");
        this.journalFileTmp = new File(directory, "journal.tmp");
    }

    /** Reads the journal, or starts an empty cache when there is none or it can't be read. */
    public synchronized void initialize() throws IOException {
        if (initialized) {
            return;
        }
        if (fileSystem.exists(journalFile)) {
            try {
                readJournal();
                // Only after a full replay does the cache append to the existing journal rather
                // than rewrite it.
                journalWriter = Okio.buffer(new FaultHidingSink(fileSystem.appendingSink(journalFile), new FaultHandler(this)));
                initialized = true;
                return;
            } catch (IOException | RuntimeException e) {
                // A journal that can't be parsed, e.g. one with an unknown verb or a non-numeric
                // length, wipes the in-memory state and every file in the directory before a fresh
                // start.
                entries.clear();
                size = 0;
                fileSystem.deleteContents(directory);
            }
        }
        // Reached with no journal or with a discarded one, so the new journal is written from an
        // empty map.
        rebuildJournal();
        initialized = true;
    }

    private void readJournal() throws IOException {
        int lines = 0;
        try (BufferedSource in = Okio.buffer(fileSystem.source(journalFile))) {
            // Lines are replayed in order, so the last line for a key wins; lines counts them all
            // for the redundancy figure.
            for (String line; (line = in.readUtf8Line()) != null; lines++) {
                String[] parts = line.split(" ");
                // REMOVE drops the key outright; a line with no key throws and ends the replay.
                if (parts[0].equals("REMOVE")) {
                    entries.remove(parts[1]);
                    continue;
                }
                // Every other verb first creates the entry if it is absent, so a READ for an
                // unknown key makes an unreadable entry, which the pass below deletes.
                Entry entry = entries.get(parts[1]);
                if (entry == null) {
                    entry = new Entry(this, parts[1]);
                    entries.put(parts[1], entry);
                }
                // CLEAN supersedes an earlier DIRTY by clearing the editor.
                if (parts[0].equals("CLEAN")) {
                    entry.length = Long.parseLong(parts[2]);
                    entry.readable = true;
                    entry.currentEditor = null;
                } else if (parts[0].equals("DIRTY")) {
                    entry.currentEditor = new Editor(entry);
                } else if (!parts[0].equals("READ")) {
                    throw new IOException("unexpected journal line: " + line);
                }
            }
        }
        // For example, 10 lines naming 3 keys give 7 redundant operations; the count is taken
        // before incomplete entries are dropped.
        redundantOpCount = lines - entries.size();
        // An edit that never finished leaves nothing to read: its files go.
        for (Iterator<Entry> it = entries.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.currentEditor != null || !entry.readable) {
                fileSystem.delete(entry.file(false));
                fileSystem.delete(entry.file(true));
                it.remove();
            } else {
                // size is rebuilt from the lengths in CLEAN lines, not from the files on disk.
                size += entry.length;
            }
        }
    }

    /** Writes a journal of the entries alone and appends to it from then on. */
    public synchronized void rebuildJournal() throws IOException {
        // The old appending writer is closed before the journal file is replaced.
        if (journalWriter != null) {
            journalWriter.close();
        }
        // The complete new journal goes to journal.tmp and replaces journal only after it is
        // written.
        try (BufferedSink writer = Okio.buffer(fileSystem.sink(journalFileTmp))) {
            for (Entry entry : entries.values()) {
                // Entries with an edit in progress or waiting for removal are written as DIRTY, so
                // a replay discards them.
                if (entry.currentEditor != null || entry.pendingRemoval) {
                    writer.writeUtf8("DIRTY " + entry.key + "\n");
                } else {
                    writer.writeUtf8("CLEAN " + entry.key + " " + entry.length + "\n");
                }
            }
        }
        fileSystem.rename(journalFileTmp, journalFile);
        journalWriter = Okio.buffer(new FaultHidingSink(fileSystem.appendingSink(journalFile), new FaultHandler(this)));
        // A fresh journal clears both failure flags, so edit can hand out editors again.
        journalErrors = false;
        rebuildFailed = false;
    }

    public synchronized boolean rebuildRequired() {
        // Both limits must hold: with 5000 entries, 2000 redundant lines are not enough, but 5000
        // are.
        return redundantOpCount >= 2000 && redundantOpCount >= entries.size();
    }

    /** Evicts the least recently used entries until the cache fits in maxSize. */
    public synchronized void trimToSize() throws IOException {
        // removeEntry may only mark an entry, which leaves size unchanged; the next pass skips
        // marked entries, and if only those remain it returns without clearing trimFailed.
        while (size > maxSize) {
            Entry oldest = null;
            for (Entry entry : entries.values()) {
                if (!entry.pendingRemoval) {
                    oldest = entry;
                    break;
                }
            }
            if (oldest == null) {
                return;
            }
            removeEntry(oldest);
        }
        trimFailed = false;
    }

    /** Deletes the entry, or marks it for removal while it is still being read or written. */
    public synchronized void removeEntry(Entry entry) throws IOException {
        // Deferred entries stay in entries and keep counting toward size until the last reader
        // closes or the edit completes.
        if (entry.openSources > 0 || entry.currentEditor != null) {
            entry.pendingRemoval = true;
            return;
        }
        // Only the committed file is deleted, since no editor can be open at this point.
        fileSystem.delete(entry.file(false));
        size -= entry.length;
        entries.remove(entry.key);
        redundantOpCount++;
        journalWriter.writeUtf8("REMOVE " + entry.key + "\n");
        if (rebuildRequired()) {
            cleanupQueue.schedule(cleanupTask, 0L);
        }
    }

    /** Starts a new value for key; null while another edit of it runs, it is read, or the cache can't be written. */
    public synchronized Editor edit(String key) throws IOException {
        // Checked before anything else, so a key such as "My Key" throws without touching the
        // journal; the pattern also keeps keys usable as file names and single journal tokens.
        if (!key.matches("[a-z0-9_-]{1,120}")) {
            throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: \"" + key + "\"");
        }
        initialize();
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
        Entry entry = entries.get(key);
        // One editor per key, and no new value while a reader holds the old file open.
        if (entry != null && (entry.currentEditor != null || entry.openSources != 0)) {
            return null;
        }
        if (trimFailed || rebuildFailed) {
            cleanupQueue.schedule(cleanupTask, 0L);
            return null;
        }
        // DIRTY is flushed before the editor exists, so after a crash during the edit a replay
        // discards the partial entry.
        journalWriter.writeUtf8("DIRTY " + key + "\n");
        journalWriter.flush();
        if (journalErrors) {
            return null;
        }
        // A new key's entry stays unreadable until its first commit, so get returns null for it in
        // the meantime.
        if (entry == null) {
            entry = new Entry(this, key);
            entries.put(key, entry);
        }
        entry.currentEditor = new Editor(entry);
        return entry.currentEditor;
    }

    /** The stored value for key, or null; the entry stays while the source is open. */
    public synchronized Source get(String key) throws IOException {
        initialize();
        Entry entry = entries.get(key);
        // Entries waiting for removal count as gone even though their file still exists.
        if (entry == null || !entry.readable || entry.pendingRemoval) {
            return null;
        }
        Source source = fileSystem.source(entry.file(false));
        // Counted before returning, so any removal waits until the EntrySource is closed; each
        // read also adds one redundant journal line.
        entry.openSources++;
        redundantOpCount++;
        journalWriter.writeUtf8("READ " + key + "\n");
        if (rebuildRequired()) {
            cleanupQueue.schedule(cleanupTask, 0L);
        }
        return new EntrySource(entry, source, source);
    }

    synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // Only the entry's current editor can complete it; a call from any other editor has no
        // effect.
        if (entry.currentEditor != editor) {
            return;
        }
        // On success the temp file replaces the committed one and size moves by the difference:
        // rewriting a 100-byte value as 150 bytes adds 50.
        if (success && !entry.pendingRemoval) {
            fileSystem.rename(entry.file(true), entry.file(false));
            long length = fileSystem.size(entry.file(false));
            size += length - entry.length;
            entry.length = length;
            entry.readable = true;
        } else {
            // A failed or removed edit just drops its temp file; an entry that was never readable
            // then leaves the map below.
            fileSystem.delete(entry.file(true));
        }
        entry.currentEditor = null;
        // A removal requested during the edit runs now that the editor is cleared.
        if (entry.pendingRemoval) {
            removeEntry(entry);
            return;
        }
        redundantOpCount++;
        if (entry.readable) {
            journalWriter.writeUtf8("CLEAN " + entry.key + " " + entry.length + "\n");
        } else {
            entries.remove(entry.key);
            journalWriter.writeUtf8("REMOVE " + entry.key + "\n");
        }
        // The outcome line is flushed at once, unlike READ and REMOVE lines written elsewhere.
        journalWriter.flush();
        // Trimming is left to the cleanup task rather than done here.
        if (size > maxSize || rebuildRequired()) {
            cleanupQueue.schedule(cleanupTask, 0L);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        // Closing trims to size once more; a cache that was never initialized has no writer to
        // close.
        if (initialized && !closed) {
            trimToSize();
            journalWriter.close();
        }
        closed = true;
    }

    /** One key's files and state in its cache. */
    public static final class Entry {

        public final DiskCache cache;

        final String key;

        /**
         * Byte size of the committed file, as recorded by the last CLEAN.
         */
        long length;

        /**
         * True once a value has been committed; get refuses entries without one.
         */
        boolean readable;

        Editor currentEditor;

        /**
         * The number of open EntrySource readers; while it is above zero, removal is deferred.
         */
        public int openSources;

        /**
         * Set when removal was asked for during a read or edit; get then returns null, and the
         * last reader or the end of the edit finishes the removal.
         */
        public boolean pendingRemoval;

        Entry(DiskCache cache, String key) {
            this.cache = cache;
            this.key = key;
        }

        File file(boolean dirty) {
            // The committed value is in key and the value in progress in key.tmp, e.g. abc and
            // abc.tmp.
            return new File(cache.directory, dirty ? key + ".tmp" : key);
        }
    }

    /** One edit of an entry: closing its body commits it, abort drops it. */
    public final class Editor implements CacheRequest {

        final Entry entry;

        /**
         * Keeps the edit from completing twice, since both close and abort may be called.
         */
        boolean done;

        Editor(Entry entry) {
            this.entry = entry;
        }

        @Override
        public Sink body() throws IOException {
            return new ForwardingSink(fileSystem.sink(entry.file(true))) {
                @Override
                public void close() throws IOException {
                    // The data sink is closed before the commit, so the rename sees the finished
                    // file.
                    super.close();
                    // The cache lock is taken because close can be called from any thread.
                    synchronized (DiskCache.this) {
                        if (done) {
                            return;
                        }
                        done = true;
                        completeEdit(Editor.this, true);
                    }
                }
            };
        }

        @Override
        public void abort() {
            synchronized (DiskCache.this) {
                if (done) {
                    return;
                }
                done = true;
                try {
                    completeEdit(this, false);
                } catch (IOException ignored) {
                    // The edit is dropped either way.
                }
            }
        }
    }
}
