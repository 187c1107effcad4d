/*
 * Per-key record of a DiskLruCache. For each of the cache's valueCount values it holds a byte
 * length, a clean file named key.i and a dirty file named key.i.tmp, both in the cache directory,
 * along with a readable flag, the current editor and a sequence number. joinLengths turns the
 * lengths into text.
 */
package app.cache;

import java.io.File;

public final class Entry {
    public boolean readable;
    public DiskLruCache.Editor currentEditor;
    public long sequenceNumber;
    public final DiskLruCache cache;
    public final String key;
    public final long[] lengths;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;

    public Entry(DiskLruCache cache2, String key2) {
        this.cache = cache2;
        this.key = key2;
        this.lengths = new long[cache2.valueCount];
        this.cleanFiles = new File[cache2.valueCount];
        this.dirtyFiles = new File[cache2.valueCount];
        StringBuilder fileBuilder = new StringBuilder(key2).append('.');
        // truncateTo marks the length of "key." so each pass can cut the builder back. For
        // example, key "a" with valueCount 2 gives a.0, a.0.tmp, a.1 and a.1.tmp.
        int truncateTo = fileBuilder.length();
        for (int i = 0; i < cache2.valueCount; i++) {
            fileBuilder.append(i);
            this.cleanFiles[i] = new File(cache2.directory, fileBuilder.toString());
            fileBuilder.append(".tmp");
            this.dirtyFiles[i] = new File(cache2.directory, fileBuilder.toString());
            fileBuilder.setLength(truncateTo);
        }
    }

    /**
     * Each length gets a leading space, so lengths {3, 10} give " 3 10" and an empty array gives
     * "".
     */
    public final String joinLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : this.lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }
}
