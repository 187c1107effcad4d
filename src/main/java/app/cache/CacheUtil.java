/*
 * File-system helpers for the disk cache. Deletions count as successful when the file is already
 * gone, and renames can replace their target. closeQuietly swallows close errors so cleanup paths
 * never throw.
 */
package app.cache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** File helpers of the disk cache; the journal is written and read in CHARSET. */
public final class CacheUtil {
    public static final Charset CHARSET = StandardCharsets.US_ASCII;

    private CacheUtil() {
    }

    /** Deletes everything inside dir (not dir itself). */
    public static void deleteContents(File dir) throws IOException {
        // listFiles returns null for a path that is missing or is not a directory, so that case is
        // a no-op.
        File[] files = dir.listFiles();
        if (files == null) {
            return; // not a directory, or gone
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Emptying a subdirectory first is what lets the delete call below succeed on it.
                deleteContents(file);
            }
            // A false result from delete is an error only when the file still exists, so a file
            // removed concurrently is not reported.
            if (!file.delete() && file.exists()) {
                throw new IOException("Cannot delete " + file);
            }
        }
    }

    public static void deleteIfExists(File file) throws IOException {
        if (!file.delete() && file.exists()) {
            throw new IOException("Cannot delete " + file);
        }
    }

    /** Renames from to to, replacing an existing to when replace is set. */
    public static void rename(File from, File to, boolean replace) throws IOException {
        if (replace) {
            // renameTo may fail when the target exists, so with replace set the target is removed
            // first.
            deleteIfExists(to);
        }
        if (!from.renameTo(to)) {
            throw new IOException("Cannot rename " + from + " to " + to);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
