package com.rk.cameracommon;

/**
 * Receives log lines raised in native code, with a Log-style priority as type.
 */
public interface IRKLogCallback {

    /**
     * @param type    log type,same like Log.DEBUG Log.VERBOSE...
     */
    void onJniLog(int type, String tag, String message);
}
