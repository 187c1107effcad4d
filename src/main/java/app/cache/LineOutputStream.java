/*
 * Byte buffer that collects a line too long for one LineReader buffer and decodes it with that
 * reader's charset.
 */
package app.cache;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class LineOutputStream extends ByteArrayOutputStream {
    public final LineReader reader;

    public LineOutputStream(LineReader reader2, int i) {
        super(i);
        this.reader = reader2;
    }

    @Override // java.io.ByteArrayOutputStream
    public final String toString() {
        // A trailing carriage return (13) is dropped, so a "\r\n" ending split across two reads is
        // trimmed the same way as one found in a single read.
        int length = this.count;
        if (length > 0 && this.buf[length - 1] == 13) {
            length--;
        }
        try {
            return new String(this.buf, 0, length, this.reader.charset.name());
        } catch (UnsupportedEncodingException e) {
            // The name comes from an existing Charset object, so the encoding lookup is treated as
            // unreachable.
            throw new AssertionError(e);
        }
    }
}
