/*
 * Builds an SSL socket factory that trusts the CA certificates bundled in an app asset.
 * loadCertificates parses every X.509 certificate in the asset into a fresh in-memory KeyStore.
 * createSslSocketFactory hands that store to a TrustManagerFactory and initialises an SSLContext
 * without client key managers. Errors are logged, and createSslSocketFactory then returns null.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import app.log2.LogFacade;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {

    public static KeyStore loadCertificates(Context context, String caPath) {
        KeyStore keyStore = null;
        try {
            AssetManager assetManager = context.getAssets();
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            InputStream caInput = assetManager.open(caPath);

            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty store; without it setCertificateEntry would throw
            // KeyStoreException.
            keyStore.load(null);

            try {
                int index = 0;
                for(Certificate cert : cf.generateCertificates(caInput)){
                    // Aliases are ca0, ca1, … in file order, so a bundle with three certificates
                    // gives ca0 to ca2 and no two entries share an alias.
                    String certificationAlias = "ca" + index++;
                    keyStore.setCertificateEntry(certificationAlias, cert);
                }
            } finally {
                // The asset is closed even when parsing fails; generateCertificates parses the
                // whole stream before any entry is added, so a parse error leaves an empty but
                // non-null store that is still returned.
                caInput.close();
            }
        }catch (Exception e){
            LogFacade.errorWithStack("SslUtils", "reportDeviceEnv error", e);
        }

        return keyStore;
    }

    public static SSLSocketFactory createSslSocketFactory(Context context, String caPath) {

        try {
            KeyStore keyStore = SslUtils.loadCertificates(context, caPath);

            SSLContext sslContext = SSLContext.getInstance("SSL");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // With a null KeyStore, the standard TrustManagerFactory initialises from the
            // platform's default trust store instead of the bundled certificates.
            trustManagerFactory.init(keyStore);
            // Null key managers mean no client certificate is offered; a null SecureRandom selects
            // the default randomness source.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        }catch (Exception e){
            LogFacade.errorWithStack("SslUtils", "reportDeviceEnv error", e);
        }

        return null;

    }
}
