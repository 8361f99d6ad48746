/*
 * Small Gson-based JSON helpers: one serializes an object with a fresh default Gson, the other
 * adds string properties to a JsonObject and stores null values as empty strings.
 */
package app.device2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * json工具类，工具Gson进行转换
 *
 */
public class JsonUtils {
    static {
        new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().create();
        new GsonBuilder().enableComplexMapKeySerialization().create();
    }

    /**
     * A default Gson leaves null fields out of the output.
     */
    public static String toJsonString(Object object) {//对象转化成json字符串
        return new Gson().toJson(object).toString();
    }


    public static void putJsonString(JsonObject json, String key, String value) {
        if (json != null && !TextUtils.isEmpty(key)) {
            if (value == null) {
                json.addProperty(key, "");
            } else {
                json.addProperty(key, value);
            }
        }
    }

}
