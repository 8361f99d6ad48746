/*
 * Process-wide holder of one TcpTransport. The nested holder class builds the manager on first
 * use, and getTransport hands back that transport as the Transport interface.
 */
package tcp.transport;

import tcp.transport.controller.TcpTransport;

public class TransportManager {

    public TcpTransport transport = new TcpTransport();

    public static TransportManager getInstance() {
        return TransportManagerHolder.getInstance();
    }

    public Transport getTransport() {
        return transport;
    }

    public static class TransportManagerHolder {
        public static TransportManager instance = new TransportManager();

        public static TransportManager getInstance() {
            return instance;
        }
    }
}
