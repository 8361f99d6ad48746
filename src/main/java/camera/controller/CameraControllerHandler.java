/*
 * Serializes camera device operations onto one background looper thread. Each post method wraps a
 * command name and an optional parameter in an OperateTask and queues it. handleMessage then
 * routes the task through doTaskInThread to the matching do method, which checks the driver's
 * device state before calling the driver and reports outcomes to the status observer. Because one
 * looper handles every message, at most one operation runs at a time, in posting order. The
 * handler also receives driver attach events through onChanged, which queues a close, and while
 * inTorroVex is set every queued task is dropped.
 */
package camera.controller;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.camera2.CameraController;
import app.camera.model.BooleanCallback;
import camera.model.CameraDevice2;
import camera.model.CameraMessages;
import camera.model.CameraModeConfig;
import app.camera.observer.CameraLaserOperateObserver;
import app.camera.observer.CameraStatusObserver;
import d.d.v.invoke2.InvokeTimeOutObserver;
import d.d.v.log.XlogHelper;
import d.d.v.selftest.CameraSelfTestManager;
import app.device2.TimeStampTracker;
import app.device.util.AppGlobal;

import java.util.concurrent.TimeUnit;

/**
 * Implements BooleanCallback so the driver can report attach and detach through onChanged; the
 * constructor registers this handler as the driver's event listener.
 */
public class CameraControllerHandler extends Handler implements BooleanCallback {

    private static final String TAG = "CameraControllerHandler";
    private static final String CMD_OPEN = "CMD_OPEN";
    private static final String CMD_START_STREAM = "CMD_START_STREAM";
    private static final String CMD_STOP_STREAM = "CMD_STOP_STREAM";
    private static final String CMD_CLOSE = "CMD_CLOSE";
    private static final String CMD_RELEASE = "CMD_RELEASE";
    private static final String CMD_RE_START_COLOR_STREAM = "CMD_RE_START_COLOR_STREAM";
    private static final String CMD_RE_START_DEPTH_STREAM = "CMD_RE_START_DEPTH_STREAM";
    private static final String CMD_RESET_DEVICE = "CMD_RESET_DEVICE";

    /**
     * Every do method calls this driver. The constructor calls addEventListener on it, so it must
     * be non-null at construction even though doTaskInThread and onChanged also test it for null.
     */
    public CameraDevice2 cameraDriver;
    public CameraStatusObserver callback;
    /**
     * Brackets each task in doTaskInThread with beginInvoke and endInvoke; it is built with 30 s
     * and 5 s values converted to milliseconds.
     */
    public InvokeTimeOutObserver watchdog;

    /**
     * While true, handleMessage discards each incoming task instead of running it; tasks dropped
     * this way are not replayed when the flag is cleared.
     */
    public boolean inTorroVex = false;

    public void setInTorroVex(boolean inTorroVex) {
        this.inTorroVex = inTorroVex;
        XlogHelper.logWarnMessage(TAG, "setInTorroVex: " + this.inTorroVex);
    }

    public boolean isInTorroVex() {
        return inTorroVex;
    }

    /**
     * Rejects the main looper, so driver calls made by the do methods never run on the UI thread;
     * a background looper must be supplied.
     */
    public CameraControllerHandler(Looper looper, CameraDevice2 driver, CameraStatusObserver callback) {
        super(looper);

        if (looper == Looper.getMainLooper()) {
            throw new RuntimeException("can not use ui thread looper");
        }

        this.cameraDriver = driver;
        this.callback = callback;
        this.cameraDriver.addEventListener(this);

        this.watchdog = new InvokeTimeOutObserver(TAG, TimeUnit.SECONDS.toMillis(30), TimeUnit.SECONDS.toMillis(5));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (inTorroVex) {
            XlogHelper.logInfo(TAG, "handleMessage but is fw upgrade");
            return;
        }

        // Only OperateTask payloads are executed. The post methods always use what = 0, so routing
        // depends only on the task's command name.
        if (msg.obj != null && msg.obj instanceof OperateTask) {
            doTaskInThread((OperateTask)msg.obj);
        }
    }

