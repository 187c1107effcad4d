/*
 * Background task that, while holding the cache's lock, trims the cache to its size limit and
 * rebuilds the journal when the cache reports that a rebuild is needed. It does nothing while
 * journalWriter is null and always returns null.
 */
package app.cache;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class TrimCallable implements Callable {
    public final DiskLruCache cache;

    public TrimCallable(DiskLruCache cache) {
        this.cache = cache;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        synchronized (this.cache) {
            if (this.cache.journalWriter != null) {
                this.cache.trimToSize();
                if (this.cache.journalRebuildRequired()) {
                    this.cache.rebuildJournal();
                    // The counter is reset after the rebuild, so the next journalRebuildRequired
                    // check starts from zero.
                    this.cache.redundantOpCount = 0;
                }
            }
        }
        return null;
    }
}
