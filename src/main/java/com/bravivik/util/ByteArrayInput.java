package com.bravivik.util;

import java.io.InputStream;

/**
 * Input stream for a byte array.
 */
public class ByteArrayInput extends InputStream {

    /** Byte array underlying the stream. */
    protected byte[] buf = null;

    /** Maximum number of bytes that can be read. */
    protected int count = 0;

    /** Current position in the stream. */
    protected int pos = 0;

    /**
     * Construct the input stream.
     *
     * @param buf underlying byte buffer
     * @param count number of bytes in the buffer
     */
    public ByteArrayInput(byte[] buf, int count) {
        // Only the first count bytes of buf are readable, and the array is read in place without a
        // copy.
        this.buf = buf;
        this.count = count;
    }

    /**
     * How many bytes are available for reading.
     *
     * @return bytes available for reading
     */
    public final int available() {
        return count - pos;
    }

    /*
     * Read a single byte from the stream.
     *
     * @return -1 if there are no bytes available
     * @see java.io.InputStream#read()
     */
    public final int read() {
        // Masking gives 0..255 so that a 0xFF byte is not mistaken for the -1 end marker.
        return pos < count ? (buf[pos++] & 0xFF) : -1;
    }

    /**
     * Read a block of bytes from the stream.
     *
     * @param output byte array to hold data that is read
     * @param offset starting position in the output
     * @param count desired number of bytes to read
     * @return -1 if there are no bytes available. Otherwise, the number of bytes read
     */
    public final int read(byte[] output, int offset, int count) {
        // The parameter count shadows the field. At the end even a request for 0 bytes returns -1.
        // Otherwise the request is clamped: with 10 bytes and pos 8, asking for 5 copies 2.
        if (pos >= this.count) {
            count = -1;
        } else {
            if (pos + count > this.count) {
                count = this.count - pos;
            }
            System.arraycopy(buf, pos, output, offset, count);
            pos += count;
        }
        return count;
    }

    /*
     * Skip past n bytes in the stream.
     *
     * @see java.io.InputStream#skip(long)
     */
    public final long skip(long n) {
        // Clamped to the bytes left; a negative n returns 0 and leaves pos unchanged.
        if (pos + n > count) {
            n = count - pos;
        }
        if (n < 0) {
            return 0;
        }
        pos += n;
        return n;
    }
}
