/*
 * Collects diagnostic snapshots of the current process and writes each one to its own text file
 * under PerformanceMonitorSettings.HPROF_DATA_DIR: dumpsys memory output, every Java thread's
 * stack, the open file descriptors and the raw smaps mapping table. Each dump method gets the
 * process name from getCurProcName and builds its file name through formatFileName plus a per-kind
 * suffix, so calls that share one dumpId produce a set of related files. dumpProcessVMInfo reads
 * /proc/<pid>/status and also caches the parsed VmSize and Threads values in static fields, which
 * getVmSize and getThreadCount later return.
 */
package com.tencent.belvelio.performance.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;

import com.tencent.belvelio.performance.base.constants.PerformanceMonitorSettings;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class ProcessUtils {
    public static final String TAG = "Performance-Base-ProcessUtils";
    /**
     * Copy buffer used by dumpSMAPSInfo, shared by every call instead of being allocated for each
     * dump.
     */
    public static final byte[] buf = new byte[8192];
    //进程采集相关,依次是进程vmsize,线程数
    public static long vmSize;
    public static int threadCount;

    //获得当前应用进程名
    public static String getCurProcName(Context context) {
        // Stays null when the process list is null or empty or no entry has this process's pid;
        // callers pass the result straight to formatFileName, which handles null.
        String procName = null;

        ActivityManager activityManager =
                (ActivityManager) context.getSystemService
                        (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcList =
                activityManager.getRunningAppProcesses();
        if (appProcList != null && !appProcList.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo appProc : appProcList) {
                if (appProc.pid == android.os.Process.myPid()) {
                    procName = appProc.processName;
                    break;
                }
            }
        }

        return procName;
    }

    /**
     * Replaces every literal dot in the process name with an underscore and appends tag and suffix
     * with no separator between them. For example, com.example.app with tag 7_fd and suffix .txt
     * gives com_example_app_7_fd.txt. A null name becomes unknown_process, so a failed
     * getCurProcName lookup still yields a usable file name.
     */
    public static String formatFileName(String processName, String fileTag, String suffix) {
        if (processName == null) {
            processName = "unknown_process";
        }
        return String.format("%s_%s%s", processName.replaceAll("\\.", "_"), fileTag, suffix);
    }

    /**
     * Dumps dumpsys meminfo for this package only; null or empty shell output writes nothing, so
     * any earlier file with the same dumpId is left untouched.
     */
    public static void dumpAppMemoryInfo(Context context, String dumpId) {
        String appMemInfo = ShellCmdExecutorUtils.executeShellCmd("dumpsys meminfo " + context.getPackageName());
        if (!TextUtils.isEmpty(appMemInfo)) {
            FileUtils.writeFile(getAppsMemInfoFile(getCurProcName(context), dumpId), appMemInfo);
        }
    }

    /**
     * Same flow as dumpAppMemoryInfo, but dumpsys meminfo without a package argument reports on
     * the whole device.
     */
    public static void dumpSysMemoryInfo(Context context, String dumpId) {
        String sysMemInfo = ShellCmdExecutorUtils.executeShellCmd("dumpsys meminfo");
        if (!TextUtils.isEmpty(sysMemInfo)) {
            FileUtils.writeFile(getSysMemInfoFile(getCurProcName(context), dumpId), sysMemInfo);
        }
    }

    public static void dumpAllThreadStackTrace(Context context, String dumpId) {
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        // An empty map writes no file at all, not even the VM header.
        if (allStackTraces.isEmpty()) {
            Logger.w(TAG, "dumpAllThreadStackTrace:allStackTraces is empty");
            return;
        }
        File allTraceFile = getAllThreadStackTracesFile(getCurProcName(context), dumpId);
        // Creates the parent directory on first use, then deletes any earlier file with this name
        // so the new dump starts empty.
        if (!allTraceFile.exists() && allTraceFile.getParentFile() != null) {
            allTraceFile.getParentFile().mkdirs();
        }
        if (allTraceFile.exists()) {
            allTraceFile.delete();
        }

        Logger.d(TAG, "start dumpAllThreadStackTrace");
        // Output order is the status block from dumpProcessVMInfo (left out when it returns null),
        // then a fixed marker line, then for each thread a "name (id)" line followed by its frames
        // and a blank line.
        try (FileOutputStream fos = new FileOutputStream(allTraceFile)) {
            //整个进程VMSize信息
            String vmStr = dumpProcessVMInfo();
            if (vmStr != null) {
                fos.write((vmStr + "\n").getBytes(StandardCharsets.UTF_8));
            }
            //所有线程信息
            String tag = "all threads info:\n";
            fos.write(tag.getBytes(StandardCharsets.UTF_8));
            for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
                Thread key = entry.getKey();
                tag = key.getName() + " (" + key.getId() + ")" + "\n";
                fos.write(tag.getBytes(StandardCharsets.UTF_8));
                StackTraceElement[] value = entry.getValue();
                // A null stack array leaves the thread with only its header line.
                if (value != null) {
                    StringBuilder stackSb = new StringBuilder();
                    for (StackTraceElement stackTraceElement : value) {
                        // Each frame is written as class.method followed directly by file:line, in
                        // the order getAllStackTraces returns them, with the innermost call first.
                        stackSb.append(stackTraceElement.getClassName()).append(".").append(stackTraceElement.
                                getMethodName()).append(stackTraceElement.getFileName()).append(":").append(stackTraceElement.
                                getLineNumber()).append("\n");
                    }
                    stackSb.append("\n");
                    fos.write(stackSb.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            Logger.d(TAG, "end dumpAllThreadStackTrace");
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Reads /proc/<pid>/status line by line and drops the group, parent, tracer and uid/gid lines.
     * It copies the remaining lines under a "VM info:" header and stops after the Threads line, so
     * later lines are never included. Returns null when the file is missing or unreadable; after a
     * read error it returns whatever it collected up to that point.
     */
    public static String dumpProcessVMInfo() {
        String vmPath = "/proc/" + android.os.Process.myPid() + "/status";
        File file = new File(vmPath);
        if (file.exists() && file.canRead()) {
            StringBuilder sb = new StringBuilder("VM info:\n");
            BufferedReader br = null;
            try {
                FileReader fr = new FileReader(vmPath);
                br = new BufferedReader(fr);
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("Tgid:") || line.startsWith("Ngid:") || line.startsWith("PPid:")
                            || line.startsWith("TracerPid:") || line.startsWith("Uid:") || line.startsWith("Gid:")) {
                        continue;
                    }
                    if (line.startsWith("VmSize:")) {
                        // A line such as "VmSize:   123456 kB" splits on whitespace into three
                        // tokens, and the middle token is the number; any other token count leaves
                        // vmSize unchanged.
                        String[] args = line.split("\\s+");
                        if (args != null && args.length == 3) {
                            vmSize = MathUtils.parseLong(args[1]);
                        }
                    } else if (line.startsWith("Threads:")) {
                        // "Threads:  25" splits into exactly two tokens; any other shape leaves
                        // threadCount unchanged.
                        String[] args = line.split("\\s+");
                        if (args != null && args.length == 2) {
                            threadCount = MathUtils.parseInt(args[1]);
                        }
                    }
                    //其余的情况统一添加
                    sb.append(line).append("\n");
                    // The Threads line is appended before this break, so it is always the last
                    // line of the returned text.
                    if (line.startsWith("Threads:")) {
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            } finally {
                IOUtils.closeQuietly(br);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Counts the entries in /proc/<pid>/fd, one per open descriptor; an unreadable directory or a
     * failed listing returns 0, which looks the same as having no descriptors.
     */
    public static int getFdSize() {
        String fdPath = "/proc/" + android.os.Process.myPid() + "/fd";
        File file = new File(fdPath);
        if (file.exists() && file.canRead()) {
            File[] files = file.listFiles();
            if (files != null) {
                return files.length;
            }
        }
        return 0;
    }

    public static void dumpProcessFDs(Context context, String dumpId) {
        String fdPath = "/proc/" + android.os.Process.myPid() + "/fd";
        File file = new File(fdPath);
        // Returns without logging when the descriptor directory can't be read, and an empty
        // listing also writes no file.
        if (!file.exists() || !file.canRead()) {
            return;
        }
        //获得进程名
        String procName = getCurProcName(context);
        File[] files = file.listFiles();
        if (files != null && files.length != 0) {
            File fdInfoFile = getFDInfoFile(getCurProcName(context), dumpId);
            if (!fdInfoFile.exists() && fdInfoFile.getParentFile() != null) {
                fdInfoFile.getParentFile().mkdirs();
            }
            if (fdInfoFile.exists()) {
                fdInfoFile.delete();
            }

            Logger.d(TAG, "start dumpProcessFDs");
            // The header carries the process name and the descriptor count; the whole listing is
            // built in memory and written in a single write call.
            StringBuilder fdLsbuilder = new StringBuilder(procName + " FD info(" + files.length + "):\n");
            Logger.i(TAG, "current fd size:" + files.length);
            try (FileOutputStream fos = new FileOutputStream(fdInfoFile)) {
                String PREFIX = "\t";
                for (File fd : files) {
                    String fdKey = fd.getName();
                    // This value is kept when readlink fails, so a descriptor whose link can't be
                    // read still gets a line.
                    String fdValue = "unknown(default)";
                    // Os.readlink exists only from API 21 (LOLLIPOP); older devices resolve the
                    // link through getCanonicalPath, whose IOException ends the whole dump in the
                    // outer catch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            fdValue = Os.readlink(fd.getAbsolutePath());
                        } catch (ErrnoException e) {
                            Logger.e(TAG, e);
                        }
                    } else {
                        fdValue = fd.getCanonicalPath();
                    }
                    // Each line has the form "<fd number>\t->\t<target>".
                    fdLsbuilder.append(fdKey).append(PREFIX).append("->").append(PREFIX).append(fdValue).append("\n");
                }
                fos.write(fdLsbuilder.toString().getBytes(StandardCharsets.UTF_8));
                Logger.d(TAG, "end dumpProcessFDs");
            } catch (IOException e) {
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * Copies /proc/<pid>/smaps byte for byte into the dump file through the shared buffer; an
     * unreadable source logs a warning and writes nothing.
     */
    public static void dumpSMAPSInfo(Context context, String dumpId) {
        String smapsPath = "/proc/" + android.os.Process.myPid() + "/smaps";
        File file = new File(smapsPath);
        if (file.exists() && file.canRead()) {
            File smapsInfoFile = getSMAPSInfoFile(getCurProcName(context), dumpId);
            if (!smapsInfoFile.exists() && smapsInfoFile.getParentFile() != null) {
                smapsInfoFile.getParentFile().mkdirs();
            }
            if (smapsInfoFile.exists()) {
                smapsInfoFile.delete();
            }
            Logger.d(TAG, "start dumpSMAPSInfo");
            try (FileOutputStream fos = new FileOutputStream(smapsInfoFile);
                 FileInputStream fis = new FileInputStream(file)) {
                int byteCount;
                // read returns -1 only at end of stream, and each chunk is written with its real
                // byteCount because the last read usually fills only part of the 8192-byte buffer.
                while ((byteCount = fis.read(buf)) != -1) {
                    fos.write(buf, 0, byteCount);
                }
                Logger.d(TAG, "end dumpSMAPSInfo");
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        } else {
            Logger.w(TAG, "smaps can not read");
        }
    }

    /**
     * Compares each running process name with the hard-coded core process name through
     * TextUtils.equals, so entries with a null name never match; a null process list returns
     * false.
     */
    public static boolean isIotProcessExisted(Context context) {
        //直接判断core进程是否存在即可
        String mainProcess = "com.tencent.belvelio.iotservice.core";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcList = activityManager.getRunningAppProcesses();
        if (appProcList != null) {
            for (ActivityManager.RunningAppProcessInfo appProc : appProcList) {
                if (TextUtils.equals(appProc.processName, mainProcess)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each get...File method builds a path in HPROF_DATA_DIR named formatFileName(processName,
     * dumpId + kind, ".txt"). The five kinds differ, so one dumpId maps to five distinct files.
     */
    public static File getSysMemInfoFile(String processName, String dumpId) {
        return new File(PerformanceMonitorSettings.HPROF_DATA_DIR,
                formatFileName(processName, dumpId + "_sys_meminfo", ".txt"));
    }

    public static File getAppsMemInfoFile(String processName, String dumpId) {
        return new File(PerformanceMonitorSettings.HPROF_DATA_DIR,
                formatFileName(processName, dumpId + "_app_meminfo", ".txt"));
    }

    public static File getAllThreadStackTracesFile(String processName, String dumpId) {
        return new File(PerformanceMonitorSettings.HPROF_DATA_DIR,
                formatFileName(processName, dumpId + "_all_thread", ".txt"));
    }

    public static File getFDInfoFile(String processName, String dumpId) {
        return new File(PerformanceMonitorSettings.HPROF_DATA_DIR,
                formatFileName(processName, dumpId + "_fd", ".txt"));
    }

    public static File getSMAPSInfoFile(String processName, String dumpId) {
        return new File(PerformanceMonitorSettings.HPROF_DATA_DIR,
                formatFileName(processName, dumpId + "_smaps", ".txt"));
    }

    /**
     * Returns the value last cached by dumpProcessVMInfo, not a fresh reading, so call that method
     * first to get a current value.
     */
    public static long getVmSize() {
        return vmSize;
    }

    /**
     * Like getVmSize, this reflects only the most recent successful parse in dumpProcessVMInfo.
     */
    public static int getThreadCount() {
        return threadCount;
    }
}
