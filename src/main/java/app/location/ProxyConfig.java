/*
 * Holds two static lookup tables filled once when the class loads: a host-to-proxy list that
 * WxProxySelector reads, and a URL-to-string table. Both are public, mutable HashMaps that the
 * getters return as is, so every caller shares and can change the same instances.
 */
package app.location;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProxyConfig {
    // Hosts whose requests are routed through a fixed HTTP proxy
    public static Map<String, List<Proxy>> proxyMap = new HashMap();
    public static Map<String, String> verifyInfoMap = new HashMap();

    static {
        // Keys are bare host names with no scheme or port, because WxProxySelector looks them up
        // with URI.getHost().
        proxyMap.put("log.example", Arrays.asList(new Proxy[]{new Proxy(Proxy.Type.HTTP, new InetSocketAddress("203.0.113.10", 8090))}));
        verifyInfoMap.put("https://log.example/face/device_verify_info", "870101");
    }

    public static Map<String, List<Proxy>> getProxyMap() {
        return proxyMap;
    }

    public static Map<String, String> getVerifyInfoMap() {
        return verifyInfoMap;
    }
}
