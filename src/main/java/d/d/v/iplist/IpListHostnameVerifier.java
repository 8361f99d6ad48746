/*
 * Wraps another HostnameVerifier so that a TLS connection made to a bare IP address is checked
 * against the domain IpListUtil maps that IP to. If the list is disabled, the host is not an IP or
 * no mapping exists, the host is passed to the delegate unchanged.
 */
package d.d.v.iplist;

import d.d.v.log.XlogHelper;
import app.util.HostUtil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * @brief   IpList域名校验
 */
public class IpListHostnameVerifier implements HostnameVerifier {

    /** 默认校验器 */
    public HostnameVerifier delegate;

    /**
     * @param delegate  [IN] 默认校验器
     * @brief 构造函数
     */
    public IpListHostnameVerifier(HostnameVerifier delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        if (IpListUtil.getInstance().isEnable() && HostUtil.isIpAddress(host)) {
            String domain = IpListUtil.getInstance().getDomainByIp(host);
            if (domain != null) {
                XlogHelper.logDebug("IpListHostnameVerifier", "veiry " + host + " -> " + domain);
                // Checking against the mapped domain lets a request rewritten to an IP still match
                // a certificate issued for the name.
                return delegate.verify(domain, session);
            }
        }
        XlogHelper.logDebug("IpListHostnameVerifier", "normal verify: " + host);
        return delegate.verify(host, session);
    }
}
