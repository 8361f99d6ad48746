/*
 * Stand-in for com.liulishuo.filedownloader.model.FileDownloadStatus (FileDownloader library),
 * which no registry here serves: the states of a download task, with the library's values.
 */
package com.liulishuo.filedownloader.model;

public class FileDownloadStatus {
    public static final byte pending = 1;
    public static final byte started = 6;
    public static final byte connected = 2;
    public static final byte progress = 3;
    public static final byte blockComplete = 4;
    public static final byte retry = 5;
    public static final byte error = -1;
    public static final byte paused = -2;
    public static final byte completed = -3;
    public static final byte warn = -4;
    public static final byte INVALID_STATUS = 0;

    public static boolean isOver(int status) {
        return status < 0;
    }
}
