// Stand-in for the entry point of the media file-cache/loader SDK that the app links in the
// product (not served by any registry here): init keeps the context and configuration and makes
// the cache directory when caching is on. It downloads nothing.
package core.loader;

import android.content.Context;

import java.io.File;

public class Bootstrap {
    public static Context context;
    public static FileCacheConfig config;
    public static File cacheDir;

    public static synchronized void init(Context ctx, FileCacheConfig cfg) {
        context = ctx;
        config = cfg;
        if (cfg != null && cfg.cache) {
            cacheDir = new File(ctx.getCacheDir(), "media_cache");
            cacheDir.mkdirs();
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
