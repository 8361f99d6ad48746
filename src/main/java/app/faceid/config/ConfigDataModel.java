/*
 * Holds one terminal configuration entry: its type, id, version, extra key, raw config text and
 * draft flag. The entry is changed in place through fluent setters, and each setter logs the new
 * value and returns the same instance so calls can be chained. reset restores exactly the
 * constructor defaults. toJsonObject serializes every field except the config text.
 */
package app.faceid.config;

import com.google.gson.JsonObject;

import d.d.v.log.XlogHelper;

public class ConfigDataModel {

    public String type;
    public int id;
    public int version;
    public String extraKey;
    public String config;
    public boolean useDraft;

    /**
     * Defaults are empty strings, zero id and version, and useDraft true; reset repeats this list
     * and must stay in step with it.
     */
    public ConfigDataModel() {
        this.type = "";
        this.id = 0;
        this.version = 0;
        this.extraKey = "";
        this.config = "";
        this.useDraft = true;
    }

    public ConfigDataModel setType(String type) {
        XlogHelper.logDebug("WXConfig.ConfigDataModel", "type is " + type);
        this.type = type;
        return this;
    }

    public ConfigDataModel setId(int id) {
        XlogHelper.logDebug("WXConfig.ConfigDataModel", "id is " + id);
        this.id = id;
        return this;
    }

    public ConfigDataModel setVersion(int version) {
        XlogHelper.logDebug("WXConfig.ConfigDataModel", "version is " + version);
        this.version = version;
        return this;
    }

    public int getVersion() {
        return version;
    }

    public ConfigDataModel setExtraKey(String extraKey) {
        XlogHelper.logDebug("WXConfig.ConfigDataModel", "extra_key is " + extraKey);
        this.extraKey = extraKey;
        return this;
    }

    public ConfigDataModel setConfig(String config) {
        XlogHelper.logDebug("WXConfig.ConfigDataModel", "config is " + config);
        this.config = config;
        return this;
    }

    public String getConfig() {
        return this.config;
    }

    public ConfigDataModel setUseDraft(boolean useDraft) {
        XlogHelper.logDebug("WXConfig.ConfigDataModel", "useDraft is " + useDraft);
        this.useDraft = useDraft;
        return this;
    }

    /**
     * Sets the same values as the constructor field for field, so a reset model cannot be told
     * apart from a new one.
     */
    public void reset() {
        this.type = "";
        this.id = 0;
        this.version = 0;
        this.extraKey = "";
        this.config = "";
        this.useDraft = true;
    }

    /**
     * Property names are snake_case ("extra_key", "use_draft"), matching the keys
     * parseTerminalConfig reads. The config body is left out, so the object reports which entry
     * and version is held, not its content.
     */
    public JsonObject toJsonObject() {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("id", id);
        json.addProperty("version", version);
        json.addProperty("extra_key", extraKey);
        json.addProperty("use_draft", useDraft);
        return json;
    }
}
