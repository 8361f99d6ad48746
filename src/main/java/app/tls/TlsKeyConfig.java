/*
 * Key material subclass that TlsLayer requires before creating DTLS servers.
 */
package app.tls;

import app.tls.model.KeyMaterial;

public class TlsKeyConfig extends KeyMaterial {

    public TlsKeyConfig(byte[] p, byte[] g, byte[] ks, byte[] kc) {
        super(1, p, g, ks, kc);

    }

}
