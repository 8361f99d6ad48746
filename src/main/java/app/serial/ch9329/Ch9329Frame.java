/*
 * Holds one decoded frame: its command value as type, plus its payload bytes.
 */
package app.serial.ch9329;

public class Ch9329Frame {
    public int type;
    public byte[] payload;

    public Ch9329Frame(int type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }
}
