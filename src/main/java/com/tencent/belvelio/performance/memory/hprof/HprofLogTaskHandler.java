/*
 * Turns heap-dump requests into DumpTask runs. These come from pushed DumpJavaHeapParam messages
 * through handle, or from the low-memory and OOM entry points. Every path builds an HprofParam
 * with a fixed tag and order id, then calls handleHprofData. That method registers a DumpTask with
 * performanceCore under the task's tag, then either runs it on the calling thread or posts it on
 * executeHandler after the requested delay.
 */
package com.tencent.belvelio.performance.memory.hprof;

import android.content.Context;
import android.text.format.Formatter;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.bean.DumpJavaHeapParam;
import com.tencent.belvelio.performance.base.bean.HprofParam;
import com.tencent.belvelio.performance.base.constants.PerformanceMonitorSettings;
import com.tencent.belvelio.performance.base.module.push.handler.BaseTaskHandler;
import com.tencent.belvelio.performance.base.utils.FileUtils;
import com.tencent.belvelio.performance.base.utils.HprofUtils;
import com.tencent.belvelio.performance.memory.hprof.dump.DumpTask;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;

public class HprofLogTaskHandler extends BaseTaskHandler<DumpJavaHeapParam> {

    public static final String TAG = "Performance-Memory-HprofLogHandler";

    public HprofLogTaskHandler(PerformanceCore performanceCore) {
        super(TAG, performanceCore);
    }

