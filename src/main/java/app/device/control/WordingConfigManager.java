package app.device.control;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.faceid.config.ConfigDataWrapper;
import d.d.v.log.XlogHelper;

/**
 * The screen wordings the cloud config sends under "wording_config" (a JSON object of texts by
 * key), taken up each time the configs are parsed. Until one arrives, or when it is missing or not
 * an object, no wordings are held.
 */
public class WordingConfigManager {
    private static final String TAG = "WordingConfigManager";

    private static final WordingConfigManager INSTANCE = new WordingConfigManager();

    private volatile JsonObject wordings = new JsonObject();

    public static WordingConfigManager getInstance() {
        return INSTANCE;
    }

    public void updateConfig() {
        JsonElement config = ConfigDataWrapper.getInstance().getConfigJson("wording_config");
        wordings = config != null && config.isJsonObject() ? config.getAsJsonObject() : new JsonObject();
        XlogHelper.logInfo(TAG, "updateConfig: " + wordings.size() + " wordings");
    }
}
