/*
 * Stand-in for com.serenegiant.usb.UVCCamera (UVCCamera library, in the form of the RK camera
 * fork), which no registry here serves. The real class drives the camera through native libuvc;
 * this stand-in has no camera to drive: open() fails with UVC_ERROR_NO_DEVICE, and every later
 * call answers as for a camera that is not open (commands fail, info is null, previews do not
 * start).
 */
package com.serenegiant.usb;

import android.view.Surface;

import com.rk.cameracommon.IRKLogCallback;

public class UVCCamera {

    public static final int UVC_SUCCESS = 0;
    public static final int UVC_ERROR_NO_DEVICE = -4;

    private USBMonitor.UsbControlBlock ctrlBlock;
    private boolean connected;
    private final IRKLogCallback[] logCallbacks = new IRKLogCallback[8];

    /** Fails: no camera can be driven here. The block is kept so the caller can read its device. */
    public synchronized int open(USBMonitor.UsbControlBlock ctrlBlock) {
        this.ctrlBlock = ctrlBlock;
        log(6, "open: no UVC driver on this host");
        return UVC_ERROR_NO_DEVICE;
    }

    public synchronized USBMonitor.UsbControlBlock getUsbControlBlock() {
        return ctrlBlock;
    }

    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    public synchronized void setRKLogCallback(int index, IRKLogCallback callback) {
        if (index >= 0 && index < logCallbacks.length) {
            logCallbacks[index] = callback;
        }
    }

    public synchronized void close() {
        connected = false;
        ctrlBlock = null;
    }

    public synchronized void destroy() {
        close();
    }

    public int sendCommand(int command, int value) {
        return UVC_ERROR_NO_DEVICE;
    }

    public int sendCommand(int index, int command, int value) {
        return UVC_ERROR_NO_DEVICE;
    }

    public int sendCommand(int index, int command, int subCommand, long value) {
        return UVC_ERROR_NO_DEVICE;
    }

    public int sendCommand(int index, int command, byte[] data, int length) {
        return UVC_ERROR_NO_DEVICE;
    }

    /** Null: there is no open camera to ask. */
    public String getInfo(int type) {
        return null;
    }

    public String getInfo(int index, int type) {
        return null;
    }

    public String getSupportedSize(int index) {
        return null;
    }

    public void setPreviewSize(int index, int width, int height, int format) {
        throw new IllegalArgumentException("Failed to set preview size: camera is not open");
    }

    public void setPreviewDisplay(int index, Surface surface, int rotation) {
    }

    public void startPreview(int index) {
    }

    public void stopPreview(int index) {
    }

    public void setFrameCallback(int index, IFrameCallback callback, int pixelFormat) {
    }

    private void log(int level, String message) {
        for (IRKLogCallback callback : logCallbacks) {
            if (callback != null) {
                callback.onJniLog(level, "UVCCamera", message);
                return;
            }
        }
    }
}
