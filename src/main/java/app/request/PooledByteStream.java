/*
 * A byte output stream whose buffers are borrowed from a ByteArrayPool and returned to it when
 * replaced or when the stream closes. Every write first makes room through ensureCapacity, which
 * swaps in a larger pooled buffer and copies over the bytes written so far.
 */
package app.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteStream extends ByteArrayOutputStream {

    public final ByteArrayPool pool;

    public PooledByteStream(ByteArrayPool byteArrayPool, int i) {
        this.pool = byteArrayPool;
        // The first buffer holds at least 256 bytes, so a request for 10 gets 256.
        this.buf = byteArrayPool.getBuf(Math.max(i, 256));
    }

    // grows the buffer from the pool when the next write would not fit
    public final void ensureCapacity(int i) {
        int i2 = this.count;
        if (i2 + i > this.buf.length) {
            ByteArrayPool byteArrayPool = this.pool;
            // The needed size is doubled: 300 bytes held plus 100 more asks the pool for 800.
            byte[] a = byteArrayPool.getBuf((i2 + i) * 2);
            System.arraycopy(this.buf, 0, a, 0, this.count);
            // The old buffer goes back to the pool only after its contents are copied.
            byteArrayPool.returnBuf(this.buf);
            this.buf = a;
        }
    }

    public final void close() throws IOException {
        this.pool.returnBuf(this.buf);
        this.buf = null;
        super.close();
    }

    public final void finalize() {
        this.pool.returnBuf(this.buf);
    }

    public final synchronized void write(int i) {
        ensureCapacity(1);
        super.write(i);
    }

    public final synchronized void write(byte[] bArr, int i, int i2) {
        ensureCapacity(i2);
        super.write(bArr, i, i2);
    }
}
