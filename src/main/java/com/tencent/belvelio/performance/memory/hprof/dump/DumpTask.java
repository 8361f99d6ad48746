/*
 * Runnable that, once given a context, a target file and an HprofParam through its chained
 * setters, collects optional process diagnostics, has HprofDumperManager write a heap dump, then
 * zips and uploads data according to upload-mode bits. Uploading works out per-tag file locations.
 * It reuses an existing zip or builds one from every non-zip data file matching the process and
 * tag. It then sends the zip freely on Wi-Fi and only under a size limit on other networks.
 * However run ends, it removes the task from PerformanceCore under its tag.
 */
package com.tencent.belvelio.performance.memory.hprof.dump;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.bean.HprofParam;
import com.tencent.belvelio.performance.base.constants.PerformanceMonitorSettings;
import com.tencent.belvelio.performance.base.utils.HprofUtils;
import com.tencent.belvelio.performance.base.utils.NetWorkUtils;
import com.tencent.belvelio.performance.base.utils.PerformanceReportUtils;
import com.tencent.belvelio.performance.base.utils.ProcessUtils;
import com.tencent.belvelio.performance.base.utils.UploadUtils;
import com.tencent.belvelio.performance.base.utils.ZipUtils;
import com.tencent.belvelio.performance.memory.hprof.HprofDumperManager;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DumpTask implements Runnable {
    public static final String TAG = "Performance-Memory-DumpTask";
    /**
     * Filled by the setters below; run only logs and returns if any of hprofParam, context or
     * hprofFile is still null.
     */
    public HprofParam hprofParam;
    public Context context;
    public File hprofFile;
    public PerformanceCore performanceCore;
    public final HprofDumperManager hprofDumperManager;

    public DumpTask(final PerformanceCore performanceCore) {
        this.performanceCore = performanceCore;
        this.hprofDumperManager = new HprofDumperManager();
    }

    /**
     * Key under which PerformanceCore tracks this task; it is an empty string when no param was
     * set, and that empty key is then what the finally block in run removes.
     */
    public String getTag() {
        return hprofParam != null ? hprofParam.getTag() : "";
    }

    @Override
    public void run() {
        try {
            if (hprofParam == null || hprofFile == null || context == null) {
                Logger.w(TAG, "dump task params is null, hprofParam:" + (hprofParam) + ", hprofFile:" + hprofFile + ", context:" + context);
                return;
            }
            Logger.i(TAG, "start handle hprof file, tag:" + hprofParam.getTag());
            long startTime = SystemClock.uptimeMillis();
            // Any nonzero dump mode first records thread stacks, open file descriptors, smaps and
            // app memory info under the param's tag; system memory info is added only for
            // low-memory requests.
            if (hprofParam.getDumpMode() != 0) {
                ProcessUtils.dumpAllThreadStackTrace(context, hprofParam.getTag());
                ProcessUtils.dumpProcessFDs(context, hprofParam.getTag());
                ProcessUtils.dumpSMAPSInfo(context, hprofParam.getTag());
                //dump app memoryInfo
                ProcessUtils.dumpAppMemoryInfo(context, hprofParam.getTag());
                if (hprofParam.isLowMem()) {
                    ProcessUtils.dumpSysMemoryInfo(context, hprofParam.getTag());
                }
            }
            // The existence check that follows only logs, so the upload steps still run even if no
            // file was written at this path.
            hprofDumperManager.dumpHprofData(hprofFile.getAbsolutePath(), hprofParam.getDumpMode());
            Logger.d(TAG, "local hprof file exist:" + hprofFile.exists());
            //upload dump
            if ((hprofParam.getUploadMode() & 2) != 0) {
                Logger.d(TAG, "upload dump hprof data");
                uploadHprofData(context, hprofParam.getOrderId(), hprofParam.getMaxFileSize(), hprofParam.getTag());
            }
            //upload oom
            if ((hprofParam.getUploadMode() & 4) != 0) {
                Logger.d(TAG, "upload oom hprof data");
                uploadHprofData(context, hprofParam.getOrderId(), hprofParam.getMaxFileSize(), "oom");
            }
            //upload low memory
            if ((hprofParam.getUploadMode() & 8) != 0) {
                Logger.d(TAG, "upload low memory hprof data");
                uploadHprofData(context, hprofParam.getOrderId(), hprofParam.getMaxFileSize(), "low_mem");
            }
            long spentTime = SystemClock.uptimeMillis() - startTime;
            Logger.i(TAG, "handle dump push order spent time:" + spentTime);
        } finally {
            // Runs after the early null-parameter return and after any exception, so the task is
            // unregistered in every case.
            performanceCore.removeTask(getTag());
        }
    }

    /**
     * Paths come from the process name and the given tag, not from hprofFile; an existing zip for
     * that tag is uploaded as it is instead of being rebuilt.
     */
    private void uploadHprofData(Context context, String bussinessOrderId, long maxFileSize, String tag) {
        File originHprofFile = HprofUtils.getHprofFile(performanceCore.getProcessName(), tag);
        File hprofZipFile = HprofUtils.getHprofZipFile(performanceCore.getProcessName(), tag);
        if (!hprofZipFile.exists()) {
            Logger.d(TAG, "zip hprof file, tag:" + tag);
            zipHprofData(context, tag, originHprofFile, hprofZipFile);
        }
        Logger.i(TAG, "upload hprof zip file:" + hprofZipFile.getAbsolutePath());
        uploadHprofZipFile(context, bussinessOrderId, hprofZipFile, maxFileSize, tag);
    }

    /**
     * Returns quietly on null files; an IOException from zipping is logged and reported as a
     * failed zip with zero ratio and zero time.
     */
    private void zipHprofData(Context context, String tag, File originHprofFile, File hprofZipFile) {
        if (originHprofFile == null || hprofZipFile == null) {
            Logger.w(TAG, "zip hprof failed, hprofFile or hprofZipFile is incorrect");
            return;
        }
        long startTime = SystemClock.uptimeMillis();
        Logger.i(TAG, "hprof file:" + Formatter.formatFileSize(context
                , originHprofFile.length()));
        try {
            List<File> needZipFiles = new ArrayList<>();
            //collect the tag's data files that are not zips yet
            File[] zipFiles = new File(PerformanceMonitorSettings.HPROF_DATA_DIR).listFiles(file -> {
                boolean ret = false;
                if (file != null) {
                    String fileAbsPath = file.getAbsolutePath();
                    // A file matches when its absolute path contains the name built from the
                    // process name and tag with an empty suffix; listFiles yields null if the
                    // directory is missing or unreadable, which leaves the list empty.
                    if (fileAbsPath.contains(ProcessUtils.formatFileName(performanceCore.getProcessName(), tag, ""))
                            && !fileAbsPath.endsWith(".zip")) {
                        ret = true;
                    }
                }
                return ret;
            });
            Logger.i(TAG, "zipHprofData zipFiles:" + Arrays.toString(zipFiles));
            // Total bytes of the files to be zipped; the ratio below divides by it, so the size
            // report is skipped while it stays 0.
            long jpgSize = 0;
            if (zipFiles != null) {
                for (File zipFile : zipFiles) {
                    if (!needZipFiles.contains(zipFile)) {
                        needZipFiles.add(zipFile);
                        jpgSize += zipFile.length();
                    }
                }
            }
            boolean zipSuccess = ZipUtils.zipFiles(needZipFiles, hprofZipFile);
            if (!zipSuccess) {
                Logger.w(TAG, "zip hprof file is not existed");
            } else {
                if (jpgSize > 0) {
                    // Ratio of zip size to input size, e.g. 100 MB of data zipped to 20 MB gives
                    // 0.2.
                    float compress = (float) hprofZipFile.length() / jpgSize;
                    long spentTime = SystemClock.uptimeMillis() - startTime;
                    Logger.i(TAG, "zip hprof file:" + Formatter.formatFileSize(context, hprofZipFile.length())
                            + ", compress:" + compress + ", spent time:" + spentTime);
                    PerformanceReportUtils.reportZipFileResult(hprofZipFile, true, null
                            , compress, spentTime, tag);
                }
                //zip success, delete origin hprof files
                HprofUtils.clearHprofDataByTag(tag);
            }
        } catch (IOException e) {
            Logger.e(TAG, e);
            PerformanceReportUtils.reportZipFileResult(null, false
                    , e.toString(), 0, 0, tag);
        }
    }

    private void uploadHprofZipFile(Context context, String bussinessOrderId, File hprofZipFile
            , long maxFileSize, String tag) {
        // File.length is 0 for a file that does not exist, so a zip that was never written also
        // stops here.
        if (hprofZipFile == null || hprofZipFile.length() == 0) {
            Logger.w(TAG, "upload hprof zip file failed, hprofZipFile is empty");
            return;
        }
        String zipFilePath = hprofZipFile.getAbsolutePath();
        String zipFileSize = Formatter.formatFileSize(context, hprofZipFile.length());
        // On Wi-Fi the size limit is not checked.
        if (NetWorkUtils.isWifiConnected(context)) {
            Logger.i(TAG, "upload hprof zip file with wifi, size:" + zipFileSize);
            UploadUtils.uploadFile(bussinessOrderId, zipFilePath, tag);
        } else {
            //if maxFileSize is 0,do not upload
            if (maxFileSize == -1 || maxFileSize * 1024 * 1024 >= hprofZipFile.length()) {
                Logger.i(TAG, "upload hprof zip with mobile net, size:" + zipFileSize);
                UploadUtils.uploadFile(bussinessOrderId, zipFilePath, tag);
            } else {
                Logger.w(TAG, "hprof zip file is too large:" + zipFileSize + ", do not upload without wifi, maxFileSize:" + maxFileSize);
                PerformanceReportUtils.reportUploadZipFileResult(false, hprofZipFile
                        , "zip file is too large", null, 0, tag);
            }
        }
    }

    /**
     * Setters return this so a task can be configured in one chained expression before it is run.
     */
    public DumpTask setContext(Context context) {
        this.context = context;
        return this;
    }

    public DumpTask setHprofFile(File hprofFile) {
        this.hprofFile = hprofFile;
        return this;
    }

    public DumpTask setHprofParam(final HprofParam hprofParam) {
        this.hprofParam = hprofParam;
        return this;
    }

    @Override
    public String toString() {
        return "DumpTask{" +
                "hprofParam=" + hprofParam +
                '}';
    }
}
