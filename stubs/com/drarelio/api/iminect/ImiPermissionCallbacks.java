package com.drarelio.api.iminect;

import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the IMI SDK's USB permission result callback.
 */
public interface ImiPermissionCallbacks {

    void onDevicePermissionDenied();

    void onDevicePermissionGranted(int fd, UsbDevice device);
}
