/*
 * Single-method callback that receives one PriorityPacket to handle.
 */
package tcp.transport.listener;

import tcp.transport.packet.PriorityPacket;

public interface PacketHandler {
    void handlePacket(PriorityPacket packet);
}
