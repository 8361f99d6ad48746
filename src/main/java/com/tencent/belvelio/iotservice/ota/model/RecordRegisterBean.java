/*
 * Throttles re-registration per key, using a static map of last registration times shared across
 * the process.
 */
package com.tencent.belvelio.iotservice.ota.model;

import java.util.HashMap;

public class RecordRegisterBean {
    public static HashMap<String, Long> lastRegisterTimeStampMap = new HashMap<>();

    /**
     * Example: a registration recorded at time t returns false at t + 300000 ms and true at t +
     * 300001 ms; resetRecord makes the next check return true at once.
     */
    public static boolean isCanReRegister(String key) {
        // 距上次注册超过 5 分钟(或无记录)时可重新注册.
        Long lastRegisterTime = lastRegisterTimeStampMap.get(key);
        return (lastRegisterTime == null) || (lastRegisterTime <= 0L)
                || (System.currentTimeMillis() - lastRegisterTime > 5L * 60L * 1000L);
    }

    public static void recordRegister(String key) {
        lastRegisterTimeStampMap.put(key, System.currentTimeMillis());
    }

    public static void resetRecord(String key) {
        lastRegisterTimeStampMap.remove(key);
    }
}
