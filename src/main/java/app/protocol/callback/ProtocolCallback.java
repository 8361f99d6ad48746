package app.protocol.callback;

/**
 * The handler a screen gives the two-way (P2P) channel for its business messages; a screen sets
 * one in onP2PSetup.
 */
public interface ProtocolCallback {
}
