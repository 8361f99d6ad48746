/*
 * Holds one user's configuration under rootPath/userId. The VersionStore is loaded from that
 * directory at construction. ConfigSections are created lazily, one per type, each backed by
 * preferences the factory opens as type + ".mmkv" in the same directory.
 */
package config.store;

import static config.store.ConfigLog.logDebug;

import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserConfigStore {
    public final String basePath;
    public final VersionStore versionStore;
    public final PrefsFactory prefsFactory;
    public final Map<String, ConfigSection> sections = new HashMap<>();

    public UserConfigStore(String rootPath, String userId, PrefsFactory prefsFactory) {
        this.basePath = rootPath + File.separator + userId;
        this.versionStore = new VersionStore(basePath);
        this.prefsFactory = prefsFactory;
        logDebug("User", "User: basePath=" + basePath);
    }

    public ConfigSection getSection(String type) {
        synchronized (sections) {
            ConfigSection prefs = sections.get(type);
            // Lookup and creation happen under the sections lock, so concurrent callers for one
            // type share a single section.
            if (prefs == null) {
                SharedPreferences preferences = prefsFactory.create(type + ".mmkv", basePath);
                prefs = new ConfigSection(preferences, ConfigStore.getParser(type));
                sections.put(type, prefs);
            }
            return prefs;
        }
    }

    public VersionStore getVersionStore() {
        return versionStore;
    }

    public interface PrefsFactory {
        SharedPreferences create(String name, String path);
    }
}
