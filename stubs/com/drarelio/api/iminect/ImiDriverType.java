package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's driver kinds (how the SDK reaches the camera) and their native numbers.
 */
public enum ImiDriverType {
    IMI_DRIVER_NONE(0),
    IMI_DRIVER_USB(1),
    IMI_DRIVER_NET(2),
    IMI_DRIVER_FILE(3);

    private final int mValue;

    ImiDriverType(int value) {
        mValue = value;
    }

    public int toNative() {
        return mValue;
    }
}
