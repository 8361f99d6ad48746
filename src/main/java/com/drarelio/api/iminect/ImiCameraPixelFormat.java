/*
 * Maps native camera pixel-format codes to enum constants and back. Any unrecognised code becomes
 * the NOT_SUPPORT constant.
 */
package com.drarelio.api.iminect;

public enum ImiCameraPixelFormat {
	IMI_CAMERA_PIXEL_FORMAT_NOT_SUPPORT(-1),
	IMI_CAMERA_PIXEL_FORMAT_RGB888(0),
	IMI_CAMERA_PIXEL_FORMAT_MJPEG(1),
	IMI_CAMERA_PIXEL_FORMAT_YUYV(2),
	IMI_CAMERA_PIXEL_FORMAT_YUV420SP(3);
	
	public final int mValue;

	private ImiCameraPixelFormat(int value) {
		this.mValue = value;
	}

	/**
	 * Linear search over all constants. Example: fromNative(3) returns YUV420SP, while
	 * fromNative(7) returns NOT_SUPPORT, whose own code is -1.
	 */
	public static ImiCameraPixelFormat fromNative(int value) {
		for (ImiCameraPixelFormat ft : values()) {
			if (ft.toNative() == value) {
				return ft;
			}
		}
		return IMI_CAMERA_PIXEL_FORMAT_NOT_SUPPORT;
	}

	public int toNative() {
		return this.mValue;
	}
}
