/*
 * Opens and switches an IMI camera's color and depth streams for four detect modes held as
 * strings. startStream is the entry point. On the first open, when there is no current mode, it
 * sets color and depth frame modes from a probed common resolution. It then applies RGB-to-gray
 * and exposure or light compensation through setDeviceMode, and starts or stops streams according
 * to openDepthAlways. Every call shares static state: the modeInitialized flag, the cached
 * frame-mode lists and three locks that guard stream start and stop calls.
 */
package app.camera.read;

import android.text.TextUtils;

import com.drarelio.api.iminect.ImiDevice;
import com.drarelio.api.iminect.ImiDevice.ImiStreamType;
import com.drarelio.api.iminect.ImiErrorCode;
import com.drarelio.api.iminect.ImiFrameMode;
import com.drarelio.api.iminect.ImiPixelFormat;

import app.camera.probe.CameraApiWrapper;
import app.camera.probe.FrameModeProber;
import app.device2.TimeStampTracker;
import d.d.v.log.XlogHelper;
import camera.model.CameraModeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Device 通用 start / stop stream.
 *
 */
public class CameraStreamUtils {

	/**
	 * When true, the first open starts depth (or depth IR) together with color, and later switches
	 * only change the laser property. When false, color opens alone and depth is started or
	 * stopped for each mode; startStream clears it whenever the target uses depth IR.
	 */
	public static boolean openDepthAlways;
	/**
	 * Held around every color start. In the combined depth-plus-color start it is taken before
	 * depthLock or depthIrLock, so other holders of these locks must keep that order.
	 */
	public static  final ReentrantLock streamLock = new ReentrantLock();
	/**
	 * Held around each start or stop of the plain DEPTH stream.
	 */
	public static final ReentrantLock depthLock = new ReentrantLock();
	/**
	 * Held around each start or stop of the DEPTH_IR stream, together with the 8-bit IR output
	 * setting.
	 */
	public static final ReentrantLock depthIrLock = new ReentrantLock();
	/**
	 * Reset by startStream on every call, including calls that return early. It is set true only
	 * after a mode-property write in initLightCompensationMode or initExposureMode, whatever that
	 * write returned.
	 */
	public static boolean modeInitialized = false;

	private static final String TAG="ImiCameraStreamUtils";
	/**
	 * Filled by the first initDeviceBeforeStream call and reused afterwards; this class never
	 * resets them.
	 */
	public static ArrayList<ImiFrameMode> colorFrameModes;
	public static ArrayList<ImiFrameMode> depthFrameModes;

	public static boolean isModeInitialized(){
		return modeInitialized;
	}

	/**
	 * Accepts only the four detect-mode strings. It turns RGB-to-gray off, only logs that result,
	 * and returns the exposure setup result. Any other string returns IMI_NOT_SUPPORTED without
	 * touching the device.
	 */
	public static int setDeviceMode(ImiDevice device, String iTargetMode,
			boolean useLightCompensation){
		if (iTargetMode.equals("DETECT_MODE_FACE")
				|| iTargetMode.equals("DETECT_MODE_CODE_SCAN")
				|| iTargetMode.equals("DETECT_MODE_VIDEO_CAPTURE")
				|| iTargetMode.equals("DETECT_MODE_INTERMEDIATE_QR_FACE")) {
			XlogHelper.logInfo(TAG, "iTargetMode: " + iTargetMode);
			int rgb2grayRet=CameraApiWrapper.setRgb2Gray(device, false);
			XlogHelper.logInfo(TAG, "setRGB2Gray false ret: "+rgb2grayRet);
			int ret = initCameraExposure(device,iTargetMode,useLightCompensation);
			XlogHelper.logInfo(TAG, "initCameraExposure ret: "+ret);
			return ret;
		}
		XlogHelper.logInfo(TAG, "setDeviceMode failed, device mode not right = "
				+ iTargetMode);
		return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
	}

