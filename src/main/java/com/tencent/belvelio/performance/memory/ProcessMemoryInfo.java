/*
 * Holds one process's memory snapshot: per-category sizes, RAM totals, file-descriptor, thread and
 * VM figures, and a list of per-heap breakdowns. Most fields carry a @ReportProperty key naming
 * them for reporting, while launchDuration, systemBootDuration, lowMemory and heapInfoList carry
 * none. Callers fill the values through the setters and addHeapInfo. printMemoryInfo then logs
 * everything. It is not read-only: each call first overwrites vmSize, fdSize and threadCount with
 * fresh ProcessUtils readings, so those three setters only hold until the next print.
 */
package com.tencent.belvelio.performance.memory;

import com.tencent.wxpayface.performance.memory.BaseMemoryInfo;
import com.tencent.wxpayface.performance.memory.BaseHeapInfo;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.ReportProperty;
import com.tencent.belvelio.performance.base.utils.ProcessUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProcessMemoryInfo extends BaseMemoryInfo {

    public static final String TAG = "Performance-Memory-ProcessMemoryInfo";

    /**
     * Set once by the constructor. Like the fields marked onlyReportOnMainProcess = false, it is
     * meant to be reported from every process, not just the main one.
     */
    @ReportProperty(key = "process_name", onlyReportOnMainProcess = false)
    public String processName;

    /**
     * fdSize, vmSize and threadCount are replaced on every printMemoryInfo call, so values given
     * to their setters are lost at the next print.
     */
    @ReportProperty(key = "fd_size", onlyReportOnMainProcess = false)
    public int fdSize;

    @ReportProperty(key = "vm_size", onlyReportOnMainProcess = false)
    public long vmSize;

    /**
     * Not annotated, so it gets no report key. It is only shown in the printed summary.
     */
    public long launchDuration;

    public long systemBootDuration;

    /**
     * javaHeap through unknown are written only through their setters here. The printed summary
     * labels them as KB.
     */
    @ReportProperty(key = "java_heap", onlyReportOnMainProcess = false)
    public int javaHeap;

    @ReportProperty(key = "native_heap", onlyReportOnMainProcess = false)
    public int nativeHeap;

    @ReportProperty(key = "code", onlyReportOnMainProcess = false)
    public int code;

    @ReportProperty(key = "stack", onlyReportOnMainProcess = false)
    public int stack;

    @ReportProperty(key = "graphics", onlyReportOnMainProcess = false)
    public int graphics;

    @ReportProperty(key = "private_other", onlyReportOnMainProcess = false)
    public int privateOther;

    @ReportProperty(key = "system", onlyReportOnMainProcess = false)
    public int system;

    @ReportProperty(key = "unknown", onlyReportOnMainProcess = false)
    public int unknown;

    /**
     * Filled only by setProcessUsedRAM. Nothing in this class derives it from the category fields
     * above.
     */
    @ReportProperty(key = "process_used_ram", onlyReportOnMainProcess = false)
    public int processUsedRAM;

    @ReportProperty(key = "thread_count", onlyReportOnMainProcess = false)
    public int threadCount;

    /**
     * Created in the constructor, so it is never null. Its entries are only printed, and only in
     * debug mode.
     */
    public List<BaseHeapInfo> heapInfoList;

    /**
     * totalRAM and availableRAM leave onlyReportOnMainProcess at the annotation's default, unlike
     * every other annotated field here.
     */
    @ReportProperty(key = "total_ram")
    public long totalRAM;

    @ReportProperty(key = "available_ram")
    public long availableRAM;

    /**
     * Carries no report key. It is only printed in the summary.
     */
    public boolean lowMemory;

    /**
     * Starts with an empty heap list, so addHeapInfo and printMemoryInfo can use it at once. Every
     * numeric field starts at zero.
     */
    public ProcessMemoryInfo(String processName) {
        this.heapInfoList = new ArrayList<>();
        this.processName = processName;
    }

    /**
     * Null entries are dropped so the print loop can dereference info.tag safely. Duplicates are
     * kept, in the order they were added.
     */
    public void addHeapInfo(BaseHeapInfo heapInfo) {

        if (null == heapInfo) {
            return;
        }

        heapInfoList.add(heapInfo);
    }


    public long getAvailableRAM() {
        return availableRAM;
    }

    public int getCode() {
        return code;
    }

    public int getFdSize() {
        return fdSize;
    }

    public int getGraphics() {
        return graphics;
    }

    public int getJavaHeap() {
        return javaHeap;
    }

    public long getLaunchDuration() {
        return launchDuration;
    }

    public int getNativeHeap() {
        return nativeHeap;
    }

    public int getPrivateOther() {
        return privateOther;
    }

    public int getProcessUsedRAM() {
        return processUsedRAM;
    }

    public int getStack() {
        return stack;
    }

    public int getSystem() {
        return system;
    }

    public long getSystemBootDuration() {
        return systemBootDuration;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public long getTotalRAM() {
        return totalRAM;
    }

    public int getUnknown() {
        return unknown;
    }

    public long getVmSize() {
        return vmSize;
    }

    public boolean isLowMemory() {
        return lowMemory;
    }

    @Override
    public void printMemoryInfo() {
        Logger.i(TAG, "process memory info(" + processName + "[" + android.os.Process.myPid() + "]):");
        // The per-heap lines, each as tag:toString(), appear only when the performance config has
        // debug mode on. The summary below is logged either way.
        if (PerformanceManager.getPerformanceConfig().isDebugModel()) {
            for (BaseHeapInfo info : heapInfoList) {
                String tag = info.tag;
                String value = info.toString();

                Logger.i(TAG, tag + ":" + value);
            }
        }

        // The VM dump text is read before the three fields are refreshed, but it is logged last,
        // after the summary.
        String procInfo = ProcessUtils.dumpProcessVMInfo();

        // These assignments are a side effect of printing: they overwrite whatever the setters
        // stored, so the summary always shows the values just read.
        vmSize = ProcessUtils.getVmSize();
        fdSize = ProcessUtils.getFdSize();
        threadCount = ProcessUtils.getThreadCount();

        // The leading newline puts the first summary entry on its own line after the "app
        // summary(KB):" prefix.
        StringBuilder summaryStr = new StringBuilder("\n");
        summaryStr.append("javaHeap:").append(javaHeap).append("\n")
                .append("nativeHeap:").append(nativeHeap).append("\n")
                .append("code:").append(code).append("\n")
                .append("stack:").append(stack).append("\n")
                .append("graphics:").append(graphics).append("\n")
                .append("privateOther:").append(privateOther).append("\n")
                .append("system:").append(system).append("\n")
                .append("unknown:").append(unknown).append("\n")
                .append("processUsedRAM:").append(processUsedRAM).append("\n")
                .append("totalRAM:").append(totalRAM).append("\n")
                .append("availableRAM:").append(availableRAM).append("\n")
                .append("lowMemory:").append(lowMemory).append("\n")
                .append("launchDuration:").append(launchDuration).append("\n")
                .append("systemBootDuration:").append(systemBootDuration).append("\n")
                .append("vmSize:").append(vmSize).append("\n")
                .append("fdSize:").append(fdSize).append("\n")
                .append("threadCount:").append(threadCount).append("\n");

        Logger.i(TAG, "app summary(KB):" + summaryStr.toString());
        Logger.i(TAG, procInfo);
    }

    public void setAvailableRAM(long availableRAM) {
        this.availableRAM = availableRAM;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFdSize(int fdSize) {
        this.fdSize = fdSize;
    }

    public void setGraphics(int graphics) {
        this.graphics = graphics;
    }

    public void setJavaHeap(int javaHeap) {
        this.javaHeap = javaHeap;
    }

    public void setLaunchDuration(long launchDuration) {
        this.launchDuration = launchDuration;
    }

    public void setLowMemory(boolean lowMemory) {
        this.lowMemory = lowMemory;
    }

    public void setNativeHeap(int nativeHeap) {
        this.nativeHeap = nativeHeap;
    }

    public void setPrivateOther(int privateOther) {
        this.privateOther = privateOther;
    }

    public void setProcessUsedRAM(int processUsedRAM) {
        this.processUsedRAM = processUsedRAM;
    }

    public void setStack(int stack) {
        this.stack = stack;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public void setSystemBootDuration(long systemBootDuration) {
        this.systemBootDuration = systemBootDuration;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setTotalRAM(long totalRAM) {
        this.totalRAM = totalRAM;
    }

    public void setUnknown(int unknown) {
        this.unknown = unknown;
    }

    public void setVmSize(long vmSize) {
        this.vmSize = vmSize;
    }
}
