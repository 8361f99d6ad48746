/*
 * Writes a heap dump from a forked child process so the dump itself runs outside the app's
 * process. The native handler creates a pipe, suspends the VM and forks. The child dumps with
 * Debug.dumpHprofData, writes a JSON result (result, duration, path, reason) to the pipe's write
 * end and exits. Meanwhile the parent resumes the VM, waits for the child under a timeout kill
 * task, then reads and reports that JSON. A failed fork closes the pipe and reports the failure
 * directly.
 */
package com.tencent.belvelio.performance.memory.hprof.dump;

import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.utils.PerformanceReportUtils;
import com.tencent.belvelio.performance.memory.NativeHandler;
import com.tencent.belvelio.performance.proxy.common.JsonObjectWrapper;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class ForkHprofDumper extends HprofDumper {

    public static final String TAG = "Performance-Memory-ForkHprofDumper";
    public NativeHandler nativeHandler = NativeHandler.getInstance();
    /**
     * Kills the forked child once its posted delay expires and reports the timeout; the pid must
     * be set before the task is posted.
     */
    public static class KillTask implements Runnable {

        public int pid;

        public void setPid(int pid) {
            this.pid = pid;
        }

        @Override
        public void run() {
            Logger.w(TAG, "kill sub process, pid:" + pid);
            Process.killProcess(pid);
            PerformanceReportUtils.reportTimeoutKill(pid);
        }
    }

    /**
     * One instance per dumper, reused for each dump by resetting its pid.
     */
    public KillTask killTask = new KillTask();

    public ForkHprofDumper() {

    }

    /** dump hprof file to specfic path */
    @Override
    public void dumpHprof(String path) {
        Logger.d(TAG, "fork dump");
        long dumpStartTime = SystemClock.uptimeMillis();
        Logger.i(TAG, "suspend and fork in pid:" + Process.myPid());
        int[] pipe = new int[2];
        nativeHandler.createPipe(pipe);
        // Fork convention: a negative value is failure, zero means this code is now running in the
        // child, and a positive value is the child's pid as seen by the parent.
        int pid = nativeHandler.trySuspendVMThenFork();
        if (pid < 0) {
            Logger.w(TAG, "fork process failed, ret:" + pid);
            nativeHandler.closePipe(pipe);
            PerformanceReportUtils.reportDumpHprofFileResult(false, null, 0, "fork process failed, ret:" + pid);
        } else if (pid == 0) {
            execOnSubProcess(path, pipe, dumpStartTime);
        } else {
            execOnParentProcess(pid, pipe, dumpStartTime);
        }
    }

    private void execOnParentProcess(int pid, int[] pipe, long dumpStartTime) {
        Logger.i(TAG, "resume vm in pid:" + Process.myPid() + ", fork pid:" + pid);
        // Resumes the VM that was suspended before the fork, so the app keeps running while the
        // child writes the dump.
        nativeHandler.resumeVM();
        //关闭写端
        nativeHandler.closePipe(new int[]{pipe[1]});
        //设置定时任务，超时需要强制kill掉子进程
        killTask.setPid(pid);
        // If the child is still alive when the configured timeout expires, KillTask kills it,
        // which lets the blocking waitPid below return.
        PerformanceThreadUtils.postDelayed(killTask, PerformanceManager.getPerformanceConfig().getDumpHprofTimeout());
        Logger.d(TAG, "start sub process timeout check");
        //wait for the sub process to exit
        int[] result = nativeHandler.waitPid(pid, true);
        int ret = result[0];
        int status = result[1];
        // A child exit is logged and reported as abnormal only when both the return value and the
        // status are nonzero.
        if (ret != 0 && status != 0) {
            Logger.w(TAG, "waitPid return:" + ret + ", status:" + status);
            PerformanceReportUtils.reportExitForkStatus(status);
        }
        // Cancelled after waitPid returns so the kill does not fire later against a pid that has
        // already exited.
        PerformanceThreadUtils.removeCallbacks(killTask);
        long spentTime = SystemClock.uptimeMillis() - dumpStartTime;
        //从管道中读结果
        byte[] data = nativeHandler.readFromPipe(pipe[0]);
        nativeHandler.closePipe(new int[]{pipe[0]});
        if(data != null) {
            String pipeData = new String(data, StandardCharsets.UTF_8);
            Logger.i(TAG, "pipeData:" + pipeData);
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(pipeData);
            boolean resultDump = jsonObjectWrapper.getBoolean("result", false);
            long duration = jsonObjectWrapper.getLong("duration", 0);
            String path = jsonObjectWrapper.getString("path");
            String reason = jsonObjectWrapper.getString("reason");
            PerformanceReportUtils.reportDumpHprofFileResult(resultDump, TextUtils.isEmpty(path) ? null : new File(path), duration, reason);
        }
        Logger.i(TAG, "finish wait pid, spent time:" + spentTime);
    }

    /**
     * Runs in the child, which keeps only the write end. The success path and the main failure
     * path each write one JSON result and then call exitProcess(0), so failure is carried in the
     * JSON rather than in the exit status.
     */
    private void execOnSubProcess(String path, int[] pipe, long dumpStartTime) {
        Logger.i(TAG, "start dump hprof data in pid:" + Process.myPid());
        checkDumpFile(path);
        //close reader in subprocess
        nativeHandler.closePipe(new int[]{pipe[0]});
        try {
            Debug.dumpHprofData(path);
            Logger.i(TAG, "finish dump hprof data, spent time:" + (SystemClock.uptimeMillis() - dumpStartTime) + ", path:" + path);
        } catch (Throwable throwable) {
            // Logging is wrapped separately so that, even when it fails, the failure JSON is still
            // written to the parent before the child exits.
            try {
                Logger.e(TAG, "dumpHprofData", throwable);
            } catch (Throwable logThrowable) {
                //logging failed, still report to parent and exit
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("result", false);
                jsonObject.addProperty("duration", (SystemClock.uptimeMillis() - dumpStartTime));
                jsonObject.addProperty("path", path);
                jsonObject.addProperty("reason", throwable.toString());
                nativeHandler.writeToPipe(pipe[1], jsonObject.toString().getBytes(StandardCharsets.UTF_8));
                nativeHandler.closePipe(new int[]{pipe[1]});
                nativeHandler.exitProcess(0);
                throw logThrowable;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("result", false);
            jsonObject.addProperty("duration", (SystemClock.uptimeMillis() - dumpStartTime));
            jsonObject.addProperty("path", path);
            jsonObject.addProperty("reason", throwable.toString());
            nativeHandler.writeToPipe(pipe[1], jsonObject.toString().getBytes(StandardCharsets.UTF_8));
            nativeHandler.closePipe(new int[]{pipe[1]});
            nativeHandler.exitProcess(0);
            return;
        }
        //send the result to parent through the pipe
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("result", true);
        jsonObject.addProperty("duration", (SystemClock.uptimeMillis() - dumpStartTime));
        jsonObject.addProperty("path", path);
        // An empty reason goes with a true result on success.
        jsonObject.addProperty("reason", "");
        nativeHandler.writeToPipe(pipe[1], jsonObject.toString().getBytes(StandardCharsets.UTF_8));
        nativeHandler.closePipe(new int[]{pipe[1]});
        nativeHandler.exitProcess(0);
    }
}
