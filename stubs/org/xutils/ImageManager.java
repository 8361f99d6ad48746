/*
 * Stand-in for org.xutils.ImageManager (xUtils3's image loader), which no registry here serves.
 * It loads an image from an http(s) url through okhttp (with the params' redirect handler and
 * retries) or from a local file, decodes it with BitmapFactory down to the requested size, keeps
 * it in a memory cache and shows it in the view, or the failure drawable when loading fails. A
 * new bind on the same view cancels the one before. Callbacks come on the main thread.
 */
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RedirectHandler;
import org.xutils.http.request.UriRequest;
import org.xutils.image.ImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImageManager {

    private static final int MAX_REDIRECTS = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<ImageView, Load> boundLoads = new WeakHashMap<>();
    private final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public void bind(ImageView view, String url) {
        bind(view, url, null, null);
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        bind(view, url, options, null);
    }

    public void bind(final ImageView view, final String url, ImageOptions options, final Callback.CommonCallback<Drawable> callback) {
        final ImageOptions opts = options != null ? options : ImageOptions.DEFAULT;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Load previous = boundLoads.remove(view);
                if (previous != null) {
                    previous.cancel();
                }
                Load load = new Load(view, url, opts, callback);
                boundLoads.put(view, load);
                load.begin();
            }
        });
    }

    public Callback.Cancelable loadDrawable(String url, ImageOptions options, Callback.CommonCallback<Drawable> callback) {
        final Load load = new Load(null, url, options != null ? options : ImageOptions.DEFAULT, callback);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                load.begin();
            }
        });
        return load;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }

    private final class Load implements Callback.Cancelable, Runnable {
        private final WeakReference<ImageView> viewRef;
        private final boolean hasView;
        private final String url;
        private final ImageOptions options;
        private final Callback.CommonCallback<Drawable> callback;
        private volatile boolean cancelled;
        private volatile boolean finished;

        Load(ImageView view, String url, ImageOptions options, Callback.CommonCallback<Drawable> callback) {
            this.viewRef = new WeakReference<>(view);
            this.hasView = view != null;
            this.url = url;
            this.options = options;
            this.callback = callback;
        }

        /** On the main thread. */
        void begin() {
            ImageView view = viewRef.get();
            if (url == null || url.isEmpty()) {
                fail(new IllegalArgumentException("empty url"));
                return;
            }
            Bitmap cached = options.isUseMemCache() ? memCache.get(cacheKey()) : null;
            if (cached != null) {
                succeed(cached);
                return;
            }
            if (view != null) {
                Drawable loading = options.getLoadingDrawable(view);
                if (loading != null) {
                    view.setScaleType(options.getPlaceholderScaleType());
                    view.setImageDrawable(loading);
                }
            }
            executor.execute(this);
        }

        /** On a loader thread. */
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            try {
                byte[] data = fetch();
                final Bitmap bitmap = decode(data);
                if (bitmap == null) {
                    throw new IOException("cannot decode image: " + url);
                }
                if (options.isUseMemCache()) {
                    memCache.put(cacheKey(), bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        succeed(bitmap);
                    }
                });
            } catch (final Throwable e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        fail(e);
                    }
                });
            }
        }

        private byte[] fetch() throws Throwable {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                File file = new File(scheme == null ? url : uri.getPath());
                try (InputStream in = new FileInputStream(file)) {
                    return readAll(in, file.length());
                }
            }
            RequestParams params = new RequestParams(url);
            ImageOptions.ParamsBuilder builder = options.getParamsBuilder();
            if (builder != null) {
                params = builder.buildParams(params, options);
            }
            Throwable last = null;
            for (int attempt = 0; attempt <= Math.max(0, params.getMaxRetryCount()); attempt++) {
                if (cancelled) {
                    break;
                }
                try {
                    return request(params);
                } catch (IOException e) {
                    last = e;
                }
            }
            throw last != null ? last : new Callback.CancelledException("cancelled: " + url);
        }

        private byte[] request(RequestParams params) throws Throwable {
            RedirectHandler redirectHandler = params.getRedirectHandler();
            OkHttpClient client = x.Ext.client().newBuilder()
                    .followRedirects(redirectHandler == null)
                    .followSslRedirects(redirectHandler == null)
                    .build();
            for (int redirects = 0; ; redirects++) {
                Request request = new Request.Builder().url(params.getUri()).build();
                try (Response response = client.newCall(request).execute()) {
                    int code = response.code();
                    if (redirectHandler != null && code >= 300 && code < 400 && redirects < MAX_REDIRECTS) {
                        RequestParams next = redirectHandler.getRedirectParams(new UriRequest(params, response));
                        if (next != null) {
                            params = next;
                            continue;
                        }
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("http status " + code + " for " + params.getUri());
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new IOException("no body for " + params.getUri());
                    }
                    return body.bytes();
                }
            }
        }

        private Bitmap decode(byte[] data) {
            int width = options.getWidth();
            int height = options.getHeight();
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inPreferredConfig = options.getConfig();
            if (width > 0 && height > 0) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
                int sample = 1;
                while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                decode.inSampleSize = sample;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, decode);
        }

        private String cacheKey() {
            return url + "_" + options.getWidth() + "_" + options.getHeight() + "_" + options.getConfig();
        }

        private void succeed(Bitmap bitmap) {
            if (cancelled || finished) {
                return;
            }
            finished = true;
            ImageView view = viewRef.get();
            Drawable drawable;
            if (view != null) {
                drawable = new BitmapDrawable(view.getResources(), bitmap);
                view.setScaleType(options.getImageScaleType());
                view.setImageDrawable(drawable);
                if (options.isFadeIn()) {
                    AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                    fade.setDuration(300);
                    view.startAnimation(fade);
                }
                boundLoads.remove(view);
            } else {
                drawable = new BitmapDrawable(null, bitmap);
            }
            if (hasView && view == null) {
                return;
            }
            if (callback != null) {
                callback.onSuccess(drawable);
                callback.onFinished();
            }
        }

        private void fail(Throwable e) {
            if (cancelled || finished) {
                return;
            }
            finished = true;
            ImageView view = viewRef.get();
            if (view != null) {
                Drawable failure = options.getFailureDrawable(view);
                if (failure != null) {
                    view.setScaleType(options.getPlaceholderScaleType());
                    view.setImageDrawable(failure);
                }
                boundLoads.remove(view);
            }
            if (callback != null) {
                callback.onError(e, false);
                callback.onFinished();
            }
        }

        @Override
        public void cancel() {
            if (cancelled || finished) {
                return;
            }
            cancelled = true;
            if (callback != null) {
                callback.onCancelled(new Callback.CancelledException("cancelled: " + url));
                callback.onFinished();
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    private static byte[] readAll(InputStream in, long sizeHint) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream((int) Math.max(1024, Math.min(sizeHint, 1 << 24)));
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