    /**
     * Queues the open command and returns at once with true; the actual outcome arrives later
     * through callback.onDeviceOpened.
     */
    public boolean postOpen() {
        OperateTask task = new OperateTask(CMD_OPEN, null);
        Message msg = this.obtainMessage(0, task);

        this.sendMessage(msg);

        return true;
    }

    /**
     * The config travels as the task param and must be a CameraModeConfig, because doStartStream
     * casts it. A null config is accepted here, but the task is then dropped with an error log
     * when it runs.
     */
    public boolean postStartStream(CameraModeConfig config) {
        OperateTask task = new OperateTask(CMD_START_STREAM, config);
        Message msg = this.obtainMessage(0, task);

        this.sendMessage(msg);

        return true;
    }

    public boolean postStopStream() {
        OperateTask task = new OperateTask(CMD_STOP_STREAM, null);
        Message msg = this.obtainMessage(0, task);

        this.sendMessage(msg);

        return true;
    }
    public void postClose() {
        OperateTask task = new OperateTask(CMD_CLOSE, null);
        Message msg = this.obtainMessage(0, task);

        this.sendMessage(msg);
    }

    public void postRelease() {
        OperateTask task = new OperateTask(CMD_RELEASE, null);
        Message msg = this.obtainMessage(0, task);

        this.sendMessage(msg);
    }

    /**
     * Restart results are reported through onCameraStateChanged and onSingleStreamRestarted, not
     * through this return value, which is always true.
     */
    public boolean postReStartColorStream() {
        OperateTask task = new OperateTask(CMD_RE_START_COLOR_STREAM, null);
        Message msg = this.obtainMessage(0, task);

        this.sendMessage(msg);

        return true;
    }

    public boolean postReStartDepthStream() {
        OperateTask task = new OperateTask(CMD_RE_START_DEPTH_STREAM, null);
        Message msg = this.obtainMessage(0, task);

        this.sendMessage(msg);

        return true;
    }
    public void postResetDevice() {
        OperateTask task = new OperateTask(CMD_RESET_DEVICE, null);
        Message msg = this.obtainMessage(0, task);

        this.sendMessage(msg);
    }

    // Dispatch a device operation
    public final void doTaskInThread(OperateTask task) {
        XlogHelper.logInfo(TAG, "doTaskInThread cmd: " + task.cmdName);

        // No camera driver
        if (cameraDriver == null) {
            XlogHelper.logInfo(TAG, "mCameraDriver is null, return");
            return;
        }

        // Each task, including one with an unknown command name, is bracketed by timestamp logs
        // and watchdog begin/end calls; the switch picks exactly one matching do method.
        TimeStampTracker.getInstance(TAG).printTimeStamp("before " + task.cmdName);

        this.watchdog.beginInvoke(task.cmdName);

        switch (task.cmdName) {
            case CMD_OPEN:
                this.doOpen();
                break;

            case CMD_START_STREAM:
                this.doStartStream(task);
                break;

            case CMD_STOP_STREAM:
                this.doStopStream();
                break;

            case CMD_CLOSE:
                this.doClose();
                break;

            case CMD_RELEASE:
                this.doRelease();
                break;

            case CMD_RE_START_COLOR_STREAM:
                this.doReStartColorStream();
                break;

            case CMD_RE_START_DEPTH_STREAM:
                this.doReStartDepthStream();
                break;

            case CMD_RESET_DEVICE:
                this.doResetDevice();
                break;

            // Unrecognised names do nothing here but are still timed and watched.
            default:
                break;
        }

        TimeStampTracker.getInstance(TAG).printTimeStamp("end " + task.cmdName);

        this.watchdog.endInvoke();
    }

