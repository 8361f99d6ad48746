/*
 * Provides buffer-size constants, two read-length checks that detect a short or final read, and a
 * close helper that logs instead of throwing.
 */
package com.tencent.belvelio.performance.base.utils;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    public static final String TAG = "Performance-Base-IOUtils";

    public static final int BUF_SIZE_8KB = 8 * 1024;
    public static final int BUF_SIZE_2MB = 2 * 1024 * 1024;

    /**
     * True for -1 or for a length strictly between 0 and 8 KB. For example, 100 gives true, while
     * 0 and 8192 give false.
     */
    public static boolean isReadEOF(int len) {
        return len == -1 || (BUF_SIZE_8KB > len && len > 0);
    }

    /**
     * Same test against 2 MB: a length of 2097152 gives false and 1000 gives true.
     */
    public static boolean isReadFinished(int len) {
        return len == -1 || (BUF_SIZE_2MB > len && len > 0);
    }

    /**
     * 关闭资源
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored. An IOException from close is logged as a warning, while
        // other exceptions propagate.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.w(TAG, e.toString());
            }
        }
    }
}
