/*
 * Wraps one MMKV instance in static methods, and init must run first. Until init succeeds, every
 * other method logs an error and then either does nothing or returns a default ("", 0 or the
 * caller's default). The store opens in multi-process mode, so all processes that call init with
 * the same appName share one key space.
 */
package com.tencent.belvelio.performance.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.belvelio.performance.proxy.log.Logger;

//单独封装MMKV基础数据存储类
public class SharedPreferencesUtils {
    public static final String TAG = "Performance-Base-SharedPreferencesUtils";
    /**
     * Stays null if init was never called or threw, and that is the condition every accessor
     * checks.
     */
    public static MMKV mmkv;

    public static void init(Context context, String appName) {
        try {
            MMKV.initialize(context);
            // For appName demo the store ID is demo_performance_mmkv.
            String mmkvId = appName + "_performance_mmkv";
            mmkv = MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
            Logger.d(TAG, "init performance mmkv, mmapID:" + mmkvId);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void saveString(String key, String value) {
        // Empty keys and empty values are both rejected, so an empty string can't be stored; use
        // remove to clear a key.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            Logger.w(TAG, "key or value is null, key:" + key + ", value:" + value);
            return;
        }

        if (mmkv == null) {
            Logger.e(TAG, "saveString failed:performance mmkv is null");
            return;
        }

        mmkv.encode(key, value);
    }

    public static String getString(String key) {
        if (mmkv == null) {
            Logger.e(TAG, "getString failed:performance mmkv is null");
            return "";
        }

        // Once initialised, this returns whatever decodeString gives for a missing key instead of
        // the "" used before init.
        return mmkv.decodeString(key);
    }

    public static void saveLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            // Only the key is checked here, because a long has no empty state and any value, 0
            // included, is stored.
            Logger.w(TAG, "key is null, key:" + key + ", value:" + value);
            return;
        }

        if (mmkv == null) {
            Logger.e(TAG, "saveLong failed:performance mmkv is null");
            return;
        }
        mmkv.encode(key, value);
    }

    public static long getLong(String key) {
        if (mmkv == null) {
            Logger.e(TAG, "getLong failed:performance mmkv is null");
            return 0;
        }
        return mmkv.decodeLong(key);
    }

    /**
     * Unlike saveString and saveLong, this method does not check the key for emptiness.
     */
    public static void saveBoolean(String key, boolean value) {
        if (mmkv == null) {
            Logger.e(TAG, "saveBoolean failed:performance mmkv is null");
            return;
        }
        mmkv.encode(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (mmkv == null) {
            Logger.e(TAG, "getBoolean failed:performance mmkv is null");
            // Returns defaultValue before init.
            return defaultValue;
        }
        return mmkv.decodeBool(key, defaultValue);
    }

    public static void remove(String key) {
        if (mmkv == null) {
            Logger.e(TAG, "remove failed:performance mmkv is null");
            return;
        }
        mmkv.remove(key);
    }

    public static void clearAll() {
        if (mmkv == null) {
            Logger.e(TAG, "clearAll failed:performance mmkv is null");
            return;
        }
        // Wipes every key in this store, including entries written by other processes that share
        // the same ID.
        mmkv.clearAll();
    }
}
