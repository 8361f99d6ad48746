/*
 * Plain holder of four byte arrays, kept by reference. TlsLayer passes them, in getter order first
 * to fourth, to DTlsServer.initServer whenever it creates a server.
 */
package app.tls.model;

public class KeyMaterial  {
    private byte[] p;
    private byte[] g;
    private byte[] ks;
    private byte[] kc;

    public KeyMaterial(int type, byte[] p, byte[] g, byte[] ks, byte[] kc) {
        this.p = p;
        this.g = g;
        this.ks = ks;
        this.kc = kc;
    }

    public byte[] getFirst() {
        return p;
    }

    public byte[] getSecond() {
        return g;
    }

    public byte[] getThird() {
        return ks;
    }

    public byte[] getFourth() {
        return kc;
    }
}
