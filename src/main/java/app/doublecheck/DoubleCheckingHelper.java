/*
 * Keeps one face feature from the last successful face payment so that a later result can be
 * compared against it for a second check. saveLocalFeature stores the feature when the config
 * enables checking and DoubleCheckController is not in a check. compareFeature extracts a fresh
 * feature and scores it with LocalFaceEngine, returning -1 when either side is missing. The
 * feature is static and shared, while the save time lives on the lazily built single instance.
 */
package app.doublecheck;

import android.os.SystemClock;

import app.device.util.SdkFlavor;
import app.device2.LazyValue;
import app.facepay.result.FacePayResult;
import config.store.ConfigStore;
import d.d.v.log.XlogHelper;
import face.engine.LocalFaceEngine;

/**
 * 特征提取帮助类
 */

public class DoubleCheckingHelper {
    /**
     * Stays -1 until the first save; it uses uptime in milliseconds, so deep sleep is not counted
     * and it is not wall-clock time.
     */
    public long lastSaveTime = -1;
    public static byte[] localFeature;

    public static final LazyValue<DoubleCheckingHelper, Void> FACTORY = new LazyValue<DoubleCheckingHelper, Void>() {
        @Override
        public DoubleCheckingHelper compute(Void aVoid) {
            return new DoubleCheckingHelper();
        }
    };

    public static DoubleCheckingHelper getInstance() {
        return FACTORY.get(null);
    }

    /**
     * True when face_code_preset is set in SDK mode; otherwise the enable flag decides. Both flags
     * default to false.
     */
    public static boolean isEnabled() {
        if (ConfigStore.getConfigSection("OperateConfigDoubleCheck")
                .getBoolean("face_code_preset", false) && SdkFlavor.isSdkMode()) {
            return true;
        }
        return ConfigStore.getConfigSection("OperateConfigDoubleCheck").getBoolean("enable", false);
    }

    public float compareFeature(FacePayResult facePayResult) {
        if (facePayResult == null || localFeature == null) {
            return -1.0f;
        }
        byte[] feature = extractFeature(facePayResult);
        if (feature == null) {
            return -1.0f;
        }
        return LocalFaceEngine.getInstance().compareFaces(localFeature, feature, true);
    }

    /**
     * 提取特征
     */
    public byte[] extractFeature(FacePayResult facePayResult) {
        // 512-byte buffer filled by the engine; any non-zero return discards it and gives null.
        byte[] feature = new byte[512];
        int res = LocalFaceEngine.getInstance().extractFeature(facePayResult.faceInfo.xys5p, facePayResult.getColorImage().data,
                facePayResult.getColorImage().width, facePayResult.getColorImage().height, feature);
        if (res == 0) {
            return feature;
        } else {
            return null;
        }
    }

    public void saveLocalFeature(FacePayResult facePayResult) {
        if (facePayResult == null)
            return;
        // Only results with code 0 are kept; a failed extraction stores null, which makes later
        // comparisons return -1.
        if (facePayResult.code == 0) {
            if (!isEnabled()) {
                XlogHelper.logInfo("DoubleCheckingHelper", "[saveLocalFeature] double check disabled, skip");
                return;
            }
            if (!DoubleCheckController.isDoubleChecking()) {
                lastSaveTime = SystemClock.uptimeMillis();
                localFeature = extractFeature(facePayResult);
            } else {
                XlogHelper.logInfo("DoubleCheckingHelper", "[maybeSaveLocalFeature] in double check, skip");
            }
        }
    }

    public long getLastSaveTime() {
        return lastSaveTime;
    }

    /**
     * Clears the shared feature only; lastSaveTime keeps its last value.
     */
    public void clearLocalFeature() {
        localFeature = null;
    }
}
