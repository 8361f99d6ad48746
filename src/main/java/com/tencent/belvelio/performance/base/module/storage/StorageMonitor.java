/*
 * Collects a storage snapshot on each update, then clears heap dump files when they take up a
 * large share of the free space. It reports the APK size at most once per monitor instance. update
 * replaces storageInfo with a new StorageInfo filled by StorageUtils and then runs the low-storage
 * check. report does nothing until update has run at least once.
 */
package com.tencent.belvelio.performance.base.module.storage;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.PerformanceMonitor;
import com.tencent.belvelio.performance.base.utils.HprofUtils;
import com.tencent.belvelio.performance.base.utils.PerformanceReportUtils;
import com.tencent.belvelio.performance.base.utils.StorageUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.proxy.report.ReportFunction;

/**
 * 存储监控,如内部存储大小,Apk文件大小等
 */
public class StorageMonitor extends PerformanceMonitor {

    public static final String TAG = "Performance-StorageMonitor";

    public static final String ACTION = "Device_Storage_Report";

    public StorageInfo storageInfo;

    /**
     * Once set to true, this flag stays true for the life of the instance, and later update calls
     * do not reset it.
     */
    public boolean report;

    public StorageMonitor(PerformanceCore performanceCore) {
        super(performanceCore);
    }

    @Override
    public void update() {
        storageInfo = new StorageInfo();
        StorageUtils.getStorageInfo(storageInfo);
        Logger.d(TAG, "collect storage data:" + storageInfo);
        clearHprofOnLowStorage();
    }

    @Override
    public void report() {
        // Calling report before any update ends here with a warning.
        if (storageInfo == null) {
            Logger.w(TAG, "report storage info failed:storageInfo is null");
            return;
        }

        if (report) {
            Logger.d(TAG, "storage info was reported");
            return;
        }
        // The flag is set before the report is built and sent, so a failure while sending still
        // blocks any retry.
        report = true;

        ReportFunction.newReport()
                .addAction("apk_info_action")
                .addExt3("apk_size_key", storageInfo.getApkSize())
                .report();
    }

    /**
     * Runs after every update, so the check always uses the snapshot just collected.
     */
    private void clearHprofOnLowStorage() {
        if (storageInfo == null) {
            return;
        }

        long availableStorageSize = storageInfo.getAvailableStorageSize();
        long hprofDataSize = HprofUtils.getHprofDataSize();
        // A zero size on either side skips the check, which also avoids dividing by zero when no
        // free space is reported.
        if (availableStorageSize > 0 && hprofDataSize > 0) {
            // This is the ratio of dump bytes to free bytes. For example, 900 MB of dumps with
            // 1000 MB free gives 0.9, which reaches the 0.85 threshold and triggers a clear. 800
            // MB gives 0.8 and keeps the dumps.
            float diskUsed = (float) hprofDataSize / availableStorageSize;
            Logger.d(TAG, "hprof data used:" + diskUsed);
            if (diskUsed >= 0.85f) {
                Logger.w(TAG, "clear hprof data:device is on low storage");
                PerformanceReportUtils.reportLowStorage();
                HprofUtils.clearAllHprofData();
            }
        }
    }
}
