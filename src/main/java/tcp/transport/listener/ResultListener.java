/*
 * Events the controller reports upward: send success or error with an extra, received packets, and
 * disconnection.
 */
package tcp.transport.listener;

import tcp.transport.packet.ReceivedPacket;

public interface ResultListener {

    void onError(int errorCode, String errorMsg, Object extra);

    void onSuccess(Object extra);

    boolean onReceive(ReceivedPacket packet);

    void onDisconnected();
}