	/**
	 * The returned code comes from the last stream or laser step. The setDeviceMode result is only
	 * logged.
	 */
	public static int startStream(ImiDevice iDevice, CameraModeConfig iCurrentMode,
			CameraModeConfig iTargetMode,boolean useLightCompensation){
		// Cleared before any early return, so a null-parameter or unchanged-mode return leaves the
		// flag false.
		modeInitialized = false;
		if (iDevice == null || iTargetMode == null) {
			XlogHelper.logErrorMessage(TAG, "start stream, but param is null");
			return ImiErrorCode.IMI_INVALID_MODE.toNative();
		} else {

			// This runs before the unchanged-mode check, so even a no-op call with a depth-IR
			// target switches off always-open depth.
			if(iTargetMode.openDepthIrForFacePay){
				//Always not open dep on face fram use dep ir
				openDepthAlways=false;
			}
			//fast  return if mode not change.
			if (iCurrentMode != null && iCurrentMode.equals(iTargetMode)) {
				XlogHelper.logWarnMessage(TAG, "mode not change, fast return");
				return ImiErrorCode.IMI_OK.toNative();
			}
		}

		int ret = 0;

		TimeStampTracker.getInstance(TAG).printTimeStamp(">>>>> before start stream");

		if (iCurrentMode == null) {
			XlogHelper.logInfo(TAG, "startStream iCurrentMode is null ");
		}else {
			XlogHelper.logInfo(TAG, "startStream iCurrentMode: " + iCurrentMode.toString());
		}
		XlogHelper.logInfo(TAG, "iTargetMode: " + iTargetMode.toString());

		// A null current mode means no stream is open yet, so frame modes must be set before the
		// first start.
		boolean hasColorAndDepthStreamOpened = iCurrentMode == null;
		if (hasColorAndDepthStreamOpened) {
			initDeviceBeforeStream(iDevice, iTargetMode);
		}

		XlogHelper.logInfo(TAG, ">>>>> begin set device mode");
		int setModeResult = setDeviceMode(iDevice, iTargetMode.deviceMode,useLightCompensation);
		XlogHelper.logInfo(TAG, "<<<<< end set device mode, ret "+setModeResult);

		TimeStampTracker.getInstance(TAG).printTimeStamp("end set device mode");

		XlogHelper.logInfo(TAG, "begin start stream, isOpenDepthAlways: "+
				openDepthAlways);
		//Open depth color always ,just change exposure mode when change mode if
		// open depthAlways. otherwise change open and close.
		if (openDepthAlways) {
			// The first open starts both streams in one call by OR-ing the stream type masks.
			if(iCurrentMode==null){
				if(iTargetMode.openDepthIrForFacePay){
					XlogHelper.logInfo(TAG, "open depth ir color");
					streamLock.lock();
					depthIrLock.lock();
					ret = CameraApiWrapper.startStream(iDevice,ImiStreamType.DEPTH_IR.toNative() | ImiStreamType.COLOR.toNative());
					// The 8-bit IR output is applied right after the start, while both locks are
					// still held.
					CameraApiWrapper.setOutput8BitIr(iDevice,iTargetMode.irUse8bits);
					depthIrLock.unlock();
					streamLock.unlock();
				}else{
					XlogHelper.logInfo(TAG, "open depth color");
					streamLock.lock();
					depthLock.lock();
					ret = CameraApiWrapper.startStream(iDevice,ImiStreamType.DEPTH.toNative() | ImiStreamType.COLOR.toNative());
					depthLock.unlock();
					streamLock.unlock();
				}
				if (ret != ImiErrorCode.IMI_OK.toNative()) {
					XlogHelper.logErrorMessage(TAG, "start stream failed:"+ret);
				}
				XlogHelper.logWarnMessage(TAG, "open face mode, start depth ret: " +
						ret);
			}else{
				XlogHelper.logInfo(TAG, "under always open depth mode, do not need start stream every time");
			}
			// The laser property is applied on every call in always-open mode, including the first
			// open.
			ret =operateLaserMode(iDevice,iCurrentMode, iTargetMode.deviceMode);
			XlogHelper.logInfo(TAG, "operateLaserMode ret: "+ret);
		} else {
			// The first open in per-mode switching starts color alone. If that start fails, the
			// call returns before any depth handling.
			if (iCurrentMode == null) {
				XlogHelper.logWarnMessage(TAG,
						"####first open stream ,just open color");
				streamLock.lock();
				ret = CameraApiWrapper.startStream(iDevice,ImiStreamType.COLOR.toNative());
				streamLock.unlock();
				if (ret != ImiErrorCode.IMI_OK.toNative()) {
					XlogHelper.logErrorMessage(TAG, "<<<<< open color stream error, just return," + ret);
					return ret;
				}
			}
			// Code scan and video capture need no depth, so the depth stream the current mode used
			// is stopped; which one depends on openDepthIrForFacePay.
			if ("DETECT_MODE_CODE_SCAN".equals(iTargetMode.deviceMode) || "DETECT_MODE_VIDEO_CAPTURE"
					.equals(iTargetMode.deviceMode)) {//code scan and video capture
				XlogHelper.logInfo(TAG, "iTargetMode not face mode ,stop depth or ir stream");
				// On a first open no depth stream was ever started, so there is nothing to stop.
				if (iCurrentMode == null) {
					XlogHelper.logWarnMessage(TAG, "color already opened, just "
							+ "set expose mode");
				} else {
					XlogHelper.logWarnMessage(TAG,
							"target mode is code scan, iCurrentMode.isOpenDepthIRForFacePay: "+
									iCurrentMode.openDepthIrForFacePay+
									" stop depth image");
					if(iCurrentMode.openDepthIrForFacePay){
						depthIrLock.lock();
						ret = CameraApiWrapper.stopStream(iDevice,ImiStreamType.DEPTH_IR.toNative());
						depthIrLock.unlock();
					}else{
						depthLock.lock();
						ret = CameraApiWrapper.stopStream(iDevice,ImiStreamType.DEPTH.toNative());
						depthLock.unlock();
					}
					XlogHelper.logInfo(TAG, "stop stream result : " + ret);
				}
			} else {
				// The intermediate QR face mode already went through the depth start below, so
				// moving on to face mode keeps that stream and returns ret, which is still 0 here.
				if(iCurrentMode!=null&&"DETECT_MODE_INTERMEDIATE_QR_FACE".
						equals(iCurrentMode.deviceMode)&&
						"DETECT_MODE_FACE".equals(iTargetMode.deviceMode)){
					XlogHelper.logDebug(TAG, "Start stream, intermediate qr face to face mode, fast return!");
					return  ret;
				}
				XlogHelper.logWarnMessage(TAG, "iTarget face scan, current must not"
						+ " open depth, open it");
				// Face and intermediate QR face targets start the depth kind chosen by the target
				// config.
				if(iTargetMode.openDepthIrForFacePay){
					depthIrLock.lock();
					ret = CameraApiWrapper.startStream(iDevice,ImiStreamType.DEPTH_IR.toNative());
					CameraApiWrapper.setOutput8BitIr(iDevice,iTargetMode.irUse8bits);
					depthIrLock.unlock();
				}else{
					depthLock.lock();
					ret = CameraApiWrapper.startStream(iDevice,ImiStreamType.DEPTH.toNative());
					depthLock.unlock();
				}
				XlogHelper.logWarnMessage(TAG, "open face mode, start depth or ir stream ret: " +
						ret);
			}
		}
		TimeStampTracker.getInstance(TAG).printTimeStamp("<<<<< end start stream..");
		return ret;
	}
	/**
	 * Sets the sensor light mode: 1 for face and video capture, 2 for code scan and intermediate qr face.
	 *
	 * @param iDevice
	 * @param iTargetMode
	 * @return
	 */
	public static int initLightCompensationMode(ImiDevice iDevice,
			String iTargetMode){
		XlogHelper.logInfo(TAG, "initCameraModeBaseOnLightCompensation,"
				+ " iTargetMode : " + iTargetMode);
		int ret = ImiErrorCode.IMI_OK.toNative();
		if (iDevice != null) {
			if (TextUtils.equals(iTargetMode, "DETECT_MODE_FACE")
					||TextUtils.equals(iTargetMode,"DETECT_MODE_VIDEO_CAPTURE")) {
				ret=CameraApiWrapper.setIntProperty(iDevice,
						162,
						1);
				XlogHelper.logInfo(TAG, "set camera to face detect mode ret: "+ret);
				modeInitialized = true;
			} else if (iTargetMode.equals("DETECT_MODE_CODE_SCAN")
					||iTargetMode.equals("DETECT_MODE_INTERMEDIATE_QR_FACE")) {
				ret=CameraApiWrapper.setIntProperty(iDevice,
						162,
						2);
				XlogHelper.logInfo(TAG, "set camera to qrocde detect mode ret: "+ret);
				modeInitialized = true;
			}
		}
		return ret;
	}

