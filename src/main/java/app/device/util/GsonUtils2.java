/*
 * Wraps Gson conversion so failures are logged and returned as null instead of thrown. The
 * one-argument overloads pass the shared default gson instance to the two-argument versions.
 */
package app.device.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import d.d.v.log.XlogHelper;

public class GsonUtils2 {

    public static Gson gson = new GsonBuilder().create();

    public static <T> T fromJson(Gson gson, String json, Class<T> clazz) {
        try {
            // Catches Throwable, so errors as well as parse exceptions become a null return.
            // toJson catches only Exception.
            return gson.fromJson(json, clazz);
        } catch (Throwable e) {
            XlogHelper.logErrorTrace("GsonUtils", "json2Obj", e);
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(gson, json, clazz);
    }

    public static <T> String toJson(Gson gson, T obj) {
        String rspStr = null;
        try {
            rspStr = gson.toJson(obj);
        } catch (Exception e) {
            XlogHelper.logError("GsonUtils", e);
        }
        return rspStr;
    }

    public static <T> String toJson(T obj) {
        return toJson(gson, obj);
    }
}
