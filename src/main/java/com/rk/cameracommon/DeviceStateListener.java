package com.rk.cameracommon;

/**
 * Receives the open result and the plug in and plug out events of the device.
 */
public interface DeviceStateListener {

    void onOpenResult(int code);

    /**
     * Device plug in
     */
    void onAttach();

    /**
     * Device plug out
     */
    void onDetach();

}