	/**
	 * Picks light compensation or exposure setup. An exception is logged and falls through to
	 * IMI_INVALID_DEVICE, the same code returned for a null device.
	 */
	public static int initCameraExposure(ImiDevice iDevice,String iTargetMode,
			boolean useLightCompensation){
		XlogHelper.logInfo(TAG, "initCameraExposure");
		if (iDevice != null) {
			try {
				if (useLightCompensation) {//使用光补初始化
					return initLightCompensationMode(
							iDevice, iTargetMode);
				} else {// 不使用光补， 正常初始化
					return initExposureMode(iDevice, iTargetMode);
				}
			} catch (Exception e) {
				XlogHelper.logErrorMessage(TAG, "initCameraExposure crash: "+
						e.getLocalizedMessage());
			}
		}
		return ImiErrorCode.IMI_INVALID_DEVICE.toNative();
	}

	/**
	 * Maps the mode to 0–3, then sets boolean property 0x80 false for face and intermediate QR
	 * face and true for code scan and video capture. An unknown mode writes nothing and returns
	 * IMI_OK. Moving from intermediate QR face to face leaves the property unchanged, matching
	 * startStream's fast return.
	 */
	public static int operateLaserMode(ImiDevice device,CameraModeConfig iCurrentMode, String iTargetMode) {
		if (device == null) {
			return ImiErrorCode.IMI_INVALID_DEVICE.toNative();
		}
		int ret = ImiErrorCode.IMI_OK.toNative();
		if(iCurrentMode!=null&&"DETECT_MODE_INTERMEDIATE_QR_FACE".
				equals(iCurrentMode.deviceMode)&&
				"DETECT_MODE_FACE".equals(iTargetMode)){
			XlogHelper.logDebug(TAG,"Operate laser mode, intermediate qr face to face mode, fast return!");
			return  ret;
		}
		int laserMode = -1;
		switch (iTargetMode) {
			case "DETECT_MODE_FACE":
				laserMode = 0;
				break;
			case "DETECT_MODE_INTERMEDIATE_QR_FACE":
				laserMode = 1;
				break;
			case "DETECT_MODE_CODE_SCAN":
				laserMode = 2;
				break;
			case "DETECT_MODE_VIDEO_CAPTURE":
				laserMode = 3;
				break;
			default:
				break;
		}
		switch (laserMode) {
			case 0:
			case 1:{
				ret = CameraApiWrapper.setBoolProperty(device, 0x80, false);
				break;
			}

			case 2:
			case 3:
				ret = CameraApiWrapper.setBoolProperty(device, 0x80, true);
				break;
			default:
				break;
		}
		XlogHelper.logInfo(TAG,"operate laser mode, iTargetMode : "+iTargetMode+" ret: "+ret);
		return ret;
	}


