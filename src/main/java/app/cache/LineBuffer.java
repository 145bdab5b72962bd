/*
 * Collects the bytes of a line that spans several reads of LineReader's buffer, and decodes them
 * with that reader's charset.
 */
package app.cache;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class LineBuffer extends ByteArrayOutputStream {
    public final LineReader reader;
    
    @Override
    public final String toString() {
        int n = this.count;
        // Drop a trailing carriage return.
        if (n > 0 && this.buf[n - 1] == 13) {
            --n;
        }
        try {
            return new String(this.buf, 0, n, this.reader.charset.name());
        }
        catch (UnsupportedEncodingException ex) {
            // The name comes from a resolved Charset, so this case is treated as impossible.
            throw new AssertionError(ex);
        }
    }
    
    public LineBuffer(final LineReader reader, final int size) {
        super(size);
        this.reader = reader;
    }
}
