/*
 * Keeps a static preferences API while storing through BelveLioConfig. The boolean, string, int
 * and long calls ignore their Context and go to the MMKV store. Their getters therefore throw if
 * that store isn't set up or the key is empty, while their setters do nothing in those cases.
 * Floats are not routed there: they stay in the "global_share_pref" SharedPreferences, the same
 * file BelveLioConfig imports from once.
 */
package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mars.xlog.Log;

public class SharePrefUtils {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return BelveLioConfig.getInstance().getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        BelveLioConfig.getInstance().saveBoolean(key, value);
    }

    public static void remove(String key) {
        BelveLioConfig.getInstance().removeKey(key);
    }

    public static void putString(Context context, String key, String value) {
        BelveLioConfig.getInstance().saveString(key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return BelveLioConfig.getInstance().getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        BelveLioConfig.getInstance().saveInt(key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return BelveLioConfig.getInstance().getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        BelveLioConfig.getInstance().saveLong(key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return BelveLioConfig.getInstance().getLong(key, defValue);
    }

    /**
     * Unlike the other setters, this one needs a non-null context; the key and value are logged
     * before saving.
     */
    public static void putFloat(Context context, String key, float value) {
        Log.d("SharePrefUtils", "saveFloat : " + key + " : " + value);
        SharedPreferences settings = context.getSharedPreferences("global_share_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = settings.edit();
        edit.putFloat(key, value);
        // apply() writes to disk asynchronously, but getFloat sees the new value at once.
        edit.apply();
    }

    /**
     * Reads from SharedPreferences, so a float saved by putFloat is found here and not in the MMKV
     * store.
     */
    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences globalPref = context.getSharedPreferences("global_share_pref", Context.MODE_PRIVATE);
        float doubleValue = globalPref.getFloat(key, defValue);
        Log.d("SharePrefUtils", "getFloat : " + key + " : " + doubleValue);
        return doubleValue;
    }

}
