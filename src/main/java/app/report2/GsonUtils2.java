/*
 * Converts to and from JSON with one shared Gson instance and never lets a failure escape.
 * fromJson and toJson return null on error after logging it, and callers treat null as "nothing
 * stored".
 */
package app.report2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.log2.LogFacade;

public class GsonUtils2 {
    public static Gson gson = new GsonBuilder().create();

    /**
     * Catches Throwable, so errors as well as exceptions yield null; a null json string also gives
     * null from Gson.
     */
    public static <T> T fromJson(Gson gson,String json, Class<T> classOfT) {
        T data = null;
        try {
            data = gson.fromJson(json, classOfT);
        } catch (Throwable e) {
            LogFacade.logWithThrowable("GsonUtils", "json2Obj", e);
        }
        return data;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return fromJson(gson, json, classOfT);
    }

    /**
     * Catches only Exception, unlike fromJson.
     */
    public static <T> String toJson(Gson gson,T src) {
        String result = null;
        try {
            result = gson.toJson(src);
        } catch (Exception e) {
            LogFacade.errorWithException("GsonUtils", e);
        }
        return result;
    }

    public static <T> String toJson(T src) {
        return toJson(gson,src);
    }
}
