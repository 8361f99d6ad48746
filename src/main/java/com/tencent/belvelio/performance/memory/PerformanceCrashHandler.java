/*
 * Wraps the previous uncaught-exception handler to catch out-of-memory crashes. When a crash is an
 * OOM and the dump limit allows it, the handler records the crash, asks the hprof handler to
 * process heap data and bumps a dump counter. It then saves everything as JSON in per-process
 * SharedPreferences. Construction posts a background task that reports a crash saved by an earlier
 * run and clears its flag. The cached oomDumpInfo is shared by the crash path and that task, and
 * both hold this object's monitor while using it.
 */
package com.tencent.belvelio.performance.memory;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.bean.OOMDumpInfo;
import com.tencent.belvelio.performance.base.utils.DateUtils;
import com.tencent.belvelio.performance.base.utils.GsonUtils;
import com.tencent.belvelio.performance.base.utils.PerformanceReportUtils;
import com.tencent.belvelio.performance.base.utils.ProcessUtils;
import com.tencent.belvelio.performance.memory.hprof.HprofLogTaskHandler;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

public class PerformanceCrashHandler implements Thread.UncaughtExceptionHandler
{
    public static final String TAG = "Performance-Memory-PerformanceCrashHandler";

    public final HprofLogTaskHandler hprofLogTaskHandler;
    public final String processName;
    /**
     * The handler that was in place before this one; it still runs after the OOM handling, and may
     * be null.
     */
    public final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    public OOMDumpInfo oomDumpInfo;

    public PerformanceCrashHandler(HprofLogTaskHandler hprofLogTaskHandler, String processName, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.hprofLogTaskHandler = hprofLogTaskHandler;
        this.processName = processName;
        this.uncaughtExceptionHandler = uncaughtExceptionHandler;
        // Runs asynchronously on PerformanceThreadUtils, so construction does not wait for the
        // report.
        reportOOMCrash();
    }

    @Override
    public void uncaughtException(Thread t,
                                  Throwable e) {
        // Done before delegating, so the dump and the saved record are finished before the
        // previous handler runs.
        handleException(e);
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(t, e);
        }
    }

    public synchronized void handleException(Throwable e) {
        if (isOOMCrash(e)) {
            String vmInfo = ProcessUtils.dumpProcessVMInfo();
            Logger.i(TAG, vmInfo);
            if (! checkOOMCrashLimit()) {
                recordOOMCrash(e);
                // recordOOMCrash only changes the cached object; nothing is written until
                // recordOOMDumpInfo saves it after this call returns.
                hprofLogTaskHandler.handleOOMHprofData(PerformanceManager.getContext(), 1, 1, true);
                // save oom dump info
                recordOOMDumpInfo();
            } else {
                Logger.w(TAG, "checkOOMCrashLimit");
            }
        }
    }

    private void reportOOMCrash() {
        PerformanceThreadUtils.post(new Runnable()
        {
            @Override
            public void run() {
                synchronized (PerformanceCrashHandler.this) {
                    OOMDumpInfo oomDumpInfo = getOOMDumpInfo();
                    // A pending crash is reported once: the flag is cleared and saved right away,
                    // so the next start does not report it again.
                    if (oomDumpInfo.isCrashHappened()) {
                        PerformanceReportUtils.reportOOMCrash(oomDumpInfo.getCrashTime(),
                                oomDumpInfo.getStackTrace());
                        oomDumpInfo.setCrashHappened(false);
                        saveOOMDumpInfo(oomDumpInfo);

                        Logger.d(TAG, "report oom crash, oomDumpInfo:" + oomDumpInfo);
                    }
                }
            }
        });
    }

    public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        return uncaughtExceptionHandler;
    }

    private SharedPreferences getSharedPreferences() {
        // One preference file per process, named processName plus "-Performance", so processes
        // keep separate records.
        return PerformanceManager.getContext()
                .getSharedPreferences(processName + "-Performance",
                        Context.MODE_PRIVATE);
    }

    private boolean isOOMCrash(Throwable e) {
        if (e instanceof OutOfMemoryError) {
            return true;
        } else {
            // Also catches errors that wrap an OutOfMemoryError, since the stack string includes
            // causes; a RuntimeException caused by one matches.
            String stackTrace = Log.getStackTraceString(e);
            if (TextUtils.isEmpty(stackTrace)) {
                return false;
            }
            return stackTrace.contains("java.lang.OutOfMemoryError");
        }
    }

    private synchronized OOMDumpInfo getOOMDumpInfo() {
        // Loads once, lazily; when json2Obj returns null a fresh OOMDumpInfo is used, so callers
        // always get an object.
        if (oomDumpInfo == null) {
            String oomDumpInfoJson = getSharedPreferences()
                    .getString("oom_dump_info", "");
            oomDumpInfo = GsonUtils.json2Obj(oomDumpInfoJson, OOMDumpInfo.class);
            if (oomDumpInfo == null) {
                oomDumpInfo = new OOMDumpInfo();
            }
        }
        return oomDumpInfo;
    }

    private void saveOOMDumpInfo(OOMDumpInfo oomDumpInfo) {
        if (oomDumpInfo == null) {
            Logger.w(TAG, "saveOOMDumpInfo:oomDumpInfo is null");
            return;
        }
        String json = GsonUtils.obj2Json(oomDumpInfo);
        // commit() writes synchronously, so the record is stored before the crashing thread goes
        // on to the previous handler.
        getSharedPreferences()
                .edit()
                .putString("oom_dump_info", json)
                .commit();
    }

    private boolean checkOOMCrashLimit() {
        OOMDumpInfo oomDumpInfo = getOOMDumpInfo();
        // Debug mode never hits the limit; otherwise OOMDumpInfo.check decides, and true means the
        // dump is skipped.
        return (! PerformanceManager.getPerformanceConfig().isDebugModel())
                && (oomDumpInfo != null)
                && oomDumpInfo.check();
    }

    private void recordOOMCrash(Throwable e) {
        OOMDumpInfo oomDumpInfo = getOOMDumpInfo();
        // toString() keeps only the exception class and message, not the full stack.
        oomDumpInfo.setStackTrace(e.toString());
        oomDumpInfo.setCrashHappened(true);
        oomDumpInfo.setCrashTime(DateUtils.formatTime(System.currentTimeMillis()));

        Logger.d(TAG, "record oom crash, oomDumpInfo:" + oomDumpInfo);
    }

    private void recordOOMDumpInfo() {
        OOMDumpInfo oomDumpInfo = getOOMDumpInfo();
        // The dump count rises only on this path, after the hprof handling.
        oomDumpInfo.increaseDumpCount();
        saveOOMDumpInfo(oomDumpInfo);

        Logger.w(TAG, "recordOOMDumpInfo:" + oomDumpInfo);
    }
}
