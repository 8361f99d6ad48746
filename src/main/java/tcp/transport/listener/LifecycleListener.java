/*
 * Callbacks for open and close events, with no arguments.
 */
package tcp.transport.listener;

public interface LifecycleListener {

    void onOpen();

    void onClose();
}
