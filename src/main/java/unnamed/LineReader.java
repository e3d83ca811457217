package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads lines ended by LF or CR LF, refilling a buffer of capacity bytes. All access is
 * synchronized on in.
 */
class LineReader implements Closeable {
    /**
     * Our in.
     * 输入源
     */
    private final InputStream in;

    /**
     * Our encoding.
     * 编码规则
     */
    private final Charset charset;

    /**
     * The buffer holding the bytes read from {@code in}.
     */
    private byte[] buf;

    /**
     * The current pos in our buffer.
     */
    private int pos;

    /**
     * The current end of our buffer.
     */
    private int end;

    /**
     * Constructs a new {@code LineReader} with a default capacity.
     *
     * @param in      the {@code InputStream} to read data from.
     * @param charset the non-null {@link Charset} to decode bytes as.
     *                Only {@link Charsets#DEFAULT_CHARSET} is supported;
     *                other encodings will cause an {@link IllegalArgumentException} to be thrown.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code charset} is not supported.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Constructs a new {@code LineReader} with the specified capacity.
     *
     * @param in       the {@code InputStream} to read data from.
     * @param capacity the capacity of the buffer.
     * @param charset  the non-null {@link Charset} to decode bytes as.
     *                 Only {@link Charsets#DEFAULT_CHARSET} is supported;
     *                 other encodings will cause an {@link IllegalArgumentException} to be thrown.
     * @throws IllegalArgumentException if {@code capacity} is negative or {@code charset} is not supported.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }

        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }

        if (!(charset.equals(Charsets.DEFAULT_CHARSET))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.in = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    /**
     * Closes this buffered reader. This implementation closes the required stream.
     *
     * @throws IOException if an error occurs while closing the buffered reader.
     */
    @Override
    public void close() throws IOException {
        // Closing twice is harmless, because the stream is closed only while buf is still
        // non-null.
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    /**
     * Reads a line of text. This method will block until a line terminator is
     * found or it reaches the end of the stream.
     *
     * @return the contents of the line, not including any line termination
     * characters.
     * @throws IOException if the underlying stream throws an IOException during the read,
     *                     if the buffered reader has been closed, or ({@link EOFException})
     *                     if the end of the stream has been reached.
     */
    public String readLine() throws IOException {
        synchronized (in) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }

            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let
            // fillBuf() throw an IOException if necessary.
            if (pos >= end) {
                fillBuf();
            }

            // This is the fast path, where the whole line is already buffered. For the bytes
            // "ab\r\ncd" it returns "ab" and moves pos to 4.
            for (int start = pos, lineEnd = start; lineEnd != end; lineEnd++) {
                if (buf[lineEnd] == LF) {
                    int newPos = lineEnd + 1;
                    // The lineEnd != start check keeps index start - 1 from being read and keeps a
                    // CR from an earlier line out of this one.
                    if (lineEnd != start && buf[lineEnd - 1] == CR) {
                        lineEnd = lineEnd - 1;
                    }
                    String str = new String(buf, start, lineEnd - start,
                            charset.name());
                    pos = newPos;
                    return str;
                }
            }
            // Loop over the data looking for the next LF. Requires filling the buffer possibly several times.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    // A CR can end one chunk while its LF starts the next, so "ab\r" followed by
                    // "\ncd" still yields "ab".
                    int length = (count > 0 && buf[count - 1] == CR) ? count - 1
                            : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the encoding this should never happen
                    }
                }
            };
            while (true) {
                // Unread bytes are copied out before fillBuf resets pos to 0 and overwrites the
                // buffer.
                out.write(buf, pos, end - pos);
                // stays -1 if fillBuf() hits the end of the stream, see isEof()
                end = -1;
                fillBuf();

                for (int lineEnd = pos; lineEnd != end; lineEnd++) {
                    if (buf[lineEnd] == LF) {
                        if (lineEnd != pos) {
                            out.write(buf, pos, lineEnd - pos);
                        }
                        pos = lineEnd + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Becomes true only when end of stream is hit while a line spans refills. An EOFException from
     * the first refill leaves end unchanged.
     */
    public boolean isEof() {
        return end == -1;
    }

    /**
     * position == end is a condition that indicates the
     * buffer needs to be filled.
     *
     * @throws IOException if {@code in} is closed or another IOException occurs.
     */
    private void fillBuf() throws IOException {
        int result = in.read(buf, 0, buf.length);
        if (result == -1) {
            // Bytes after the last LF are never returned as a line; the caller gets an
            // EOFException instead.
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

    private static final byte CR = (byte) '\r';

    private static final byte LF = (byte) '\n';
}
