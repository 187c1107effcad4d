/*
 * Recycles byte arrays. getBuf takes the smallest pooled array that is large enough, or allocates
 * a new one. returnBuf puts an array back, keeping the two lists of the same arrays in step, and
 * evicts the oldest returns until the total length fits sizeLimit. Both methods are synchronized,
 * so one pool can be shared between threads.
 */
package app.request;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Pool of byte arrays handed out by size and given back after use, so reading response bodies does
 * not allocate a fresh array each time. The arrays it keeps never total more than sizeLimit bytes;
 * when a returned array would pass that, the least recently returned ones are dropped first.
 */
public final class ByteArrayPool {

    public final int sizeLimit;
    // The kept arrays twice: in the order they were returned (oldest first) and by length.
    private final LinkedList<byte[]> byLastUse = new LinkedList<>();
    private final List<byte[]> bySize = new ArrayList<>();
    private int currentSize;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /** The smallest pooled array of at least len bytes, or a new one of exactly len bytes. */
    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < bySize.size(); i++) {
            byte[] buf = bySize.get(i);
            // A returned array can be longer than len, so callers must track the length they asked
            // for; with pooled lengths 64 and 256, asking for 100 yields the 256 one.
            if (buf.length >= len) {
                currentSize -= buf.length;
                bySize.remove(i);
                byLastUse.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    /** Keeps buf for later; null, already pooled and over-limit arrays are ignored. */
    public synchronized void returnBuf(byte[] buf) {
        // contains and remove compare arrays by identity, because arrays do not override equals,
        // so only the very same array counts as already pooled.
        if (buf == null || buf.length > sizeLimit || byLastUse.contains(buf)) {
            return;
        }
        byLastUse.add(buf);
        int at = 0;
        while (at < bySize.size() && bySize.get(at).length < buf.length) {
            at++;
        }
        bySize.add(at, buf);
        currentSize += buf.length;
        // Example with sizeLimit 100 and pooled arrays of 40 (oldest) and 50: returning 30 makes
        // 120, so the 40 goes and 80 remain. The new array is removed last and is at most
        // sizeLimit itself, so the loop stops before reaching it.
        while (currentSize > sizeLimit) {
            byte[] oldest = byLastUse.removeFirst();
            bySize.remove(oldest);
            currentSize -= oldest.length;
        }
    }
}
