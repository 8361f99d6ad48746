/*
 * A ProxySelector that, for listed hosts, uses the fixed proxies from ProxyConfig and otherwise
 * defers to the platform default selector. Failed connections are ignored, so a listed host keeps
 * getting the same proxy list.
 */
package app.location;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import env.domain.EnvironmentManager;

public class WxProxySelector extends ProxySelector {
    @Override
    public void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    // The fixed proxies from ProxyConfig are only used in the gamma environment
    @Override
    public List<Proxy> select(URI uri) {
        List<Proxy> list;
        if (!EnvironmentManager.getInstance().isGammaEnv()) {
            return ProxySelector.getDefault().select(uri);
        }
        String host = uri.getHost();
        // The lookup matches the exact host string. A subdomain or any other spelling falls
        // through to the default selector.
        if (ProxyConfig.getProxyMap().containsKey(host)) {
            list = (List) ProxyConfig.getProxyMap().get(host);
        } else {
            list = ProxySelector.getDefault().select(uri);
        }
        return list;
    }
}
