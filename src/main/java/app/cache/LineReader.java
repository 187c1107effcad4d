/*
 * Reads lines from a file stream through an 8192-byte buffer, where pos and end bound the bytes
 * not yet consumed. readLine returns the text up to the next '\n', with a trailing '\r' removed,
 * decoded in the one charset the constructor accepts. A line that runs past the buffer is gathered
 * in a LineOutputStream across refills. readLine and close both lock on the stream, and close sets
 * buf to null, which makes later readLine calls throw IOException.
 */
package app.cache;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public final Charset charset;
    public byte[] buf;
    public int end;
    public int pos;
    public final InputStream in;

    /**
     * A null charset throws NullPointerException and any charset other than CacheUtil.CHARSET
     * throws IllegalArgumentException, before any field is set.
     */
    public LineReader(FileInputStream in2, Charset charset2) {
        if (charset2 == null) {
            throw new NullPointerException();
        } else if (!charset2.equals(CacheUtil.CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        } else {
            this.in = in2;
            this.charset = charset2;
            this.buf = new byte[8192];
        }
    }

    public final String readLine() throws IOException {
        String res;
        String res2;
        synchronized (this.in) {
            if (this.buf != null) {
                // The buffer is refilled only when every buffered byte has been consumed. End of
                // stream here throws EOFException, so reading past the last line never returns
                // null.
                if (this.pos >= this.end) {
                    int max = this.buf.length;
                    int nbytes = this.in.read(this.buf, 0, max);
                    if (nbytes == -1) {
                        throw new EOFException();
                    }
                    this.pos = 0;
                    this.end = nbytes;
                }
                for (int end2 = this.pos; end2 != this.end; end2++) {
                    if (this.buf[end2] == 10) {
                        // The '\r' is dropped only when it lies after pos in this buffer. For
                        // example, bytes "ab\r\n" with pos 0 give lineEnd 2 and the line "ab".
                        int lineEnd = (end2 == this.pos || this.buf[end2 - 1] != 13) ? end2 : end2 - 1;
                        res2 = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                        this.pos = end2 + 1;
                        return res2;
                    }
                }
                // No '\n' remains in the buffer, so the rest is copied out and reading continues,
                // with 80 bytes of spare capacity in the output buffer.
                LineOutputStream out = new LineOutputStream(this, (this.end - this.pos) + 80);
                while (true) {
                    out.write(this.buf, this.pos, this.end - this.pos);
                    // Setting end to -1 before the read keeps pos >= end true if the read throws,
                    // so the next call refills instead of reusing stale bytes.
                    this.end = -1;
                    int max2 = this.buf.length;
                    int nbytes2 = this.in.read(this.buf, 0, max2);
                    // A stream that ends in the middle of a line throws EOFException, and the
                    // partial line gathered so far is discarded.
                    if (nbytes2 == -1) {
                        throw new EOFException();
                    }
                    this.pos = 0;
                    this.end = nbytes2;
                    for (int end3 = this.pos; end3 != this.end; end3++) {
                        if (this.buf[end3] == 10) {
                            // A '\n' at the start of the new buffer adds nothing. A '\r' just
                            // before the '\n', whether it arrived in this read or an earlier one,
                            // is removed by LineOutputStream.toString.
                            if (end3 != this.pos) {
                                out.write(this.buf, this.pos, end3 - this.pos);
                            }
                            this.pos = end3 + 1;
                            res = out.toString();
                            return res;
                        }
                    }
                }
            } else {
                throw new IOException("LineReader is closed");
            }
        }
    }

    @Override // java.io.Closeable
    public final void close() throws IOException {
        synchronized (this.in) {
            // A second close does nothing; the stream is closed only on the first call.
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }
}
