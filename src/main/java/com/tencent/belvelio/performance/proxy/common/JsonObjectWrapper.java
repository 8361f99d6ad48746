/*
 * Wraps a Gson JsonObject so callers can read and write members without handling parse or type
 * errors. The wrapped object is set once by a constructor, either parsed from text or taken as
 * given. When parsing fails it stays null and the methods fall back: writers do nothing, getters
 * return their default or null, and toString returns an empty string. Typed getters go through
 * getElement, catch any conversion exception, log it with the member name and return the default.
 */
package com.tencent.belvelio.performance.proxy.common;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tencent.belvelio.performance.proxy.log.Logger;

public class JsonObjectWrapper {
    public static final String TAG = "Performance-JsonObjectWrapper";
    /**
     * Null when the text given to the string constructor was not a JSON object; being public,
     * callers may also read or replace it directly.
     */
    public JsonObject jsonObject;

    public JsonObjectWrapper(String jsonStr) {
        this.jsonObject = null;
        try {
            // Text that parses to an array, a primitive or JSON null makes getAsJsonObject throw,
            // which is swallowed below and leaves jsonObject null.
            this.jsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
        } catch (Exception e) {
            // Not a valid json object, leave jsonObject as null
        }
    }

    public JsonObjectWrapper(JsonObject jsonObject) {
        // Keeps the given reference without copying, so changes through this wrapper show in the
        // caller's JsonObject and the reverse.
        this.jsonObject = jsonObject;
    }

    public void add(String memberName, JsonElement jsonElement) {
        if (this.jsonObject == null) {
            return;
        }
        this.jsonObject.add(memberName, jsonElement);
    }

    public void addProperty(String memberName, String value) {
        if (this.jsonObject == null) {
            return;
        }
        this.jsonObject.addProperty(memberName, value);
    }

    public void addProperty(String memberName, Number value) {
        if (this.jsonObject == null) {
            return;
        }
        this.jsonObject.addProperty(memberName, value);
    }

    public boolean getBoolean(String memberName, boolean defaultValue) {
        try {
            JsonElement jsonElement = getElement(memberName);
            if (jsonElement != null) {
                // A string member is parsed, so "true" gives true, while a number such as 1 is
                // read as the text "1" and gives false rather than defaultValue.
                return jsonElement.getAsBoolean();
            }
        } catch (Exception e) {
            Logger.e(TAG, "getBoolean exception, memberName: " + memberName);
        }
        return defaultValue;
    }

    /**
     * Returns Java null only for an empty wrapper, a null or empty name, or an absent member; a
     * member written as JSON null comes back as JsonNull, which the typed getters fail to convert
     * and so answer with their default.
     */
    public JsonElement getElement(String memberName) {
        if (this.jsonObject == null || TextUtils.isEmpty(memberName)) {
            return null;
        }
        return this.jsonObject.get(memberName);
    }

    public float getFloat(String memberName, float defaultValue) {
        try {
            JsonElement jsonElement = getElement(memberName);
            if (jsonElement != null) {
                return jsonElement.getAsFloat();
            }
        } catch (Exception e) {
            Logger.e(TAG, "getFloat exception, memberName: " + memberName);
        }
        return defaultValue;
    }

    public int getInt(String memberName, int defaultValue) {
        try {
            JsonElement jsonElement = getElement(memberName);
            if (jsonElement != null) {
                // Numeric strings convert too, so "12" gives 12; a fraction such as 3.7 is
                // truncated to 3, and text like "abc" throws and yields defaultValue.
                return jsonElement.getAsInt();
            }
        } catch (Exception e) {
            Logger.e(TAG, "getInt exception, memberName: " + memberName, e);
        }
        return defaultValue;
    }

