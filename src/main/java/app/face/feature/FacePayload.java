/*
 * Plain holder pairing a label string with a byte payload; the setter stores the array by
 * reference.
 */
package app.face.feature;

public class FacePayload {

    public String label;
    public byte[] payload;

    public void setLabel(String cmd) {this.label = cmd; }

    public String getLabel() { return this.label; }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
