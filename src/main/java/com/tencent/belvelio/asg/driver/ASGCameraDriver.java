/*
 * Drives a UVC camera behind the CameraDevice2 interface, with a CameraDeviceState gating every
 * operation. openDevice blocks the caller on a one-count latch that is released by either the open
 * callback or a delayed timeout task; it then configures the PSensor and returns whichever result
 * was written. applyModeConfig starts streams through StreamUtil, and streamListener turns each
 * incoming bean into a pooled FrameData for modeListener. A caller opens first, then applies a
 * mode config; isClosed stops streaming and close shuts the device, with close calling isClosed
 * itself.
 */
package com.tencent.belvelio.asg.driver;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Process;
import android.text.TextUtils;

import com.telrera.common.ASGFrameStreamBean;
import com.telrera.usb.UVCCamera;

import camera.model.CameraDevice2;
import camera.model.CameraDeviceState;
import camera.model.CameraFOVRegion;
import camera.model.CameraMessages;
import camera.model.CameraModeConfig;
import camera.model.CameraPsensorInfo;
import camera.model.FrameData;
import camera.model.FramePool;
import app.camera.model.BooleanCallback;
import app.camera.model.CameraQuirks;
import app.camera.model.CameraSupportInfo;
import app.camera.model.UsbReportListener;
import d.d.v.log.XlogHelper;
import app.camera.stream.StreamUtil;
import app.camera.api.FrameUtils;
import app.device2.TimeStampTracker;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import camera.api.CameraDevice2.OpenCallback;
import camera.api.CameraDevice2.PSensorListener;
import camera.api.CameraDevice2.StreamListener;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class ASGCameraDriver implements CameraDevice2 {


    /**
     * Static, so the cache is shared by every instance; only getCameraId writes it, and once it is
     * non-empty it is never rebuilt.
     */
    public static String stateDump = "";
    /**
     * Returned by createSession; openDevice replaces it with a copy that also carries the PSensor
     * info read from the device.
     */
    public CameraSupportInfo cameraConfig;
    /**
     * Fixed in the constructor and handed out by getCameraConfig.
     */
    public CameraQuirks timingConfig;
    /**
     * Stays null until the first openDevice creates it through createCameraDevice; close, release,
     * isOpened and isRunning treat null as "nothing to do".
     */
    public camera.api.CameraDevice2 cameraDevice;
    /**
     * Set by addFrameListener; while it is null, all three stream callbacks drop their frames.
     */
    public UsbReportListener modeListener;
    /**
     * Pool built with 6 as its argument; the stream callbacks take preview, depth and IR frames
     * from it, and startPreview calls allocateFrames on it.
     */
    public FramePool frameQueue = new FramePool(6);
    public CameraDeviceState state;
    /**
     * Built by applyModeConfig before the stream starts and used to fill every frame; it keeps the
     * last attempted config even when the start failed.
     */
    public CameraModeConfig pendingStreamConfig;
    /**
     * Set only after a successful start and cleared by isClosed; applyModeConfig compares against
     * it to skip a redundant restart.
     */
    public CameraModeConfig activeStreamConfig;
    /**
     * Comes from setInitParam and is read at open time by openDevice and later by startStreaming.
     */
    public boolean pSensorEnabled;
    /**
     * Each openDevice creates a new latch with count 1; openListener or openTimeoutTask counts it
     * down.
     */
    public CountDownLatch openLatch;
    /**
     * Written by openListener or openTimeoutTask, whichever runs; if both run, the later write is
     * what openDevice returns.
     */
    public OperationResult openResult;

    /**
     * Posted by openDevice with a delay and removed once the open finishes, so it only acts when
     * neither the callback nor the caller got there first.
     */
    public Runnable openTimeoutTask = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logInfo("ASGCameraDriver", "摄像头超时未打开");
            // Leaving the opening state first matters because close returns false without closing
            // anything while the state is opening.
            state.setOpened();
            // Built before close so that the message can add the USB permission check result.
            String errorMsg = buildOpenTimeoutMessage();

            close();
            openResult = new OperationResult("OPEN_TIME_OUT", -1, errorMsg);
            // Wakes openDevice; because close has already left the state closed, openDevice's
            // isOpening check does not mark the device opened.
            openLatch.countDown();
        }
    };

    /**
     * Starts with a support info that has no PSensor part and with PSensor off until setInitParam
     * turns it on.
     */
    public ASGCameraDriver() {
        XlogHelper.logDebug("ASGCameraDriver", "ASGCameraDriver create");
        state = new CameraDeviceState();
        cameraConfig = new CameraSupportInfo(
                true,
                true,
                true,
                new CameraFOVRegion(480, 848, 1, 4, 472, 840, 480, 480,
                        0,183));
        timingConfig = new CameraQuirks(11500, 10);
        pSensorEnabled = false;
    }

    /**
     * Registered only by openDevice, and only when hardware support, factory calibration and
     * pSensorEnabled all hold; it just logs, and a release code matching none of the listed
     * constants logs nothing.
     */
    public PSensorListener pSensorListener = new PSensorListener() {
        @Override
        public void onPSensorTriggered(int count) {
            XlogHelper.logInfo("ASGCameraDriver", "PSensorStatus:刷脸错误次数 ：" + count);
        }

        @Override
        public void onPSensorReleased(int i) {
            if (i == UVCCamera.P_SENSOR_ENABLE_ERROR) {
                XlogHelper.logInfo("ASGCameraDriver", "PSensorStatus:" + i + "_未使能");
            } else if (i == UVCCamera.P_SENSOR_HARDWARE_ERROR) {
                XlogHelper.logInfo("ASGCameraDriver", "PSensorStatus:" + i + "_硬件错误");
            } else if (i == UVCCamera.P_SENSOR_FACE_ERROR) {
                XlogHelper.logInfo("ASGCameraDriver", "PSensorStatus:" + i + "_一次刷脸错误");
            } else if (i == UVCCamera.P_SENSOR_DISTANCE_ERROR) {
                XlogHelper.logInfo("ASGCameraDriver", "PSensorStatus:" + i + "_距离过近");
            } else if (i == UVCCamera.P_SENSOR_DISTANCE_NORMAL) {
                XlogHelper.logInfo("ASGCameraDriver", "PSensorStatus:" + i + "_距离恢复正常");
            } else if (i == UVCCamera.P_SENSOR_CLOSED) {
                XlogHelper.logInfo("ASGCameraDriver", "PSensorStatus:" + i + "_在运行过程中被关闭");
            }
        }
    };
    /**
     * Each callback drops the frame when no listener is set or the bean is null; otherwise it
     * takes the matching kind of frame from the pool, fills it using pendingStreamConfig and
     * passes it on. Received beans become preview frames for onAdd, lost ones depth frames for
     * onRemove, and ready ones IR frames for onUpdate.
     */
    public StreamListener streamListener = new StreamListener() {

        @Override
        public void onFrameReceived(ASGFrameStreamBean asgFrameStreamBean) {
            if (modeListener == null) {
                return;
            }
            if (asgFrameStreamBean != null) {
                FrameData frame = frameQueue.nextPreviewFrame();
                FrameUtils.fillColorFrame(asgFrameStreamBean, frame, pendingStreamConfig);
                modeListener.onAdd(frame);
            }
        }

        @Override
        public void onFrameLost(ASGFrameStreamBean asgFrameStreamBean) {
            if (modeListener == null) {
                return;
            }
            if (asgFrameStreamBean != null) {
                FrameData frame = frameQueue.nextDepthFrame();
                FrameUtils.fillDepthFrame(asgFrameStreamBean, frame, pendingStreamConfig);
                modeListener.onRemove(frame);
            }
        }

        @Override
        public void onFrameReady(ASGFrameStreamBean asgFrameStreamBean) {
            if (modeListener == null) {
                return;
            }
            if (asgFrameStreamBean != null) {
                FrameData frame = frameQueue.nextIrFrame();
                FrameUtils.fillFrame(asgFrameStreamBean, frame, pendingStreamConfig);
                modeListener.onUpdate(frame);
            }
        }
    };

    /**
     * A result of 0 counts as success. Any other code is kept in the result and sets the state to
     * closed, so openDevice will not later mark the device opened.
     */
    public OpenCallback openListener = new OpenCallback() {
        @Override
        public void onOpenResult(int result) {
            XlogHelper.logInfo("ASGCameraDriver", "onOpenResult : " + result);

            if (result == 0) {
                openResult = new OperationResult("OPEN_SUCCESS", "打开成功");
            } else {
                openResult = new OperationResult("OPEN_OPERATE_FAILED", result, "打开失败");
                state.setClosed();
            }
            openLatch.countDown();
        }
    };

    /**
     * Replaces any earlier listener; passing null stops frame delivery.
     */
    @Override
    public void addFrameListener(UsbReportListener modeListener) {
        this.modeListener = modeListener;
    }

    @Override
    public OperationResult applyModeConfig(CameraModeConfig data) {
        XlogHelper.logInfo("ASGCameraDriver", "======startStream");

        if (!state.isActive()) {
            XlogHelper.logInfo("ASGCameraDriver", "device not opened...");
            return new OperationResult("START_STREAM_FAILED", "DEVICE_STATUS_ERROR");
        }

        if (state.isStreaming() && activeStreamConfig != null && activeStreamConfig.equals(data)) {
            XlogHelper.logInfo("ASGCameraDriver", "device is streaming, fast return");
            return new OperationResult("STREAM_ALREADY_STARTED", "");
        }
        state.setStartingStream();
        // data must not be null, since it is dereferenced here; only deviceMode and irUse8bits are
        // taken from it.
        pendingStreamConfig = new CameraModeConfig(data.deviceMode, true, data.irUse8bits);

         // The previous active config, which is null on the first start, is passed along with the
         // new one.
         int ret = StreamUtil.startStream(cameraDevice, activeStreamConfig,
                 pendingStreamConfig, streamListener);

        // The config, detect mode and streaming state are recorded only when ret is 0. On
        // failure the state returns to opened.
        XlogHelper.logInfo("ASGCameraDriver", "start stream end ==== : " + ret);
        if (ret == 0){
            activeStreamConfig = pendingStreamConfig;
            // The detect mode is reported only after a successful start, so the listener never
            // hears a mode for a stream that failed.
            applyDetectMode(data);
            state.setStreaming();

            return new OperationResult("START_STREAM_SUCCESS", "");
        } else {
            // Undoes setStartingStream so that a later applyModeConfig still passes the isActive
            // check.
            state.markOpened();

            return new OperationResult("START_STREAM_FAILED", ret,"打开失败" );
        }

    }

    /**
     * Maps the face mode to progress 2 and the code-scan mode to 0; any other mode, or a missing
     * listener, sends nothing. Calling equals on the literal keeps a null deviceMode harmless.
     */
    public final void applyDetectMode(CameraModeConfig data) {
        if (modeListener != null) {
            if ("DETECT_MODE_FACE".equals(data.deviceMode)) {
                this.modeListener.onProgress(2);
            } else if ("DETECT_MODE_CODE_SCAN".equals(data.deviceMode)) {
                this.modeListener.onProgress(0);
            }
        }
    }

    @Override
    public boolean close() {
        ThreadManager.getInstance().removeTaskOnSingleThread(openTimeoutTask);

        XlogHelper.logInfo("ASGCameraDriver", "==========close");

        if (cameraDevice == null) {
            XlogHelper.logErrorMessage("ASGCameraDriver", "device has not initialize, return");

            return true;
        }

        if (state.isOpening()) {
            XlogHelper.logErrorMessage("ASGCameraDriver", "device can not close, current state: " + state.getState()
                    + " wait for callback");

            return false;
        }

        if (!state.isUsable()) {
            XlogHelper.logErrorMessage("ASGCameraDriver", "device can not close, current state: " + state.getState());

            return true;
        }

        // Stops any running stream before the device closes; its return value is ignored because
        // it is false whenever nothing was streaming. It also runs startPreview, so the listener
        // gets onStart during a close.
        isClosed();
        XlogHelper.logInfo("ASGCameraDriver", "##############do device close");

        state.setClosing();
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        state.setClosed();
        XlogHelper.logInfo("ASGCameraDriver", "##############do device close complete");

        return true;
    }

    @Override
    public void release() {

        XlogHelper.logInfo("ASGCameraDriver", "==========release from state: " + state.getState());

        if (cameraDevice == null) {
            XlogHelper.logErrorMessage("ASGCameraDriver", "device has not initialize, return");
            return;
        }

        if (state.isOpening()) {
            XlogHelper.logErrorMessage("ASGCameraDriver", "device is opening, wait for callback");
            return;
        }

        if (state.isActive()) {
            XlogHelper.logWarnMessage("ASGCameraDriver", "device is not close yet, patch it");
            close();
        }
        XlogHelper.logInfo("ASGCameraDriver", "##############do device destroy");

        XlogHelper.logInfo("ASGCameraDriver", "##############do device destroy end");
    }

    @Override
    public boolean isOpened() {
        XlogHelper.logInfo("ASGCameraDriver", "#########reStartColorStream start");

        if (cameraDevice == null) {
            XlogHelper.logInfo("ASGCameraDriver", "mAsgCameraDevice == null");

            return false;
        }
        if (!state.isActive()) {

            XlogHelper.logInfo("ASGCameraDriver", "device not open");
            return false;
        }

        if (!state.isStreaming()) {

            XlogHelper.logInfo("ASGCameraDriver", "device not streaming...");
            return false;
        }
        state.setStoppingStream();
        cameraDevice.stopStream(ASGFrameStreamBean.SensorType.RGB);
        state.markOpened();
        state.setStartingStream();
        // Reattaches streamListener before the start, so the restarted stream reports through it.
        bindStreamListener();
        cameraDevice.startStream(ASGFrameStreamBean.SensorType.RGB);
        state.setStreaming();
        XlogHelper.logInfo("ASGCameraDriver", "#########reStartColorStream end ############");
        return true;
    }

    @Override
    public OperationResult open() {
        XlogHelper.logInfo("ASGCameraDriver", "==========open action ");
        if (state.isActive()) {
            XlogHelper.logInfo("ASGCameraDriver", "device already opened. return");

            return new OperationResult("OPEN_SUCCESS", "已打开成功");
        }
        if (state.isIdleOrClosed()) {
            XlogHelper.logDebug("ASGCameraDriver", "device closed, open it");
            return openDevice();
        } else {
            return new OperationResult("OPEN_OPERATE_FAILED", "DEVICE_STATUS_ERROR");
        }
    }

    @Override
    public void stopPreview() {
        XlogHelper.logInfo("ASGCameraDriver", "rebootDevice");
        if (cameraDevice != null) {
            cameraDevice.softResetDevice();
        }
    }

    /**
     * Creates the UVCCamera at most once and returns the same instance on later calls, including
     * after close and release.
     */
    public final camera.api.CameraDevice2 createCameraDevice() {
        if (cameraDevice == null) {
            cameraDevice = new UVCCamera();
        }
        return cameraDevice;
    }

    /**
     * Starts from the fixed overtime message and adds the permission-failure suffix when
     * checkDevicePermission returns false.
     */
    public final String buildOpenTimeoutMessage() {
        XlogHelper.logDebug("ASGCameraDriver", "device open timeout, show error dialog");
        String msg = CameraMessages.cameraOpenOvertimeMessage;
        if (!checkDevicePermission()) {
            msg += ",权限获取失败";
        }
        return msg;
    }

    /**
     * Sets the state, posts the timeout, asks the device to open and blocks until the latch is
     * released. After that it applies the PSensor settings, rebuilds cameraConfig, settles the
     * state and returns openResult.
     */
    public final OperationResult openDevice() {
        XlogHelper.logInfo("ASGCameraDriver", "==========openDevice");
        TimeStampTracker.getInstance("ASGCameraDriver").printTimeStamp("before open");
        // The state must be opening before the timeout is posted and the open is requested,
        // because both callbacks and close rely on it.
        state.setOpening();
        cameraDevice = createCameraDevice();
        // A new latch per attempt, so one that was already released cannot let a later open skip
        // its wait.
        openLatch = new CountDownLatch(1);

        XlogHelper.logInfo("ASGCameraDriver", "##############do device open");

        // Posted before open is requested, so the caller is released even if the device never
        // calls back.
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(openTimeoutTask, 16000);
        cameraDevice.open(AppGlobal.getContext(), openListener);

        // Released either by the open callback or by the timeout task.
        try {
            openLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        XlogHelper.logInfo("ASGCameraDriver", "设置PSensor配置，isPSensorHWSupport = " + cameraDevice.isPSensorHWSupport()
                + ", isPSensorFactoryCali = " + cameraDevice.isPSensorFactoryCali()
                + ", isPSensorDefenseProtectTriggered = " + cameraDevice.isPSensorDefenseProtectTriggered()
                + ", mPensorOpenConfig = " + pSensorEnabled);
        // The PSensor is opened only when hardware support, factory calibration and pSensorEnabled
        // all hold; every other case calls pSensorClose. This runs even after a failed or
        // timed-out open, and its outcome is only logged, never written to openResult.
        if (cameraDevice.isPSensorHWSupport() && cameraDevice.isPSensorFactoryCali()) {
            XlogHelper.logInfo("ASGCameraDriver", "PSensor硬件支持且已工厂校准，准备打开PSensor，校验Config");
            if (true == pSensorEnabled) {
                XlogHelper.logInfo("ASGCameraDriver", "PSensor配置已打开，打开PSensor");
                cameraDevice.setPSensorListener(pSensorListener);
                int ret = cameraDevice.pSensorOpen();
                if (ret == UVCCamera.CAMERA_SUCCESS) {
                    XlogHelper.logInfo("ASGCameraDriver", "mAsgCameraDevice.PSensorOpen() success");
                } else {
                    XlogHelper.logErrorMessage("ASGCameraDriver", "mAsgCameraDevice.PSensorOpen() fail, ret = ", ret);
                }
            } else {
                XlogHelper.logInfo("ASGCameraDriver", "PSensor配置已关闭，关闭PSensor");
                int ret = cameraDevice.pSensorClose();
                if (ret == UVCCamera.CAMERA_SUCCESS) {
                    XlogHelper.logInfo("ASGCameraDriver", "mAsgCameraDevice.PSensorClose() success");
                } else {
                    XlogHelper.logErrorMessage("ASGCameraDriver", "mAsgCameraDevice.PSensorClose() fail, ret = ", ret);
                }
            }
        } else {
            XlogHelper.logInfo("ASGCameraDriver", "PSensor硬件不支持或工厂未校准，关闭PSensor");
            int ret = cameraDevice.pSensorClose();
            if (ret == UVCCamera.CAMERA_SUCCESS) {
                XlogHelper.logInfo("ASGCameraDriver", "mAsgCameraDevice.PSensorClose() success");
            } else {
                XlogHelper.logErrorMessage("ASGCameraDriver", "mAsgCameraDevice.PSensorClose() fail, ret = ", ret);
            }
        }
        // Same FOV region as in the constructor, now with the PSensor flags read from the device.
        cameraConfig = new CameraSupportInfo(
                true,
                true,
                true,
                new CameraFOVRegion(480, 848, 1, 4, 472, 840, 480, 480,
                        0,183),
                new CameraPsensorInfo(cameraDevice.isPSensorHWSupport(), cameraDevice.isPSensorFactoryCali(), cameraDevice.isPSensorDefenseProtectTriggered())
        );

        // The state becomes opened only when the open succeeded; a failed or timed-out open has
        // already left the state closed.
        if (state.isOpening()) {
            state.setOpened();
        }
        // If the callback arrived first, removing the task here keeps it from later closing a
        // device that opened correctly.
        ThreadManager.getInstance().removeTaskOnSingleThread(openTimeoutTask);

        XlogHelper.logInfo("ASGCameraDriver", "##############do device open finished..: " + openResult.toString());

        return openResult;
    }

    public final void bindStreamListener() {
        XlogHelper.logDebug("ASGCameraDriver", "setStreamListener");
        cameraDevice.setStreamListener(streamListener);
    }

    /**
     * Returns false only when some attached device has vendor id 8711 and no permission; a missing
     * UsbManager or an empty device list gives true. For example, an 8711 device with permission
     * plus another device without it still gives true.
     */
    public final boolean checkDevicePermission() {
        XlogHelper.logInfo("ASGCameraDriver", "checkDevicePermission pid : " + Process.myPid());
        UsbManager usbManager = (UsbManager) AppGlobal.getContext().getSystemService(Context.USB_SERVICE);
        boolean flag = true;
        if (usbManager != null) {
            HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
            for (UsbDevice usbDevice : devices.values()) {
                if (usbDevice == null) continue;

                int vid = usbDevice.getVendorId();
                int pid = usbDevice.getProductId();

                boolean hasPermission = usbManager.hasPermission(usbDevice);
                XlogHelper.logInfo("ASGCameraDriver",
                        "device: " + vid + "-" + pid + ", permission: "
                                + hasPermission);
                // 8711 is the USB vendor id of the camera
                if (vid == 8711 && !hasPermission) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    @Override
    public CameraDeviceState getDeviceState() {
        return this.state;
    }

    @Override
    public void pushStats(int[] fps, long time) {

    }

    @Override
    public void setInitParam(CameraInitParam param) {
        if (param != null) {
            XlogHelper.logInfo("ASGCameraDriver", "init: " + param.toString());
            this.pSensorEnabled = param.openPsensor;
        }
    }

    @Override
    public void addEventListener(BooleanCallback callback) {

    }

    @Override
    public int getCameraIndex() {
        return 8711;
    }

    @Override
    public CameraQuirks getCameraConfig() {
        return timingConfig;
    }

    @Override
    public CameraModeConfig getModeConfig() {
        return pendingStreamConfig;
    }

    @Override
    public boolean isRunning() {
        XlogHelper.logInfo("ASGCameraDriver", "######### reStartDepthStream start ###########");

        if (cameraDevice == null) {
            XlogHelper.logInfo("ASGCameraDriver", "mAsgCameraDevice == null");
            return false;
        }

        if (!state.isActive()) {
            XlogHelper.logInfo("ASGCameraDriver", "device not open");
            return false;
        }

        if (!state.isStreaming()) {

            XlogHelper.logInfo("ASGCameraDriver", "device not streaming...");
            return false;
        }
        XlogHelper.logInfo("ASGCameraDriver", "######### reStartDepthStream end ############");
        return true;
    }

    @Override
    public String getCameraType() {
        String ret = "";
        if (!state.isActive()) {
            XlogHelper.logInfo("ASGCameraDriver", "getCameraHwVersion not open...");
            return "";
        }
        if (cameraDevice != null) {
            ret = "ASGHWV1.0.0";
        }
        XlogHelper.logInfo("ASGCameraDriver", "getCameraHwVersion: " + ret);
        return ret;
    }

    @Override
    public String getCameraVendor() {
        return "ASG";
    }

    @Override
    public String getCameraName() {
        if (cameraDevice != null) {
            return cameraDevice.getCameraName();
        }
        return "ASG-MIPI-CAMERA";
    }

    @Override
    public String getCameraSerialNumber() {
        String ret = "";
        if (!state.isActive()) {
            XlogHelper.logErrorMessage("ASGCameraDriver", "getCameraSerialNumber device not opened...");
            return "";
        }
        if (cameraDevice != null) {
            ret = cameraDevice.getCameraSerialNumber();
        }
        XlogHelper.logInfo("ASGCameraDriver", "getCameraSerialNumber : " + ret);
        return ret;
    }

    @Override
    public String getCameraFwVersion() {
        String ret = "";
        if (!state.isActive()) {
            XlogHelper.logInfo("ASGCameraDriver", "getCameraHwVersion not open...");
            return "";
        }
        if (cameraDevice != null) {
            ret = cameraDevice.getCameraFwVersion();
        }
        XlogHelper.logInfo("ASGCameraDriver", "getCameraFwVersion: " + ret);
        return ret;
    }

    @Override
    public void startStreaming() {
        XlogHelper.logInfo("ASGCameraDriver", "disablePSensorDFT");
        cameraDevice.pSensorDisableDefenseProtect();
        if (pSensorEnabled) {
            XlogHelper.logInfo("ASGCameraDriver", "PSensorOpen");
            cameraDevice.pSensorOpen();
        }
    }


    @Override
    public String getCameraSDKVersion() {
        if (cameraDevice != null) {
            return cameraDevice.getCameraSDKVersion();
        }
        return "";
    }

    @Override
    public String getCameraId() {
        if (!state.isActive()) {
            XlogHelper.logErrorMessage("ASGCameraDriver", "dumpCameraState device not opened...");
            return "";
        }
        if (TextUtils.isEmpty(stateDump)) {
            String sn = "SN: " + getCameraSerialNumber();
            String fwVersion = "FwVersion: " + getCameraFwVersion();
            String deviceStateName = "HwModel: " + getDeviceStateName();
            String sdkVersion = "SdkVersion: " + getCameraSDKVersion();
            stateDump = sn + " " + fwVersion + " " + deviceStateName + " " + sdkVersion;
        }
        return stateDump;
    }

    @Override
    public String getDeviceStateName() {
        String ss = getCameraSerialNumber();
        if (TextUtils.isEmpty(ss)) {
            return "";
        }
        if (ss.length() < 9) {
            return "";
        }
        return ss.substring(0, 9);
    }

    @Override
    public CameraSupportInfo createSession(String appId, String hdcPermit) {
        return cameraConfig;
    }

    @Override
    public void setSessionProvider(CameraSessionProvider provider) {
        FrameUtils.setSessionProvider(provider);
    }

    @Override
    public boolean isClosed() {
        XlogHelper.logInfo("ASGCameraDriver", "====stopStream");
        if (!state.isActive()) {
            XlogHelper.logInfo("ASGCameraDriver", "device not open");
            return false;
        }
        if (!state.isStreaming()) {

            XlogHelper.logInfo("ASGCameraDriver", "device not streaming...");
            return false;
        }
        state.setStoppingStream();
        if (cameraDevice != null) {
            cameraDevice.stopStream(ASGFrameStreamBean.SensorType.DEPTH_IR_RGB);
        }
        state.markOpened();
        activeStreamConfig = null;
        startPreview();

        return true;
    }

    @Override
    public void startPreview() {
        frameQueue.allocateFrames();
        if (modeListener != null) {
            modeListener.onStart();
        }

    }
}
