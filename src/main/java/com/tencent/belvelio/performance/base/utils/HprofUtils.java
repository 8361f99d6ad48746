/*
 * Names, sizes and deletes heap dump files in the directory
 * PerformanceMonitorSettings.HPROF_DATA_DIR. File names are built as process_type.suffix.
 * getHprofDataSize sums the files directly in that directory. StorageMonitor compares that total
 * with free space and may then call clearAllHprofData, which deletes the dump, oom and low_mem
 * files for the current process and keeps the zip files.
 */
package com.tencent.belvelio.performance.base.utils;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.constants.PerformanceMonitorSettings;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;

public class HprofUtils {

    public static final String TAG = "Performance-Base-HprofUtils";

    /**
     * 格式化文件名字
     */
    public static String formatFileName(String procName, String type, String suffix) {
        if (procName == null) {
            procName = "unknown_process";
        }
        // replaceAll takes a regex, so the dot is escaped. For example, process com.app with type
        // dump and suffix hprof becomes com_app_dump.hprof.
        procName = procName.replaceAll("\\.", "_");
        return String.format("%s_%s.%s", procName, type, suffix);
    }

    /**
     * 获取Hprof文件
     */
    public static File getHprofFile(String procName, String tag) {
        return new File(PerformanceMonitorSettings.HPROF_DATA_DIR, formatFileName(procName, tag, "hprof"));
    }

    /**
     * 获取zip文件
     */
    public static File getHprofZipFile(String procName, String tag) {
        return new File(PerformanceMonitorSettings.HPROF_DATA_DIR, formatFileName(procName, tag, "zip"));
    }

    /**
     * Hprof数据目录下文件的总大小
     */
    public static long getHprofDataSize() {
        File hprofDir = new File(PerformanceMonitorSettings.HPROF_DATA_DIR);
        if (!hprofDir.exists()) {
            return 0L;
        }

        // listFiles returns null when the path is not a readable directory.
        File[] files = hprofDir.listFiles();
        if (files == null || files.length == 0) {
            return 0L;
        }

        long totalSize = 0L;
        for (File file : files) {
            // Only direct files are counted, so anything inside subdirectories is left out of the
            // total.
            if (file.isFile()) {
                totalSize += file.length();
            }
        }

        return totalSize;
    }

    public static void clearAllHprofData() {
        // Only these three tags are cleared; files with any other tag stay.
        clearHprofDataByTag("dump");
        clearHprofDataByTag("oom");
        clearHprofDataByTag("low_mem");
    }

    /**
     * 按类型清除Hprof数据(不含zip文件)
     */
    public static void clearHprofDataByTag(String tag) {
        File hprofDir = new File(PerformanceMonitorSettings.HPROF_DATA_DIR);
        // If the directory is missing, listFiles returns null and nothing is deleted.
        File[] files = hprofDir.listFiles(pathname -> {
            if (pathname == null) {
                return false;
            }
            String filePath = pathname.getAbsolutePath();
            // The match string comes from ProcessUtils.formatFileName, not from this class's own
            // method, and is built with an empty suffix. It is recomputed for every file in the
            // directory.
            String fileName = ProcessUtils.formatFileName(ProcessUtils.getCurProcName(PerformanceManager.getContext()), tag, "");
            // This is a substring test on the full path, so any non-zip path containing the built
            // name is deleted.
            return filePath.contains(fileName) && !(filePath.endsWith(".zip"));
        });

        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    // The delete result is not checked, so this log line is written even when the
                    // delete fails.
                    file.delete();
                    Logger.i(TAG, "clearHprofDataByTag, delete file:" + file.getAbsolutePath());
                }
            }
        }
    }


}
