package app.protocol.callback;

/**
 * The handler an activity gives the p2p channel for the business messages it takes part in.
 */
public interface ProtocolCallback {
}
