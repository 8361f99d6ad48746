package app.feature.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON object read leniently: text that is not a JSON object gives an empty parser (getJson
 * returns null), and a getter on a missing or mistyped member returns its default (or null).
 */
public class JsonParser2 {

    private final JsonObject json;

    public JsonParser2(String text) {
        JsonObject parsed = null;
        if (text != null) {
            try {
                JsonElement element = JsonParser.parseString(text);
                if (element != null && element.isJsonObject()) {
                    parsed = element.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                parsed = null;
            }
        }
        this.json = parsed;
    }

    public JsonParser2(JsonObject json) {
        this.json = json;
    }

    public JsonObject getJson() {
        return json;
    }

    public JsonObject getJsonObject() {
        return json;
    }

    private JsonElement member(String name) {
        if (json == null || name == null || !json.has(name)) {
            return null;
        }
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element;
    }

    public boolean hasKey(String name) {
        return member(name) != null;
    }

    public void remove(String name) {
        if (json != null && name != null) {
            json.remove(name);
        }
    }

    /** A string member; a number or boolean is given as its text, an object or array as JSON. */
    public String getString(String name, String defaultValue) {
        JsonElement element = member(name);
        if (element == null) {
            return defaultValue;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }

    public String getString(String name) {
        return getString(name, null);
    }

    public String getStringValue(String name) {
        return getString(name, null);
    }

    public String getValue(String name) {
        return getString(name, null);
    }

    public String optString(String name, String defaultValue) {
        return getString(name, defaultValue);
    }

    public int getInt(String name, int defaultValue) {
        JsonElement element = member(name);
        if (element == null || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        try {
            return element.getAsInt();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public int optInt(String name, int defaultValue) {
        return getInt(name, defaultValue);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        JsonElement element = member(name);
        if (element == null || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        if (element.getAsJsonPrimitive().isBoolean()) {
            return element.getAsBoolean();
        }
        String text = element.getAsString();
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return false;
        }
        return defaultValue;
    }

    /** An object member, or null when there is none. */
    public JsonParser2 getObject(String name) {
        JsonElement element = member(name);
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        return new JsonParser2(element.getAsJsonObject());
    }

    public JsonParser2 optJson(String name) {
        return getObject(name);
    }

    public JsonParser2 optObject(String name) {
        return getObject(name);
    }

    public JsonParser2 getChild(String name) {
        return getObject(name);
    }

    /** The objects of an array member (other elements are skipped), or null when there is none. */
    public JsonParser2[] getArray(String name) {
        JsonElement element = member(name);
        if (element == null || !element.isJsonArray()) {
            return null;
        }
        List<JsonParser2> items = new ArrayList<>();
        for (JsonElement item : element.getAsJsonArray()) {
            if (item != null && item.isJsonObject()) {
                items.add(new JsonParser2(item.getAsJsonObject()));
            }
        }
        return items.toArray(new JsonParser2[0]);
    }

    /** The strings of an array member, or null when there is none. */
    public String[] getStringArray(String name) {
        JsonElement element = member(name);
        if (element == null || !element.isJsonArray()) {
            return null;
        }
        JsonArray array = element.getAsJsonArray();
        List<String> items = new ArrayList<>();
        for (JsonElement item : array) {
            if (item != null && item.isJsonPrimitive()) {
                items.add(item.getAsString());
            }
        }
        return items.toArray(new String[0]);
    }

    /** The members in their order; empty for an empty parser. */
    public Map<String, JsonElement> getMap() {
        Map<String, JsonElement> map = new LinkedHashMap<>();
        if (json != null) {
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return json == null ? "" : json.toString();
    }
}
