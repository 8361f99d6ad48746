/*
 * Stand-in for com.liulishuo.filedownloader.BaseDownloadTask (FileDownloader library), which no
 * registry here serves. A task downloads its url through okhttp into "<path>.temp", resuming a
 * partial temp file with a Range request, then renames it to the path and reports each step to
 * its listener. A file already at the path is reused, as the library does. The members are
 * those the app calls.
 */
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseDownloadTask {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private String path;
    private FileDownloadListener listener;
    private int callbackProgressTimes = 100;
    private int callbackProgressMinInterval = 10;
    private int autoRetryTimes;

    private volatile byte status = FileDownloadStatus.INVALID_STATUS;
    private volatile long soFarBytes;
    private volatile long totalBytes;
    private volatile int speed;
    private volatile boolean reusedOldFile;
    private volatile boolean pauseRequested;
    private volatile Call call;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseDownloadTask setCallbackProgressTimes(int times) {
        this.callbackProgressTimes = times;
        return this;
    }

    public BaseDownloadTask setCallbackProgressMinInterval(int minIntervalMillis) {
        this.callbackProgressMinInterval = minIntervalMillis;
        return this;
    }

    public BaseDownloadTask setAutoRetryTimes(int autoRetryTimes) {
        this.autoRetryTimes = autoRetryTimes;
        return this;
    }

    /** Queues the task; returns its id. */
    public int start() {
        FileDownloader.getImpl().enqueue(this);
        return getId();
    }

    /** 0 until both the url and the path are set, as in the library. */
    public int getId() {
        if (url == null || url.isEmpty() || path == null || path.isEmpty()) {
            return 0;
        }
        return FileDownloadUtils.generateId(url, path);
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getTargetFilePath() {
        return path;
    }

    public String getFilename() {
        return path == null ? null : new File(path).getName();
    }

    public FileDownloadListener getListener() {
        return listener;
    }

    /** Average speed of the last run, in KB/s. */
    public int getSpeed() {
        return speed;
    }

    public byte getStatus() {
        return status;
    }

    public boolean isReusedOldFile() {
        return reusedOldFile;
    }

    public boolean isRunning() {
        return status > 0;
    }

    /** Makes a finished task ready to start again; false while it runs. */
    public boolean reuse() {
        if (isRunning()) {
            return false;
        }
        status = FileDownloadStatus.INVALID_STATUS;
        soFarBytes = 0;
        totalBytes = 0;
        speed = 0;
        reusedOldFile = false;
        pauseRequested = false;
        return true;
    }

    boolean pause() {
        if (!isRunning()) {
            return false;
        }
        pauseRequested = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        return true;
    }

    /** Runs the download on the calling thread. */
    void run() {
        pauseRequested = false;
        reusedOldFile = false;
        status = FileDownloadStatus.pending;
        post(new Callback() {
            void call(FileDownloadListener l) {
                l.pending(BaseDownloadTask.this, (int) soFarBytes, (int) totalBytes);
            }
        });
        if (path == null || path.isEmpty()) {
            fail(new IllegalArgumentException("the path of the task is not set: " + url));
            return;
        }
        File target = new File(path);
        if (target.exists() && target.isFile()) {
            reusedOldFile = true;
            soFarBytes = totalBytes = target.length();
            finish();
            return;
        }
        int retried = 0;
        while (true) {
            try {
                download(target);
                finish();
                return;
            } catch (Throwable e) {
                if (pauseRequested) {
                    status = FileDownloadStatus.paused;
                    post(new Callback() {
                        void call(FileDownloadListener l) {
                            l.paused(BaseDownloadTask.this, (int) soFarBytes, (int) totalBytes);
                        }
                    });
                    return;
                }
                if (retried >= autoRetryTimes) {
                    fail(e);
                    return;
                }
                retried++;
                final int times = retried;
                final Throwable ex = e;
                status = FileDownloadStatus.retry;
                post(new Callback() {
                    void call(FileDownloadListener l) {
                        l.retry(BaseDownloadTask.this, ex, times, (int) soFarBytes);
                    }
                });
            }
        }
    }

    private void download(File target) throws IOException {
        File temp = new File(FileDownloadUtils.getTempPath(path));
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("cannot create folder " + dir);
        }
        long offset = temp.exists() ? temp.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        call = FileDownloader.getImpl().client().newCall(request.build());
        if (pauseRequested) {
            call.cancel();
        }
        long startTime = SystemClock.elapsedRealtime();
        long startBytes;
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("http status " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("no body for " + url);
            }
            final boolean isContinue = offset > 0 && response.code() == 206;
            if (!isContinue) {
                offset = 0;
            }
            long length = body.contentLength();
            soFarBytes = offset;
            startBytes = offset;
            totalBytes = length < 0 ? -1 : offset + length;
            final String etag = response.header("ETag");
            status = FileDownloadStatus.connected;
            post(new Callback() {
                void call(FileDownloadListener l) {
                    l.connected(BaseDownloadTask.this, etag, isContinue, (int) soFarBytes, (int) totalBytes);
                }
            });
            status = FileDownloadStatus.progress;
            long step = totalBytes > 0 && callbackProgressTimes > 0 ? totalBytes / (callbackProgressTimes + 1) : 0;
            long lastBytes = soFarBytes;
            long lastTime = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(temp, isContinue)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFarBytes += n;
                    long now = SystemClock.elapsedRealtime();
                    if (callbackProgressTimes > 0 && soFarBytes - lastBytes >= step
                            && now - lastTime >= callbackProgressMinInterval) {
                        lastBytes = soFarBytes;
                        lastTime = now;
                        final int so = (int) soFarBytes;
                        final int total = (int) totalBytes;
                        post(new Callback() {
                            void call(FileDownloadListener l) {
                                l.progress(BaseDownloadTask.this, so, total);
                            }
                        });
                    }
                }
                out.getFD().sync();
            }
        } finally {
            call = null;
        }
        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - startTime);
        speed = (int) ((soFarBytes - startBytes) * 1000 / elapsed / 1024);
        if (totalBytes > 0 && soFarBytes != totalBytes) {
            throw new IOException("download ended at " + soFarBytes + " of " + totalBytes + " bytes: " + url);
        }
        totalBytes = soFarBytes;
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp + " to " + target);
        }
    }

    private void finish() {
        status = FileDownloadStatus.blockComplete;
        FileDownloadListener l = listener;
        if (l != null) {
            try {
                l.blockComplete(this);
            } catch (Throwable e) {
                fail(e);
                return;
            }
        }
        status = FileDownloadStatus.completed;
        post(new Callback() {
            void call(FileDownloadListener l) {
                l.completed(BaseDownloadTask.this);
            }
        });
    }

    private void fail(final Throwable e) {
        status = FileDownloadStatus.error;
        post(new Callback() {
            void call(FileDownloadListener l) {
                l.error(BaseDownloadTask.this, e);
            }
        });
    }

    void warn() {
        post(new Callback() {
            void call(FileDownloadListener l) {
                l.warn(BaseDownloadTask.this);
            }
        });
    }

    private void post(final Callback callback) {
        final FileDownloadListener l = listener;
        if (l == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.call(l);
            }
        });
    }

    private abstract static class Callback {
        abstract void call(FileDownloadListener l);
    }
}
