/*
 * Keeps app settings in one multi-process MMKV store and routes MMKV's own logs and file-error
 * choices to XlogHelper. init must run first: it sets up MMKV, opens the store and registers this
 * object as MMKV's handler. Until then every save and remove call returns without doing anything,
 * while every get call throws through checkKey. transmitSharedPreferences, called after init,
 * copies the "global_share_pref" SharedPreferences into the store once, and all callers share the
 * one instance held by ConfigHolder.
 */
package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import d.d.v.log.XlogHelper;
import com.tencent.mmkv.MMKVHandler;

/**
 * Process-wide MMKV store named "BelveLioConfig". It is also registered as MMKV's log and
 * error-recovery handler.
 */
public class BelveLioConfig implements MMKVHandler {

    private static final String TAG = "BelveLioConfig";

    public MMKV mmkv;

    public static BelveLioConfig getInstance() {
        return ConfigHolder.getInstance();
    }

    /**
     * A null context is ignored and leaves mmkv null. MMKV.initialize has to run before
     * mmkvWithID, and the handler is registered last, once the store exists.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        MMKV.initialize(context);
        // Multi-process mode lets other processes of the app open the same "BelveLioConfig" file
        // and see each other's writes.
        mmkv = MMKV.mmkvWithID("BelveLioConfig", MMKV.MULTI_PROCESS_MODE);
        MMKV.registerHandler(this);
    }

    public boolean isInitialized() {
        return mmkv != null;
    }

    public void release() {
        MMKV.onExit();
    }

    /**
     * Every writer follows this pattern: with no store it silently does nothing, a null or empty
     * key is logged and skipped, and otherwise the value is encoded under the key.
     */
    public void saveBoolean(String key, boolean value) {
        if (!isInitialized()) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            XlogHelper.logErrorMessage(TAG, "[saveBoolean] empty key");
            return;
        }
        mmkv.encode(key, value);
    }

    public void saveString(String key, String value) {
        if (!isInitialized()) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            XlogHelper.logErrorMessage(TAG, "[saveBoolean] empty key");
            return;
        }
        mmkv.encode(key, value);
    }

    public void saveInt(String key, int value) {
        if (!isInitialized()) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            XlogHelper.logErrorMessage(TAG, "[saveBoolean] empty key");
            return;
        }
        mmkv.encode(key, value);
    }

    public void saveLong(String key, long value) {
        if (!isInitialized()) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            XlogHelper.logErrorMessage(TAG, "[saveBoolean] empty key");
            return;
        }
        mmkv.encode(key, value);
    }

    public void removeKey(String key) {
        if (!isInitialized()) {
            return;
        }

        if (TextUtils.isEmpty(key)) {
            XlogHelper.logErrorMessage(TAG, "[removeString] empty key");
            return;
        }
        mmkv.remove(key);
    }

    /**
     * Readers act differently from writers: checkKey throws before decodeBool if init hasn't run
     * or the key is empty. A key that is absent yields defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        checkKey(key);
        return mmkv.decodeBool(key, defaultValue);
    }

    /**
     * Shared precondition of all getters; it throws a RuntimeException instead of returning a
     * default.
     */
    public final void checkKey(String key) {
        if (!isInitialized()) {
            throw new RuntimeException("MMKV is not setup!");
        }
        if (TextUtils.isEmpty(key)) {
            throw new RuntimeException("Key is empty");
        }
    }

    public String getString(String key, String defaultValue) {
        checkKey(key);
        return mmkv.decodeString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        checkKey(key);
        return mmkv.decodeInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        checkKey(key);
        return mmkv.decodeLong(key, defaultValue);
    }

    /**
     * Returning true makes MMKV send its log lines to mmkvLog instead of writing them itself.
     */
    @Override
    public boolean wantLogRedirecting() {
        return true;
    }

    /**
     * Each MMKV level maps to the matching XlogHelper call, LevelNone goes to info and any other
     * level to debug; only func and message are logged, and file and line are unused.
     */
    @Override
    public void mmkvLog(MMKVLogLevel level, String file, int line, String func, String message) {
        if (level == MMKVLogLevel.LevelDebug) {
            XlogHelper.logDebug(TAG, "[" + func + "] " + message);
        } else if (level == MMKVLogLevel.LevelInfo) {
            XlogHelper.logInfo(TAG, "[" + func + "] " + message);
        } else if (level == MMKVLogLevel.LevelWarning) {
            XlogHelper.logWarnMessage(TAG, "[" + func + "] " + message);
        } else if (level == MMKVLogLevel.LevelError) {
            XlogHelper.logErrorMessage(TAG, "[" + func + "] " + message);
        } else if (level == MMKVLogLevel.LevelNone) {
            XlogHelper.logInfo(TAG, "[" + func + "] " + message);
        } else {
            XlogHelper.logDebug(TAG, "[" + func + "] " + message);
        }
    }

    /**
     * A CRC mismatch is logged and MMKV is told to recover what it can from the file.
     */
    @Override
    public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
        XlogHelper.logErrorMessage(TAG, "[onMMKVCRCCheckFail] with info:" + mmapID);
        return MMKVRecoverStrategic.OnErrorRecover;
    }

    /**
     * A wrong file length is logged and MMKV is told to discard the data rather than recover it.
     */
    @Override
    public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
        XlogHelper.logErrorMessage(TAG, "[onMMKVFileLengthError] with info:" + mmapID);
        return MMKVRecoverStrategic.OnErrorDiscard;
    }

    public static class ConfigHolder {
        public static final BelveLioConfig instance = new BelveLioConfig();

        public static BelveLioConfig getInstance() {
            return instance;
        }
    }

    /**
     * Imports the SharedPreferences file once. The "is_transmit_sp" flag is written only after
     * importFromSharedPreferences returns, so if the import throws, the error is logged, no flag
     * is set and the next call tries again. Once the flag is set, later calls only log.
     */
    public void transmitSharedPreferences() {
        XlogHelper.logInfo(TAG,"[transmitData]");
        if (!isInitialized()) {
            return;
        }
        try {
            if (!mmkv.containsKey("is_transmit_sp")) {
                XlogHelper.logInfo(TAG,"[transmitData] not transmit data before, start transmit");
                SharedPreferences sp = AppGlobal.getContext().getSharedPreferences("global_share_pref", Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sp);
                mmkv.encode("is_transmit_sp", true);
                XlogHelper.logInfo(TAG,"[transmitData] transmit over");
            } else {
                XlogHelper.logInfo(TAG,"[transmitData] already transmit before");
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG,"[transmitData] error happens when transmit data",e);
        }
    }

}