    /**
     * With clearHistory set, the whole hprof directory is deleted and the per-file flags are
     * ignored. Otherwise the "dump" hprof file and its zip are each deleted only if their own flag
     * is set. The results of delete() are not checked.
     */
    private void clearLocalDumpFile(DumpJavaHeapParam dumpParam, File hprofDir, String processName) {
        if (dumpParam.isClearHistory()) {
            FileUtils.deleteFile(hprofDir);
            Logger.i(TAG, "clear history hprof file:" + hprofDir.getAbsolutePath());
        } else {
            if (dumpParam.isClearDumpFile()) {
                File dumpFile = HprofUtils.getHprofFile(processName, "dump");
                if (dumpFile.exists()) {
                    dumpFile.delete();
                    Logger.i(TAG, "clear dump hprof file:" + dumpFile.getAbsolutePath());
                }
            }

            if (dumpParam.isClearDumpZipFile()) {
                File dumpZipFile = HprofUtils.getHprofZipFile(processName, "dump");
                if (dumpZipFile.exists()) {
                    dumpZipFile.delete();
                    Logger.i(TAG, "clear dump hprof zip file:" + dumpZipFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * hprofParam must be non-null, because it is dereferenced right after the file check. A null
     * file only logs and returns, so no task is created or registered.
     */
    public void handleHprofData(Context context,
                                File hprofFile,
                                HprofParam hprofParam) {

        if (hprofFile == null) {
            Logger.w(TAG, "hprofFile is null");
            return;
        }

        if (hprofParam.getDelay() > 0) {
            Logger.i(TAG, "start execute handle hprof file in " + hprofParam.getDelay() + " ms later");
        }

        DumpTask dumpTask = new DumpTask(performanceCore);
        dumpTask.setContext(context)
                .setHprofFile(hprofFile)
                .setHprofParam(hprofParam);

        // The task is registered before it runs or is posted, so it can be looked up by tag while
        // it is pending. handle relies on this to cancel an earlier dump.
        performanceCore.addTask(dumpTask.getTag(), dumpTask);

        // A sync run happens at once on the calling thread and ignores the delay. Otherwise the
        // task is posted. Android's Handler treats a negative delay as zero, so a dump timestamp
        // already in the past runs as soon as possible.
        if (hprofParam.isSync()) {
            dumpTask.run();
        } else {
            executeHandler.postDelayed(dumpTask, hprofParam.getDelay());
        }
    }

    /**
     * The size cap is 60 * 1024 * 1024 = 62,914,560 bytes. Formatter only renders it for the log
     * line.
     */
    public void handleLowMemHprofData(Context context, int dumpMode, int uploadMode) {
        File hprofFile = HprofUtils.getHprofFile(performanceCore.getProcessName(), "low_mem");

        Logger.i(TAG, "handleLowMemHprofData maxFileSize:" + Formatter.formatFileSize(context, 60 * 1024 * 1024));

        // Earlier "low_mem" data is cleared only when a dump will be taken. With mode 0, older
        // data is kept.
        if (dumpMode != 0) {
            HprofUtils.clearHprofDataByTag("low_mem");
        }

        // Unlike the OOM path, this sets lowMem and leaves sync at HprofParam's own default.
        HprofParam hprofParam = new HprofParam()
                .setDelay(0)
                .setDumpMode(dumpMode)
                .setMaxFileSize(60 * 1024 * 1024)
                .setOrderId("3000")
                .setUploadMode(uploadMode)
                .setLowMem(true)
                .setTag("low_mem");

        handleHprofData(context, hprofFile, hprofParam);
    }

    /**
     * Same flow as the low-memory path, under the "oom" tag, but the caller decides through sync
     * whether the work runs inline.
     */
    public void handleOOMHprofData(Context context, int dumpMode, int uploadMode, boolean sync) {

        File hprofFile = HprofUtils.getHprofFile(performanceCore.getProcessName(), "oom");

        Logger.i(TAG, "handleOOMHprofData maxFileSize:" + Formatter.formatFileSize(context, 60 * 1024 * 1024));

        if (dumpMode != 0) {
            HprofUtils.clearHprofDataByTag("oom");
        }

        HprofParam hprofParam = new HprofParam()
                .setDelay(0)
                .setDumpMode(dumpMode)
                .setMaxFileSize(60 * 1024 * 1024)
                .setOrderId("3000")
                .setUploadMode(uploadMode)
                .setSync(sync)
                .setTag("oom");

        handleHprofData(context, hprofFile, hprofParam);
    }

    @Override
    public void handle(Context context, DumpJavaHeapParam dumpParam) {
        if (dumpParam == null) {
            Logger.w(TAG, "dumpJavaHeapParam is null");
            return;
        }

        // Local files are cleared before the new task is queued. A dump file at hprofFile can
        // therefore be deleted before this request writes it again.
        File hprofDir = new File(PerformanceMonitorSettings.HPROF_DATA_DIR);
        File hprofFile = HprofUtils.getHprofFile(performanceCore.getProcessName(), "dump");

        clearLocalDumpFile(dumpParam, hprofDir, performanceCore.getProcessName());

        // The delay is the target timestamp minus the current time. It is negative when the
        // timestamp has already passed.
        long delay = dumpParam.getDumpTimestamp() - System.currentTimeMillis();

        // 2: fork dump, 0: no dump
        int dumpMode = dumpParam.isDumpFlag() ? 2 : 0;

        // uploadMode starts as 1. The upload flag replaces it with 3, and the OOM and low-memory
        // flags OR in 4 and 8. Example: all three flags give 3|4|8 = 15, and OOM alone gives 1|4 =
        // 5.
        int uploadMode = 1;

        if (dumpParam.isUploadFlag()) {
            uploadMode = 3;
        }

        if (dumpParam.isUploadOOM()) {
            uploadMode |= 4;
        }

        if (dumpParam.isUploadLowMem()) {
            uploadMode |= 8;
        }

        HprofParam hprofParam = new HprofParam()
                .setDelay(delay)
                .setDumpMode(dumpMode)
                .setUploadMode(uploadMode)
                .setMaxFileSize(dumpParam.getMaxFileSize())
                .setOrderId("3000")
                .setTag("dump");

        // Any pending callback registered under the "dump" tag is removed first. The lookup runs
        // before handleHprofData registers the new task, so a newer push replaces a queued one
        // rather than running alongside it.
        executeHandler.removeCallbacks(performanceCore.getTask(hprofParam.getTag()));
        handleHprofData(context, hprofFile, hprofParam);
    }
}
