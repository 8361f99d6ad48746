package app.util;

import java.util.regex.Pattern;

/**
 * Tells literal IP addresses from host names.
 */
public class HostUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6 = Pattern.compile("^\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*]?$");

    /** True for a dotted IPv4 address or an IPv6 address (bracketed or not), false for names. */
    public static boolean isIpAddress(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        return IPV4.matcher(host).matches() || IPV6.matcher(host).matches();
    }
}
