/*
 * Stand-in for com.liulishuo.filedownloader.FileDownloadQueueSet (FileDownloader library), which
 * no registry here serves: gives a set of tasks one listener and the same settings, and starts
 * them one after another.
 */
package com.liulishuo.filedownloader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileDownloadQueueSet {

    private final FileDownloadListener listener;
    private final List<BaseDownloadTask> tasks = new ArrayList<>();
    private Integer callbackProgressTimes;
    private Integer callbackProgressMinInterval;
    private Integer autoRetryTimes;

    public FileDownloadQueueSet(FileDownloadListener listener) {
        this.listener = listener;
    }

    public FileDownloadQueueSet downloadSequentially(BaseDownloadTask... tasks) {
        return downloadSequentially(Arrays.asList(tasks));
    }

    public FileDownloadQueueSet downloadSequentially(List<BaseDownloadTask> tasks) {
        this.tasks.clear();
        this.tasks.addAll(tasks);
        return this;
    }

    public FileDownloadQueueSet setCallbackProgressTimes(int times) {
        this.callbackProgressTimes = times;
        return this;
    }

    public FileDownloadQueueSet setCallbackProgressMinInterval(int minIntervalMillis) {
        this.callbackProgressMinInterval = minIntervalMillis;
        return this;
    }

    public FileDownloadQueueSet setAutoRetryTimes(int autoRetryTimes) {
        this.autoRetryTimes = autoRetryTimes;
        return this;
    }

    public void start() {
        List<BaseDownloadTask> queue = new ArrayList<>(tasks);
        for (BaseDownloadTask task : queue) {
            task.setListener(listener);
            if (callbackProgressTimes != null) {
                task.setCallbackProgressTimes(callbackProgressTimes);
            }
            if (callbackProgressMinInterval != null) {
                task.setCallbackProgressMinInterval(callbackProgressMinInterval);
            }
            if (autoRetryTimes != null) {
                task.setAutoRetryTimes(autoRetryTimes);
            }
        }
        FileDownloader.getImpl().enqueueSequentially(queue);
    }
}