    // Open the camera
    public final void doOpen() {
        XlogHelper.logInfo(TAG, "doOpen");

        // Opening an already-opened device produces no callbacks at all, not even the begin
        // notification.
        if (this.cameraDriver.getDeviceState().isOpened()) {
            XlogHelper.logInfo(TAG, "device already opened...");
            return;
        }

        // When canOpen refuses, the current state is logged and the observer is told nothing.
        if (!this.cameraDriver.getDeviceState().canOpen()) {
            XlogHelper.logInfo(TAG, "camera stater can not open, current status: " + this.cameraDriver.getDeviceState().getState());
            return;
        }

        XlogHelper.logInfo(TAG, "stopCameraSelfTest if need");
        CameraSelfTestManager.stop();

        // The begin notification goes out before the driver call, so the observer hears of the
        // attempt ahead of its outcome.
        if (this.callback != null) {
            this.callback.onDeviceOpened(271378584,
                    CameraMessages.deviceOpenBeginMessage);
        }

        CameraDevice2.OperationResult result = this.cameraDriver.open();

        // A null result or a missing callback ends the method silently, although the open itself
        // has already run.
        if (result == null) {
            return;
        }

        if (this.callback == null) {
            return;
        }

        // Only three statuses are reported; any other resultStatus leaves the observer with just
        // the begin notification. resultStatus must be non-null, since equals is called on it.
        if (result.resultStatus.equals("OPEN_SUCCESS")) {
            this.callback.onDeviceOpened(271378583, CameraMessages.deviceOpenOkMessage);
        }
        else if (result.resultStatus.equals("OPEN_OPERATE_FAILED")) {
            String errorMsg = result.errorMsg;

            // hasDevicePermission scans the attached USB devices; a missing permission only
            // appends a fixed suffix to the message and never changes the driver's error code.
            if (!hasDevicePermission(this.cameraDriver.getCameraIndex())) {
                errorMsg = errorMsg + ",权限获取失败";
                XlogHelper.logErrorMessage(TAG, errorMsg);
            }

            this.callback.onDeviceOpened(result.errorCode, errorMsg);
        }
        else if (result.resultStatus.equals("OPEN_TIME_OUT")) {
            // A timeout reports a fixed code with the shared overtime message, adding the same
            // suffix when permission is missing; unlike the failure branch, it is always logged.
            String errMsg = CameraMessages.cameraOpenOvertimeMessage;

            if (!hasDevicePermission(this.cameraDriver.getCameraIndex())) {
                errMsg = errMsg + ",权限获取失败";
            }

            XlogHelper.logErrorMessage(TAG, errMsg);
            this.callback.onDeviceOpened(271378496, errMsg);
        }
    }

    // Start the stream
    public final void doStartStream(OperateTask task) {
        // Both guards return without any callback, so an observer waiting on onCameraStateChanged
        // hears nothing if the device is not opened or the config is missing.
        if (!this.cameraDriver.getDeviceState().isOpened()) {
            XlogHelper.logInfo(TAG, "device not opened, can no start stream...");
            return;
        }

        if (task == null || task.param == null) {
            XlogHelper.logErrorMessage(TAG, "doStartStream but param is empty, return ...");
            return;
        }

        XlogHelper.logInfo(TAG, ">>>>> doStartStream : " + task.toString());
        // postStartStream always supplies a CameraModeConfig; any other param type would throw
        // ClassCastException here on the handler thread.
        CameraModeConfig config = (CameraModeConfig)task.param;

        // Laser on for face modes, off otherwise
        if (isFaceMode(config.deviceMode)) {
            CameraLaserOperateObserver.getInstance().onLaserLightOn();
        }
        else {
            CameraLaserOperateObserver.getInstance().onLaserLightOff();
        }

        // Start stream
        CameraDevice2.OperationResult result = this.cameraDriver.applyModeConfig(config);

        // With a null result nothing is reported and data is not cleared.
        if (this.callback != null && result != null) {
            XlogHelper.logInfo(TAG, "<<<<< doStartStream isExposeModeChanged: " + result.toString());

            // STREAM_ALREADY_STARTED skips every callback and the clearData call. Otherwise the
            // exposure notice comes first, then state 1 on success or state 2 on failure. Any
            // other status reports no state but still clears data.
            if(!result.resultStatus.equals("STREAM_ALREADY_STARTED")) {
                if (result.exposeModeChanged) {
                    // Exposure mode changed
                    this.callback.onCameraExposureChanged();
                }

                if (result.resultStatus.equals("START_STREAM_SUCCESS")) {
                    this.callback.onCameraStateChanged(1);
                }
                else if (result.resultStatus.equals("START_STREAM_FAILED")) {
                    this.callback.onCameraStateChanged(2);
                }

                // Clear data
                CameraController.getInstance().clearData();
            }
        }
    }

