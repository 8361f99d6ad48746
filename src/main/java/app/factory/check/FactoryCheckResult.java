/*
 * Holds the outcome of a factory check: a code, a reason and debug text, with null strings stored
 * as "". The static helpers save the latest result in the default MMKV store together with the
 * device serial number and the environment code. They load it back only when both still match and
 * the code is not 0. Saving a result with code 1 also marks the device as having passed the
 * factory check.
 */
package app.factory.check;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.Locale;

import app.device.control.DeviceControlManager;
import app.device.util.DeviceUtils;
import env.domain.EnvironmentManager;

public class FactoryCheckResult {
    private final int code;
    private final String reason;
    private final String debugInfo;

    public FactoryCheckResult(int code, String reason) {
        this(code, reason, "");
    }

    public FactoryCheckResult(int code, String reason, String debugInfo) {
        this.code = code;
        this.reason = reason == null ? "" : reason;
        this.debugInfo = debugInfo == null ? "" : debugInfo;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public String getReason() {
        return reason;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Formats with the default locale, so it is meant for logs rather than for parsing.
        return String.format(Locale.getDefault(), "<FactoryCheckResult(%d, %s): %s>", code, reason, debugInfo);
    }

    /**
     * Returns false only when the default MMKV instance is null. Otherwise every key is written,
     * and the pass flag is set after them for code 1.
     */
    public static boolean saveToCache(FactoryCheckResult result) {
        MMKV kv = MMKV.defaultMMKV();
        if (kv == null) {
            return false;
        }
        kv.encode("factory_test_sn", DeviceUtils.getSerialNumber());
        kv.encode("factory_test_env", EnvironmentManager.getInstance().getEnvCode());
        kv.encode("factory_test_result", result.getCode());
        kv.encode("factory_test_result_reason", result.getReason());
        kv.encode("factory_test_result_debug_info", result.getDebugInfo());
        if (result.getCode() == 1) { // 检测通过
            DeviceControlManager.getInstance().passFactoryCheck();
        }
        return true;
    }

    public static FactoryCheckResult loadFromCache() {
        MMKV kv = MMKV.defaultMMKV();
        if (kv == null) {
            return null;
        }
        // The defaults are the current serial number and environment, so missing keys still count
        // as a match. It is the code default of 0 that rejects a missing result. For example, a
        // result saved in one environment returns null after a switch to another environment.
        String sn = kv.decodeString("factory_test_sn", DeviceUtils.getSerialNumber());
        String env = kv.decodeString("factory_test_env", EnvironmentManager.getInstance().getEnvCode());
        int code = kv.decodeInt("factory_test_result", 0);
        String reason = kv.decodeString("factory_test_result_reason", "");
        String debugInfo = kv.decodeString("factory_test_result_debug_info", "");
        /* 仅当sn和env相等时才有效 */
        if (code == 0 || !TextUtils.equals(sn, DeviceUtils.getSerialNumber())
                || !TextUtils.equals(env, EnvironmentManager.getInstance().getEnvCode())) {
            return null;
        }
        return new FactoryCheckResult(code, reason, debugInfo);
    }

}
