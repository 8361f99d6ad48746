package app.network.p2p;

// Marker for objects registered with P2PMessageService
public interface P2PMessageListener {
}