	/**
	 * Writes byte property 0xa0: 0 for face and video capture, 1 for the two QR modes. The QR
	 * branch also needs 39 among the supported exposure times. For example, [10, 20, 39] writes 39
	 * to property 0xa1 and sets modeInitialized, while [10, 20] returns IMI_INVALID_MODE after the
	 * 0xa0 write and leaves the flag as it was.
	 */
	public static int initExposureMode(ImiDevice iDevice,
			String iTargetMode) {
		XlogHelper.logInfo(TAG, "initCameraModeBaseOnExpose iTargetMode: "
				+ iTargetMode);
		int ret = ImiErrorCode.IMI_OK.toNative();
		if (iDevice != null) {
			if (TextUtils.equals("DETECT_MODE_FACE", iTargetMode) || TextUtils.equals("DETECT_MODE_VIDEO_CAPTURE", iTargetMode)) {
				ret = CameraApiWrapper.setByteProperty(iDevice,
						0xa0, (byte) 0);
				XlogHelper.logInfo(TAG, "initCameraExposure, face detect mode, ret: "
						+ ret);
				modeInitialized = true;
			} else if (iTargetMode
					.equals("DETECT_MODE_CODE_SCAN")||"DETECT_MODE_INTERMEDIATE_QR_FACE".equals(iTargetMode)) {
				ret = CameraApiWrapper.setByteProperty(iDevice,
						0xa0, (byte) 1);
				XlogHelper.logInfo(TAG, "initCameraExposure, qrcode detect mode: "
						+ ret);
				// The loop does not stop early, so every supported time is logged.
				final int[] exposureAbsoluteTime = Arrays.copyOf(
						iDevice.getSupportedExposureAbsoluteTimes(),
						iDevice.getSupportedExposureAbsoluteTimes().length);
				boolean containThirtyNine = false;
				for (int aExposureAbsoluteTime : exposureAbsoluteTime) {
					XlogHelper.logInfo(TAG, "support exposure time length = " +
							aExposureAbsoluteTime);
					if (aExposureAbsoluteTime == 0x27) {
						containThirtyNine = true;
					}
				}

				if (containThirtyNine) {
					ret = CameraApiWrapper.setIntProperty(iDevice,
							0xa1, 0x27);
					XlogHelper.logInfo(TAG,
							"QR_CODE_DETECT_EXPOSURE_TIME : 39 is valid, ret: " +
									ret);
					modeInitialized = true;
				}else{
					XlogHelper.logInfo(TAG, "QR_CODE_DETECT_EXPOSURE_TIME : "
							+"39 is invalid");
					ret=ImiErrorCode.IMI_INVALID_MODE.toNative();
				}
			}
		}
		return ret;
	}

