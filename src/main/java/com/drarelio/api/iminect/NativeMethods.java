/*
 * Declares the JNI bridge to the native device library and adds one Java helper. Devices, streams,
 * frames and recorders are addressed by long handles. Results come back either through OutArg
 * holders or by filling a passed object, list or buffer in place. Many calls return an int status,
 * and checkReturnStatus can wrap any of them to log a negative status together with the last
 * native error.
 */
package com.drarelio.api.iminect;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class NativeMethods {
	/**
	 * Library-wide setup and teardown that take no handle. imiInitialize2 is the variant that
	 * takes a retry count, a keep-alive time and a configuration path.
	 */
	public static native int imiInitialize();
	public static native void imiDestroy();
	public static native int imiSetLogLevel(int level);
	public static native int imiSetLogOutputDir(String path);

	
	public static native ImiDeviceAttribute[] imiGetDeviceList();
	/**
	 * imiOpenDevice2 takes a USB identity and a file descriptor instead of a user-data string.
	 * Both variants take the ImiDevice object along with the open mode.
	 */
	public static final native int imiOpenDevice(String userData, ImiDevice device, int mode);
	public static final native int imiOpenDevice2(int vid, int pid, int fd, String usbPath, ImiDevice device, int mode);
	public static native int imiCloseDevice(long handle);
	public static native boolean imiIsImageRegistrationEnable(long deviceHandle);
	public static native int imiSetImageRegistration(long deviceHandle, boolean flag);
	public static native int imiSetOutput8BitIrData(long deviceHandle, boolean flag);
	public static native int imiSetIRFaceAEEnable(long deviceHandle, boolean flag);
	public static native int imiGetSupportCapacity(long deviceHandle, ImiSupportCapacity capacity);
	public static native int imiSetDeviceUpgrade(long deviceHandle, boolean flag);
	
	public static native int imiNativeSetConfigureDataPath( String path);
	public static native void imiGetSkeletonJointOrientation(ImiVector4[] jointposbuf , OutArg<ImiSkeletonJointOrientation> jointOrientationbuf);

	
	public static native int imiInitialize2(int connectiontrytimes, int keepalivetime, String configure_Path);
	/**
	 * The new stream handle comes back through the OutArg<Long> holder, which leaves the int
	 * return free for status. That long is what imiCloseStream, imiReadNextFrame and the
	 * stream-level frame-mode calls take.
	 */
	public static native int imiOpenStream(long deviceHandle, int streamType, OutArg<Long> handle);
	public static native int imiDestroyRecorder(long Recorder);
	public static native int imiCloseStream(long streamHandle);

	/**
	 * Takes an array of stream handles and a timeout, and hands back one handle through rHandle.
	 */
	public static native int imiWaitForStreams(long[] handleList, OutArg<Long> rHandle, int timeout);
	public static native int imiReadNextFrame(long streamHandle, OutArg<ImiImageFrame> frame, long timeout);
	/**
	 * Takes a long, not the ImiImageFrame object that imiReadNextFrame returns through its OutArg.
	 */
	public static native void imiReleaseFrame(long frame);
	
	public static native int imiGetDevProperty(long deviceHandle, int propertyId,ByteBuffer data);
	public static native int imiSetDevProperty(long deviceHandle, int propertyId,ByteBuffer data);

	public static native int imiGetCurrentFrameMode(long streamHandle, int stream_type,ImiFrameMode frame_mode);
	public static native int imiGetSupportFrameMode(long streamHandle, int stream_type,ArrayList<ImiFrameMode> list);
	public static native int imiSetFrameMode(long streamHandle, int stream_type, int width, int height, int fps, int format, int output);
	public static native int imiSetRotationAngle(long streamHandle, int rotationAngle);

	/**
	 * The typed getters box the value into the OutArg, so callers read an Integer, Float or
	 * Boolean from it.
	 */
	public static native int imiGetIntDeviceProperty(long deviceHandle, int propertyId, OutArg<Integer> data);
	public static native int imiGetFloatDeviceProperty(long deviceHandle, int propertyId, OutArg<Float> data);
	public static native int imiGetBooeanDeviceProperty(long deviceHandle, int propertyId, OutArg<Boolean> data);

	/**
	 * Java picks the overload from the static type of data. A literal 1 selects the int version,
	 * so a byte or boolean property needs (byte) 1 or true written explicitly.
	 */
	public static native int imiSetDeviceProperty(long deviceHandle, int propertyId, int data);
	public static native int imiSetDeviceProperty(long deviceHandle, int propertyId, boolean data);
	public static native int imiSetDeviceProperty(long deviceHandle, int propertyId, byte data);
	public static native int imiSetDeviceProperty(long deviceHandle, int propertyId, float data);
	
	public static native int imiSetUpgradeChannelCode(String channelcode);

	public static native int imiGetVersion(long deviceHandle, ImiVersions version);
	public static native int imiGetLastError();	
	public static native String imiGetErrorString(int error);
	public static native int imiDeviceStartUpgrade(long deviceHandle);
	public static native int imiDeviceStartUpgradeOffLine(long deviceHandle, String config_Path, String FileIR,String FileDepth);
	public static native int imiDeviceRequestUpgrade(long deviceHandle);	
	public static native int imiGetDeviceParamsStatus(long DeviceHandle, ImiDeviceParamsStatus ParamsStatus);
	public static native int	getDevNumByUvcDevNum(int devcount);
	

	/**
	 * imiCreateRecorder takes the target path and an ImiRecordStream, while attach, start, stop
	 * and destroy take the recorder as a long handle.
	 */
	public static native int imiCreateRecorder(String path, ImiRecordStream frame);
	public static native int imiRecorderAttachStream(long Recorder,long Stream, int type, boolean enable);
	public static native int imiRecorderStart(long Recorder);
	public static native int imiRecorderStop(long Recorder);
	
	public static native int imiSavePicture(int type, ByteBuffer data, int widht, int height);
	public static native int imiSaveRawData(int type, ByteBuffer data, int widht, int height, int size);
	/**
	 * Takes the intrinsics cx, cy, fx and fy and a unit scale. The FloatBuffer is an output buffer
	 * that the caller provides.
	 */
	public static native int imiConvertDepthToPointCloud(ByteBuffer depthDataBuf, int width, int height, int depthType, float cx, float cy, float fx, float fy, float unit, FloatBuffer pointDataBuf);
	
	public static native int imiDeviceStatusChange(int connectstate, int devnum, int trynums, int timeout, int keepalivetime);

	/**
	 * Each converter returns void and hands its RGB or grey buffer back through the
	 * OutArg<ByteBuffer>. The Utils wrappers read it from mData.
	 */
	public static native void yuv422ToRGB888(ByteBuffer input, int width, int height,int size, OutArg<ByteBuffer> output);
	public static native void yuv420sp2RGB888(ByteBuffer input, int width, int height, OutArg<ByteBuffer> output);
	public static native void rgb8882Grey(ByteBuffer input, int width, int height, OutArg<ByteBuffer> output);
	public static native void ir2RGB888(ByteBuffer input, int width, int height, boolean isRtol, OutArg<ByteBuffer> output);
	public static native void ir8bit2RGB888(ByteBuffer input, int width, int height, boolean isRtol, OutArg<ByteBuffer> output);
	public static native void depthx2RGB888(ByteBuffer input, int width, int height, OutArg<ByteBuffer> output);
	public static native void depth2RGB888(ByteBuffer input, int width, int height, OutArg<ByteBuffer> output, boolean range, boolean showEx);
	public static native void depth2RGB8882(ByteBuffer input, int width, int height, OutArg<ByteBuffer> output, boolean range, boolean showEx);

	public static native void overlay(ByteBuffer bg, ByteBuffer fg, int width, int height);
	public static native void overlayIR(ByteBuffer bg, ByteBuffer fg, int width, int height, int maxValue);// 叠加红外图像和深度图像
	/**
	 * type is a small index from 0 to 4, chosen by Utils.frameDataCheck from the stream type.
	 */
	public static native int frameDataCheck(int type, ByteBuffer data, int width, int height);
	
	public static native void imiConvertCoordinateDepthToWorld(ImiVector4I DepthBuf,int width,int height,OutArg<ImiVector4> WorldBuf);
	public static native void imiConvertCoordinateWorldToDepth(ImiVector4 WorldBuf,int width,int height,OutArg<ImiVector4I> DepthBuf );
	
	public static native int imiTakePhoto(String photoname);
	
	// 相机控制
	public static native int nativeOpenCamera(ImiDevice device);
	/**
	 * Opens the camera with a full USB identity: vendor and product ids, file descriptor, bus
	 * number, device address and path.
	 */
	public static native int nativeOpenCamera2(ImiDevice device, int vid, int pid, int fd, int busNum, int devAddr, String usbPath);
	public static native int nativeCloseCamera(long deviceHandle);
	
	public static native int nativeSetFramesSync(long deviceHandle, boolean syn);
	public static native int nativeSetRGB2Gray(long deviceHandle, boolean gray);
	public static native int nativeSetExposureArea(long deviceHandle, int x, int y, int width, int height);
	public static native int nativeClearExposureArea(long deviceHandle);
	public static native int nativeSetCameraMirrorCapability(long deviceHandle, boolean flag);
	
	public static native int nativeGetCameraSupportFrameModes(long deviceHandle, ArrayList<ImiCameraFrameMode> list);
	public static native int nativeGetCameraCurrentFrameMode(long deviceHandle, ImiCameraFrameMode mode);
	public static native int nativeSetCameraFrameMode(long deviceHandle, int width, int height, int fps, int output);
	/**
	 * Takes the same width, height, fps and output arguments as nativeSetCameraFrameMode.
	 */
	public static native int nativeStartCameraStream(long deviceHandle, int width, int height, int fps, int output);
	public static native int nativeStopCameraStream(long deviceHandle);
	public static native int nativeReadNextFrame(long streamHandle, long timeout, OutArg<ImiCameraFrame> frame);
	public static native int nativeSetRotationAngle(long streamHandle, int rotationAngle);
	public static native int nativeTakeCameraPhoto(long deviceHandle, String photoname);

	/**
	 * Camera properties come only in byte and int forms, unlike the device property calls above.
	 */
	public static native int nativeImiCamSetByteProperty(long deviceHandle, int propertyId, byte data);
	public static native int nativeImiCamSetIntProperty(long deviceHandle, int propertyId, int data);
	public static native int nativeImiCamGetByteProperty(long deviceHandle, int propertyId, OutArg<Byte> data);
	public static native int nativeImiCamGetIntProperty(long deviceHandle, int propertyId, OutArg<Integer> data);
	
	
	/**
	 * Returns status unchanged so it can wrap a call inline, and it does not throw. Only a
	 * negative value triggers imiGetLastError and a log line. Example: status -1 with last error
	 * 26 logs [status:-1],[CODE:1a].
	 */
	public static int checkReturnStatus(int status) {
		if (status < 0) {
			int err = imiGetLastError();
			Log.e("NATIVE", "[status:" + status + "],[CODE:" + Integer.toHexString(err)+ "]");
		}
		return status;
	}
}
