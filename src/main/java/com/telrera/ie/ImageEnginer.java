/*
 * Declares the native entry points of the warp_handle library and wraps two of them,
 * writeNodeValue and readUpdateStatus, in static helpers. The helpers build text commands, send
 * them through one of those two calls, and turn the reply strings into values. Integer results use
 * negative numbers as error codes. No Java state is kept between calls.
 */
package com.telrera.ie;

import android.util.Log;

import com.telrera.usb.IFrameCallback;

import java.nio.ByteBuffer;

public class ImageEnginer {

	static {
		// Runs once when the class is first initialized, so every native method below is bound
		// before any call; if the library cannot load, class initialization fails.
		System.loadLibrary("warp_handle");
	}

	public static native int nativeStartWrap(IFrameCallback callback);

	public static native int nativeStopWrap();

	public static native void i420DirectToRGB(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, byte[] rgb, int width, int height);

	public static native int writeNodeValue(String node);

	public static native int readNodeValue(String path);

	public static native String readUpdateStatus(String read);

	public static native int nativeCreateRGBPool();

	public static native int nativeClearRGBPool();

	public static native int nativeAddPreviewFrame(ByteBuffer imageData, long timestamp, int width, int height);

	public static native int nativeLoadResource(int i);

	/**
	 * 设置参数 e:[0,1]
	 *
	 * @param value 取值范围 [0,1]
	 * @return 超出范围返回-1，否则返回写入结果
	 */
	public static int setParamE(int value) {
		// The range check runs before the command is built, so an out-of-range value never reaches
		// writeNodeValue; the other three setters follow the same pattern with their own bounds.
		if (value > 1 || value < 0)
			return -1;

		final String command = "ARG WRITE:E=" + value;

		return ImageEnginer.writeNodeValue(command);
	}

	/**
	 * 设置参数 p:[0,100]
	 *
	 * @param value 取值范围 [0,100]
	 * @return 超出范围返回-1，否则返回写入结果
	 */
	public static int setParamP(int value) {
		if (value > 100 || value < 0)
			return -1;

		final String command = "ARG WRITE:P=" + value;

		return ImageEnginer.writeNodeValue(command);
	}

	/**
	 * 设置参数 c:[0,4]
	 *
	 * @param value 取值范围 [0,4]
	 * @return 超出范围返回-1，否则返回写入结果
	 */
	public static int setParamC(int value) {
		if (value > 4 || value < 0)
			return -1;

		final String command = "ARG WRITE:C=" + value;

		return ImageEnginer.writeNodeValue(command);
	}

	/**
	 * 设置参数 t:[1,100]
	 *
	 * @param value 取值范围 [1,100]
	 * @return 超出范围返回-1，否则返回写入结果
	 */
	public static int setParamT(int value) {
		if (value > 100 || value < 1)
			return -1;

		final String command = "ARG WRITE:T=" + value;

		return ImageEnginer.writeNodeValue(command);
	}

	public static String getFirmwareVersion() {
		return ImageEnginer.readUpdateStatus("fw-version");
	}

	public static int getPSensorDistance() {
		// -4 is the fallback: it stays when a reply without ERROR does not split into exactly two
		// space-separated parts, and it is set again when the second part is not all digits.
		int distance = -4;
		final String result = ImageEnginer.readUpdateStatus("read-psensor");
		// Checked in this order: prox_run=0 gives -1, prox_tmo=1 gives -2, prox_initDoneOk=0 or
		// lowercase error gives -3, prox_dis=1 gives -5, and anything else gives -6. A reply
		// holding several markers takes the first match.
		if (result.contains("ERROR")) {
			if (result.contains("prox_run=0")) {
				distance = -1;
			} else if (result.contains("prox_tmo=1")) {
				distance = -2;
			} else if (result.contains("prox_initDoneOk=0") || result.contains("error")) {
				distance = -3;
			} else if (result.contains("prox_dis=1")) {
				distance = -5;
			} else {
				distance = -6;
			}
		} else {
			// the value follows a space
			final String[] parts = result.split(" ");
			if (parts.length == 2) {
				final String distanceStr = parts[1].trim();
				// check if it is a valid number
				if (distanceStr.matches("^\\d+$")) {  // Check if it is a numeric string
					// Divides the reading by 1.05 and truncates toward zero, so a second field of
					// 210 gives 200. A digit string beyond int range makes parseInt throw
					// NumberFormatException.
					distance = (int) (Integer.parseInt(distanceStr) / 1.05f);
				} else {
					Log.e("ASJCamera", "getPSensorDistance: distance not valid number...");
					distance = -4;
				}
			}
		}

		return distance;
	}

