/*
 * Checked IoT exception built on AndroidException; its constructors hand a message, a cause, or
 * both straight to the superclass.
 */
package com.tencent.belvelio.iot.sdk.common;

import android.util.AndroidException;

/**
 * Class to indicate an IoT-related exception
 */
public class IoTException extends AndroidException {
	public IoTException() {
	}

	public IoTException(String msg) {
		super(msg);
	}

	public IoTException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public IoTException(Exception cause) {
		super(cause);
	}

}
