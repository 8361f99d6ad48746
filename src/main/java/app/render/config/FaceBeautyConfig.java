/*
 * Holds the face beauty and slimming settings: remote switches and strength levels from a JSON
 * config, plus a local on/off switch, all mirrored in shared preferences. load with a JSON element
 * reads each key with a default and clamps the three levels to 0..100. It then writes everything
 * to preferences and logs the result. load with null restores the last stored values instead; the
 * constructor calls it that way. Callers read the levels as 0..1 ratios and ask isBeautyEnabled,
 * which needs both the remote and the local switch on.
 */
package app.render.config;

import com.google.gson.JsonElement;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import d.d.v.log.XlogHelper;
import app.resources.drawable2.JsonObjectWrapper2;

public class FaceBeautyConfig {
    /**
     * Created eagerly when the class loads, so load(null) and its preference reads through
     * AppGlobal.getContext() run at that moment.
     */
    public static FaceBeautyConfig INSTANCE = new FaceBeautyConfig();

    //美颜远端开关
    public boolean remoteBeautyOpen = false;

    //磨皮程度
    public int smoothLevel = 40;

    /**
     * Level from 0 to 100, default 100, loaded, clamped and stored alongside the smoothing level;
     * getGalleryRatio scales it to 0..1.
     */
    public int galleryLevel = 100;

    //瘦脸远端开关
    public boolean remoteThinOpen = false;

    //瘦脸程度
    public int thinLevel = 50;

    //美颜本地开关
    public boolean localBeautyOpen = true;

    //共享上下文开关控制
    public boolean remoteShareContextEnabled = false;

    //二进制优化开关
    public boolean remoteGlBinaryOptEnabled = false;


    public FaceBeautyConfig() {
        load(null);
    }

    public static FaceBeautyConfig getInstance() {
        return INSTANCE;
    }


    public void load(JsonElement json) {
        // The local switch is never taken from the JSON. It is reread from preferences on every
        // load and written only by setLocalBeautyOpen.
        localBeautyOpen = SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.local.face_beauty_open", true);
        if (json != null) {
            // Each key is read with a default equal to the matching field's initializer.
            JsonObjectWrapper2 jsonObjectWrapper = new JsonObjectWrapper2(json.getAsJsonObject());
            remoteBeautyOpen = jsonObjectWrapper.getBoolean("face_beauty_open", false);
            smoothLevel = jsonObjectWrapper.getInt("smooth_level", 40);
            galleryLevel = jsonObjectWrapper.getInt("gallery_level", 100);

            remoteThinOpen = jsonObjectWrapper.getBoolean("face_thin_open", false);
            thinLevel = jsonObjectWrapper.getInt("face_thin_level", 50);

            remoteShareContextEnabled = jsonObjectWrapper.getBoolean("gl_share_context_switch", false);
            remoteGlBinaryOptEnabled = jsonObjectWrapper.getBoolean("gl_binary_opt_switch", false);

            // Clamping happens before persisting, so stored levels stay in 0..100; a smooth_level
            // of 130 is saved as 100, and one of -5 as 0.
            smoothLevel = clampLevel(smoothLevel, 0, 100);
            galleryLevel = clampLevel(galleryLevel, 0, 100);
            thinLevel = clampLevel(thinLevel, 0, 100);


            // These keys are the ones the null branch below reads back, so the last remote config
            // is what a later load(null) restores.
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.display.config.face_beauty_open", remoteBeautyOpen);
            SharePrefUtils.putInt(AppGlobal.getContext(), "com.tencent.belvelio.display.config.smooth_level", smoothLevel);
            SharePrefUtils.putInt(AppGlobal.getContext(), "com.tencent.belvelio.display.config.gallery_level", galleryLevel);
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.display.config.face_thin_open", remoteThinOpen);

            SharePrefUtils.putInt(AppGlobal.getContext(), "com.tencent.belvelio.display.config.thin_level", thinLevel);

            SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.gl.share.context.switch", remoteShareContextEnabled);
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.display.config.gl.binary.opt.enable", remoteGlBinaryOptEnabled);

            XlogHelper.logInfo("FaceBeautyConfigModel", "美颜远端配置更新: " + toString());
        } else {
            // Levels read back here are not clamped again. They fall within 0..100 only because
            // the JSON branch clamps before writing them.
            remoteBeautyOpen = SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.display.config.face_beauty_open", false);
            smoothLevel = SharePrefUtils.getInt(AppGlobal.getContext(), "com.tencent.belvelio.display.config.smooth_level", 40);
            galleryLevel = SharePrefUtils.getInt(AppGlobal.getContext(), "com.tencent.belvelio.display.config.gallery_level", 100);
            remoteThinOpen = SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.display.config.face_thin_open", false);
            thinLevel = SharePrefUtils.getInt(AppGlobal.getContext(), "com.tencent.belvelio.display.config.thin_level", 50);

            remoteShareContextEnabled = SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.gl.share.context.switch", false);
            remoteGlBinaryOptEnabled = SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.display.config.gl.binary.opt.enable", false);
            XlogHelper.logInfo("FaceBeautyConfigModel", "美颜使用本地配置: " + toString());
        }
    }

