package app.device2;

import android.text.TextUtils;

/**
 * Tells literal IP addresses (IPv4 dotted quads, IPv6) from host names, without any lookup.
 */
public class IpUtils {

    public static boolean isIp(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return isIpv4(host) || isIpv6(host);
    }

    public static boolean isIpAddress(String host) {
        return isIp(host);
    }

    private static boolean isIpv4(String host) {
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    private static boolean isIpv6(String host) {
        String h = host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
        if (h.indexOf(':') < 0) {
            return false;
        }
        for (int i = 0; i < h.length(); i++) {
            char c = h.charAt(i);
            if (!(Character.digit(c, 16) >= 0 || c == ':' || c == '.' || c == '%')) {
                return false;
            }
        }
        return h.split(":", -1).length <= 9;
    }
}