    /**
     * Returns null when the member is missing or not an array, otherwise one wrapper per element
     * with no null slots; an element that is not an object gives an empty wrapper, so callers
     * check getRawJson on each. Example: ["{\"a\":1}", 5] yields a wrapper holding {"a":1} and an
     * empty one.
     */
    public JsonObjectWrapper[] getJsonArray(String memberName) {
        try {
            JsonElement jsonElement = getElement(memberName);
            if (jsonElement != null) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null) {
                    JsonObjectWrapper[] jsonObjects = new JsonObjectWrapper[jsonArray.size()];
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonElement jsonObj = jsonArray.get(i);
                        if (jsonObj instanceof JsonObject) {
                            // Shares the element node, so edits through this wrapper change the
                            // source array.
                            jsonObjects[i] = new JsonObjectWrapper(((JsonObject) jsonObj).getAsJsonObject());
                        } else if ((jsonObj instanceof JsonPrimitive) || ((jsonObj instanceof JsonArray) && ((JsonArray) jsonObj).size() == 1 && (((JsonArray) jsonObj).get(0) instanceof JsonPrimitive))) {
                            // A primitive element is parsed again as JSON text, so a string
                            // holding "{...}" becomes a usable wrapper. Any other primitive yields
                            // a wrapper whose jsonObject is null. A nested array is read as one
                            // string only when it holds a single primitive; any other nested array
                            // goes by its JSON text below.
                            jsonObjects[i] = new JsonObjectWrapper(jsonObj.getAsString());
                        } else {
                            // Reached by JSON null elements and by nested arrays of other shapes;
                            // both reparse to something other than an object, leaving the wrapper
                            // empty.
                            jsonObjects[i] = new JsonObjectWrapper(jsonObj.toString());
                        }
                    }
                    return jsonObjects;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "getJsonArray error, memberName: " + memberName);
        }
        return null;
    }

    public JsonObjectWrapper getJsonObject(String memberName) {
        try {
            JsonElement jsonElement = getElement(memberName);
            if (jsonElement != null) {
                // Wraps the same node rather than a copy; a member that is not an object throws
                // here and the method returns null.
                return new JsonObjectWrapper(jsonElement.getAsJsonObject());
            }
        } catch (Exception e) {
            Logger.e(TAG, "getJsonObject error, memberName: " + memberName);
        }
        return null;
    }

    public long getLong(String memberName, long defaultValue) {
        try {
            JsonElement jsonElement = getElement(memberName);
            if (jsonElement != null) {
                return jsonElement.getAsLong();
            }
        } catch (Exception e) {
            Logger.e(TAG, "getLong exception, memberName: " + memberName, e);
        }
        return defaultValue;
    }

    public JsonObject getRawJson() {
        return this.jsonObject;
    }

    public String getString(String str) {
        return getString(str, null);
    }

    /**
     * Converts each element with getAsString, so ["a", 1, true] gives {"a", "1", "true"}; one
     * object or JSON null element throws and the whole call returns null, not a partial array.
     */
    public String[] getStringArray(String memberName) {
        try {
            JsonElement jsonElement = getElement(memberName);
            if (jsonElement != null) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null) {
                    String[] strArr = new String[jsonArray.size()];
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonElement jsonEle = jsonArray.get(i);
                        strArr[i] = jsonEle.getAsString();
                    }
                    return strArr;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "getStringArray error, memberName: " + memberName);
        }
        return null;
    }

    public String getString(String memberName, String defaultValue) {
        try {
            JsonElement jsonElement = getElement(memberName);
            if (jsonElement != null) {
                return jsonElement.getAsString();
            }
        } catch (Exception e) {
            Logger.e(TAG, "getString error, memberName: " + memberName);
        }
        return defaultValue;
    }

    public String getStringWithEscape(String memberName, CharSequence target, CharSequence replacement) {
        return getStringWithEscape(memberName, target, replacement, null);
    }

    public String getStringWithEscape(String memberName, CharSequence target, CharSequence replacement, String defaultValue) {
        try {
            JsonElement jsonElement = getElement(memberName);
            if (jsonElement != null) {
                String result = jsonElement.getAsString();
                // String.replace swaps every literal occurrence, not a regex match: a target of
                // backslash-slash with a replacement of slash turns a\/b into a/b; a null target
                // or replacement throws and defaultValue is returned.
                return result.replace(target, replacement);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getStringWithEscape error, memberName: " + memberName);
        }
        return defaultValue;
    }

    /**
     * Unlike isExist, the name is not checked for emptiness; both report true for a member stored
     * as JSON null.
     */
    public boolean has(String memberName) {
        if (this.jsonObject == null) {
            return false;
        }
        return this.jsonObject.has(memberName);
    }

    public boolean isExist(String memberName) {
        return (this.jsonObject == null || TextUtils.isEmpty(memberName) || this.jsonObject.get(memberName) == null) ? false : true;
    }

    public void remove(String memberName) {
        if (this.jsonObject == null) {
            return;
        }
        this.jsonObject.remove(memberName);
    }

    public void replaceJsonObject(String memberName, String value) {
        try {
            if (this.jsonObject != null) {
                // Overwrites any existing member of that name with a string primitive; a null
                // value is stored as JSON null.
                this.jsonObject.addProperty(memberName, value);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getJsonObject error, memberName: " + memberName);
        }
    }

    /**
     * An empty wrapper gives "" rather than "{}".
     */
    public String toString() {
        if (this.jsonObject == null) {
            return "";
        }
        return this.jsonObject.toString();
    }
}