	public static int getXTalk() {
		// Uses the same reply handling and error codes as getPSensorDistance, but the number is
		// returned unscaled.
		int xtalk = -4;

		final String result = ImageEnginer.readUpdateStatus("read-xtalk");

		if (result.contains("ERROR")) {
			if (result.contains("prox_run=0")) {
				xtalk = -1;
			} else if (result.contains("prox_tmo=1")) {
				xtalk = -2;
			} else if (result.contains("prox_initDoneOk=0") || result.contains("error")) {
				xtalk = -3;
			} else if (result.contains("prox_dis=1")) {
				xtalk = -5;
			} else {
				xtalk = -6;
			}
		} else {
			final String[] parts = result.split(" ");
			if (parts.length == 2) {
				final String xtalkStr = parts[1].trim();
				if (xtalkStr.matches("^\\d+$")) {  // Check if it is a numeric string
					xtalk = Integer.parseInt(xtalkStr);
				} else {
					Log.e("ASJCamera", "getPSensorDistance: x-talk not valid number...");
					xtalk = -4;
				}
			}
		}

		return xtalk;
	}

	public static String getInitCommand() {
		return "e1 33 07 75 75 3f c0 81 0f 0c 0c 30 00 fc";
	}

	public static String getSerialNumber() {
		String serialNumber = "NULL";
		final String result = ImageEnginer.readUpdateStatus("get-sn");
		// Rebuilds a reply starting with M into 17 characters: the prefix ASM100V1A, characters
		// 9–10 of the reply, a literal 0, then characters 11–15. A reply shorter than 16
		// characters makes substring throw.
		if (result.startsWith("M")) {
			String tmpSN = result.substring(0, 16);
			tmpSN = "ASM100V1A" + tmpSN.substring(9, 11) + "0" + tmpSN.substring(11, 16);
			serialNumber = new StringBuffer(tmpSN).toString();
		} else if (result.startsWith("AS")) {
			// AS serials are cut to 17 characters, which drops any colon flag suffix, so
			// setSerialFlag appends its flag to the bare serial. A shorter reply throws, and any
			// other reply is returned unchanged.
			serialNumber = result.substring(0, 17);
		} else {
			serialNumber = result;
		}
		return serialNumber;
	}

	public static boolean isSerialFlagSet() {
		boolean setFlag = false;
		String tmpSN = ImageEnginer.readUpdateStatus("get-sn").toString();
		String serialNumber = tmpSN;
		if (tmpSN.startsWith("M")) {
			tmpSN = tmpSN.substring(0, 16);
			tmpSN = "ASM100V1A" + tmpSN.substring(9, 11) + "0" + tmpSN.substring(11, 16);
			serialNumber = new StringBuffer(tmpSN).toString();
		} else if (tmpSN.startsWith("AS")) {
			// AS serials keep up to 19 characters here, so a 17-character serial plus ":1" or ":0"
			// survives for the split below.
			if (tmpSN.length() > 19) {
				serialNumber = tmpSN.substring(0, 19);
			} else
				serialNumber = tmpSN;
		}

		// Reports the flag as set only when exactly one colon splits the string and the trimmed
		// text after it is 1. For example, "...:1" gives true, while "...:0" or no colon gives
		// false.
		final String[] parts = serialNumber.split(":");
		final String suffix = "1";
		if (parts.length == 2) {
			setFlag = parts[1].trim().equals(suffix);
		}
		return setFlag;
	}

	public static int setSerialFlag(boolean setFlag) {
		final String serialNumber = getSerialNumber();
		// Sends the write through readUpdateStatus as a set-sn= command. The reply is not read, so
		// 0 is returned whatever the device answers.
		ImageEnginer.readUpdateStatus("set-sn=" + serialNumber + ":" + (setFlag ? "1" : "0"));

		return 0;
	}

	public static int setPSensorRun(boolean setRun) {
		StringBuilder sb = new StringBuilder();
		sb.append("psensor-run=").append(setRun ? "1" : "0").append("\n");
		final String result = ImageEnginer.readUpdateStatus(sb.toString());
		// Only prox_dis=1 or lowercase error counts as failure here. enablePSensor and
		// disablePSensor also test uppercase ERROR.
		if (result.contains("prox_dis=1") || result.contains("error")) {
			return -1;
		}

		return 0;
	}

	public static int enablePSensor() {
		// Enable and disable send the same psensor-dis command with 0 or 1, ended by CRLF.
		final String result = ImageEnginer.readUpdateStatus("psensor-dis=0\r\n");
		if (result.contains("ERROR") || result.contains("error")) {
			return -1;
		}

		return 0;
	}

	public static int disablePSensor() {
		final String result = ImageEnginer.readUpdateStatus("psensor-dis=1\r\n");
		if (result.contains("ERROR") || result.contains("error")) {
			return -1;
		}

		return 0;
	}

	public static String getPSensorCalib() {
		// Returned raw, without parsing or error mapping.
		final String result = ImageEnginer.readUpdateStatus("get-psensor-calib\r\n");

		return result;
	}
}
