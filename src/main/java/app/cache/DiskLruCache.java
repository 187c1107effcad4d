/*
 * Keeps a size-bounded LRU cache of files whose state lives in memory (lruEntries and size) and is
 * mirrored line by line in an append-only journal. open replays the journal through readJournal
 * and readJournalLine, then processJournal drops half-finished edits and sums size. After that,
 * get, edit, completeEdit and remove each append a line and may call scheduleTrim, which hands
 * trimming and journal rebuilding to a one-thread executor. Values are written only through an
 * Editor: edit marks the entry DIRTY, and commit or abort reaches completeEdit, which promotes or
 * discards the temporary files. Mutating methods synchronize on the cache, which guards the writer
 * and the counters.
 */
package app.cache;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * A cache of files in one directory, at most maxSize bytes; the least recently used entries are
 * dropped first. Each entry (key: 1-120 of [a-z0-9_-]) has valueCount values, stored in the files
 * "K.i" and written through "K.i.tmp" (see Entry).
 *
 * <p>The file "journal" records the cache: a header (MAGIC, VERSION, app version, value count, a
 * blank line), then one line per operation: "DIRTY K" when an edit starts, "CLEAN K len..." when
 * it is committed, "REMOVE K" when an entry goes, "READ K" when it is read (to keep the LRU order).
 * Opening reads the journal back; a journal that is corrupt makes the cache start empty, a cut-off
 * last line or too many redundant lines make it rewrite the journal from the entries.
 */
public final class DiskLruCache implements Closeable {
    private static final String TAG = "DiskLruCache";
    public static final String JOURNAL_FILE = "journal";
    public static final String JOURNAL_FILE_TEMP = "journal.tmp";
    public static final String MAGIC = "app.cache.DiskLruCache";
    public static final String VERSION = "1";
    /** Redundant journal lines (and at least as many as entries) that make the journal rebuilt. */
    public static final int REDUNDANT_OP_THRESHOLD = 2000;
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    /**
     * Allowed keys hold no spaces or line breaks, which keeps each journal line splittable on
     * single spaces.
     */
    private static final Pattern KEY = Pattern.compile("[a-z0-9_-]{1,120}");

