/*
 * Drives a depth camera through the ImiDevice SDK behind the CameraDevice2 interface, covering
 * open, streaming, stopping, closing and release. open() lazily initializes the native library,
 * starts an asynchronous device open and blocks the caller on a latch until the open listener or a
 * delayed timeout task stores openResult. applyModeConfig needs a successful open first, because
 * createSession yields support info only while the state machine is active. It then starts streams
 * and hands the device to a CameraDataReadTask that shares the same CameraDeviceState. Stopping,
 * closing and release run in that order, each step calling the one before it when needed.
 */
package com.tencent.belvelio.drarelio.drivers;

import android.os.SystemClock;
import android.text.TextUtils;

import com.drarelio.api.iminect.ImiDevice;
import com.drarelio.api.iminect.ImiDeviceState;
import com.drarelio.api.iminect.ImiErrorCode;
import com.drarelio.api.iminect.ImiLog;
import com.drarelio.api.iminect.ImiNect;
import com.tencent.belvelio.manager.DeviceManager;

import camera.model.CameraDevice2;
import camera.model.CameraDeviceState;
import camera.model.CameraMessages;
import camera.model.CameraModeConfig;
import app.camera.model.BooleanCallback;
import app.camera.model.CameraQuirks;
import app.camera.model.CameraSupportInfo;
import app.camera.model.UsbReportListener;
import app.camera.read.CameraDataReadTask;
import app.camera.read.CameraInfoUtils;
import app.camera.read.CameraLogBridge;
import app.camera.read.CameraStreamUtils;
import app.camera.rules.CameraSupportInfoManager;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.device2.TimeStampTracker;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import java.util.concurrent.CountDownLatch;

public class ImiNectCameraDriver implements ImiDevice.DeviceStateListener, CameraDevice2 {

    /**
     * Also used as the key for the TimeStampTracker instance, so every timing mark of this driver
     * goes to one tracker.
     */
    private static final String TAG = "ImiCameraDriver";

    public ImiDevice device;
    public CameraSupportInfo cameraSupportInfo;
    /**
     * Starts as connected and is only changed by onDeviceStateChanged.
     */
    public ImiDeviceState deviceState = ImiDeviceState.IMI_DEVICE_STATE_CONNECT;
    /**
     * Single listener; it receives true on connect and false on disconnect.
     */
    public BooleanCallback cameraStateListener;
    public CameraDataReadTask streamManager;
    public CameraDeviceState stateMachine;
    /**
     * Cached once the open succeeds and passed to every CameraStreamUtils.startStream call.
     */
    public boolean supportCodeScanMode = false;
    public CameraModeConfig currentCameraMode; // mode of the running stream, null when stopped
    public CameraInitParam initParams;
    /**
     * Written by whichever of the open listener callbacks or openTimeoutTask runs, then returned
     * by open().
     */
    public OperationResult openResult = null;
    /**
     * Created anew on each open() with a count of one, so the first countDown releases the waiting
     * caller.
     */
    public CountDownLatch openLatch = null;

    /**
     * The log bridge is installed before any SDK call, and the read task is built on the same
     * state machine so both see the same lifecycle.
     */
    public ImiNectCameraDriver() {
        XlogHelper.logDebug(TAG, "ImiNectCameraDriver create");
        ImiLog.setLogImpl(new CameraLogBridge());
        stateMachine = new CameraDeviceState();
        streamManager = new CameraDataReadTask(stateMachine);
    }

    @Override
    public void setSessionProvider(CameraSessionProvider sessionSourceMock) {
        if (this.streamManager != null) {
            this.streamManager.setSessionSource(sessionSourceMock);
        }
    }

    @Override
    public void setInitParam(CameraInitParam initParams) {
        // Only the first non-null parameter object is kept and later ones are ignored; its
        // openDepthAlways flag is copied into a static on CameraStreamUtils, which makes it global
        // rather than per driver.
        if (initParams != null) {
            if (this.initParams == null) {
                XlogHelper.logInfo(TAG, "init: " + initParams.toString());
                this.initParams = initParams;
                CameraStreamUtils.openDepthAlways = this.initParams.openDepthAlways;
            }
        }
    }

