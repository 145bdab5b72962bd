/*
 * Reads LF-terminated lines from a file stream through an 8 KB buffer, decoding them with the
 * cache charset and dropping a trailing CR. pos and end mark the unread window of the buffer.
 * readLine returns a line already inside the window directly; otherwise it copies chunks into a
 * LineBuffer until an LF arrives. Reads and close synchronize on the stream, and a null buffer
 * marks the reader as closed.
 */
package app.cache;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public int pos;
    public int end;
    public final InputStream stream;
    public final Charset charset;
    public byte[] buffer;
    
    /**
     * Throws EOFException whenever the stream ends, even mid-line, so a last line without an LF is
     * never returned.
     */
    public final String readLine() throws IOException {
        synchronized (this.stream) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }
            if (this.pos >= this.end) {
                final int read = this.stream.read(this.buffer, 0, this.buffer.length);
                if (read == -1) {
                    throw new EOFException();
                }
                this.pos = 0;
                this.end = read;
            }
            for (int i = this.pos; i != this.end; ++i) {
                if (this.buffer[i] == 10) {
                    final int start = this.pos;
                    int lineStart;
                    int lineEnd;
                    // For the bytes "ab\r\n" with pos 0, the LF is at 3, so lineEnd is 2 and "ab"
                    // is returned. The i != start check stops an empty line from reading the byte
                    // before pos.
                    if (i != start && this.buffer[i - 1] == 13) {
                        lineStart = start;
                        lineEnd = i - 1;
                    }
                    else {
                        lineStart = start;
                        lineEnd = i;
                    }
                    final String s = new String(this.buffer, lineStart, lineEnd - lineStart, this.charset.name());
                    // pos moves past the LF, so the next call resumes at the following line.
                    this.pos = i + 1;
                    return s;
                }
            }
            // No line end in the buffer: collect chunks until one is found.
            final LineBuffer out = new LineBuffer(this, this.end - this.pos + 80);
            while (true) {
                out.write(this.buffer, this.pos, this.end - this.pos);
                // end is set to -1 before the refill, so that if read throws, the next call sees
                // an empty window and reads again.
                this.end = -1;
                final int read2 = this.stream.read(this.buffer, 0, this.buffer.length);
                if (read2 == -1) {
                    throw new EOFException();
                }
                this.pos = 0;
                this.end = read2;
                for (int j = this.pos; j != this.end; ++j) {
                    if (this.buffer[j] == 10) {
                        // Bytes before the LF in the new chunk complete the line. A CR from the
                        // end of an earlier chunk is trimmed by LineBuffer.toString.
                        if (j != this.pos) {
                            out.write(this.buffer, this.pos, j - this.pos);
                        }
                        this.pos = j + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
    
    @Override
    public final void close() throws IOException {
        synchronized (this.stream) {
            if (this.buffer != null) {
                this.buffer = null;
                // Nulling the buffer first makes a second close a no-op.
                this.stream.close();
            }
        }
    }
    
    /**
     * Only the cache charset is accepted, and a null charset throws NullPointerException.
     */
    public LineReader(final FileInputStream stream, final Charset charset) {
        if (charset == null) {
            throw null;
        }
        if (!charset.equals(CacheUtil.CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = stream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }
}
