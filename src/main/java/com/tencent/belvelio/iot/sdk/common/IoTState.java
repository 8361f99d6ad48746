/*
 * Device state enum; each constant carries an int code, 0 to 2, returned by getVaule.
 */
package com.tencent.belvelio.iot.sdk.common;

/**
 * iot 设备状态
 */
public enum IoTState {
	STATE_IDLE(0),
	STATE_ACTIVATED(1),
	STATE_DEACTIVATED(2);
	public int mVaule;

	private IoTState(int value) {
		this.mVaule = value;
	}

	public int getVaule() {
		return mVaule;
	}
}
