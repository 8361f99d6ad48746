/*
 * Callbacks for one socket: connect and handshake start, success with a duration, and failure,
 * plus read, write, flush and close events.
 */
package com.tencent.belvelio.performance.network.socket;

public interface SocketListener {

    void onStartConnect();

    void onConnected(long duration);

    void onConnectFailed(long duration, Exception e);

    void onStartHandshake();

    void onHandshakeSuccessful(long duration);

    void onHandshakeFailed(long duration);

    void onRead(byte[] buffer, int off, int len);

    void onWrite(byte[] buffer, int off, int len);

    void onFlush();

    void onClosed();

}
