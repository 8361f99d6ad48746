/*
 * Passes the remote silence_face_detect entry to SilenceDetectStrategy, but only once that SDK
 * reports ready. A call made before then returns without effect and is not retried here.
 */
package app.config;

import com.google.gson.JsonElement;

import app.faceid.config.ConfigDataWrapper;
import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.silencedetect.SilenceDetectStrategy;

public class SilenceFaceDetectConfig {
    public static SilenceFaceDetectConfig sInstance = new SilenceFaceDetectConfig();

    public static SilenceFaceDetectConfig getInstance() {
        return sInstance;
    }

    public void loadConfig() {
        if (!SilenceDetectStrategy.getInstance().isSdkReady()) {
            return;
        }
        
        JsonElement configJson = ConfigDataWrapper.getInstance().getConfigJson("silence_face_detect");
        
        if (configJson != null) {
            JsonObjectWrapper2 wrapper = new JsonObjectWrapper2(configJson.getAsJsonObject());
            SilenceDetectStrategy.getInstance().updateConfig(wrapper, true);
        } else {
            SilenceDetectStrategy.getInstance().updateConfig(null, true);
        }
    }
}
