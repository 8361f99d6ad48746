/*
 * Wraps an OutputStream and reports each write and flush to the listener right after the inner
 * stream handles it; unlike the input side, nothing is buffered. If the inner call throws, the
 * listener is not told.
 */
package com.tencent.belvelio.performance.network.socket;

import java.io.IOException;
import java.io.OutputStream;

public class SocketOutputStream extends OutputStream {

    /**
     * Request-line prefixes that SocketInfo.extractInfo checks in this order.
     */
    public static final String[] METHODS = new String[]{"GET", "POST", "PATCH", "PUT", "DELETE", "MOVE", "PROPPATCH", "REPORT", "HEAD", "PROPFIND", "CONNECT", "OPTIONS", "TRACE", "PRI"};

    public final OutputStream innerOutputStream;
    public final SocketListener socketListener;
    public final byte[] tmp = new byte[1];

    public SocketOutputStream(OutputStream innerOutputStream, SocketListener socketListener) {
        this.innerOutputStream = innerOutputStream;
        this.socketListener = socketListener;
    }

    @Override
    public void close() throws IOException {
        if (innerOutputStream != null) {
            innerOutputStream.close();
        }
    }

    @Override
    public void flush() throws IOException {
        if (innerOutputStream != null) {
            innerOutputStream.flush();
        }
        if (socketListener != null) {
            socketListener.onFlush();
        }
    }

    @Override
    public void write(int b) throws IOException {
        // write(tmp) goes through write(tmp, 0, 1), so single bytes reach the listener too.
        tmp[0] = (byte) b;
        write(tmp);
    }

    @Override
    public void write(byte[] buffer, int off, int len) throws IOException {
        if (innerOutputStream != null) {
            innerOutputStream.write(buffer, off, len);
        }
        if (socketListener != null) {
            // The listener gets the caller's own array and range, not a copy.
            socketListener.onWrite(buffer, off, len);
        }
    }
}
