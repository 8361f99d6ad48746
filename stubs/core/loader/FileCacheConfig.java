// Stand-in for the configuration of the media file-cache/loader SDK that the app links in the
// product (not served by any registry here): it keeps the values it is given.
package core.loader;

import core.loader.net.HttpStackAdapter;

public class FileCacheConfig {
    public boolean debug;
    public boolean secure;
    public HttpStackAdapter httpStack;
    public Object plugin;
    public boolean cache;
    public long maxSize;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setHttpStack(HttpStackAdapter httpStack) {
        this.httpStack = httpStack;
    }

    /** The cache-key generator that names the cached files. */
    public void setPlugin(Object plugin) {
        this.plugin = plugin;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }
}
