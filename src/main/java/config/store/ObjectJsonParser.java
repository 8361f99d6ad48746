/*
 * Stores the config text unchanged under key_root_node, where ConfigSection.getObject reads it
 * back; a null editor only logs.
 */
package config.store;

import static config.store.ConfigLog.logError;

import android.content.SharedPreferences;

public class ObjectJsonParser implements ContentParser {
    @Override
    public void apply(String content, SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.putString("key_root_node", content);
        } else {
            logError("ObjectJsonParser", "mmkv is null");
        }
    }
}
