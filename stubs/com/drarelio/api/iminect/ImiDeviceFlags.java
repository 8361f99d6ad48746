package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's USB device kinds: the depth device and its UVC colour camera.
 */
public enum ImiDeviceFlags {
    IMI_DEVICE(1),
    IMI_CAMERA(2);

    private final int mValue;

    ImiDeviceFlags(int value) {
        mValue = value;
    }

    public int toNative() {
        return mValue;
    }
}