    /**
     * TextUtils.equals is null-safe, so a null mode returns false instead of throwing; only these
     * two mode names count as face modes.
     */
    public final boolean isFaceMode(String detectMode) {
        return TextUtils.equals(detectMode, "DETECT_MODE_FACE") ||
                TextUtils.equals(detectMode, "DETECT_MODE_INTERMEDIATE_QR_FACE");
    }

    // Stop the stream
    public final void doStopStream() {
        XlogHelper.logInfo(TAG, ">>>>> doStopStream");

        // Only a streaming device is stopped; in any other state the method returns before
        // clearing data or switching the laser off.
        if (!this.cameraDriver.getDeviceState().isStreaming()) {
            XlogHelper.logInfo(TAG, "stopStream in invalid state:" + this.cameraDriver.getDeviceState().getState());
            return;
        }

        // Stop stream
        boolean isStopSuccess = this.cameraDriver.stopStream();
        XlogHelper.logInfo(TAG, "<<<<< doStopStream isStopSuccess: " + isStopSuccess);

        // Callback status
        if (isStopSuccess && this.callback != null) {
            // Callback status
            this.callback.onCameraStateChanged(3);
        }

        // Clear data
        CameraController.getInstance().clearData();
        CameraLaserOperateObserver.getInstance().onLaserLightOff();
    }

    // Close the camera
    public final void doClose() {
        XlogHelper.logInfo(TAG, "doClose");

        // canClose decides the outcome; a refused close is logged as an error and reported to no
        // observer.
        if (!this.cameraDriver.getDeviceState().canClose()) {
            XlogHelper.logErrorMessage(TAG, "device can not close, current state: " + this.cameraDriver.getDeviceState().getState());
            return;
        }

        boolean isCloseSuccess = this.cameraDriver.close();
        XlogHelper.logInfo(TAG, "doClose isCloseSuccess: " + isCloseSuccess);

        // If the turn off is successful, update the camera status
        if (isCloseSuccess && this.callback != null) {
            this.callback.releaseCamera();
        }
    }

    public final void doRelease() {
        XlogHelper.logInfo(TAG, "doRelease");

        // A release requested while opening is skipped, not deferred, and this class does not
        // retry it. In any other state release runs without further checks or callbacks.
        if (this.cameraDriver.getDeviceState().isOpening()) {
            XlogHelper.logErrorMessage(TAG, "device is opening, wait for callback");
            return;
        }

        this.cameraDriver.release();
    }

    public final void doReStartColorStream() {
        XlogHelper.logInfo(TAG, "doReStartColorStream");

        if (!this.cameraDriver.getDeviceState().isOpened()) {
            XlogHelper.logErrorMessage(TAG, "reStartColorStream but device is closed, state: " + this.cameraDriver.getDeviceState().getState());
            return;
        }

        // The observer sees state 3 before the restart and state 1 after it, followed by the
        // stream type. State 1 is sent without checking the restart's outcome, and the whole
        // sequence requires an opened device.
        if (this.callback != null) {
            this.callback.onCameraStateChanged(3);
        }

        this.cameraDriver.restartColorStream();

        if (this.callback != null) {
            this.callback.onCameraStateChanged(1);
            this.callback.onSingleStreamRestarted("SINGLE_STREAM_TYPE_COLOR");
        }
    }

