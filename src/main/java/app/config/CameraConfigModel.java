/*
 * Holds two camera switches from the remote camera_config entry and keeps them in
 * SharedPreferences, so a later start without that entry reuses the last values received. The
 * single instance is built when the class is first used, and its constructor loads at once.
 * loadConfig can be called again to refresh both fields.
 */
package app.config;

import com.google.gson.JsonElement;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.faceid.config.ConfigDataWrapper;
import d.d.v.log.XlogHelper;
import app.resources.drawable2.JsonObjectWrapper2;

public class CameraConfigModel {
    public static CameraConfigModel sInstance = new CameraConfigModel();
    public boolean mRemoteCanOpenDepthIr = false;
    public boolean mAlwaysOpenDepth = false;

    public CameraConfigModel() {
        loadConfig();
    }

    public static CameraConfigModel getInstance() {
        return sInstance;
    }

    public boolean getAlwaysOpenDepth() {
        return this.mAlwaysOpenDepth;
    }

    public boolean getRemoteCanOpenDepthIr() {
        return this.mRemoteCanOpenDepthIr;
    }

    public void loadConfig() {
        // When the remote config is present its values win and overwrite the stored copy; without
        // it the stored copy is read, and a device that never got the entry gets false for both.
        // getAsJsonObject throws IllegalStateException if the entry is not a JSON object.
        JsonElement configJson = ConfigDataWrapper.getInstance().getConfigJson("camera_config");
        
        if (configJson != null) {
            JsonObjectWrapper2 wrapper = new JsonObjectWrapper2(configJson.getAsJsonObject());
            this.mRemoteCanOpenDepthIr = wrapper.getBoolean("imi_can_use_depth_ir_for_facepay", false);
            this.mAlwaysOpenDepth = wrapper.getBoolean("is_open_depth_always", false);
            
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.open.depth.ir.facepay", this.mRemoteCanOpenDepthIr);
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.camera.always.open.depth", this.mAlwaysOpenDepth);
            
            XlogHelper.logInfo("CameraConfigModel", "摄像头配置已下发: " + toString());
        } else {
            this.mRemoteCanOpenDepthIr = SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.open.depth.ir.facepay", false);
            this.mAlwaysOpenDepth = SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.camera.always.open.depth", false);
            
            XlogHelper.logInfo("CameraConfigModel", "摄像头配置未下发, 使用本地配置: " + toString());
        }
    }

    @Override
    public String toString() {
        return "CameraConfigModel{mRemoteCanOpenDepthIr=" + this.mRemoteCanOpenDepthIr + 
               ", mAlwaysOpenDepth=" + this.mAlwaysOpenDepth + '}';
    }
}
