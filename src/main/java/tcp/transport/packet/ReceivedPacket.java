/*
 * Pairs a decoded data payload with the port read from the wrapping packet's TCPPackage;
 * TcpTransport forwards these two values to its ByteSink.
 */
package tcp.transport.packet;

import com.tencent.wxpay.tcp.protocol.Tcpprotocol.TCPDataPackage;

public class ReceivedPacket {

    public int port;
    public TCPDataPackage dataPackage;

    public ReceivedPacket(PriorityPacket packet, final TCPDataPackage dataPackage) {
        // Only the port is kept from the wrapper; the wrapper itself is not stored.
        this.port = packet.getTcpPackage().getPort();
        this.dataPackage = dataPackage;
    }

    public TCPDataPackage getDataPackage() {
        return dataPackage;
    }

    public int getPort() {
        return port;
    }
}
