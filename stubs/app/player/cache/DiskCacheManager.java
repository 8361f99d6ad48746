/*
 * Stand-in for oskplayer's video disk cache (imported as app.player.cache.DiskCacheManager), which
 * no registry here serves. It keeps the HTTP error listener registered for each stream id until
 * that id is cancelled; the stand-in player streams through MediaPlayer, not through a cache
 * proxy, so no HTTP error is reported to them.
 */
package app.player.cache;

import java.util.HashMap;
import java.util.Map;

public class DiskCacheManager {
    private static final DiskCacheManager INSTANCE = new DiskCacheManager();

    private final Map<String, VideoHttpEvents.HttpErrorListener> listeners = new HashMap<>();

    public static DiskCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String uuid, VideoHttpEvents.HttpErrorListener listener) {
        if (uuid != null && listener != null) {
            listeners.put(uuid, listener);
        }
    }

    public synchronized void cancel(String uuid) {
        listeners.remove(uuid);
    }
}
