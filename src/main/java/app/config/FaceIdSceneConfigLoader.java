/*
 * Registers a listener for the operate_faceid_scene_config IoT entry, so each update parses the
 * entry's string and applies it to FaceidConfig. The same key is used both to register the entry
 * and to read it back, so the two must stay equal.
 */
package app.config;

import android.text.TextUtils;

import app.faceid.config.FaceidConfig;
import app.faceid.config.IoTConfigData;
import app.faceid.config.IoTConfigWrapper;
import app.resources.drawable2.JsonObjectWrapper2;

public class FaceIdSceneConfigLoader {

    public static void init() {
        IoTConfigWrapper configWrapper = IoTConfigWrapper.getInstance();
        IoTConfigData configData = new IoTConfigData("operate_faceid_scene_config");
        configData.setListener(new IoTConfigData.UpdateListener() {
            @Override
            public void onUpdated() {
                String configJson = IoTConfigWrapper.getInstance().getConfigString("operate_faceid_scene_config");
                // An empty or missing string is ignored, and the scene config applied earlier
                // stays in place.
                if (TextUtils.isEmpty(configJson)) {
                    return;
                }
                JsonObjectWrapper2 jsonObject = new JsonObjectWrapper2(configJson);
                FaceidConfig.get().applyConfig(jsonObject);
            }
        });
        configWrapper.addConfigModel("operate_faceid_scene_config", configData);
    }
}
