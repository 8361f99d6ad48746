/*
 * Static entry point for the whole process. initialize records the user id, log delegate and root
 * directory, and creates the network client for that user. Afterwards getConfigSection and
 * requestUpdate act on the current user's store. Per-user stores and per-type parsers live in
 * maps, each guarded by synchronizing on the map itself.
 */
package config.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ConfigStore {
    public static String userId;
    public static LogDelegate listener;
    public static String rootPath;
    public static ConfigNetworkClient client;

    public static final Map<String, ContentParser> parsers = new HashMap<>();
    public static final ContentParser defaultParser = new ObjectJsonParser();
    public static final ContentParser jsonParser = new SimpleJsonParser();
    public static final Map<String, UserConfigStore> userStores = new HashMap<>();
    public static final UserConfigStore.PrefsFactory prefsFactory = new UserConfigStore.PrefsFactory() {
        @Override
        public SharedPreferences create(String name, String dir) {
            // 2: 多进程模式
            return MMKV.mmkvWithID(name, 2, null, dir);
        }
    };
    public static final Gson gson = new Gson();


    public static void initialize(Context context, String userId, LogDelegate listener, ConfigRequester configRequester) {
        ConfigStore.userId = userId;
        ConfigStore.listener = listener;
        // rootPath must be set before getUserStore on the next line, since a new store derives its
        // directory from it; a store created earlier keeps the path it was built with.
        rootPath = context.getFilesDir().getAbsolutePath() + File.separator + "constore";
        client = new ConfigNetworkClient(getUserStore(userId), configRequester);
        ConfigLog.logDebug("ConStore", "initialize: userId=" + userId + ", rootPath=" + rootPath);
    }

    public static ContentParser getParser(String type) {
        synchronized (parsers) {
            ContentParser parser = parsers.get(type);
            // Types with no registered parser fall back to SimpleJsonParser, not to defaultParser.
            return parser == null ? jsonParser : parser;
        }
    }

    public static UserConfigStore getUserStore(String userId) {
        synchronized (userStores) {
            UserConfigStore store = userStores.get(userId);
            if (store == null) {
                store = new UserConfigStore(rootPath, userId, prefsFactory);
                userStores.put(userId, store);
            }
            return store;
        }
    }

    public static ConfigSection getConfigSection(String type) {
        UserConfigStore store = getUserStore(userId);
        return store.getSection(type);
    }

    /**
     * Throws if called before initialize, because client is still null then.
     */
    public static void requestUpdate(String[] typeArray) {
        client.requestUpdate(typeArray);
    }

    public static LogDelegate getListener() {
        return listener;
    }

    /**
     * A section binds its parser when first created, so register before that type is first read or
     * updated.
     */
    public static void registerParser(String type, ContentParser parser) {
        synchronized (parsers) {
            parsers.put(type, parser);
        }
    }

}
