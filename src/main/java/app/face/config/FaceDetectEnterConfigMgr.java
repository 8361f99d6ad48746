/*
 * Keeps one shared FaceDetectConfig parsed from the "sdk_face_enter_config" entry that
 * ConfigDataWrapper supplies, and answers whether the enter dialog and alert text are on and which
 * icon path to use. refreshConfig reparses only when the wrapper's version for that key differs
 * from the stored one. The getters just read the last result, and while it is null they report
 * both switches off and an empty path.
 */
package app.face.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.faceid.config.ConfigDataWrapper;
import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.log.XlogHelper;

public class FaceDetectEnterConfigMgr {
    public FaceDetectConfig config;
    public static final FaceDetectEnterConfigMgr instance = new FaceDetectEnterConfigMgr();
    /**
     * Starts at 0, so a wrapper version of 0 leaves config null.
     */
    public int configVersion;

    public static FaceDetectEnterConfigMgr getInstance() {
        return instance;
    }

    public String getFaceIconPath() {
        return config != null ? config.getFaceIconPath() : "";
    }

    public boolean isAlertTextEnabled() {
        // Alert text needs both switches at 2; isEnterDialogEnabled also guards config against
        // null before it is read here.
        return isEnterDialogEnabled() && config.getAlertTextShown() == 2;
    }

    public boolean isEnterDialogEnabled() {
        return config != null && config.getEnterDialog() == 2;
    }

    public final FaceDetectConfig loadConfig() {
        JsonElement jsonElement = ConfigDataWrapper.getInstance().getConfigJson("sdk_face_enter_config");
        if (jsonElement == null) {
            XlogHelper.logDebug("FaceDetectEnterConfigMgr", "parseFaceDetectConfig:configDataJson is null");
            return null;
        }
        XlogHelper.logInfo("FaceDetectEnterConfigMgr", "configDataJson:" + jsonElement);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject == null) {
            XlogHelper.logInfo("FaceDetectEnterConfigMgr", "parseFaceDetectConfig:configDataJsonObject is null");
            return null;
        }
        XlogHelper.logInfo("FaceDetectEnterConfigMgr", "configDataJsonObject:" + jsonObject);
        JsonObjectWrapper2 wrapper2 = new JsonObjectWrapper2(jsonObject);
        FaceDetectConfig faceDetectConfig = new FaceDetectConfig();

        // Each switch gets 1 as its fallback, a value the checks treat as off.
        faceDetectConfig.setEnterDialog(wrapper2.getInt("face_enter_dialog", 1));
        faceDetectConfig.setAlertTextShown(wrapper2.getInt("face_alert_text_shown", 1));
        faceDetectConfig.setFaceIconPath(wrapper2.getString("face_icon_path"));
        return faceDetectConfig;
    }

    public void refreshConfig() {
        int version = ConfigDataWrapper.getInstance().getVersion("sdk_face_enter_config");
        if (configVersion != version) {
            configVersion = version;
            // A null result replaces the old config, which turns both switches off until the
            // version changes again.
            config = loadConfig();
        }
    }
}
