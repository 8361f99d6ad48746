/*
 * Runs one round trip of config sync. requestUpdate lists each wanted type with its last known
 * version from the user's VersionStore and hands the body to the ConfigRequester, with this object
 * as listener. onResponse parses the reply on ThreadManager's pool. Each entry with code 0 has its
 * config text written into that type's ConfigSection. Its remaining metadata is then merged into
 * the VersionStore and saved, so the next request reports the new versions.
 */
package config.store;

import static config.store.ConfigLog.isDebugEnabled;
import static config.store.ConfigLog.logDebug;
import static config.store.ConfigLog.logError;
import static config.store.ConfigLog.logException;
import static config.store.ConfigLog.logInfo;

import app.device.util.ThreadManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ConfigNetworkClient implements ResponseListener {
    public final UserConfigStore store;
    public final ConfigRequester requester;

    public ConfigNetworkClient(UserConfigStore store, ConfigRequester requester) {
        this.store = store;
        this.requester = requester;
    }

    public void requestUpdate(String[] types) {
        final String reqBody = buildRequestBody(types);
        if (isDebugEnabled()) {
            logDebug("ConfigNetworkClient", "requestForUpdate: reqBody=" + reqBody);
        }
        requester.request(reqBody, this);
    }

    /**
     * Example: types {"ui"} with nothing stored yields
     * {"config_list":[{"type":"ui","id":0,"version":0,"extra_key":"","use_draft":false}]}.
     * getVersion returns the cached object itself when one exists, so use_draft also stays on that
     * cached entry.
     */
    public final String buildRequestBody(String[] types) {
        final JsonObject reqJsonObj = new JsonObject();
        final JsonArray configList = new JsonArray();
        final VersionStore versionStore = store.getVersionStore();
        for (String type : types) {
            final JsonObject version = versionStore.getVersion(type);
            version.addProperty("use_draft", false);
            configList.add(version);
        }
        reqJsonObj.add("config_list", configList);
        return reqJsonObj.toString();
    }

    @Override
    public void onResponse(final String rspBody) {
        // A null body is only logged; nothing is scheduled and stored versions stay as they were.
        if (rspBody == null) {
            logError("ConfigNetworkClient", "onReceive: rspBody is null");
            return;
        }
        if (isDebugEnabled()) {
            logDebug("ConfigNetworkClient", "onReceive: rspBody=" + rspBody);
        }
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonElement jsonElement = new JsonParser().parse(rspBody);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        final JsonObject rootJsonObj = jsonElement.getAsJsonObject();
                        // A missing ret_code or ret_msg throws into the catch below, dropping the
                        // whole response; retCode is only logged and never gates the per-type
                        // parsing.
                        final int retCode = rootJsonObj.get("ret_code").getAsInt();
                        final String retMsg = rootJsonObj.get("ret_msg").getAsString();
                        logInfo("ConfigNetworkClient", "onReceive: retCode=" + retCode + ", retMsg=" + retMsg);

                        JsonObject versionDict = parseConfigList(rootJsonObj.get("config_list"));
                        // versionDict is null when config_list is not an array; flush then logs
                        // and returns without touching disk.
                        if (store != null) {
                            store.getVersionStore().flush(versionDict);
                        }
                    } else {
                        logError("ConfigNetworkClient", "onReceive: rspBody is not json object");
                    }

                } catch (Exception e) {
                    logError("ConfigNetworkClient", "onReceive: fail to parse configs");
                }
            }
        });
    }

    /**
     * Maps each type name to its version metadata, skipping entries parseSingleConfig rejects;
     * when two entries share a type, the later one wins.
     */
    public final JsonObject parseConfigList(JsonElement jsonElement) {
        if (jsonElement != null && jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            JsonObject versionMap = new JsonObject();
            for (JsonElement elem : jsonArray) {
                JsonObject version = parseSingleConfig(elem);
                if (version != null) {
                    versionMap.add(version.get("type").getAsString(), version);
                }
            }
            return versionMap;
        } else {
            logError("ConfigNetworkClient", "parseConfigList: jsonElement is not json object");
            return null;
        }
    }

    /**
     * Returns null when the element is not an object, type is not a string, code is missing or
     * nonzero, config is not a string, or the section update throws; exceptions are logged here,
     * not propagated.
     */
    public final JsonObject parseSingleConfig(JsonElement jsonElement) {
        JsonObject version = null;
        try {
            JsonObject aConfig = jsonElement.getAsJsonObject();
            final JsonElement typeElement = aConfig.get("type");
            if (typeElement == null || !typeElement.isJsonPrimitive() || !typeElement.getAsJsonPrimitive().isString()) {
                logError("ConfigNetworkClient", "parseSingleConfig: invalid type");
                return null;
            }

            final String type = typeElement.getAsString();
            final int retCode = aConfig.get("code").getAsInt();
            if (retCode == 0) {
                final JsonElement contentElement = aConfig.get("config");
                if (contentElement == null || !contentElement.isJsonPrimitive() || !contentElement.getAsJsonPrimitive().isString()) {
                    logError("ConfigNetworkClient", "parseSingleConfig: invalid content for type=" + type);
                    return null;
                }

                String content = contentElement.getAsString();
                ConfigSection section = store.getSection(type);
                // The section is written before the version is captured, so content that fails to
                // parse yields no version and that type's stored version does not advance.
                section.update(content);
                // The deep copy leaves the response tree untouched; removing config and use_draft
                // keeps the other fields, including type, for persisting.
                version = aConfig.deepCopy();
                version.remove("config");
                version.remove("use_draft");
                logInfo("ConfigNetworkClient", "parseSingleConfig: successfully parse type: " + type);

            } else {
                logError("ConfigNetworkClient", "parseSingleConfig: code=" + retCode + ", for type=" + type);
            }
        } catch (Exception e) {
            logException("ConfigNetworkClient", "fail to parse single config", e);
        }
        return version;
    }
}
