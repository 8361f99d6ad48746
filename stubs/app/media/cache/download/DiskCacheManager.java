// Stand-in for the disk cache manager of the media file-cache/loader SDK (see core.loader.Bootstrap),
// which no registry here serves: fetches URLs through okhttp into the SDK's cache folder, one file
// per URL (named by the URL's MD5), and forgets or deletes them on request.
package app.media.cache.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.loader.Bootstrap;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DiskCacheManager {

    private static final DiskCacheManager INSTANCE = new DiskCacheManager();

    private final OkHttpClient client = new OkHttpClient();
    private ExecutorService executor;

    public static DiskCacheManager getInstance() {
        return INSTANCE;
    }

    private File cacheDir() {
        File dir = Bootstrap.cacheDir;
        if (dir == null) {
            Context context = Bootstrap.context;
            if (context == null) {
                return null;
            }
            dir = new File(context.getCacheDir(), "media_cache");
        }
        dir.mkdirs();
        return dir;
    }

    private File fileOf(String url) {
        File dir = cacheDir();
        return dir == null ? null : new File(dir, md5(url));
    }

    /**
     * Fetches the URLs not cached yet, with at most {@code threads} at a time and at most
     * {@code maxCount} of them.
     */
    public synchronized void download(List<String> urls, int threads, int maxCount, final DownloadListener listener) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, threads));
        }
        List<String> todo = new ArrayList<>(urls);
        int count = 0;
        for (final String url : todo) {
            if (count++ >= maxCount) {
                break;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    fetch(url, listener);
                }
            });
        }
    }

    private void fetch(String url, DownloadListener listener) {
        File target = fileOf(url);
        if (listener != null) {
            listener.onStart(url);
        }
        if (target == null || target.isFile()) {
            if (listener != null) {
                listener.onFinish(url);
            }
            return;
        }
        File temp = new File(target.getPath() + ".temp");
        long start = System.currentTimeMillis();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                long total = response.body().contentLength();
                long current = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        current += n;
                        if (listener != null) {
                            long ms = Math.max(1, System.currentTimeMillis() - start);
                            listener.onProgress(url, current, total, current * 1000 / ms);
                        }
                    }
                }
                temp.renameTo(target);
            }
        } catch (Exception e) {
            temp.delete();
        }
        if (listener != null) {
            listener.onFinish(url);
        }
    }

    public boolean isCached(String url) {
        File file = fileOf(url);
        return file != null && file.isFile();
    }

    /** Deletes the cached file of one URL. */
    public void remove(String url) {
        File file = fileOf(url);
        if (file != null) {
            file.delete();
        }
    }

    /** Deletes every cached file. */
    public void clear() {
        File dir = cacheDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
