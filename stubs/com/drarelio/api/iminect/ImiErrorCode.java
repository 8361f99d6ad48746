package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's error codes and their native numbers.
 */
public enum ImiErrorCode {
    IMI_OK(0),
    IMI_FAILURE(-1),
    IMI_NOT_IMPLEMENTED(-2),
    IMI_NOT_SUPPORTED(-3),
    IMI_INVALID_PARAM(-4),
    IMI_NOT_FOUND(-5),
    IMI_NOT_PERMITTED(-6),
    IMI_NOT_OPEN(-7),
    IMI_NOT_INITIALIZED(-8),
    IMI_DEVICE_BUSY(-9),
    IMI_INVALID_DEVICE(-10),
    IMI_INVALID_MODE(-11),
    IMI_INVALID_OPERATION(-12);

    private final int mValue;

    ImiErrorCode(int value) {
        mValue = value;
    }

    public int toNative() {
        return mValue;
    }
}
