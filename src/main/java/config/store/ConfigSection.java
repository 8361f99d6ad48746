/*
 * Typed reads of one config type's preference store, plus an update path that hands new content to
 * the type's ContentParser. With null prefs, each getter returns its default, getObject returns
 * null, and update only logs.
 */
package config.store;

import static config.store.ConfigLog.logError;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

public class ConfigSection {
    public final SharedPreferences prefs;
    public final ContentParser parser;

    public ConfigSection(SharedPreferences prefs, ContentParser parser) {
        this.prefs = prefs;
        this.parser = parser;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs != null ? prefs.getBoolean(key, defaultValue) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return prefs != null ? prefs.getInt(key, defaultValue) : defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        return prefs != null ? prefs.getFloat(key, defaultValue) : defaultValue;
    }

    /**
     * Reads the whole content kept under key_root_node, the key ObjectJsonParser writes, and maps
     * it to cls with the shared Gson, so it suits types registered with that parser.
     */
    public <T> T getObject(Class<T> cls) {
        if (prefs != null) {
            String content = prefs.getString("key_root_node", null);
            return ConfigStore.gson.fromJson(content, cls);
        }
        return null;
    }

    @SuppressLint("CommitPrefEdits")
    public void update(String content) {
        if (prefs != null) {
            parser.apply(content, prefs.edit());
        } else {
            logError("Config", "update: mmkv is null");
        }
    }
}