	/**
	 * startStream passes the target mode here. Color and depth share the probed width and height.
	 * Color uses RGB24 at 24 fps when depth IR is used and 30 fps otherwise; depth IR runs at 12
	 * fps and plain depth at 30. If the probe returns null, the device's current frame modes are
	 * written back unchanged.
	 */
	public static void initDeviceBeforeStream(ImiDevice iDevice,CameraModeConfig iCurrentMode) {
		XlogHelper.logInfo(TAG, "initCameraDeviceBeforeStarStream");

		ImiStreamType depthStreamType=ImiStreamType.DEPTH;
		if(iCurrentMode.openDepthIrForFacePay){
			depthStreamType=ImiStreamType.DEPTH_IR;
			XlogHelper.logInfo(TAG, "initCameraDeviceBeforeStarStream use depth"
					+" ir");
		}else{
			XlogHelper.logInfo(TAG, "initCameraDeviceBeforeStarStream use depth"
					+" only");
		}
		// The lists are queried from the device only once; later calls reuse the cached ones.
		if (colorFrameModes == null) {
			colorFrameModes = listFrameModes(iDevice, ImiStreamType.COLOR);
		}
		if (depthFrameModes == null) {
			depthFrameModes = listFrameModes(iDevice, depthStreamType);
		}
		FrameModeProber.ModeParam modeParam = FrameModeProber.probeSupportedModeBoth(
				colorFrameModes, depthFrameModes);
		if(modeParam==null){
			XlogHelper.logErrorMessage(TAG, "probe return null, unbelievable...");
		}else{
			XlogHelper.logInfo(TAG, "modeParam : "+modeParam.toString());
		}

		// 配置 color frame mode with modeParam
		XlogHelper.logWarnMessage(TAG, "iCurrentMode is null, so the "
				+ "color stream not opened...");
		ImiFrameMode colorMode;
		if (modeParam == null) {
			// Without a probe result there is no agreed resolution, so the current color mode is
			// kept.
			colorMode = iDevice.getCurrentFrameMode(ImiStreamType.COLOR);
		} else {
			int colorFrameRate = iCurrentMode.openDepthIrForFacePay?24:30;
			colorMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_IMAGE_RGB24, modeParam
					.getWidth(), modeParam
					.getHeight(), colorFrameRate);
		}
		CameraApiWrapper.setFrameMode(iDevice,
				ImiStreamType.COLOR, colorMode);
		XlogHelper.logWarnMessage(TAG, "set color frame mode: " + colorMode
				.getResolutionX()
				+ ", " + colorMode.getResolutionY()
				+ ", frameRate: " + colorMode.getFramerate());
		String depthType;
		ImiFrameMode depthMode;
		if (modeParam == null) {
			// As with color, a missing probe result keeps the current depth frame mode, and the
			// log shows type "NULL".
			depthMode = iDevice.getCurrentFrameMode(depthStreamType);
			depthType = "NULL";
		} else {
			if(iCurrentMode.openDepthIrForFacePay){
				depthType="depth_ir";
				depthMode = new ImiFrameMode
						(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_IR_16BIT, modeParam
								.getWidth(), modeParam
								.getHeight(), 12);
			}else{
				depthType="depth";
				depthMode = new ImiFrameMode
						(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_16BIT, modeParam
								.getWidth(), modeParam
								.getHeight(), 30);
			}
		}
		CameraApiWrapper.setFrameMode(
				iDevice, depthStreamType, depthMode);
		XlogHelper.logWarnMessage(TAG, "set "+depthType+" frame mode: " + depthMode
				.getResolutionX()
				+ ", " + depthMode.getResolutionY()
				+ ", frameRate: " + depthMode.getFramerate());
	}

	/**
	 * Returns a new list holding the device's supported modes, or an empty list for a null
	 * argument or when nothing is supported. The result is never null, which the probe caller
	 * relies on.
	 */
	public static ArrayList<ImiFrameMode> listFrameModes(ImiDevice iDevice, ImiStreamType iStreamType) {
		if (iDevice == null || iStreamType == null) {
			return new ArrayList<>();
		}
		ArrayList<ImiFrameMode> imiFrameModes = iDevice
				.getSupportFrameMode(iStreamType);
		if (imiFrameModes == null || imiFrameModes.size() == 0) {
			return new ArrayList<>();
		}
		ArrayList<ImiFrameMode> colorFrameMode = new ArrayList<>();
		for (ImiFrameMode item : imiFrameModes) {
			colorFrameMode.add(item);
		}
		return colorFrameMode;
	}
}
