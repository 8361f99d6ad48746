/*
 * Static JNI bridge to a TEE trusted application; most public methods forward directly to the
 * matching native and return its result object or int code. hasAskAlready maps the native result
 * onto 0 or -1. getTEEID chooses between the CPU serial and the native id according to the
 * reported version. isSupportTEE starts false, and nothing in this class sets it.
 */
package com.tencent.belvelio.ilink.manager;

import app.log2.LogFacade;
import app.util.DeviceUtils;

public class TAInterface {
    public static final String TAG = "TAInterface";
    /**
     * The version threshold that getTEEID compares against.
     */
    public static final int TEE_ID_VERION = 115;
    public static boolean isSupportTEE = false;

    public static native BelvelioExportResult nativeExportAttkPublicKey();

    public static native BelvelioSignResult nativeFinishSignWithAsk(String str);

    public static native BelvelioSignResult nativeFinishSignWithAttk(int i, String str);

    public static native int nativeGenerateAppSecureKey();

    public static native BelvelioExportResult nativeGetAppSecureKey();

    public static native String nativeGetTEEID();

    public static native String nativeGetTEEVersion();

    public static native int nativeGetVersion();

    public static native int nativeHasAskAlready();

    public static native int nativeHasAttkAlready();

    public static native void nativeInit(String str);

    public static native boolean nativeIsSupportTEE();

    public static native int nativeRemoveAskKey(int i);

    public static int getVersion() {
        return nativeGetVersion();
    }

    public static BelvelioExportResult exportAttkPublicKey() {
        return nativeExportAttkPublicKey();
    }

    public static BelvelioSignResult finishSignWithAttk(int index, String rawstring) {
        return nativeFinishSignWithAttk(index, rawstring);
    }

    public static BelvelioSignResult finishSignWithAsk(String rawstring) {
        return nativeFinishSignWithAsk(rawstring);
    }

    public static int hasAskAlready() {
        // Any nonzero native result becomes -1 and zero stays 0; for example, native 1 or -5 both
        // give -1.
        return nativeHasAskAlready() != 0 ? -1 : 0;
    }

    public static int hasAttkAlready() {
        return nativeHasAttkAlready();
    }

    public static BelvelioExportResult getAppSecureKey() {
        return nativeGetAppSecureKey();
    }

    public static int generateAppSecureKey() {
        return nativeGenerateAppSecureKey();
    }

    public static String getTEEVersion() {
        return nativeGetTEEVersion();
    }

    public static int removeAskKey(int index) {
        return nativeRemoveAskKey(index);
    }

    // Falls back to the CPU serial unless the TEE is new enough to report its own id.
    public static String getTEEID() {
        // The CPU serial is always fetched and logged, even when a newer TEE replaces it.
        String teeid = DeviceUtils.getCpuSerial();
        LogFacade.info(TAG, "use cpuid: " + teeid);
        // The comparison is strict: version 115 keeps the CPU serial, and 116 switches to the
        // native id.
        if (getVersion() > TEE_ID_VERION) {
            teeid = nativeGetTEEID();
            LogFacade.info(TAG, "use teeid: " + teeid);
        }
        return teeid;
    }
}
