package com.bravivik.util;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A collector for an output stream.
 * The data stored in this collector is to be used as input for an *InputStream class.
 */
public class ByteArrayOutput extends OutputStream {

    /** dynamic byte array collects data */
    protected byte[] buf = null;

    /** number of bytes in the array */
    protected int count = 0;

    /**
     * With size 0, doubling stays at 0, so each growth goes to exactly the needed length.
     */
    public ByteArrayOutput(int size) {
        count = 0;
        this.buf = new byte[size];
    }

    /**
     * Construct a collector with the default size.
     */
    public ByteArrayOutput() {
        this(5 * 1024);
    }

    /**
     * Create an input stream from the data written to this stream. *
     *
     * @return a byte input stream with the contents of this collector.
     */
    public InputStream toInputStream() {
        // The returned stream reads this buffer directly, up to the current count; bytes written
        // later are not seen by it.
        return new ByteArrayInput(buf, count);
    }

    /**
     * Make sure there is enough space in the byte array to hold the additional bytes.
     *
     * @param capacity desired number of bytes in the collector
     */
    private void ensureCapacity(int capacity) {
        if (capacity > buf.length) {
            byte[] oldbuf = buf;
            // Grows to the larger of the need and double the size. A 5120-byte buffer given one
            // more byte becomes 10240, while needing 20000 gives 20000.
            buf = new byte[Math.max(capacity, buf.length * 2)];
            System.arraycopy(oldbuf, 0, buf, 0, oldbuf.length);
        }
    }

    /*
     * Copy a byte array to the collector.
     *
     * @see java.io.OutputStream#write(byte[])
     */
    public final void write(byte[] input) {
        ensureCapacity(count + input.length);
        System.arraycopy(input, 0, buf, count, input.length);
        count += input.length;
    }

    /*
     * Copy part of a byte array to the collector.
     *
     * @see java.io.OutputStream#write(byte[], int, int)
     */
    public final void write(byte[] input, int offset, int len) {
        ensureCapacity(count + len);
        System.arraycopy(input, offset, this.buf, this.count, len);
        count += len;
    }

    /*
     * Accept a single byte into the collector.
     *
     * @see java.io.OutputStream#write(int)
     */
    public final void write(int b) {
        ensureCapacity(count + 1);
        // Only the low 8 bits of b are kept.
        buf[count++] = (byte) b;
    }
}
