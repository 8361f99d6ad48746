/*
 * Pulls a seven-character model code and a one-digit version index out of a camera serial number,
 * using fixed character positions after checking the prefix and length.
 */
package app.camera.probe;

import android.text.TextUtils;

import app.proxy.AppModuleProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 摄像头SN解析工具
 *
 */
public class CameraSnParser {
    public final static String CAMERA_SN_ERROR = "CAMERA_SN_ERROR";

    /**
     * Each key is a 12-character serial prefix and its value is the same text from index 5, which
     * matches what extractModelCode returns for that prefix.
     */
    public final static Map<String, String> modelAliases = new HashMap<>();

    static {
        modelAliases.put("IMIH-A100SPM", "A100SPM");
        modelAliases.put("IMIH-A200CPM", "A200CPM");
        modelAliases.put("IMIH-A200CPL", "A200CPL");
        modelAliases.put("IMIH-A200CPS", "A200CPS");
    }

    /**
     * 提取设备型号代码
     *
     * @param sn 设备SN码
     * @return 设备型号代码
     */
    public static String extractModelCode(String sn) {
        String res = CAMERA_SN_ERROR;

        if (TextUtils.isEmpty(sn)) {
            return res;
        }

        // The prefix check also guarantees the first six characters, so the later length check is
        // all that guards the substring.
        if (!sn.startsWith("IMIH-A")) {
            return res;
        }

        if (sn.length() < 12) {
            return res;
        }

        // Takes characters 5 through 11, for example "IMIH-A200CPL" gives "A200CPL"; a serial of
        // exactly 12 characters passes.
        res = sn.substring(5, 12);
        AppModuleProxy.getApi().isDebug();
        return res;
    }

    /**
     * 由SN码获取摄像头序号（版本代号）
     * 序号放在SN码串的第14位数字
     * 返回值-1，代表摄像头SN解析失败
     *
     * @param sn SN码
     * @return 摄像头序号（版本代号）
     */
    public static int parseSnIndex(String sn) {
        String cameraType = extractModelCode(sn);
        if (cameraType.equals(CAMERA_SN_ERROR)) return -1;
        // At least 14 characters are needed to read index 13, the fourteenth character.
        if (sn.length() < 14) return -1;

        String snIndexStr = sn.substring(13, 14);

        int index = -1;
        try {
            // Only the single character at index 13 is parsed, so values range 0–9; a letter there
            // gives -1, the same as any other failure.
            index = Integer.parseInt(snIndexStr);
        } catch (NumberFormatException e) {
            index = -1;
        }
        return index;
    }

}