    /**
     * Blocks the calling thread until the open attempt resolves. When native initialization fails,
     * device stays null and a DEVICE_STATUS_ERROR result is returned without waiting.
     */
    @Override
    public OperationResult open() {
        XlogHelper.logInfo(TAG, "==========open action ");
        if (device == null) {
            initDevice();
        }
        if (device != null) {
            TimeStampTracker.getInstance(TAG).printTimeStamp("before open");
            stateMachine.setOpening();
            device.addDeviceStateListener(this);
            XlogHelper.logInfo(TAG, "##############do device open");
            openLatch = new CountDownLatch(1);
            // the open result arrives through openDeviceListener or openTimeoutTask after 16 s
            if (DeviceManager.isFacePayDevice()) {
                // On face-pay devices the open is issued on the caller's thread and the timeout is
                // armed afterwards. On other devices both are posted together to the main thread.
                device.open(AppGlobal.getContext(), 0, openDeviceListener);
                // Removing any pending timeout before posting keeps at most one timeout queued on
                // the single thread.
                ThreadManager.getInstance().removeTaskOnSingleThread(openTimeoutTask);
                ThreadManager.getInstance().postTaskOnSingleThreadDelay(openTimeoutTask, 16000L);
            } else {
                XlogHelper.logWarnMessage(TAG, "run on not frog device, so open on ui thread");
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ThreadManager.getInstance().removeTaskOnSingleThread(openTimeoutTask);
                        ThreadManager.getInstance().postTaskOnSingleThreadDelay(openTimeoutTask, 16000L);
                        device.open(AppGlobal.getContext(), 0, openDeviceListener);
                    }
                });
            }
            try {
                // The wait has no time limit of its own, so it relies on openTimeoutTask or a
                // listener callback to count the latch down. On interruption it falls through and
                // returns whatever openResult holds at that moment.
                openLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Cancels the timeout once a result has arrived, so it cannot fire later and close an
            // opened device.
            ThreadManager.getInstance().removeTaskOnSingleThread(openTimeoutTask);
            XlogHelper.logInfo(TAG, "##############do device open end, is opensuccess: " + stateMachine.isActive());
            return openResult;
        }
        XlogHelper.logDebug(TAG, "device has not initialize, return");
        return new OperationResult("DEVICE_STATUS_ERROR", "device has not initialize, return");
    }

    /**
     * Fires when the open has not resolved within the delay. It moves the state to opened so that
     * close() can take it through closing to closed, stores a timeout result, and releases open().
     */
    public Runnable openTimeoutTask = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logInfo(TAG, "摄像头超时未打开");
            stateMachine.setOpened();
            close();
            XlogHelper.logDebug(TAG, "device open timeout, show error dialog");
            String message = CameraMessages.cameraOpenOvertimeMessage;
            openResult = new OperationResult("OPEN_TIME_OUT", 271378496, message);
            openLatch.countDown();
        }
    };

    /**
     * Does nothing when a device already exists. When ImiNect.initialize does not return IMI_OK,
     * device stays null, and open() and the other guarded methods report an uninitialized device.
     */
    public final void initDevice() {
        XlogHelper.logInfo(TAG, "==========obtainCameraDevice ");
        if (device != null) {
            XlogHelper.logWarnMessage(TAG, "device has inited");
            return;
        }
        XlogHelper.logInfo(TAG, "##############do device initialize");
        int ret = ImiNect.initialize();
        XlogHelper.logInfo(TAG, "##############do device initialize ret: " + ret);
        if (ret == ImiErrorCode.IMI_OK.toNative()) {
            device = ImiDevice.getInstance();
        }
    }

    /**
     * Both callbacks end by counting down openLatch, which is what lets a blocked open() return.
     */
    public ImiDevice.OpenDeviceListener openDeviceListener = new ImiDevice.OpenDeviceListener() {
        @Override
        public void onOpenDeviceFailed(String s) {
            stateMachine.setClosed();
            TimeStampTracker.getInstance(TAG).printTimeStamp("open failed: " + s);
            String message = CameraMessages.cameraOpenFailMessage;
            int code = 271378465;
            // When the device's runtime status reports IMI_NOT_FOUND, the generic failure message
            // and code are swapped for the camera exception ones.
            if (device != null) {
                ImiDevice.ImiStatus status = device.getRuntimeStatus();
                XlogHelper.logInfo(TAG, "ImiStatus code: " + status.getErrCode());
                if (status.getErrCode() == ImiErrorCode.IMI_NOT_FOUND.toNative()) {
                    message = CameraMessages.cameraExceptionMessage;
                    code = 271378585;
                }
            }
            openResult = new OperationResult("OPEN_OPERATE_FAILED", code, message);
            XlogHelper.logErrorMessage(TAG, "onOpenDeviceFailed: " + s);
            openLatch.countDown();
        }

        @Override
        public void onOpenDeviceSuccess() {
            XlogHelper.logInfo(TAG, "onOpenDeviceSuccess");

            device.setImageRegistration(true);
            // The state must be opened before createSession is called, because createSession
            // returns null unless the state machine reports active.
            stateMachine.setOpened();
            XlogHelper.logInfo(TAG, "摄像头打开成功");
            TimeStampTracker.getInstance(TAG).printTimeStamp("open success");
            // createSession also caches the info in this field, so later calls reuse it instead of
            // probing again.
            cameraSupportInfo = createSession(getCameraSerialNumber(), getCameraFwVersion());
            supportCodeScanMode = isCodeScanSupported();
            startSafetyMode();
            XlogHelper.logInfo(TAG, "mSupportCodeScanMode: " + supportCodeScanMode);
            openResult = new OperationResult("OPEN_SUCCESS", "设备打开成功");
            XlogHelper.logWarnMessage(TAG, "on open success and complete...");
            openLatch.countDown();
        }
    };

    /**
     * Goes through createSession, so after the first probe it reads the cached info. It returns
     * false when no info can be obtained, for example before the device is open.
     */
    public final boolean isCodeScanSupported() {
        CameraSupportInfo info = createSession(getCameraSerialNumber(), getCameraFwVersion());
        if (info == null) {
            return false;
        }
        return info.isSupportCodeScanMode;
    }

    @Override
    public void startStreaming() {
        // Only logs; it starts no stream.
        XlogHelper.logInfo(TAG, "disablePSensorDFT");
    }

    @Override
    public void addEventListener(BooleanCallback callback) {
        this.cameraStateListener = callback;
    }

    @Override
    public void addFrameListener(UsbReportListener usbReportListener) {
        streamManager.setController(usbReportListener);
    }

    /**
     * Writes device property 6 as true (logged as a reset), then sleeps 200 ms on the calling
     * thread.
     */
    @Override
    public void stopPreview() {
        XlogHelper.logInfo(TAG, "resetDevice");
        if (device != null) {
            int ret = device.setProperty(6, Boolean.valueOf(true));
            XlogHelper.logInfo(TAG, "resetDevice ret: " + ret);
            SystemClock.sleep(200);
        }
    }

    @Override
    public void startPreview() {
        // Clears data buffered in the read task; isClosed calls this after stopping the streams.
        if (this.streamManager != null) {
            this.streamManager.clearData();
        }
    }

    /**
     * Needs an open device, because support info is obtained only while the state is active. The
     * caller's config may be changed here: openDepthIrForFacePay is forced to false when depth IR
     * is unsupported, and this happens before the equality check so the adjusted config is the one
     * compared and stored.
     */
    @Override
    public OperationResult applyModeConfig(CameraModeConfig config) {
        XlogHelper.logInfo(TAG, ">>>>> startStream");
        if (device == null) {
            XlogHelper.logErrorMessage(TAG, "<<<<<< device has not initialize, return");
            return new OperationResult("DEVICE_STATUS_ERROR", "device has not initialize, return");
        }
        if (cameraSupportInfo == null) {
            cameraSupportInfo = createSession(getCameraSerialNumber(), getCameraFwVersion());
        }
        if (cameraSupportInfo == null) {
            XlogHelper.logErrorMessage(TAG, "<<<<<< mCameraSupportInfo == null");
            return new OperationResult("DEVICE_STATUS_ERROR", "mCameraSupportInfo == null");
        }
        if (!cameraSupportInfo.isSupportDepthIr) {
            XlogHelper.logInfo(TAG, "so sorry, current device do not support depth_ir");
            config.openDepthIrForFacePay = false;
        }
        XlogHelper.logInfo(TAG, "startStream iTargetMode: " + config.toString());
        // While streaming, an equal config returns without touching the device. A config that
        // differs only in other fields keeps the running mode as the previous mode passed to
        // startStream. A change in openDepthIrForFacePay stops all streams first and waits 200 ms,
        // which also clears currentCameraMode.
        if (stateMachine.isStreaming()) {
            if (currentCameraMode != null) {
                if (config.equals(currentCameraMode)) {
                    XlogHelper.logWarnMessage(TAG, "<<<<< camera mode not change, return");
                    return new OperationResult("STREAM_ALREADY_STARTED", "camera mode not change, return");
                } else if (config.openDepthIrForFacePay != currentCameraMode.openDepthIrForFacePay) {
                    isClosed();
                    SystemClock.sleep(200);
                }
            }
        }
        XlogHelper.logInfo(TAG, ">>>>> do device startStream");
        // A null current mode means a fresh start, either never started or just stopped above, so
        // the state goes to starting-stream only then.
        if (currentCameraMode == null) {
            stateMachine.setStartingStream();
        }
        int ret = CameraStreamUtils.startStream(device, currentCameraMode, config, supportCodeScanMode);
        XlogHelper.logInfo(TAG, "<<<<< #do device startStream ret: " + ret);
        TimeStampTracker.getInstance(TAG).printTimeStamp("end start stream");
        if (ret == ImiErrorCode.IMI_OK.toNative()) {
            currentCameraMode = config;
            stateMachine.setStreaming();
            XlogHelper.logInfo(TAG, "before start read...mCurrentCameraMode.deviceMode : " + currentCameraMode.deviceMode);
            updateDetectMode();
            TimeStampTracker.getInstance(TAG).printTimeStamp("set device mode end");
            OperationResult result = new OperationResult("START_STREAM_SUCCESS", "start stream success");
            // exposeModeChanged reports CameraStreamUtils.isModeInitialized at the moment of
            // success.
            result.exposeModeChanged = CameraStreamUtils.isModeInitialized();
            return result;
        } else {
            // On failure the streams are stopped, the state is forced to opened and the device is
            // closed, so the caller has to call open() again before another start.
            XlogHelper.logInfo(TAG, "<<<<< startStream error!!! try to reopen device");
            isClosed();
            stateMachine.setOpened();
            close();
            return new OperationResult("START_STREAM_FAILED", "startStream error!!! try to reopen device");
        }
    }

    /**
     * Requires currentCameraMode to be set, which holds because it is only called after a
     * successful start. For example, deviceMode DETECT_MODE_FACE with openDepthIrForFacePay true
     * gives read mode 2.
     */
    public final void updateDetectMode() {
        // 2: face with depth IR, 1: face, 0: other modes
        if (TextUtils.equals("DETECT_MODE_FACE", currentCameraMode.deviceMode)) {
            if (currentCameraMode.openDepthIrForFacePay) {
                applyDetectMode(2);
            } else {
                applyDetectMode(1);
            }
        } else {
            applyDetectMode(0);
        }
    }

    public final void applyDetectMode(int mode) {
        // Starts the read task on this device with the chosen mode and the current mode's
        // irUse8bits flag.
        streamManager.startRead(device, mode, currentCameraMode.irUse8bits);
    }

    /**
     * Called from the open success callback; it writes device property 153 as false.
     */
    public final void startSafetyMode() {
        if (device != null) {
            XlogHelper.logInfo(TAG, "startSafetyMode");
            device.setProperty(153, false);
        }
    }

    /**
     * Restarts the depth stream of the current mode (depth IR or plain depth) and always returns
     * true; the SDK return codes are only logged. It first calls stopPreview, so one call waits
     * about 200 ms plus the 500 ms between stop and start. It needs device and currentCameraMode
     * to be non-null.
     */
    @Override
    public boolean isRunning() {
        XlogHelper.logInfo(TAG, "==========reStartDepthStream");
        stopPreview();
        stateMachine.setStartingStream();
        int ret;
        if (currentCameraMode.openDepthIrForFacePay) {
            // Each SDK call is wrapped in the CameraStreamUtils lock for that stream type, so
            // other code that takes the same lock cannot use the stream at the same time.
            CameraStreamUtils.depthIrLock.lock();
            ret = device.stopStream(ImiDevice.ImiStreamType.DEPTH_IR.toNative());
            CameraStreamUtils.depthIrLock.unlock();
        } else {
            CameraStreamUtils.depthLock.lock();
            ret = device.stopStream(ImiDevice.ImiStreamType.DEPTH.toNative());
            CameraStreamUtils.depthLock.unlock();
        }
        SystemClock.sleep(500);
        XlogHelper.logInfo(TAG, "reStartDepthStream, stop depth stream: " + ret);

        if (currentCameraMode.openDepthIrForFacePay) {
            CameraStreamUtils.depthIrLock.lock();
            ret = device.startStream(ImiDevice.ImiStreamType.DEPTH_IR.toNative());
            CameraStreamUtils.depthIrLock.unlock();
        } else {
            CameraStreamUtils.depthLock.lock();
            ret = device.startStream(ImiDevice.ImiStreamType.DEPTH.toNative());
            CameraStreamUtils.depthLock.unlock();
        }
        XlogHelper.logInfo(TAG, "reStartDepthStream, start depth stream: " + ret);
        stateMachine.setStreaming();
        return true;
    }

    /**
     * Stops and restarts only the color stream under streamLock, moving the state through
     * starting-stream back to streaming, and always returns true.
     */
    @Override
    public boolean isOpened() {
        XlogHelper.logInfo(TAG, "==========reStartColorStream");
        stateMachine.setStartingStream();
        CameraStreamUtils.streamLock.lock();
        int ret = device.stopStream(ImiDevice.ImiStreamType.COLOR.toNative());
        XlogHelper.logInfo(TAG, "reStartColorStream, stop color stream: " + ret);
        ret = device.startStream(ImiDevice.ImiStreamType.COLOR.toNative());
        CameraStreamUtils.streamLock.unlock();
        XlogHelper.logInfo(TAG, "reStartColorStream, start color stream: " + ret);
        stateMachine.setStreaming();
        return true;
    }

    /**
     * Stops the running streams. It returns false when there is no device or the state is not
     * streaming, so calling it repeatedly or while idle is harmless. Reading is stopped before the
     * device streams so the read task stops pulling frames first.
     */
    @Override
    public boolean isClosed() {
        XlogHelper.logInfo(TAG, "==========stopStream");
        if (device != null) {
            if (!stateMachine.isStreaming()) {
                XlogHelper.logDebug(TAG, "stopStream in invalid state:" + stateMachine.getState());
                return false;
            }
            XlogHelper.logInfo(TAG, "pauseStream, current data state: ");
            XlogHelper.logDebug(TAG, "##############do device stopStream");
            streamManager.stopRead();
            stateMachine.setStoppingStream();
            int ret;
            if (currentCameraMode.openDepthIrForFacePay) {
                // Both branches take streamLock before the depth lock, keeping one lock order.
                CameraStreamUtils.streamLock.lock();
                CameraStreamUtils.depthIrLock.lock();
                // The stream type values are OR-ed into one mask so a single stopStream call stops
                // depth IR and color together.
                ret = device.stopStream(ImiDevice.ImiStreamType.DEPTH_IR.toNative() | ImiDevice.ImiStreamType.COLOR.toNative());
                CameraStreamUtils.depthIrLock.unlock();
                CameraStreamUtils.streamLock.unlock();
            } else {
                CameraStreamUtils.streamLock.lock();
                CameraStreamUtils.depthLock.lock();
                ret = device.stopStream(ImiDevice.ImiStreamType.DEPTH.toNative() | ImiDevice.ImiStreamType.COLOR.toNative());
                CameraStreamUtils.depthLock.unlock();
                CameraStreamUtils.streamLock.unlock();
            }
            // Clearing the mode makes the next applyModeConfig treat its start as fresh.
            currentCameraMode = null;
            XlogHelper.logDebug(TAG, "##############do device stopStream ret: " + ret);
            stateMachine.markOpened();
            startPreview();
            return true;
        }
        XlogHelper.logErrorMessage(TAG, "device has not initialize, return");
        return false;
    }

    @Override
    public boolean close() {
        ThreadManager.getInstance().removeTaskOnSingleThread(openTimeoutTask);
        XlogHelper.logInfo(TAG, "==========close");
        if (device == null) {
            XlogHelper.logErrorMessage(TAG, "device has not initialize, return");
            return false;
        }
        isClosed();
        XlogHelper.logInfo(TAG, "##############do device close");
        stateMachine.setClosing();
        int ret = device.close();
        XlogHelper.logInfo(TAG, "##############do device close ret: " + ret);
        stateMachine.setClosed();
        return true;
    }

    /**
     * Intentionally empty: statistics pushed to this driver are ignored.
     */
    @Override
    public void pushStats(int[] stats, long duration) {

    }

    /**
     * Closes the device if the state is still active, then destroys the SDK device and library.
     * Nulling device makes the next open() initialize again through initDevice.
     */
    @Override
    public void release() {
        XlogHelper.logInfo(TAG, "==========release from state: " + stateMachine.getState());
        if (device == null) {
            XlogHelper.logErrorMessage(TAG, "device has not initialize, return");
            return;
        }
        if (stateMachine.isActive()) {
            XlogHelper.logWarnMessage(TAG, "device is not close yet, close it");
            close();
        }
        XlogHelper.logInfo(TAG, "##############do device destroy");
        ImiDevice.destroy();
        ImiNect.destroy();
        XlogHelper.logInfo(TAG, "##############do device destroy end");
        device = null;
    }

    /**
     * Records every reported state, but only connect and disconnect reach the listener, as true
     * and false.
     */
    @Override
    public void onDeviceStateChanged(String s, ImiDeviceState imiDeviceState) {
        XlogHelper.logErrorMessage(TAG, "onDeviceStateChanged : " + imiDeviceState);
        deviceState = imiDeviceState;
        if (this.deviceState == ImiDeviceState.IMI_DEVICE_STATE_CONNECT) {
            if (cameraStateListener != null) {
                cameraStateListener.onChanged(true);
            }
        } else if (this.deviceState == ImiDeviceState.IMI_DEVICE_STATE_DISCONNECT) {
            if (cameraStateListener != null) {
                cameraStateListener.onChanged(false);
            }
        }
    }

    @Override
    public String getCameraId() {
        // Returns the device state dump from CameraInfoUtils rather than a fixed identifier.
        return CameraInfoUtils.dumpState(device);
    }

    @Override
    public CameraDeviceState getDeviceState() {
        return this.stateMachine;
    }

    @Override
    public String getCameraSerialNumber() {
        return CameraInfoUtils.getSerialNumber(device);
    }

    /**
     * Returns null when there is no device or the state is not active. Otherwise it probes only
     * while nothing is cached, so the serial number and version arguments matter only on the first
     * successful call, and later calls return the cached info whatever is passed.
     */
    @Override
    public CameraSupportInfo createSession(String cameraSerialNumber, String cameraVersion) {
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logDebug(TAG, "getCameraSupportInfo, cameraSN: " + cameraSerialNumber);
        }
        if (device == null || !stateMachine.isActive()) {
            XlogHelper.logErrorMessage(TAG, "getCameraSupportInfo but mImiDevice : " + device +
                    " isOpened: " + stateMachine.getState());
            return null;
        }
        if (cameraSupportInfo == null) {
            cameraSupportInfo = CameraSupportInfoManager.getInstance().probeCameraSupportInfo(
                    device, cameraSerialNumber, cameraVersion
            );
            if (cameraSupportInfo != null) {
                XlogHelper.logInfo(TAG, "mCameraSupportInfo: " + cameraSupportInfo.toString());
            }
        }
        return cameraSupportInfo;
    }

    @Override
    public String getCameraFwVersion() {
        return CameraInfoUtils.getFirmwareVersion(device);
    }

    @Override
    public String getCameraSDKVersion() {
        return CameraInfoUtils.getSdkVersion(device);
    }

    @Override
    public String getCameraName() {
        return CameraInfoUtils.getDeviceName(device);
    }

    @Override
    public String getCameraVendor() {
        return CameraInfoUtils.getHardwareVersion(device);
    }

    @Override
    public String getCameraType() {
        return "IMIH";
    }

    @Override
    public CameraQuirks getCameraConfig() {
        // No quirks are provided for this camera.
        return null;
    }

    @Override
    public CameraModeConfig getModeConfig() {
        // Null while no stream is running, because isClosed clears it.
        return this.currentCameraMode;
    }

    @Override
    public int getCameraIndex() {
        return 0x2DbB;
    }

    @Override
    public String getDeviceStateName() {
        // Derives the hardware model from the camera serial number, not from the state machine.
        return CameraInfoUtils.getHwModelBySn(getCameraSerialNumber());
    }
}
