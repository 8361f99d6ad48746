package com.tencent.belvelio.performance.memory.hprof.dump;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;

/**
 * Writes a heap dump of the current process to a path.
 */
public abstract class HprofDumper {

    public static final String TAG = "Performance-Memory-HprofDumper";

    public abstract void dumpHprof(String path);

    /**
     * Makes the parent directory and removes a file left at the path, so the dump starts fresh.
     */
    public void checkDumpFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Logger.w(TAG, "create dump dir failed:" + parent);
        }
        if (file.exists() && !file.delete()) {
            Logger.w(TAG, "delete old dump file failed:" + path);
        }
    }
}
