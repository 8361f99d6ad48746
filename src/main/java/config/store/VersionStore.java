/*
 * Keeps the last known version metadata per config type in memory, backed by a versions.json file
 * holding an object keyed by type. The constructor fills the cache from disk. getVersion serves
 * request bodies and falls back to a zeroed default for unknown types. flush merges new entries
 * and rewrites the whole file from the cache.
 */
package config.store;

import static config.store.ConfigLog.logDebug;
import static config.store.ConfigLog.logError;
import static config.store.ConfigLog.logException;
import static config.store.ConfigLog.logInfo;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class VersionStore {
    public final Map<String, JsonObject> cache = new HashMap<>();
    public final File file;

    public VersionStore(String basePath) {
        this.file = new File(basePath + File.separator + "versions.json");
        // A missing or unreadable file, as on first use, is only logged by load and leaves the
        // cache empty, so every type starts from defaultEntry.
        load(this.file);
    }

    public final void load(File versionFile) {
        logInfo("VerStore", "loadFromDisk");
        BufferedReader reader = null;
        FileInputStream inputStream = null;
        try {
            ensureParentExists(versionFile);
            inputStream = new FileInputStream(versionFile);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            Type type = new TypeToken<Map<String, JsonObject>>() {
            }.getType();
            // A null result, as from an empty file, leaves the cache unchanged.
            Map<String, JsonObject> dict = ConfigStore.gson.fromJson(reader, type);
            if (dict != null) {
                cache.putAll(dict);
            }
        } catch (Exception e) {
            logException("VerStore", "loadFromDisk: ", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignore) {
            }
        }
    }

    public JsonObject getVersion(String type) {
        JsonObject version = cache.get(type);
        if (version == null) {
            // The default is built fresh on each call and never cached, so only entries received
            // from the server are persisted.
            version = defaultEntry(type);
        }
        return version;
    }

    public final JsonObject defaultEntry(String type) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("id", 0);
        entry.addProperty("version", 0);
        entry.addProperty("extra_key", "");
        return entry;
    }

    public void flush(JsonObject dict) {
        if (dict == null) {
            logError("VerStore", "flush: versionDict is null");
            return;
        }
        // Incoming entries replace cached ones by type; types absent from dict keep their old
        // entries and are written back too.
        for (String key : dict.keySet()) {
            cache.put(key, dict.get(key).getAsJsonObject());
        }
        JsonObject merged = new JsonObject();
        for (String key : cache.keySet()) {
            merged.add(key, cache.get(key));
        }
        try {
            ensureParentExists(file);
            // The file is rewritten in full; if writing fails, the exception is logged while the
            // cache keeps the new entries.
            PrintWriter printWriter = new PrintWriter(file);
            printWriter.print(merged.toString());
            printWriter.close();
        } catch (IOException e) {
            logException("VerStore", "flush: ", e);
        }
    }

    /**
     * Creates at most two levels with mkdir: for rootPath/u1/versions.json, rootPath and then
     * rootPath/u1. A deeper missing ancestor makes mkdir return false, which is only logged, and
     * the later open fails.
     */
    public static void ensureParentExists(File file) {
        final File grandparent = file.getParentFile().getParentFile();
        if (!grandparent.exists()) {
            String grandparentPath = grandparent.getAbsolutePath();
            logDebug("VerStore", "ensureParentExists: create " + grandparentPath);
            boolean result = grandparent.mkdir();
            logInfo("VerStore", "ensureParentExists: " + grandparentPath + ", result=" + result);
        }
        final File parent = file.getParentFile();
        if (!parent.exists()) {
            String parentPath = parent.getAbsolutePath();
            logDebug("VerStore", "ensureParentExists: create " + parentPath);
            boolean result = parent.mkdir();
            logInfo("VerStore", "ensureParentExists: " + parentPath + ", result=" + result);
        }
    }
}
