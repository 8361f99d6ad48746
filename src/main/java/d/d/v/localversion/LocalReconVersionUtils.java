/*
 * Saves and reads one version string in shared preferences under "feature_last_version". Both
 * methods need the application Context: without it the read returns an empty string, and the write
 * is logged and dropped. A missing saved value also reads as empty.
 */
package d.d.v.localversion;

import android.content.Context;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import d.d.v.log.XlogHelper;

/**
 * 本地人脸版本管理
 */
public class LocalReconVersionUtils {

    /**
     * 最后保存的版本
     */
    public static String getLastVersion() {
        Context context = AppGlobal.getContext();
        if (context == null) {
            return "";
        }
        return SharePrefUtils.getString(context, "feature_last_version", "");
    }

    /**
     * 保存版本号
     *
     * @param version 版本
     */
    public static void saveLastVersion(String version) {
        Context context = AppGlobal.getContext();
        if (context == null) {
            XlogHelper.logErrorMessage("LocalReconVersionUtils", "context is null");
            return;
        }
        SharePrefUtils.putString(context, "feature_last_version", version);
    }
}
