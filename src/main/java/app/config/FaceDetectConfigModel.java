/*
 * Forwards the face_detect_config_v11 object from the remote FaceDetectConfig entry to FaceEngine,
 * together with the current work mode. Loading happens once in the constructor of the instance
 * built at class load, and again on each loadConfig call. Nothing is cached locally.
 */
package app.config;

import com.google.gson.JsonElement;

import face.engine.FaceEngine;
import face.engine.WorkModeResolver;
import app.faceid.config.ConfigDataWrapper;
import d.d.v.log.XlogHelper;
import app.resources.drawable2.JsonObjectWrapper2;

public class FaceDetectConfigModel {
    public static FaceDetectConfigModel sInstance = new FaceDetectConfigModel();

    public FaceDetectConfigModel() {
        loadConfig();
    }

    public static FaceDetectConfigModel getInstance() {
        return sInstance;
    }

    public void loadConfig() {
        JsonElement configJson = ConfigDataWrapper.getInstance().getConfigJson("FaceDetectConfig");
        
        // If the entry, the nested key or its object is missing, FaceEngine is not called at all,
        // so it keeps whatever configuration it already had.
        if (configJson != null) {
            JsonObjectWrapper2 wrapper = new JsonObjectWrapper2(configJson.getAsJsonObject());
            
            if (wrapper.hasMember("face_detect_config_v11")) {
                JsonObjectWrapper2 detectConfig = wrapper.getJsonObject("face_detect_config_v11");
                
                if (detectConfig != null) {
                    XlogHelper.logInfo("FaceDetectConfigModel", "updateConfigs: " + detectConfig.toString());
                    FaceEngine.getInstance().updateRemoteConfig(detectConfig, WorkModeResolver.currentWorkMode());
                }
            }
        }
    }
}