    /**
     * Follows the same sequence as the color restart, but for the depth-or-IR stream and without
     * an entry log.
     */
    public final void doReStartDepthStream() {
        if (!this.cameraDriver.getDeviceState().isOpened()) {
            XlogHelper.logErrorMessage(TAG, "reStartDepthStream but device is closed, state: " + this.cameraDriver.getDeviceState().getState());
            return;
        }

        if (this.callback != null) {
            this.callback.onCameraStateChanged(3);
        }

        this.cameraDriver.restartDepthStream();

        if (this.callback != null) {
            this.callback.onCameraStateChanged(1);
            this.callback.onSingleStreamRestarted("SINGLE_STREAM_TYPE_DEPTH_OR_IR");
        }
    }

    // Reset the device
    public final void doResetDevice() {
        // Runs regardless of device state and reports nothing to the callback.
        this.cameraDriver.resetDevice();
    }

    // Device status changes
    @Override
    public void onChanged(boolean isAttached) {
        // The close is posted rather than called directly, so it runs on the handler thread after
        // any tasks already queued.
        if (cameraDriver == null) {
            return;
        }

        XlogHelper.logWarnMessage(TAG, "onDeviceStateChanged, isConnected: " + isAttached);

        if (isAttached) {
            boolean isStreaming = false;

            // An open still in progress is cancelled and not counted as streaming; otherwise
            // isStreaming records whether a stream was running before the close. Example: a device
            // that is mid-stream yields notifyStreamState(true, true).
            if (this.cameraDriver.getDeviceState().isOpening()) {
                this.cameraDriver.getDeviceState().cancelOpening();
            }
            else {
                if (this.cameraDriver.getDeviceState().isStreaming()) {
                    isStreaming = true;
                }
            }

            // Close the device
            postClose();

            if (callback != null) {
                callback.notifyStreamState(true, isStreaming);
            }
        } else {
            // A detach only notifies the observer; no close or release is queued.
            if (callback != null) {
                callback.notifyStreamState(false, false);
            }
        }
    }

    /**
     * Inner, non-static class that pairs a command name with an untyped parameter. Only the
     * start-stream command carries a param, and toString feeds the start-stream log.
     */
    public class OperateTask {
        public OperateTask(String cmdName, Object param) {
            this.cmdName = cmdName;
            this.param = param;
        }

        public String cmdName;

        public Object param;

        @Override
        public String toString() {
            return "OperateTask{" +
                    "cmdName='" + cmdName + '\'' +
                    ", param=" + param +
                    '}';
        }
    }

    /**
     * Starts from true and turns false when any attached USB device whose vendor id equals
     * targetVid lacks permission. With no UsbManager or no matching device it returns true, and
     * every device's ids and permission are logged. Example: devices with vendor ids 5 (permitted)
     * and 7 (not permitted) and targetVid 7 give false.
     */
    public final boolean hasDevicePermission(int targetVid) {
        XlogHelper.logInfo(TAG, "checkDevicePermission pid : " + android.os.Process.myPid());

        UsbManager usbManager = (UsbManager) AppGlobal.getContext().getSystemService(Context.USB_SERVICE);
        boolean hasPermission = true;

        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if (device == null) {
                    continue;
                }

                int vid = device.getVendorId();
                int pid = device.getProductId();

                boolean permission = usbManager.hasPermission(device);
                XlogHelper.logInfo(TAG, "device: " + vid + "-" + pid + ", permission: " + permission);

                if (vid == targetVid && !permission) {
                    hasPermission = false;
                }
            }
        }

        return hasPermission;
    }
}
