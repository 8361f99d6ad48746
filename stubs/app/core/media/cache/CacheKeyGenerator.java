/*
 * Stand-in for app.core.media.cache.CacheKeyGenerator of the media file-cache loader SDK (see
 * core.loader), which no registry here serves: the plugin that names a cached file after its
 * URL; by default the hash of the whole URL.
 */
package app.core.media.cache;

import app.core.media.util.HashUtils;

public class CacheKeyGenerator {

    public String generateKey(String url) {
        return HashUtils.hash(url == null ? "" : url);
    }
}
