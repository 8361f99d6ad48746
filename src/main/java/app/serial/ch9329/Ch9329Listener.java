/*
 * Callbacks a receiver uses to report keyboard and info acknowledgements and P2P data.
 */
package app.serial.ch9329;

public interface Ch9329Listener {
    void onSendKeyboardAck(int result);
    void onGetInfoAck(int result);
    void onP2PDataReceived(byte[] data);
}
