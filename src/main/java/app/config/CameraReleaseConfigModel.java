/*
 * Holds the sdk_mode_release_camera switch from the remote SdkReleaseCamera entry. The constructor
 * of the instance, built when the class is first used, loads it at once. It is written to
 * SharedPreferences when the remote entry exists and read back from there otherwise.
 */
package app.config;

import com.google.gson.JsonElement;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.faceid.config.ConfigDataWrapper;
import d.d.v.log.XlogHelper;
import app.resources.drawable2.JsonObjectWrapper2;

public class CameraReleaseConfigModel {
    public static CameraReleaseConfigModel sInstance = new CameraReleaseConfigModel();
    public boolean mSdkReleaseCamera = false;

    public CameraReleaseConfigModel() {
        loadConfig();
    }

    public static CameraReleaseConfigModel getInstance() {
        return sInstance;
    }

    public boolean isSdkReleaseCamera() {
        return this.mSdkReleaseCamera;
    }

    public void loadConfig() {
        // With no remote entry and nothing stored yet, the switch falls back to false.
        JsonElement configJson = ConfigDataWrapper.getInstance().getConfigJson("SdkReleaseCamera");
        
        if (configJson != null) {
            JsonObjectWrapper2 wrapper = new JsonObjectWrapper2(configJson.getAsJsonObject());
            // A remote entry without the key also yields false, and that false is stored,
            // replacing any earlier true.
            this.mSdkReleaseCamera = wrapper.getBoolean("sdk_mode_release_camera", false);
            
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.sdk.mode.release.camera", this.mSdkReleaseCamera);
            XlogHelper.logInfo("CameraReleaseConfigModel", "摄像头释放配置已下发, mSdkReleaseCamera: " + this.mSdkReleaseCamera);
        } else {
            this.mSdkReleaseCamera = SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.sdk.mode.release.camera", false);
            XlogHelper.logInfo("CameraReleaseConfigModel", "摄像头释放配置未下发，使用本地记录, mSdkReleaseCamera: " + this.mSdkReleaseCamera);
        }
    }
}
