/*
 * Stand-in for com.liulishuo.filedownloader.util.FileDownloadHelper (FileDownloader library),
 * which no registry here serves: holds the application context given to FileDownloader.setup.
 */
package com.liulishuo.filedownloader.util;

import android.content.Context;

public class FileDownloadHelper {
    private static Context appContext;

    public static void holdContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
