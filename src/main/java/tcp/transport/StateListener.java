/*
 * Notified when the underlying connection reports that it has disconnected.
 */
package tcp.transport;

public interface StateListener {

    void onDisconnected();
}
