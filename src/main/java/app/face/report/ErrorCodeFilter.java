/*
 * Decides whether an error report is dropped. Codes in a fixed allow-set always pass. All other
 * codes share one time window, so at most one of them gets through per interval.
 */
package app.face.report;

import android.os.SystemClock;

import app.device.util.SdkFlavor;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class ErrorCodeFilter {
    
    /**
     * Codes in this set bypass throttling and do not move lastReportTime.
     */
    public static final HashSet<Integer> ignoredErrorCodes = new HashSet<>();
    
    static {
        // 这些错误码不做限流，始终上报
        ignoredErrorCodes.add(271378782);
        ignoredErrorCodes.add(271378783);
        ignoredErrorCodes.add(271378784);
        ignoredErrorCodes.add(271378785);
        ignoredErrorCodes.add(271378787);
        ignoredErrorCodes.add(271378511);
        ignoredErrorCodes.add(271378510);
        ignoredErrorCodes.add(271378767);
        ignoredErrorCodes.add(271377930);
        ignoredErrorCodes.add(271378799);
        ignoredErrorCodes.add(268437354);
    }
    
    /*
     * 动态限流策略
     */
    public static long getThrottleInterval() {
        long interval;
        if (SdkFlavor.isFaceIdMode()) {
            // Face-id mode allows one report per 5000 ms; other modes allow one per 1000 ms.
            interval = TimeUnit.SECONDS.toMillis(5);
        } else {
            interval = TimeUnit.SECONDS.toMillis(1);
        }
        return interval;
    }
    
    // 上一次实际上报的时间戳
    public static long lastReportTime = 0;
    
    /**
     * 根据规则判断错误码是否需要丢弃（不上报）。
     *
     * @return true → 丢弃上报
     *         false → 继续上报
     */
    public static boolean shouldDiscard(int errorCode) {
        // 1. 白名单检查
        if (ignoredErrorCodes.contains(errorCode)) {
            // 白名单错误码始终上报
            return false;
        }
        
        // 2. 限流检查
        long currentTime = SystemClock.elapsedRealtime();
        // The comparison is strictly greater: with a 1000 ms interval and lastReportTime 5000, a
        // call at 6000 is discarded and one at 6001 passes. Starting at 0 lets the first call pass
        // once the uptime exceeds the interval.
        if (currentTime - lastReportTime > getThrottleInterval()) {
            // 检查通过，记录本次上报时间，并允许上报
            lastReportTime = currentTime;
            return false;
        } else {
            return true;
        }
    }
}
