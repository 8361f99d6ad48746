/*
 * Wraps a Gson JsonObject with accessors that turn missing members, wrong types and parse failures
 * into defaults or null, logging each miss through XlogHelper. Building from text leaves json null
 * on any parse error or non-object input, and the methods below check for that null, so a bad
 * payload yields defaults rather than exceptions. Reads go through getElement, which also rejects
 * empty names. Writes change the wrapped object in place, and nested objects come back as new
 * wrappers around the same Gson nodes.
 */
package app.resources.drawable2;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import d.d.v.log.XlogHelper;

public class JsonObjectWrapper2 {

    /**
     * Null after a failed parse; every method here treats null as an object with no members.
     */
    public JsonObject json;

    /**
     * Any exception is swallowed, including the IllegalStateException from getAsJsonObject when
     * the text is valid JSON but not an object, so "[1,2]" leaves json null.
     */
    public JsonObjectWrapper2(String data) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(data);

            json = element.getAsJsonObject();
        } catch (Exception e) {
            json = null;
        }
    }

    /**
     * Keeps the caller's object itself, so changes made through this wrapper show up in that
     * object.
     */
    public JsonObjectWrapper2(JsonObject data) {
        json = data;
    }

    public JsonObject getJson() {
        return json;
    }

    /**
     * An explicit JSON null counts as present: for {"a":null}, json.get("a") returns JsonNull
     * rather than Java null, so hasMember("a") is true.
     */
    public boolean hasMember(String memberName) {
        if (json == null || TextUtils.isEmpty(memberName)) {
            return false;
        }
        JsonElement element1 = json.get(memberName);
        return element1 != null;
    }

    public void removeMember(String memberName) {
        if (json == null) {
            return;
        }
        json.remove(memberName);
    }

    /**
     * Returns null when json is null, the name is empty, or the member is absent; an explicit JSON
     * null comes back as JsonNull.
     */
    public JsonElement getElement(String name) {
        JsonElement element = null;
        if (json != null && !TextUtils.isEmpty(name)) {
            element = json.get(name);
        }
        return element;
    }

    public void setElement(String name, JsonElement value) {
        if (json == null) {
            return;
        }
        json.add(name, value);
    }

    /**
     * getAsString converts primitives, so 5 reads as "5", while an object or a JSON null throws
     * and falls back to defaultValue.
     */
    public String getString(String name, String defaultValue) {
        try {
            JsonElement element = getElement(name);
            if (element != null) {
                return element.getAsString();
            } else {
                XlogHelper.logErrorMessage("JsonObjectWrapper", "getString failed, memberName: "+name);
            }
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("JsonObjectWrapper", "getString error, memberName: "+name);
            return defaultValue;
        }
        return defaultValue;
    }

    public void putString(String key, String value) {
        if (json == null) {
            return;
        }
        json.addProperty(key, value);
    }

    public String getString(String name) {
        return getString(name, null);
    }

    /**
     * Same conversion as getString, but fails silently and uses "" for any miss or error.
     */
    public String getStringOrEmpty(String name) {
        try {
            JsonElement element = getElement(name);
            if (element != null) {
                return element.getAsString();
            }
        } catch (Exception e) {}

        return "";
    }

    /**
     * Unlike putString, this logs when there is no object to write to.
     */
    public void putStringSafely(String name, String value) {
        try {
            if (json == null) {
                XlogHelper.logErrorMessage("JsonObjectWrapper", "getJsonObject failed, memberName: "+name);
            } else {
                json.addProperty(name, value);
            }
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("JsonObjectWrapper", "getJsonObject error, memberName: "+name);
        }
    }

    /**
     * All or nothing: a non-array member, or a single element that getAsString cannot convert,
     * such as a nested object, makes the whole result null rather than a partial array. An empty
     * JSON array gives a zero-length array.
     */
    public String[] getStringArray(String name) {
        try {

            JsonElement element = getElement(name);

            if (element != null) {
                JsonArray array = element.getAsJsonArray();
                if (array != null) {
                    String a[] = new String[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        a[i] = array.get(i).getAsString();
                    }

                    return a;
                }
            } else {
                XlogHelper.logErrorMessage("JsonObjectWrapper", "getStringArray failed, memberName: "+name);
            }
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("JsonObjectWrapper", "getStringArray error, memberName: "+name);
            return null;
        }
        return null;
    }

    /**
     * Every slot gets a wrapper, but its json may be null. Object elements are wrapped directly. A
     * primitive, or a one-element array holding a primitive, is read as text and parsed, so the
     * string "{\"a\":1}" becomes a wrapper of that object while the number 5 yields a null json.
     * Other elements are parsed from their JSON text.
     */
    public JsonObjectWrapper2[] getJsonArray(String name) {
        try {

            JsonElement element = getElement(name);

            if (element != null) {
                JsonArray array = element.getAsJsonArray();
                if (array != null) {
                    JsonObjectWrapper2[] a = new JsonObjectWrapper2[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        JsonElement e = array.get(i);
                        if (e instanceof JsonObject) {
                            a[i] = new JsonObjectWrapper2(e.getAsJsonObject());
                        } else if (e instanceof JsonPrimitive || (e instanceof JsonArray && ((JsonArray) e).size() == 1 && ((JsonArray) e).get(0) instanceof JsonPrimitive)) {
                            a[i] = new JsonObjectWrapper2(e.getAsString());
                        } else {
                            a[i] = new JsonObjectWrapper2(e.toString());
                        }
                    }
                    return a;
                }
            } else {
                XlogHelper.logErrorMessage("JsonObjectWrapper", "getJsonArray failed, memberName: "+name);
            }
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("JsonObjectWrapper", "getJsonArray error, memberName: "+name);
            return null;
        }
        return null;
    }

    /**
     * A member that is not an object, including a JSON null, makes getAsJsonObject throw, so the
     * result is null.
     */
    public JsonObjectWrapper2 getJsonObject(String name) {
        try {
            JsonElement element = getElement(name);
            if (element != null) {
                return new JsonObjectWrapper2(element.getAsJsonObject());
            } else {
                XlogHelper.logErrorMessage("JsonObjectWrapper", "getJsonObject failed, memberName: "+name);
            }
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("JsonObjectWrapper", "getJsonObject error, memberName: "+name);
            return null;
        }
        return null;
    }

    @Override
    public String toString() {
        // Returns "" for a failed parse, not "{}".
        if (json == null) {
            return "";
        }
        return json.toString();
    }

    /**
     * String members are parsed, so "12" reads as 12 while "abc" throws and returns defaultValue.
     * This and getLong log the stack trace; the other getters log only a message.
     */
    public int getInt(String name, int defaultValue) {
        try {
            JsonElement element = getElement(name);
            if (element != null) {
                return element.getAsInt();
            } else {
                XlogHelper.logErrorMessage("JsonObjectWrapper", "getInt failed, memberName: "+name);
            }
        } catch (Exception ex) {
            XlogHelper.logErrorTrace("JsonObjectWrapper", "getInt exception, memberName: "+name, ex);
            return defaultValue;
        }
        return defaultValue;
    }

    public long getLong(String name, long defaultValue) {
        try {
            JsonElement element = getElement(name);
            if (element != null) {
                return element.getAsLong();
            } else {
                XlogHelper.logErrorMessage("JsonObjectWrapper", "getLong failed, memberName: "+name);
            }
        } catch (Exception ex) {
            XlogHelper.logErrorTrace("JsonObjectWrapper", "getLong exception, memberName: "+name, ex);
            return defaultValue;
        }
        return defaultValue;
    }

    public float getFloat(String name, float defaultValue) {
        try {
            JsonElement element = getElement(name);
            if (element != null) {
                return element.getAsFloat();
            } else {
                XlogHelper.logErrorMessage("JsonObjectWrapper", "getFloat failed, memberName: "+name);
            }
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("JsonObjectWrapper", "getFloat exception, memberName: "+name);
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * String.replace swaps every literal occurrence without regex, so "a-b-c" with target "-" and
     * replacement "_" gives "a_b_c". Any miss or error keeps defaultValue.
     */
    public String getStringWithReplace(String name, CharSequence target, CharSequence replacement, String defaultValue) {
        String result = defaultValue;
        try {
            JsonElement element = getElement(name);
            if (element != null) {
                result = element.getAsString().replace(target, replacement);
            } else {
                XlogHelper.logErrorMessage("JsonObjectWrapper", "getStringWithEscape failed, memberName: "+name);
            }
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("JsonObjectWrapper", "getStringWithEscape error, memberName: "+name);
        }
        return result;
    }


    public boolean getBoolean(String name, boolean defaultValue) {
        try {
            JsonElement element = getElement(name);
            if (element != null) {
                // Non-boolean primitives go through Boolean.parseBoolean of their text, so the
                // number 1 or the string "yes" returns false instead of defaultValue.
                return element.getAsBoolean();
            } else {
                XlogHelper.logErrorMessage("JsonObjectWrapper", "getBoolean failed, memberName: "+name);
            }
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("JsonObjectWrapper", "getBoolean exception, memberName: "+name);
            return defaultValue;
        }
        return defaultValue;
    }
}
