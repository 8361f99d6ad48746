/*
 * Sends a heap-dump request to one of two dumpers, both created eagerly in the constructor, chosen
 * by an integer mode.
 */
package com.tencent.belvelio.performance.memory.hprof;

import android.text.TextUtils;

import com.tencent.belvelio.performance.memory.hprof.dump.DebugHprofDumper;
import com.tencent.belvelio.performance.memory.hprof.dump.ForkHprofDumper;
import com.tencent.belvelio.performance.proxy.log.Logger;

public class HprofDumperManager {

    public static final String TAG = "Performance-Memory-HprofDumperManager";

    public ForkHprofDumper forkHprofDumper;
    public DebugHprofDumper debugHprofDumper;

    public HprofDumperManager() {
        forkHprofDumper = new ForkHprofDumper();
        debugHprofDumper = new DebugHprofDumper();
    }

    /**
     * Returns false for an empty path or any mode other than 1 or 2. True only means the chosen
     * dumper's dumpHprof returned; nothing here checks whether a file was written.
     */
    public boolean dumpHprofData(String hprofFilePath, int dumpMode) {

        if (TextUtils.isEmpty(hprofFilePath)) {
            Logger.w(TAG, "dump hprof failed, path is empty");
            return false;
        }

        // Mode 1 uses DebugHprofDumper.
        if (dumpMode == 1) {
            debugHprofDumper.dumpHprof(hprofFilePath);
            return true;
        }

        if (dumpMode == 2) {
            // fork进程方式dump
            forkHprofDumper.dumpHprof(hprofFilePath);
            return true;
        }

        Logger.w(TAG, "dump hprof failed, dumpMode:" + dumpMode);

        return false;
    }
}
