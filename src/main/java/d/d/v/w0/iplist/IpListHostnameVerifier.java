/*
 * Wraps another HostnameVerifier so that TLS connections made to a raw IP address are checked
 * against the domain IpListManager maps that IP to. If the feature is off, the hostname is not an
 * IP, or no domain is known, the delegate checks the original hostname unchanged.
 */
package d.d.v.w0.iplist;

import app.log2.LogFacade;
import app.util.HostUtil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class IpListHostnameVerifier implements HostnameVerifier {

    public HostnameVerifier delegate;

    public IpListHostnameVerifier(HostnameVerifier delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (IpListManager.getInstance().isEnabled()) {
            if (HostUtil.isIpAddress(hostname)) {
                String host = IpListManager.getInstance().resolveIp(hostname);
                if (host != null){
                    LogFacade.debug("IpListHostnameVerifier", "veiry " + hostname + " -> " + host);
                    return delegate.verify(host, session);
                }
            }
        }
        LogFacade.debug("IpListHostnameVerifier", "normal verify: " +  hostname);
        return delegate.verify(hostname, session);
    }
}
