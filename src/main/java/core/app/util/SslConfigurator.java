package core.app.util;

import d.d.v.log.XlogHelper;

import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Sets the TLS socket factory of HttpsURLConnection (which xUtils uses) to one that trusts the
 * platform's certificates, before the IP-list hostname verifier is put in place.
 */
public class SslConfigurator {

    public static boolean configure() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            return true;
        } catch (Exception e) {
            XlogHelper.logErrorMessage("SslConfigurator", "configure failed: " + e.getMessage());
            return false;
        }
    }
}
