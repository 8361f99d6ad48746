/*
 * Wraps an InputStream, passes every read through unchanged, and copies the bytes read into an
 * in-memory buffer. The buffer is handed to the listener's onRead and cleared when it holds 2 MB
 * or more, when a read reports end of stream, or on close. The listener therefore gets aggregated
 * chunks rather than one call per read. Bytes passed over with skip are neither copied nor
 * reported.
 */
package com.tencent.belvelio.performance.network.socket;

import com.tencent.belvelio.performance.base.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SocketInputStream extends InputStream {

    public final InputStream innerInputStream;
    public final SocketListener socketListener;
    /**
     * One-byte scratch array for read(); it is shared by every caller of this instance.
     */
    public final byte[] tmp = new byte[1];

    public ByteArrayOutputStream bufferStream;

    public SocketInputStream(InputStream innerInputStream, SocketListener socketListener) {
        this.innerInputStream = innerInputStream;
        this.socketListener = socketListener;
        this.bufferStream = new ByteArrayOutputStream();
    }

    @Override
    public int available() throws IOException {
        return innerInputStream != null ? innerInputStream.available() : 0;
    }

    @Override
    public void close() throws IOException {
        // Reports any data still buffered before closing the inner stream; reset keeps a second
        // close from reporting the same bytes again.
        if (bufferStream.size() > 0) {
            if (socketListener != null) {
                socketListener.onRead(bufferStream.toByteArray(), 0, bufferStream.size());
            }
            bufferStream.reset();
        }
        if (innerInputStream != null) {
            innerInputStream.close();
        }
    }

    @Override
    public synchronized void mark(int readLimit) {
        if (innerInputStream != null) {
            innerInputStream.mark(readLimit);
        }
    }

    @Override
    public boolean markSupported() {
        return innerInputStream != null ? innerInputStream.markSupported() : super.markSupported();
    }

    @Override
    public int read() throws IOException {
        // Masks the byte to 0..255 so that a 0xFF byte is not mistaken for the -1 end marker.
        return read(tmp, 0, tmp.length) > 0 ? tmp[0] & 0xFF : -1;
    }

    @Override
    public synchronized void reset() throws IOException {
        if (innerInputStream != null) {
            innerInputStream.reset();
        }
    }

    @Override
    public long skip(long n) throws IOException {
        return innerInputStream != null ? innerInputStream.skip(n) : 0;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        int readLen = innerInputStream != null ? innerInputStream.read(buffer, off, len) : -1;
        // Copies only when the read range lies inside buffer; for example, length 10, off 4 and
        // readLen 6 give 4+6-10 = 0, so the bytes are copied.
        if (off >= 0 && off <= buffer.length && readLen > 0 && off + readLen - buffer.length <= 0) {
            bufferStream.write(buffer, off, readLen);
        }
        // Report buffered data once it reaches 2 MB or the stream ends
        if (bufferStream.size() >= 2097152 || IOUtils.isReadEOF(readLen)) {
            if (socketListener != null) {
                // toByteArray hands the listener a copy, so clearing the buffer afterwards does
                // not change what it received.
                socketListener.onRead(bufferStream.toByteArray(), 0, bufferStream.size());
            }
            bufferStream.reset();
        }
        return readLen;
    }
}