    public int getSmoothLevel() {
        return smoothLevel;
    }

    public float getSmoothRatio() {
        // Level as a fraction: the default 40 gives 0.4, and 100 gives 1.0.
        return smoothLevel * 0.01f;
    }

    public int getThinLevel() {
        return thinLevel;
    }

    public float getThinRatio() {
        // Same scaling as getSmoothRatio; the default 50 gives 0.5.
        return thinLevel * 0.01f;
    }

    /**
     * The remote switch is checked first, so when both are off only the remote reason is logged.
     * It logs on every call.
     */
    public boolean isBeautyEnabled() {
        if (!isRemoteBeautyOpen()) {
            XlogHelper.logInfo("FaceBeautyConfigModel", "remote close beauty");
            return false;
        } else if (!isLocalBeautyOpen()) {
            XlogHelper.logInfo("FaceBeautyConfigModel", "local close beauty");
            return false;
        } else {
            XlogHelper.logInfo("FaceBeautyConfigModel", "open beauty");
            return true;
        }
    }

    public boolean isRemoteBeautyOpen() {
        return remoteBeautyOpen;
    }

    public boolean isRemoteThinOpen() {
        return remoteThinOpen;
    }

    public boolean isRemoteGlBinaryOptEnabled() {
        return remoteGlBinaryOptEnabled;
    }

    public boolean isRemoteShareContextEnabled() {
        return remoteShareContextEnabled;
    }

    @Override
    public String toString() {
        // Used by the log lines in load; its labels differ from the field names.
        return "FaceBeautyConfigModel{" +
                "mRemoteFaceBeautyOpen=" + remoteBeautyOpen +
                ", mFaceSmoothLevel=" + smoothLevel +
                ", mFaceGalleryLevel=" + galleryLevel +
                ", mRemoteFaceThinOpen=" + remoteThinOpen +
                ", mFaceThinLevel=" + thinLevel +
                ", mLocalBeautyOpen=" + localBeautyOpen +
                ", mRemoteShareContextEnable=" + remoteShareContextEnabled +
                ", mRemoteGLBinaryOptEnable=" + remoteGlBinaryOptEnabled +
                '}';
    }

    /**
     * Returns value limited to [minVal, maxVal]: clampLevel(130, 0, 100) is 100, clampLevel(-5, 0,
     * 100) is 0, and 55 stays 55. With minVal > maxVal it logs an error and returns value
     * unchanged.
     */
    public final int clampLevel(int value, int minVal, int maxVal) {
        if (minVal > maxVal) {
            XlogHelper.logErrorMessage("FaceBeautyConfigModel", "error, min > max");
            return value;
        }
        return (value >= minVal) ? ((value <= maxVal) ? value : maxVal) : minVal;
    }

    public float getGalleryRatio() {
        return galleryLevel * 0.01f;
    }

    public boolean isLocalBeautyOpen() {
        return localBeautyOpen;
    }

    public void setLocalBeautyOpen(boolean open) {
        // Written to preferences before the field changes. load rereads this key, so the choice
        // holds across later load calls.
        SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.local.face_beauty_open", open);
        localBeautyOpen = open;
    }
}
