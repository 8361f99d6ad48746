/*
 * Stand-in for com.liulishuo.filedownloader.FileDownloader (FileDownloader library), which no
 * registry here serves. Tasks download in this process through okhttp on a thread pool (the
 * library runs them in a service); callbacks come on the main thread. A task whose id is already
 * running is not started twice: its listener gets warn, as in the library.
 */
package com.liulishuo.filedownloader;

import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<BaseDownloadTask> running = new ArrayList<>();
    private OkHttpClient client;

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public static void setup(Context context) {
        FileDownloadHelper.holdContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static void setupOnApplicationOnCreate(Context context) {
        setup(context);
    }

    /**
     * The library then posts progress callbacks in batches to spare the UI thread; callbacks here
     * are few enough (at most the task's progress times) that they are posted one by one.
     */
    public static void enableAvoidDropFrame() {
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }

    /** True once setup has given the downloader a context. */
    public boolean isServiceConnected() {
        return FileDownloadHelper.getAppContext() != null;
    }

    /** Pauses the running tasks with this id; returns how many were paused. */
    public int pause(int id) {
        int count = 0;
        for (BaseDownloadTask task : runningWithId(id)) {
            if (task.pause()) {
                count++;
            }
        }
        return count;
    }

    /** Pauses the task and deletes its temporary and target files. */
    public boolean clear(int id, String targetFilePath) {
        pause(id);
        if (targetFilePath == null) {
            return false;
        }
        new File(FileDownloadUtils.getTempPath(targetFilePath)).delete();
        new File(targetFilePath).delete();
        return true;
    }

    public byte getStatus(int id, String path) {
        List<BaseDownloadTask> tasks = runningWithId(id);
        if (!tasks.isEmpty()) {
            return tasks.get(0).getStatus();
        }
        if (path != null) {
            if (new File(path).isFile()) {
                return FileDownloadStatus.completed;
            }
            if (new File(FileDownloadUtils.getTempPath(path)).isFile()) {
                return FileDownloadStatus.paused;
            }
        }
        return FileDownloadStatus.INVALID_STATUS;
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    void enqueue(final BaseDownloadTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    void enqueueSequentially(final List<BaseDownloadTask> tasks) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (BaseDownloadTask task : tasks) {
                    runTask(task);
                }
            }
        });
    }

    private void runTask(BaseDownloadTask task) {
        int id = task.getId();
        synchronized (running) {
            if (id != 0 && !runningWithId(id).isEmpty()) {
                task.warn();
                return;
            }
            running.add(task);
        }
        try {
            task.run();
        } finally {
            synchronized (running) {
                running.remove(task);
            }
        }
    }

    private List<BaseDownloadTask> runningWithId(int id) {
        List<BaseDownloadTask> result = new ArrayList<>();
        synchronized (running) {
            for (BaseDownloadTask task : running) {
                if (task.getId() == id) {
                    result.add(task);
                }
            }
        }
        return result;
    }
}
