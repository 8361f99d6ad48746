/*
 * Stand-in for the HTTP events of oskplayer's video cache (imported as
 * app.player.cache.VideoHttpEvents), which no registry here serves.
 */
package app.player.cache;

import java.util.List;
import java.util.Map;

public class VideoHttpEvents {

    public interface HttpErrorListener {
        void onHttpError(String uuid, String url, int respCode, Map<String, Object> cacheMap,
                         Map<String, List<String>> response, int curOffset, long tcpConnectTimeMs, long totalTimeMs);
    }
}
