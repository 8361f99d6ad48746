/*
 * Stand-in for com.telrera.usb.UVCCamera (the ASG camera vendor's SDK), which no registry here
 * serves. The real class drives the camera over USB through native code; this stand-in has no
 * camera attached: open() reports CAMERA_NO_DEVICE to its callback and returns it, and every
 * later call answers as for a camera that is not open (streams and P-sensor fail, no P-sensor
 * hardware, no device info).
 */
package com.telrera.usb;

import android.content.Context;

import com.telrera.common.ASGFrameStreamBean;

import camera.api.CameraDevice2;

public class UVCCamera implements CameraDevice2 {

    public static final int CAMERA_SUCCESS = 0;
    public static final int CAMERA_NO_DEVICE = -1;
    public static final int CAMERA_NOT_OPENED = -2;

    public static final int P_SENSOR_CLOSED = 0;
    public static final int P_SENSOR_DISTANCE_NORMAL = 1;
    public static final int P_SENSOR_DISTANCE_ERROR = 2;
    public static final int P_SENSOR_FACE_ERROR = 3;
    public static final int P_SENSOR_HARDWARE_ERROR = 4;
    public static final int P_SENSOR_ENABLE_ERROR = 5;

    private StreamListener streamListener;
    private PSensorListener pSensorListener;

    @Override
    public int open(Context context, OpenCallback openCallback) {
        if (openCallback != null) {
            openCallback.onOpenResult(CAMERA_NO_DEVICE);
        }
        return CAMERA_NO_DEVICE;
    }

    @Override
    public int close() {
        return CAMERA_NOT_OPENED;
    }

    @Override
    public int startStream(ASGFrameStreamBean.SensorType type) {
        return CAMERA_NOT_OPENED;
    }

    @Override
    public int stopStream(ASGFrameStreamBean.SensorType type) {
        return CAMERA_NOT_OPENED;
    }

    @Override
    public int setStreamParam(ASGFrameStreamBean param) {
        return CAMERA_NOT_OPENED;
    }

    @Override
    public int setStreamListener(StreamListener streamListener) {
        this.streamListener = streamListener;
        return CAMERA_SUCCESS;
    }

    @Override
    public boolean isPSensorHWSupport() {
        return false;
    }

    @Override
    public boolean isPSensorFactoryCali() {
        return false;
    }

    @Override
    public boolean isPSensorDefenseProtectTriggered() {
        return false;
    }

    @Override
    public int pSensorDisableDefenseProtect() {
        return CAMERA_NOT_OPENED;
    }

    @Override
    public void setPSensorListener(PSensorListener pSensorListener) {
        this.pSensorListener = pSensorListener;
    }

    @Override
    public int pSensorOpen() {
        return CAMERA_NOT_OPENED;
    }

    @Override
    public int pSensorClose() {
        return CAMERA_NOT_OPENED;
    }

    @Override
    public int softResetDevice() {
        return CAMERA_NOT_OPENED;
    }

    @Override
    public String getCameraSDKVersion() {
        return null;
    }

    @Override
    public String getCameraFwVersion() {
        return null;
    }

    @Override
    public String getCameraSerialNumber() {
        return null;
    }

    @Override
    public String getCameraName() {
        return null;
    }
}
