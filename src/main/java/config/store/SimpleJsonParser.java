/*
 * Flattens a JSON object's top-level fields into preference entries. Booleans, numbers and strings
 * become typed values read through ConfigSection's getters. Nested objects and arrays are stored
 * as JSON text, and null fields are skipped.
 */
package config.store;

import static config.store.ConfigLog.logError;

import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class SimpleJsonParser implements ContentParser {
    @Override
    public void apply(String content, SharedPreferences.Editor editor) {
        if (content == null) {
            logError("SimpleJsonParser", "parse: content is null");
            return;
        }

        // Malformed JSON throws out of apply; ConfigNetworkClient catches it, so that type's
        // version is not saved.
        JsonElement root = new JsonParser().parse(content);
        if (!root.isJsonObject()) {
            logError("SimpleJsonParser", "parse: " + content + " root is not json object.");
            return;
        }
        if (editor == null) {
            logError("SimpleJsonParser", "parse: mmkv is null");
            return;
        }
        JsonObject object = root.getAsJsonObject();
        // Keys absent from the new content are never removed, and a JSON null likewise leaves any
        // old value in place.
        for (String key : object.keySet()) {
            JsonElement elem = object.get(key);
            if (elem.isJsonPrimitive()) {
                putPrimitive(key, elem.getAsJsonPrimitive(), editor);
            } else if (!elem.isJsonNull()) {
                putJsonValue(key, elem, editor);
            }
        }
    }

    public final void putPrimitive(String key, JsonPrimitive primitive, SharedPreferences.Editor editor) {
        if (primitive.isBoolean()) {
            editor.putBoolean(key, primitive.getAsBoolean());
        } else if (primitive.isNumber()) {
            Number number = primitive.getAsNumber();
            if (number != null) {
                // Example: 5 is stored as an int; 2.5 and 3000000000, which exceeds int range,
                // fail parseInt and are stored as floats 2.5 and 3.0E9.
                String num = number.toString();
                try {
                    editor.putInt(key, Integer.parseInt(num));
                } catch (NumberFormatException e) {
                    try {
                        editor.putFloat(key, Float.parseFloat(num));
                    } catch (NumberFormatException e2) {
                        logError("SimpleJsonParser",
                            "parsePrimitive: unknown type for key " + key + ", current value is: " + num);
                    }
                }
            }
        } else if (primitive.isString()) {
            editor.putString(key, primitive.getAsString());
        }
    }

    public static void putJsonValue(String key, JsonElement value, SharedPreferences.Editor editor) {
        editor.putString(key, value.toString());
    }
}
