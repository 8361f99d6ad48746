/*
 * RemoteException subtype for IoT calls, with an optional detail message passed to the superclass.
 */
package com.tencent.belvelio.iot.sdk.common;

import android.os.RemoteException;

public class IoTRemoteException extends RemoteException {
	public IoTRemoteException() {
		super();
	}

	public IoTRemoteException(String detailMessage) {
		super(detailMessage);
	}

}
