/*
 * Accepts a TLS session for a connection made to a raw IP address when the certificate is valid
 * for either of the two server domains from ServerDomainUtil. Those domains are tried in order.
 * Null, non-IP hostnames and IP connections matching neither domain are checked by OkHttp's
 * standard verifier against the hostname itself.
 */
package d.d.v.w0.iplist;

import iot.environment.server.ServerDomainUtil;
import app.log2.LogFacade;
import app.util.HostUtil;

import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public class QueryIpListHostnameVerifier implements HostnameVerifier {

    public HostnameVerifier verifier = OkHostnameVerifier.INSTANCE;

    static {
        Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (hostname != null && HostUtil.isIpAddress(hostname)) {
            if (verifier.verify(ServerDomainUtil.iotDomainUrls.getDomain(), session)) {
                LogFacade.debug("QueryIpListHostnameVerifier", "verify new domain success");
                return true;
            } else if (verifier.verify(ServerDomainUtil.legacyDomainUrls.getDomain(), session)) {
                LogFacade.debug("QueryIpListHostnameVerifier", "verify old domain success");
                return true;
            }
        }
        return verifier.verify(hostname, session);
    }
}
