/*
 * Exercises DiskLruCache in a temporary folder with two values per entry. The helpers write and
 * read each value as the text followed by its index. The tests cover three areas: persistence
 * across reopening and trimming to a smaller limit; journal compaction and recovery from
 * interrupted edits and bad journal lines; and LineReader's line splitting at every read chunk
 * size from 1 to 8 bytes.
 */
package app.cache;

import static java.nio.file.StandardOpenOption.APPEND;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.Arrays;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiskLruCacheTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private DiskLruCache open(long maxSize) throws IOException {
        return DiskLruCache.open(tmp.getRoot(), 1, 2, maxSize);
    }

    private static void put(DiskLruCache c, String key, String v) throws IOException {
        DiskLruCache.Editor e = c.edit(key);
        // Value i holds v followed by i. For example, "aa" is stored as "aa0" and "aa1", 3 bytes
        // each.
        for (int i = 0; i < 2; i++) try (OutputStream o = e.newOutputStream(i)) { o.write((v + i).getBytes()); }
        e.commit();
    }

    private static String read(DiskLruCache c, String key) throws IOException {
        DiskLruCache.Snapshot s = c.get(key);
        if (s == null) return null;
        // try-with-resources on an existing variable closes the snapshot after both streams have
        // been read.
        try (s) { return new String(s.getInputStream(0).readAllBytes()) + new String(s.getInputStream(1).readAllBytes()); }
    }

    private String files() {
        String[] names = tmp.getRoot().list();
        Arrays.sort(names);
        // Sorting makes the directory listing comparable as one fixed string.
        return String.join(" ", names);
    }

    @Test
    public void readBackAfterReopenAndLeastRecentlyUsedTrimmed() throws Exception {
        DiskLruCache c = open(100);
        put(c, "a", "aa");
        put(c, "b", "b");
        put(c, "c", "c");
        read(c, "a");
        c.close();
        // 14 bytes reopened in 10: the least recently used entry (c) goes
        c = open(10);
        // Reopening replays the recency order b, c, a, and this read moves b to the end. When the
        // trim down to 10 bytes runs, c is therefore the oldest entry: 14 minus c's 4 bytes leaves
        // 10.
        assertEquals("b0b1", read(c, "b"));
        // Waiting on an empty task submitted to the executor lets the trim queued there finish
        // before the files are listed.
        c.executor.submit(() -> null).get();
        assertEquals("a.0 a.1 b.0 b.1 journal", files());
        assertNull(read(c, "c"));
        assertEquals("aa0aa1", read(c, "a"));
    }

    @Test
    public void journalRebuiltAfterRedundantOpsCrashCutOffAndCorruption() throws Exception {
        DiskLruCache c = open(100);
        Path journal = new File(tmp.getRoot(), "journal").toPath();
        put(c, "a", "x");
        // Each read adds a journal line. Once the executor has drained, fewer than 8 lines remain,
        // which shows the journal was rebuilt rather than grown by 2000 lines.
        for (int i = 0; i < 2000; i++) read(c, "a");
        c.executor.submit(() -> null).get();
        assertTrue(Files.readAllLines(journal).size() < 8);
        // One edit is left uncommitted with a byte written and another is never written. The
        // appended CLEAN line for z has no trailing newline, as a write cut off mid-line would
        // leave.
        c.edit("a").newOutputStream(0).write(1);
        c.edit("n").newOutputStream(0);
        Files.writeString(journal, "CLEAN z 1 1", APPEND);
        c = open(100);
        assertEquals("x0x1", read(c, "a"));
        assertNull(read(c, "n"));
        assertEquals("a.0 a.1 journal", files());
        // On reopening, the unfinished edits leave no files and the rebuilt journal records a with
        // 2-byte values ("x0", "x1").
        assertTrue(Files.readString(journal).endsWith("CLEAN a 2 2\n"));
        c.close();
        // A CLEAN line with one length in a two-value cache is malformed. Opening then drops every
        // entry and file except the journal, and the cache still accepts new entries.
        Files.writeString(journal, "CLEAN a 2\n", APPEND);
        c = open(100);
        assertNull(read(c, "a"));
        assertEquals("journal", files());
        put(c, "b", "y");
        assertEquals("y0y1", read(c, "b"));
    }

    @Test
    public void lineReaderDropsCrOnlyBeforeLfAcrossBufferFills() throws Exception {
        File f = tmp.newFile();
        // The input mixes CRLF endings, an empty CRLF line, a lone CR inside "e\rf", and a final
        // "g" with no line end.
        Files.writeString(f.toPath(), "ab\r\ncd\n\r\ne\rf\r\n\ng");
        // Each chunk limit from 1 to 8 bytes moves the buffer refills, so in some runs a CR and
        // its LF arrive in different fills.
        for (int n = 1; n < 9; n++) {
            int size = n;
            LineReader r = new LineReader(new FileInputStream(f) {
                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    return super.read(b, off, Math.min(len, size));
                }
            }, CacheUtil.CHARSET);
            // Only a CR directly before an LF is removed, so "e\rf" keeps its CR. The unterminated
            // "g" is never returned as a line.
            for (String line : new String[] {"ab", "cd", "", "e\rf", ""}) assertEquals(line, r.readLine());
            // Running out of input without a line end throws EOFException and leaves end at -1.
            assertThrows(EOFException.class, r::readLine);
            assertEquals(-1, r.end);
            r.close();
        }
    }
}
