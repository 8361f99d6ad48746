/*
 * Writes a heap dump in the current process with Debug.dumpHprofData, timing it on the uptime
 * clock and reporting the outcome. On success the report carries the dump file and elapsed
 * milliseconds; on any exception it carries only the exception text, with no file and zero time.
 */
package com.tencent.belvelio.performance.memory.hprof.dump;

import android.os.Debug;
import android.os.SystemClock;

import com.tencent.belvelio.performance.base.utils.PerformanceReportUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;

public class DebugHprofDumper extends HprofDumper {

    public static final String TAG = "Performance-Memory-DebugHprofDumper";

    @Override
    public void dumpHprof(String path) {
        Logger.d(TAG, "debug dump");
        long dumpStartTime = SystemClock.uptimeMillis();
        checkDumpFile(path);
        try {
            Debug.dumpHprofData(path);
            long spentTime = SystemClock.uptimeMillis() - dumpStartTime;
            Logger.i(TAG, "debug dump spent:" + spentTime);
            PerformanceReportUtils.reportDumpHprofFileResult(true, new File(path), spentTime, null);
        } catch (Exception e) {
            Logger.e(TAG, e);
            PerformanceReportUtils.reportDumpHprofFileResult(false, null, 0, e.toString());
        }
    }
}
