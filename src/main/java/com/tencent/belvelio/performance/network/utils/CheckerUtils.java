/*
 * Logs an error when a timed step took 100 ms or more on the elapsed-realtime clock.
 */
package com.tencent.belvelio.performance.network.utils;

import android.os.SystemClock;

import com.tencent.belvelio.performance.proxy.log.Logger;

/**
 * 检查工具
 */
public class CheckerUtils {
    public static final String TAG = "Performance-Network-CheckerUtils";

    /**
     * startTime must come from SystemClock.elapsedRealtime(); for example, a start of 5000 and a
     * current reading of 5120 logs 120.
     */
    public static void checkLongExecution(String tag, long startTime) {
        long elapsedTime = SystemClock.elapsedRealtime() - startTime;

        if (elapsedTime >= 100) {
            Logger.e(TAG, tag + " long execution:" + elapsedTime);
        }
    }
}
