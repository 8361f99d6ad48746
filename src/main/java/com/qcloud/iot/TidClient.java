/*
 * Wraps the native library "native-lib" in one shared instance that initializes the library,
 * writes data to it and asks it for auth codes. Both init and flash set the shared initialized
 * flag from their own result, so a failed flash also clears an earlier successful init.
 * getAuthCode refuses to run until that flag is set. Each native int result goes through
 * TidResultCode.getCode, which gives null for numbers outside the enum.
 */
package com.qcloud.iot;

import android.util.Log;

public class TidClient {

    public static TidClient instance = new TidClient();
    public static TidClient getInstance() {
        return instance;
    }
    public TidResultCode init() {
        Log.d("TID_CLIENT", "TidClient Version v1.1.0");
        TidResultCode rc = TidResultCode.getCode(TidClientInit());
        // Only an exact OK result marks the client ready; any error code or a null mapping leaves
        // initialized false.
        initialized = rc == TidResultCode.OK;
        return rc;
    }

    public boolean initialized = false;
    public TidResultCode flash(byte[] data) {
        if (data == null || data.length == 0) {
            return TidResultCode.TID_ERR_INVALID_PARAM;
        }

        TidResultCode rc = TidResultCode.getCode(TidClientFlash(data));
        initialized = rc == TidResultCode.OK;
        return rc;
    }

    /**
     * Checks run before the native call: prodId must hold at least 204 bytes, and inCode may be
     * null but no longer than 32 bytes.
     */
    public TidResultCode getAuthCode(byte[] prodId, byte[] inCode) {
        if (!initialized) {
            Log.e("TID_CLIENT", "Should init success first!");
            return TidResultCode.TID_ERR_INIT_NO_SUCCESS;
        }
        if (prodId == null || prodId.length < 204) {
            return TidResultCode.TID_ERR_INVALID_PARAM;
        }
        if (inCode != null && inCode.length > 32) {
            return TidResultCode.TID_ERR_INVALID_PARAM;
        }
        return TidResultCode.getCode(TidClientGetAuthCode(prodId, inCode));
    }

    public interface LogHandler {
        void TidLogHandler(String part);
    }
    public void setLogHandler(LogHandler logHandler) {
        TidClientSetLogHandler(logHandler);
    }
    private native void TidClientSetLogHandler(LogHandler logHandlerl);

    private native int TidClientGetAuthCode(byte[] prodId, byte[] inCode);
    private native int TidClientInit();
    private native int TidClientValidateAuthCode(byte[] prodId, byte[] authCode);
    private native int TidClientGetDeviceCode(byte[] out);
    private native int TidClientFlash(byte[] data);

    static {
        // Runs when the class is first initialized; the native methods cannot be called until this
        // library is loaded.
        System.loadLibrary("native-lib");
    }
}
