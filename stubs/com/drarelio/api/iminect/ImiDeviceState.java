package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's device states reported to state listeners.
 */
public enum ImiDeviceState {
    IMI_DEVICE_STATE_CONNECT(0),
    IMI_DEVICE_STATE_DISCONNECT(1);

    private final int mValue;

    ImiDeviceState(int value) {
        mValue = value;
    }

    public int toNative() {
        return mValue;
    }
}