    public final File directory;
    public final int appVersion;
    public final int valueCount;
    /** Open while not null. */
    public Writer journalWriter;
    /** Journal lines that no longer describe an entry. */
    public int redundantOpCount;
    private final File journalFile;
    private final File journalFileTmp;
    private final long maxSize;
    private long size;
    // Access order: the eldest is the least recently used.
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    /** Runs TrimCallable (one thread). */
    final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, TAG);
                t.setDaemon(true);
                return t;
            });

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
    }

    /** Opens the cache in directory (made when missing), reading back its journal. */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        // A zero maxSize would force every entry out, and a zero valueCount would allow entries
        // with no files.
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            // Any IOException from reading or replaying, including a header mismatch such as a
            // changed appVersion, discards the whole cache. delete wipes the directory contents so
            // that the fresh start below begins empty.
            try {
                boolean cutOff = cache.readJournal();
                cache.processJournal();
                if (cutOff) {
                    cache.rebuildJournal();
                } else {
                    cache.journalWriter = cache.newJournalWriter();
                }
                return cache;
            } catch (IOException corrupt) {
                Log.w(TAG, directory + " is corrupt, starting empty: " + corrupt.getMessage());
                cache.delete();
            }
        }
        // mkdirs returns false when the directory already exists, so only a path that is still not
        // a directory is an error.
        if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("Cannot make " + directory);
        }
        // A new instance ensures that no entries or size left over from a failed replay carry into
        // the empty cache.
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    /** Reads the journal into the entries; true when its last line was cut off. */
    private boolean readJournal() throws IOException {
        LineReader reader = new LineReader(new FileInputStream(journalFile), CacheUtil.CHARSET);
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String app = reader.readLine();
            String values = reader.readLine();
            String blank = reader.readLine();
            // Each header line must match exactly. For example, with appVersion 3 and valueCount
            // 2, the lines after MAGIC and VERSION must read "3", "2" and an empty line.
            if (!MAGIC.equals(magic) || !VERSION.equals(version) || !String.valueOf(appVersion).equals(app)
                    || !String.valueOf(valueCount).equals(values) || !blank.isEmpty()) {
                throw new IOException("Unexpected journal header: " + magic + ", " + version + ", " + app
                        + ", " + values + ", " + blank);
            }
            int lines = 0;
            while (true) {
                String line;
                try {
                    line = reader.readLine();
                } catch (EOFException end) {
                    break;
                }
                readJournalLine(line);
                lines++;
            }
            // Every line beyond one per surviving entry is redundant. For example, 10 operation
            // lines that leave 3 entries give 7.
            redundantOpCount = lines - lruEntries.size();
            // LineReader leaves end at -1 when the stream ended inside a line.
            return reader.end == -1;
        } finally {
            CacheUtil.closeQuietly(reader);
        }
    }

    private void readJournalLine(String line) throws IOException {
        // With valueCount 2, "CLEAN k 12 34" splits into 4 parts, which matches the 2 + valueCount
        // check below.
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("Unexpected journal line: " + line);
        }
        String command = parts[0];
        String key = parts[1];
        // REMOVE returns before the lookup, so it never creates an entry.
        if (command.equals(REMOVE) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        Entry entry = lruEntries.get(key); // also moves it to the most recently used end
        if (entry == null) {
            entry = new Entry(this, key);
            lruEntries.put(key, entry);
        }
        // A CLEAN line closes any edit a prior DIRTY line opened and records one length per value.
        // A non-numeric length makes the journal corrupt.
        if (command.equals(CLEAN) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            try {
                for (int i = 0; i < valueCount; i++) {
                    entry.lengths[i] = Long.parseLong(parts[2 + i]);
                }
            } catch (NumberFormatException e) {
                throw new IOException("Unexpected journal line: " + line);
            }
        } else if (command.equals(DIRTY) && parts.length == 2) {
            // The editor here only marks the edit as left open, so that processJournal can clean
            // it up.
            entry.currentEditor = new Editor(entry);
        } else if (!(command.equals(READ) && parts.length == 2)) {
            throw new IOException("Unexpected journal line: " + line);
        }
    }

    /** Counts the size; an edit the journal left open is dropped (with the entry when it had no value). */
    private void processJournal() throws IOException {
        // A leftover journal.tmp comes from an interrupted rebuild and is never read.
        CacheUtil.deleteIfExists(journalFileTmp);
        // A copy is iterated because entries are removed from lruEntries inside the loop.
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor = null;
                for (int i = 0; i < valueCount; i++) {
                    CacheUtil.deleteIfExists(entry.dirtyFiles[i]);
                }
                // An entry that was never committed has no valid values, so its files and the
                // entry itself go. A readable entry keeps its last committed files and lengths.
                if (!entry.readable) {
                    for (int i = 0; i < valueCount; i++) {
                        CacheUtil.deleteIfExists(entry.cleanFiles[i]);
                    }
                    lruEntries.remove(entry.key);
                    continue;
                }
            }
            for (long length : entry.lengths) {
                size += length;
            }
        }
    }

    private Writer newJournalWriter() throws FileNotFoundException {
        // Opening in append mode puts new lines after the replayed ones instead of truncating the
        // journal.
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), CacheUtil.CHARSET));
    }

    /** Writes a new journal holding just the entries (in LRU order), replacing the old one. */
    public synchronized void rebuildJournal() throws IOException {
        // The old writer is closed before its file is replaced by the rename below.
        if (journalWriter != null) {
            journalWriter.close();
        }
        // The new journal is written in full to journal.tmp first, so a failure partway leaves the
        // old journal untouched, and processJournal deletes the stray tmp later.
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), CacheUtil.CHARSET))) {
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                // An entry that is readable and being edited gets both a CLEAN and a DIRTY line,
                // which replays to the same state.
                if (entry.readable) {
                    writer.write(CLEAN + ' ' + entry.key + entry.joinLengths() + '\n');
                }
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                }
            }
        }
        CacheUtil.rename(journalFileTmp, journalFile, true);
        journalWriter = newJournalWriter();
        // The new journal holds only needed lines, so the redundancy count starts again.
        redundantOpCount = 0;
    }

    /** True when the journal holds enough redundant lines to be worth rewriting. */
    public boolean journalRebuildRequired() {
        // Both limits must be reached. For example, 2500 redundant lines with 3000 entries gives
        // false, and with 1000 entries gives true.
        return redundantOpCount >= REDUNDANT_OP_THRESHOLD && redundantOpCount >= lruEntries.size();
    }

    /** Drops least recently used entries (not being edited) until the cache fits maxSize. */
    public synchronized void trimToSize() throws IOException {
        // Each pass removes the first entry in access order that has no open edit. remove lowers
        // size, which ends the loop. When every entry is being edited, it returns with size still
        // above maxSize.
        while (size > maxSize) {
            String eldest = null;
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor == null) {
                    eldest = entry.key;
                    break;
                }
            }
            if (eldest == null) {
                return;
            }
            remove(eldest);
        }
    }

    private void scheduleTrim() {
        // Only the submission happens here, while the caller holds the lock. The trim or rebuild
        // runs later on the executor thread.
        if (size > maxSize || journalRebuildRequired()) {
            executor.submit(new TrimCallable(this));
        }
    }

    /** The entry's values, or null when it has none; the snapshot must be closed. */
    public synchronized Snapshot get(String key) throws IOException {
        checkOpen();
        checkKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        // All value streams are opened up front, so the snapshot holds every value or none.
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.cleanFiles[i]);
            }
        } catch (FileNotFoundException deleted) {
            for (InputStream in : ins) {
                CacheUtil.closeQuietly(in);
            }
            return null;
        }
        // A READ line only restates LRU order, so it counts as redundant as soon as it is written.
        redundantOpCount++;
        journalWriter.append(READ + ' ' + key + '\n');
        scheduleTrim();
        return new Snapshot(ins);
    }

    /** Starts an edit of key, or returns null while another edit of it is open. */
    public synchronized Editor edit(String key) throws IOException {
        checkOpen();
        checkKey(key);
        Entry entry = lruEntries.get(key);
        // A new entry starts unreadable, so get returns null for it until its first commit.
        if (entry == null) {
            entry = new Entry(this, key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush(); // so a crash leaves the tmp files to be cleaned up
        return editor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // This guards against a second commit or abort, and against an editor that close already
        // aborted.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException("This edit is already finished");
        }
        // A first commit needs every value. A value never requested throws after aborting, while a
        // value whose stream was requested but whose file does not exist just aborts quietly.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i]) {
                    completeEdit(editor, false);
                    throw new IllegalStateException("A new entry needs value " + i);
                }
                if (!entry.dirtyFiles[i].exists()) {
                    completeEdit(editor, false);
                    return;
                }
            }
        }
        // On commit, only values that were written replace their clean file, and size moves by the
        // difference. For example, an old length of 100 and a new one of 150 add 50. Unwritten
        // values keep their old file and length.
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.dirtyFiles[i];
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.cleanFiles[i];
                    CacheUtil.rename(dirty, clean, true);
                    long length = clean.length();
                    size += length - entry.lengths[i];
                    entry.lengths[i] = length;
                }
            } else {
                CacheUtil.deleteIfExists(dirty);
            }
        }
        // The DIRTY line, and the old CLEAN line or the coming REMOVE line.
        redundantOpCount += (entry.readable || !success) ? 2 : 1;
        entry.currentEditor = null;
        // A readable entry stays readable even after an abort and gets a fresh CLEAN line. Only an
        // aborted new entry is removed and journaled as REMOVE.
        if (entry.readable || success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.joinLengths() + '\n');
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();
        scheduleTrim();
    }

    /** Removes key's entry; false when it is absent or being edited. */
    public synchronized boolean remove(String key) throws IOException {
        checkOpen();
        checkKey(key);
        Entry entry = lruEntries.get(key);
        // An entry under edit cannot be removed, which keeps its dirty files from being orphaned
        // mid-write.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            CacheUtil.deleteIfExists(entry.cleanFiles[i]);
            // Lengths are subtracted one value at a time and zeroed, so size stays the sum of live
            // entries.
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        redundantOpCount += 2; // its CLEAN line and this REMOVE line
        journalWriter.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);
        scheduleTrim();
        return true;
    }

    public synchronized boolean isClosed() {
        return journalWriter == null;
    }

    /** Aborts open edits, trims and closes the journal; the files stay for the next open. */
    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        // A copy is needed because aborting a new entry removes it from lruEntries during the
        // loop.
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        // Trimming runs before the writer is closed, because remove appends REMOVE lines through
        // it.
        trimToSize();
        journalWriter.close();
        journalWriter = null;
        executor.shutdown();
    }

    /** Closes the cache and deletes every file in its directory. */
    public void delete() throws IOException {
        // Closing first aborts open edits and releases the journal writer before its files are
        // deleted.
        close();
        CacheUtil.deleteContents(directory);
    }

    private void checkOpen() {
        if (journalWriter == null) {
            throw new IllegalStateException("The cache is closed");
        }
    }

    private static void checkKey(String key) {
        if (!KEY.matcher(key).matches()) {
            throw new IllegalArgumentException("Keys are 1-120 of [a-z0-9_-]: \"" + key + "\"");
        }
    }

    /** The values of an entry as they were when it was read. */
    public final class Snapshot implements Closeable {
        /**
         * One stream per value, in value-index order. Callers must close them through close.
         */
        private final InputStream[] ins;

        Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                CacheUtil.closeQuietly(in);
            }
        }
    }

    /** One edit of an entry: write values with newOutputStream, then commit or abort. */
    public final class Editor {
        public final Entry entry;
        /** For a new entry: which values were written (all must be, to commit). */
        final boolean[] written;

        Editor(Entry entry) {
            this.entry = entry;
            // written is null for an entry that already has values, so such an edit may commit
            // with only some values replaced.
            this.written = entry.readable ? null : new boolean[valueCount];
        }

        /** A stream to value index's new content; a value not written keeps its old content. */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                // An editor whose edit was committed, aborted or abandoned by close can no longer
                // open streams.
                if (entry.currentEditor != this) {
                    throw new IllegalStateException("This edit is finished");
                }
                if (written != null) {
                    // The flag is set before the file is opened, which is why completeEdit also
                    // checks that the dirty file exists.
                    written[index] = true;
                }
                File dirty = entry.dirtyFiles[index];
                try {
                    return new FileOutputStream(dirty);
                } catch (FileNotFoundException missingDirectory) {
                    // If the cache directory was removed meanwhile, it is recreated and the open
                    // retried once. A second failure propagates.
                    directory.mkdirs();
                    return new FileOutputStream(dirty);
                }
            }
        }

        /** Publishes the written values. */
        public void commit() throws IOException {
            // Commit and abort both take the cache lock inside completeEdit, which writes the
            // CLEAN or REMOVE journal line.
            completeEdit(this, true);
        }

        /** Drops the written values. */
        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }
}
