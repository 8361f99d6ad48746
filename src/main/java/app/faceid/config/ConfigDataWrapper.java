/*
 * Caches terminal configuration models keyed by config type in a process-wide singleton and fills
 * them from a server response. Models must first be registered with putConfig, because
 * parseTerminalConfig only updates entries whose type is already present. After parsing it tells a
 * fixed list of modules to reload. Values are read back through findConfig, getVersion or
 * getConfigJson. toJsonString serializes each cached model's metadata into a {"configs":[...]}
 * payload.
 */
package app.faceid.config;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.config.QueryConfigModel;

import app.announcement.AnnouncementManager;
import app.config.CameraConfigModel;
import app.config.CameraReleaseConfigModel;
import app.config.FaceDetectConfigModel;
import app.config.TorroVexConfig;
import app.config.GlShaderBinaryConfig;
import app.config.PSensorConfigModel;
import app.config.SilenceFaceDetectConfig;
import app.device.control.PosMonitor;
import app.device.control.UiConfig;
import app.device.control.WordingConfigManager;
import app.device2.SystemUtils;
import app.face.config.FaceDetectEnterConfigMgr;
import d.d.v.log.XlogHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 终端配置数据的缓存与解析
 */
public class ConfigDataWrapper {
    /**
     * parseTerminalConfig looks entries up by the response's "type" value, so only models stored
     * under that same key get updated.
     */
    public Map<String, ConfigDataModel> configs;

    public ConfigDataWrapper() {
        this.configs = new ConcurrentHashMap<>();
    }

    /**
     * Being volatile lets the double-checked locking in getInstance publish one fully built
     * instance to all threads.
     */
    public static volatile ConfigDataWrapper INSTANCE = null;

    public static ConfigDataWrapper getInstance() {
        if (INSTANCE == null) {
            synchronized (ConfigDataWrapper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigDataWrapper();
                }
            }
        }
        return INSTANCE;
    }

    public void putConfig(String key, ConfigDataModel configDataModel) {
        configs.put(key, configDataModel);
    }

    /**
     * Returns 0 both for an unknown type and for a model whose version is 0, so callers cannot
     * tell these two cases apart.
     */
    public int getVersion(String configType) {
        ConfigDataModel config = findConfig(configType);
        if (config != null) {
            return config.getVersion();
        }
        return 0;
    }

    /**
     * Example: with two cached models the result is
     * {"configs":[{"type":…,"id":…,"version":…,"extra_key":…,"use_draft":…},{…}]}. Array order
     * follows ConcurrentHashMap iteration, which is not defined.
     */
    public String toJsonString() {
        if (this.configs == null) {
            return "";
        }
        JsonArray result = new JsonArray();
        JsonObject data = new JsonObject();
        for (Map.Entry<String, ConfigDataModel> entry : configs.entrySet()) {
            result.add(entry.getValue().toJsonObject());
        }
        data.add("configs", result);

        return data.toString();
    }

    /**
     * Returns null for a null or empty type and for an unregistered type, logging each case, so
     * callers must null-check.
     */
    public final ConfigDataModel findConfig(String configType) {
        if (TextUtils.isEmpty(configType)) {
            XlogHelper.logInfo("WXConfig.ConfigDataWrapper", "tag is: null");
            return null;
        }
        ConfigDataModel config = configs.get(configType);
        if (config != null) {
            return config;
        }
        XlogHelper.logInfo("WXConfig.ConfigDataWrapper", "not find model");
        return null;
    }

    /**
     * Expects "terminal_conf_info" to hold JSON text (a string, not a nested object), which is
     * parsed a second time to reach its "configs" array. If the member is absent, the method
     * returns before any module is told to reload.
     */
    public void parseTerminalConfig(JsonObject jsonObject) {
        try {
            JsonElement terminal_conf_info_ele = jsonObject.get("terminal_conf_info");
            if (terminal_conf_info_ele == null) {
                return;
            }
            String terminal_conf_info = terminal_conf_info_ele.getAsString();
            //解析terminal_conf_info
            JsonParser parser = new JsonParser();
            JsonObject config = parser.parse(terminal_conf_info).getAsJsonObject();
            JsonArray jsonArray = config.get("configs").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject item = jsonArray.get(i).getAsJsonObject();
                JsonElement code_ele = item.get("code");
                // An item without "code" throws here, and the catch below then stops processing
                // the remaining items.
                if (code_ele.getAsInt() == 0) {
                    ConfigDataModel model = this.findConfig(item.get("type").getAsString());
                    if (model == null) {
                        XlogHelper.logInfo("WXConfig.ConfigDataWrapper", "ConfigDataModel is null: ");
                        continue;
                    }
                    //响应数据中包含“配置id”，表示有配置信息
                    if (item.get("id") != null) {
                        model.setId(item.get("id").getAsInt());
                        if (item.get("config") != null) {
                            model.setConfig(item.get("config").getAsString());
                        }
                        if (item.get("version") != null) {
                            model.setVersion(item.get("version").getAsInt());
                        }
                        if (item.get("use_draft") != null && item.get("use_draft").isJsonPrimitive()) {
                            model.setUseDraft(item.get("use_draft").getAsBoolean());
                        }
                        if (item.get("extra_key") != null) {
                            model.setExtraKey(item.get("extra_key").getAsString());
                        }
                    } else {
                        //不包含配置信息，重置为默认值并保留类型
                        model.reset();
                        // reset also clears the type, so it is written back from the item.
                        model.setType(item.get("type").getAsString());
                    }
                } else {
                    // A non-zero code leaves that model untouched and logs the whole array.
                    XlogHelper.logInfo("WXConfig.ConfigDataWrapper", "parseJson2Class config: " + jsonArray.toString());
                }
            }
        } catch (Exception e) {
            // Any parse or type error ends the loop at the failing item, and updates already
            // applied to earlier items are kept.
            XlogHelper.logInfo("WXConfig.ConfigDataWrapper", "parseJson2Class excetion: + " + e.toString());
        }

        /*************配置解析完成，通知各模块更新内部信息****************/
        CameraConfigModel.getInstance().loadConfig();
        PSensorConfigModel.getInstance().loadConfig();
        CameraReleaseConfigModel.getInstance().loadConfig();
        FaceDetectConfigModel.getInstance().loadConfig();
        UpgradeConfigModel.getInstance().loadFromServer();
        OfflineConfigModel.getInstance().updateFromServer();
        SilenceFaceDetectConfig.getInstance().loadConfig();
        PosMonitor.getInstance().updateCh9329Config();
        UiConfig.getInstance().updateFromServer();
        QueryConfigModel.getInstance().loadConfig();
        AnnouncementManager.getInstance().refreshAnnouncements();
        FaceDetectEnterConfigMgr.getInstance().refreshConfig();
        WordingConfigManager.getInstance().updateConfig();
        TorroVexConfig.getInstance().loadConfig();

        SystemUtils.onConfigUpdated();
        GlShaderBinaryConfig.getInstance().applyConfig();
    }

    /**
     * Returns null for an unknown type or empty config text. Otherwise the text is parsed on each
     * call, and malformed text throws JsonSyntaxException to the caller.
     */
    public JsonElement getConfigJson(String tag) {
        ConfigDataModel configModel = findConfig(tag);
        if (configModel == null || TextUtils.isEmpty(configModel.getConfig())) {
            return null;
        }
        JsonParser parser = new JsonParser();
        return parser.parse(configModel.getConfig());
    }
}
