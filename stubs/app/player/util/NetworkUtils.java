/*
 * Stand-in for the network helpers of Tencent's oskplayer (imported as
 * app.player.util.NetworkUtils), which no registry here serves: whether a network is connected,
 * and the id the video cache files a source url under (the MD5 of the url, in hex).
 */
package app.player.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.player.SdkContext;
import app.player.network.NetworkState;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        NetworkState state = SdkContext.getInstance().getNetworkState();
        return state != null && state.isAvailable();
    }

    public static String getUuid(String source) {
        if (source == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
