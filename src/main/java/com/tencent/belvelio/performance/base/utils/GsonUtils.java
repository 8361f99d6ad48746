package com.tencent.belvelio.performance.base.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {

    public static final String TAG = "Performance-Base-GsonUtils";

    public static final Gson gson = new Gson();

    /**
     * Null for null or empty json and for json that does not parse.
     */
    public static <T> T json2Obj(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.e(TAG, "json2Obj failed:" + e);
            return null;
        }
    }

    public static <T> List<T> json2ObjList(String json, Class<T> clazz) {
        return json2Obj(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String obj2Json(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> String objList2Json(List<T> list) {
        return gson.toJson(list);
    }
}
