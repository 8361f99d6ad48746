/*
 * Adapts an RKCamera to the CameraDevice2 interface and tracks its lifecycle in CameraDeviceState:
 * idle or closed, opening, opened, streaming, closing. open blocks in openDevice on a one-count
 * latch. Either the camera's onOpenResult callback or a delayed timeout task releases that latch,
 * and both of them write openResult. applyModeConfig starts streams through CameraStreamUtil and
 * registers this object for stream types 1, 2 and 4. onFrame then copies each RKFrame into a
 * FrameData from the pool and hands it to detectListener. close stops streaming before it closes
 * the camera, and release first calls close if the device is still active, then destroys the
 * camera.
 */
package com.tencent.belvelio.rk.driver;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Process;
import android.text.TextUtils;

import com.rk.cameracommon.DeviceStateListener;
import com.rk.cameracommon.RKCamera;
import com.rk.cameracommon.RKFrame;
import com.rk.cameracommon.RKLog;
import com.rk.cameracommon.RKStreamListener;

import d.d.v.log.XlogHelper;
import app.device2.TimeStampTracker;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.camera.model.BooleanCallback;
import app.camera.model.CameraQuirks;
import app.camera.model.CameraSupportInfo;
import app.camera.model.UsbReportListener;
import camera.model.CameraDevice2;
import camera.model.CameraDeviceState;
import camera.model.CameraFOVRegion;
import camera.model.CameraMessages;
import camera.model.CameraModeConfig;
import camera.model.FrameData;
import camera.model.FramePool;
import app.camera.stream2.CameraStreamUtil;
import app.camera.driver.CameraApiWrapper;
import app.camera.driver.CameraFrameDriver;
import app.res.mini.MiniAppStringIds;
import app.resources.drawable2.AppStrings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class RKCameraDriver implements CameraDevice2, DeviceStateListener, RKStreamListener {

    /**
     * Most operations check this state before they touch the camera. Both the open callback and
     * the timeout task change it as well.
     */
    public CameraDeviceState stateMachine;
    /**
     * getOrCreateCamera creates this on the first openDevice call, so it is null before any open.
     * close and release treat null as having nothing to do.
     */
    public RKCamera rkCamera;
    /**
     * Receives frames, progress codes and start notifications. onFrame drops every frame while
     * this is null.
     */
    public UsbReportListener detectListener;
    public BooleanCallback dataCallback;

    public CameraSupportInfo cameraConfig;
    public CameraQuirks detectConfig;

    public FramePool framePool = new FramePool(6);;

    /**
     * A new latch is created on each openDevice call. onOpenResult or openTimeoutTask counts it
     * down, and openDevice waits on it.
     */
    public CountDownLatch openLatch;
    /**
     * Written by whichever of onOpenResult or openTimeoutTask runs, and returned by openDevice
     * once the latch opens.
     */
    public OperationResult openResult;

    /**
     * The config currently in effect, built by applyModeConfig. onFrame passes it on for every
     * frame, and isRunning reads its irUse8bits.
     */
    public CameraModeConfig currentStream;
    /**
     * The config last handed to startStream, used for the fast return in applyModeConfig. isClosed
     * clears it, so the next start is treated as starting with no prior stream.
     */
    public CameraModeConfig previousStream;

    public RKCameraDriver() {
        XlogHelper.logDebug("RKCameraDriver", "RKCameraDriver create");
        this.stateMachine = new CameraDeviceState();

        this.cameraConfig = new CameraSupportInfo(
                true, true, true,
                new CameraFOVRegion(480, 640, 20, 0, 418, 640, 480, 480, 0, 80)
        );

        this.detectConfig = new CameraQuirks(11500, 10);
    }

    @Override
    public OperationResult open() {
        XlogHelper.logInfo("RKCameraDriver", "==========open action ");

        // An active device returns success without reopening. Idle or closed goes through the
        // blocking openDevice. Any other state, such as opening or closing, is reported as a
        // failure.
        if (stateMachine.isActive()) {
            XlogHelper.logInfo("RKCameraDriver", "device already opened. return");
            return new OperationResult("OPEN_SUCCESS", "已打开成功");
        } else if (stateMachine.isIdleOrClosed()) {
            XlogHelper.logDebug("RKCameraDriver", "device closed, open it");
            return openDevice();
        }
        return new OperationResult("OPEN_OPERATE_FAILED", "DEVICE_STATUS_ERROR");
    }

    @Override
    public OperationResult applyModeConfig(CameraModeConfig spec) {
        XlogHelper.logInfo("RKCameraDriver", "======startStream");
        if (!stateMachine.isActive()) {
            XlogHelper.logInfo("RKCameraDriver", "device not opened...");
            return new OperationResult("START_STREAM_FAILED", "DEVICE_STATUS_ERROR");
        }
        // The fast return needs both conditions: the device is still streaming, and spec equals
        // the config last started. After a failed start the state is only opened, so the same spec
        // is tried again.
        if (stateMachine.isStreaming() && (previousStream != null && previousStream.equals(spec))) {
            XlogHelper.logInfo("RKCameraDriver", "device is streaming, fast return");
            return new OperationResult("STREAM_ALREADY_STARTED","");
        }
        stateMachine.setStartingStream();
        // Copies the mode and the IR bit depth from spec. The middle argument is always true,
        // whatever spec carries.
        currentStream = new CameraModeConfig(spec.deviceMode, true, spec.irUse8bits);

        // startStream is given both the old and the new config. A return of 0 means success, and
        // any other value is passed back to the caller as the failure code.
        int code = CameraStreamUtil.startStream(rkCamera, previousStream, currentStream);
        // Recorded even when the start fails, so the next call compares against this attempt.
        previousStream = currentStream;

        // Listeners are registered whatever code came back. Each call pairs a stream type with a
        // second argument: colour type 2 with 6, depth type 1 with 7, and IR type 4 with 9 for
        // 8-bit or 10 otherwise.
        if (rkCamera != null) {
            rkCamera.registerStreamListener(2, 6, this);
            rkCamera.registerStreamListener(1, 7, this);
            if (currentStream.irUse8bits) {
                rkCamera.registerStreamListener(4, 9, this);
            } else {
                rkCamera.registerStreamListener(4, 10, this);
            }
        }

        notifyDetectMode(spec);

        // On failure the state falls back to opened, which keeps open, close and a later retry
        // valid.
        if (code == 0) {
            stateMachine.setStreaming();
        } else {
            stateMachine.markOpened();
        }

        XlogHelper.logInfo("RKCameraDriver", "start stream end ==== : "+code);
        if (code == 0) {
            return new OperationResult("START_STREAM_SUCCESS", "");
        } else {
            return new OperationResult("START_STREAM_FAILED", code, AppStrings.getString(MiniAppStringIds.open_fail));
        }
    }

    /**
     * Tells the listener which detection family the mode belongs to. Face mode sends 2, while code
     * scan, video capture and intermediate QR-face modes send 0. Any other mode, or no listener,
     * sends nothing.
     */
    public final void notifyDetectMode(CameraModeConfig spec) {
        if (detectListener != null) {
            if ("DETECT_MODE_FACE".equals(spec.deviceMode)) {
                detectListener.onProgress(2);
            } else if (("DETECT_MODE_CODE_SCAN".equals(spec.deviceMode))
                    || "DETECT_MODE_VIDEO_CAPTURE".equals(spec.deviceMode)
                    || "DETECT_MODE_INTERMEDIATE_QR_FACE".equals(spec.deviceMode)) {
                detectListener.onProgress(0);
            }
        }
    }

    @Override
    public CameraDeviceState getDeviceState() {
        return stateMachine;
    }

    @Override
    public void onAttach() {
        XlogHelper.logInfo("RKCameraDriver", "onAttach");
    }

    @Override
    public void stopPreview() {
        // The camera is rebooted here rather than having a preview stopped.
        XlogHelper.logInfo("RKCameraDriver", "rebootDevice");
        if (rkCamera != null) {
            rkCamera.rebootDevice();
        }
    }

    /**
     * Restarts only the colour stream, type 2. It returns false without doing anything unless the
     * camera exists and the state is both active and streaming.
     */
    @Override
    public boolean isOpened() {
        XlogHelper.logInfo("RKCameraDriver", "#########reStartColorStream start");

        if (rkCamera == null) {
            XlogHelper.logInfo("RKCameraDriver", "mRkCameraDevice == null");
            return false;
        }
        if (!stateMachine.isActive()) {
            XlogHelper.logInfo("RKCameraDriver", "device not open");
            return false;
        }
        if (!stateMachine.isStreaming()) {
            XlogHelper.logInfo("RKCameraDriver", "device not streaming...");
            return false;
        }
        // The state moves through the same steps as a full stop and start: stopping, opened,
        // starting, streaming. Observers of stateMachine therefore see an ordinary sequence.
        stateMachine.setStoppingStream();

        CameraApiWrapper.stopCameraStream(rkCamera, 2);

        stateMachine.markOpened();
        stateMachine.setStartingStream();

        CameraApiWrapper.startCameraStream(rkCamera, 2);
        // Registers the colour listener again with the same pairing applyModeConfig uses.
        rkCamera.registerStreamListener(2, 6, this);

        stateMachine.setStreaming();
        XlogHelper.logInfo("RKCameraDriver", "#########reStartColorStream end ############");
        return true;
    }

    @Override
    public String getCameraVendor() {
        // Returns an empty string while the device is not active, so callers cannot tell "not
        // open" apart from an empty version.
        String cameraVersion = "";
        if (!stateMachine.isActive()) {
            XlogHelper.logInfo("RKCameraDriver", "getCameraHwVersion not open...");
            return cameraVersion;
        }
        if (rkCamera != null) {
            cameraVersion = rkCamera.getCameraHwVersion();
        }
        XlogHelper.logInfo("RKCameraDriver", "getCameraHwVersion: " + cameraVersion);
        return cameraVersion;
    }

    @Override
    public String getCameraFwVersion() {
        String cameraVersion = "";
        if (!stateMachine.isActive()) {
            XlogHelper.logInfo("RKCameraDriver", "getCameraHwVersion not open...");
            return cameraVersion;
        }
        if (rkCamera != null) {
            cameraVersion = rkCamera.getCameraFwVersion();
        }
        XlogHelper.logInfo("RKCameraDriver", "getCameraFwVersion: " + cameraVersion);
        return cameraVersion;
    }

    @Override
    public String getCameraName() {
        if (rkCamera != null) {
            return rkCamera.getCameraName();
        }
        // Falls back to a fixed name before the camera object exists, so this works even before
        // open.
        return "RKCamera";
    }

    @Override
    public String getCameraSDKVersion() {
        if (rkCamera != null) {
            return rkCamera.getCameraSDKVersion();
        }
        return "";
    }

    @Override
    public String getCameraSerialNumber() {
        String serialNumber = "";
        if (!stateMachine.isActive()) {
            XlogHelper.logErrorMessage("RKCameraDriver", "getCameraSerialNumber device not opened...");
            return serialNumber;
        }
        if (rkCamera != null) {
            serialNumber = rkCamera.getCameraSerialNumber();
        }
        XlogHelper.logInfo("RKCameraDriver", "getCameraSerialNumber : " + serialNumber);
        return serialNumber;
    }

    /**
     * Restarts stream 5 and re-registers the depth and IR listeners. currentStream is non-null
     * here because the streaming state is first reached only through applyModeConfig, which sets
     * it.
     */
    @Override
    public boolean isRunning() {
        XlogHelper.logInfo("RKCameraDriver", "######### reStartDepthStream start ###########");

        if (rkCamera == null) {
            XlogHelper.logInfo("RKCameraDriver", "mRkCameraDevice == null");
            return false;
        }
        if (!stateMachine.isActive()) {
            XlogHelper.logInfo("RKCameraDriver", "device not open");
            return false;
        }
        if (!stateMachine.isStreaming()) {
            XlogHelper.logInfo("RKCameraDriver", "device not streaming...");
            return false;
        }
        stateMachine.setStoppingStream();
        CameraApiWrapper.stopCameraStream(rkCamera, 5);

        stateMachine.markOpened();

        stateMachine.setStartingStream();
        CameraApiWrapper.startCameraStream(rkCamera, 5);
        rkCamera.registerStreamListener(1, 7, this);
        if (currentStream.irUse8bits) {
            rkCamera.registerStreamListener(4, 9, this);
        } else {
            rkCamera.registerStreamListener(4, 10, this);
        }

        stateMachine.setStreaming();

        XlogHelper.logInfo("RKCameraDriver", "######### reStartDepthStream end ############");
        return true;
    }

    @Override
    public CameraQuirks getCameraConfig() {
        return detectConfig;
    }

    @Override
    public int getCameraIndex() {
        // The same constant that hasUsbPermission matches against USB vendor IDs.
        return 8711;
    }

    /**
     * Stops stream 7, returns the state to opened and clears previousStream. It then calls
     * startPreview, so the frame pool is reallocated and the listener notified even though
     * streaming has just stopped.
     */
    @Override
    public boolean isClosed() {
        XlogHelper.logInfo("RKCameraDriver", "====stopStream");
        if (!stateMachine.isActive()) {
            XlogHelper.logInfo("RKCameraDriver", "device not open");
            return false;
        }
        if (!stateMachine.isStreaming()) {
            XlogHelper.logInfo("RKCameraDriver", "device not streaming...");
            return false;
        }
        // Stopping is only attempted from the streaming state, so a device that is open but idle
        // returns false.
        stateMachine.setStoppingStream();

        if (rkCamera != null) {
            CameraApiWrapper.stopCameraStream(rkCamera, 7);
        }
        stateMachine.markOpened();
        previousStream = null;
        startPreview();
        return true;
    }

    @Override
    public CameraModeConfig getModeConfig() {
        return currentStream;
    }

    /**
     * Returns the first 8 characters of the serial number, or an empty string if the serial is
     * shorter. For example, "ABCDEFGHIJ" gives "ABCDEFGH", and "ABC" gives "".
     */
    @Override
    public String getDeviceStateName() {
        String cameraSerialNumber = getCameraSerialNumber();
        if (TextUtils.isEmpty(cameraSerialNumber)) {
            return "";
        }
        if (cameraSerialNumber.length() < 8) {
            return "";
        }
        return cameraSerialNumber.substring(0, 8);
    }

    @Override
    public void startStreaming() {
        XlogHelper.logInfo("RKCameraDriver", "disablePSensorDFT");
    }

    @Override
    public boolean close() {
        // Cancels any pending open timeout first. Once close has run, the task can no longer fire
        // and close the device a second time.
        ThreadManager.getInstance().removeTaskOnSingleThread(openTimeoutTask);
        XlogHelper.logInfo("RKCameraDriver", "==========close");

        if (rkCamera == null) {
            XlogHelper.logErrorMessage("RKCameraDriver", "device has not initialize, return");
            return true;
        }
        // Refuses to close while an open is still in flight, because the open callback will still
        // change the state. A false return tells the caller to try again later.
        if (stateMachine.isOpening()) {
            XlogHelper.logErrorMessage("RKCameraDriver", "device can not close, current state: " + stateMachine.getState() + " wait for callback");
            return false;
        }
        // States that are not usable, such as already closed, count as closed, so this returns
        // true without touching the camera.
        if (!stateMachine.isUsable()) {
            XlogHelper.logErrorMessage("RKCameraDriver", "device can not close, current state: " + stateMachine.getState());
            return true;
        }
        // Streams are stopped before the camera is closed. That also clears previousStream, so the
        // next start runs fully.
        isClosed();
        XlogHelper.logInfo("RKCameraDriver", "##############do device close");
        stateMachine.setClosing();
        if (rkCamera != null) {
            rkCamera.close();
        }
        stateMachine.setClosed();
        XlogHelper.logInfo("RKCameraDriver", "##############do device close complete");
        return true;
    }

    @Override
    public void startPreview() {
        // Frames are allocated before onStart, so any frames that arrive next already have
        // buffers.
        framePool.allocateFrames();
        detectListener.onStart();
    }

    @Override
    public void release() {
        // Teardown is skipped while an open is pending. An active device is closed first, then the
        // camera object is destroyed.
        XlogHelper.logInfo("RKCameraDriver", "==========release from state: " + stateMachine.getState());

        if (rkCamera == null) {
            XlogHelper.logErrorMessage("RKCameraDriver", "device has not initialize, return");
            return;
        }
        if (stateMachine.isOpening()) {
            XlogHelper.logErrorMessage("RKCameraDriver", "device is opening, wait for callback");
            return;
        }
        if (stateMachine.isActive()) {
            XlogHelper.logWarnMessage("RKCameraDriver", "device is not close yet, patch it");
            close();
        }
        XlogHelper.logInfo("RKCameraDriver", "##############do device destroy");
        rkCamera.destroy();
        XlogHelper.logInfo("RKCameraDriver", "##############do device destroy end");
    }

    @Override
    public void onDetach() {
        XlogHelper.logInfo("RKCameraDriver", "onDetach");
    }

    @Override
    public void onFrame(RKFrame frame) {
        if (detectListener == null) {
            return;
        }
        // Each stream type has its own pool accessor and its own listener method: colour goes to
        // onAdd, depth to onRemove and IR to onUpdate. Any other stream type is ignored.
        if (frame.getRkStreamType() == 2) {
            FrameData data = framePool.nextPreviewFrame();
            CameraFrameDriver.fillFrameData(frame, data, currentStream);
            detectListener.onAdd(data);
        } else if (frame.getRkStreamType() == 1) {
            FrameData data = framePool.nextDepthFrame();
            CameraFrameDriver.fillFrameData(frame, data, currentStream);
            detectListener.onRemove(data);
        } else if (frame.getRkStreamType() == 4) {
            FrameData data = framePool.nextIrFrame();
            CameraFrameDriver.fillFrameData(frame, data, currentStream);
            detectListener.onUpdate(data);
        }
    }

    /**
     * Starts from true and ANDs in the permission of each attached device whose vendor ID is 8711.
     * With no such device, or without a UsbManager, the result stays true.
     */
    public final boolean hasUsbPermission() {
        XlogHelper.logInfo("RKCameraDriver", "checkDevicePermission pid : " + Process.myPid());

        boolean perm = true;
        UsbManager usbmanager = (UsbManager) AppGlobal.getContext().getSystemService(
                Context.USB_SERVICE
        );
        if (usbmanager != null) {
            HashMap<String, UsbDevice> deviceList = usbmanager.getDeviceList();
            for (UsbDevice device : deviceList.values()) {
                if (device == null) {
                    continue;
                }
                int vendorId = device.getVendorId();
                int productId = device.getProductId();
                boolean hasPermission = usbmanager.hasPermission(device);

                XlogHelper.logInfo("RKCameraDriver", "device: " + vendorId + "-" + productId + ", permission: " + hasPermission);

                if (vendorId == 8711) {
                    perm = perm && hasPermission;
                }
            }
        }
        return perm;
    }

    /**
     * Appends a permission-failure note to the timeout message when hasUsbPermission reports
     * false.
     */
    public final String buildOpenTimeoutMessage() {
        XlogHelper.logDebug("RKCameraDriver", "device open timeout, show error dialog");
        String openFailMsg = CameraMessages.cameraOpenOvertimeMessage;

        if (!hasUsbPermission()) {
            openFailMsg += ",权限获取失败";
        }
        return openFailMsg;
    }

    private CameraDeviceState getStateMachine() {
        return stateMachine;
    }

    private CountDownLatch getOpenLatch() {
        return openLatch;
    }

    private OperationResult setOpenResult(OperationResult result) {
        this.openResult = result;
        return result;
    }

    public final RKCamera getOrCreateCamera() {
        if (rkCamera == null) {
            rkCamera = new RKCamera(AppGlobal.getContext());
        }
        return rkCamera;
    }

    /**
     * Runs on the ThreadManager single thread if the camera has not answered within the open
     * delay. It must end by counting down the latch, or openDevice would stay blocked.
     */
    public Runnable openTimeoutTask = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logInfo("RKCameraDriver", "摄像头超时未打开");
            // The state is moved out of opening first. Otherwise close would hit its isOpening
            // check and return false without closing.
            getStateMachine().setOpened();
            String openFailMsg = buildOpenTimeoutMessage();
            close();

            setOpenResult(new OperationResult("OPEN_TIME_OUT",
                    -1, openFailMsg));
            getOpenLatch().countDown();
        }
    };

    /**
     * The caller blocks until onOpenResult or openTimeoutTask releases the latch. The state must
     * be set to opening before rkCamera.open is called, because the callback may arrive
     * immediately.
     */
    public final OperationResult openDevice() {
        XlogHelper.logInfo("RKCameraDriver", "==========openDevice");
        TimeStampTracker.getInstance("RKCameraDriver").printTimeStamp("before open");

        stateMachine.setOpening();
        rkCamera = getOrCreateCamera();

        XlogHelper.logInfo("RKCameraDriver", "打开RK摄像头日志");
        RKLog.setDebug(true);

        openLatch = new CountDownLatch(1);

        XlogHelper.logInfo("RKCameraDriver", "##############do device open");
        // Schedules openTimeoutTask with a delay of 16000 in ThreadManager's units. It is removed
        // again once the wait ends, and close also removes it.
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(
                openTimeoutTask, 16000L
        );

        // Passes this object as the DeviceStateListener, so the result arrives in onOpenResult.
        rkCamera.open(AppGlobal.getContext(), this);

        try {
            openLatch.await();
        } catch (InterruptedException e) {
            // An interrupt only prints the stack trace, and the method carries on.
            e.printStackTrace();
        }
        // After a successful callback the state is still opening, so it is moved to opened here. A
        // failed callback has already set closed, and the timeout task has already set opened, so
        // neither is changed.
        if (stateMachine.isOpening()) {
            stateMachine.setOpened();
        }
        ThreadManager.getInstance().removeTaskOnSingleThread(openTimeoutTask);

        XlogHelper.logInfo("RKCameraDriver", "##############do device open finished..: " + openResult.toString());
        return openResult;
    }

    /**
     * Records the outcome of rkCamera.open. A return code of 0 is success, and any other code is
     * kept in the failure result.
     */
    @Override
    public void onOpenResult(int retCode) {
        XlogHelper.logInfo("RKCameraDriver", "onOpenResult : " + retCode);

        if (retCode == 0){
            openResult = new OperationResult("OPEN_SUCCESS", "打开成功");
        } else {
            openResult = new OperationResult(
                    "OPEN_OPERATE_FAILED", retCode, AppStrings.getString(MiniAppStringIds.open_fail));
            // A failed open goes straight to closed, so a later open call will try again.
            stateMachine.setClosed();
        }
        openLatch.countDown();
    }

    @Override
    public void addEventListener(BooleanCallback callback) {
        this.dataCallback = callback;
    }

    @Override
    public void addFrameListener(UsbReportListener listener) {
        this.detectListener = listener;
    }

    @Override
    public void setSessionProvider(CameraSessionProvider options) {
        // Only forwards the provider to CameraFrameDriver, which frame filling uses.
        CameraFrameDriver.setSessionInfo(options);
    }

    @Override
    public void setInitParam(CameraInitParam listener) {
    }

    /**
     * rect is laid out as [faceCount, x, y, w, h, x, y, w, h, ...]; with several faces
     * only the largest one is passed on to the camera.
     */
    @Override
    public void pushStats(int[] rect, long timestamp) {
        if (rect == null) {
            XlogHelper.logErrorMessage("RKCameraDriver", "setAutoExposeFaceRect rect null");
            return;
        }
        XlogHelper.logDebug("RKCameraDriver", "setAutoExposeFaceRect rect before = " + Arrays.toString(rect));
        int rectLen = rect.length;
        // Fewer than five values cannot hold a count and one box, so nothing is sent to the
        // camera.
        if (rectLen < 5) {
            XlogHelper.logErrorMessage("RKCameraDriver", "setAutoExposeFaceRect rect empty " + rectLen);
            return;
        }
        // If anything throws while the largest face is chosen, the error is logged and the
        // original rect is sent on unchanged.
        try {
            int faceCount = rect[0];
            // Example: [2, 10,10,20,20, 0,0,50,40] has areas 400 and 2000, so it becomes [1,
            // 0,0,50,40]. A count of 0 or 1 passes the array through as given.
            if (faceCount > 1) {
                int maxFaceArea = 0;
                int resx = 0;
                int resy = 0;
                int resw = 0;
                int resh = 0;
                // The loop walks groups of four from index 1 to the end of the array and ignores
                // the count value itself.
                for (int cur = 1; cur < rect.length; cur = cur + 4) {
                    int x = rect[cur];
                    int y = rect[cur + 1];
                    int w = rect[cur + 2];
                    int h = rect[cur + 3];
                    int faceArea = w * h;

                    // Uses strict comparison, so the first box wins when two areas are equal.
                    // Boxes with an area of zero or less are never chosen.
                    if (faceArea > maxFaceArea) {
                        maxFaceArea = faceArea;
                        resx = x;
                        resy = y;
                        resw = w;
                        resh = h;
                    }
                }
                rect = new int[]{
                        1,
                        resx,
                        resy,
                        resw,
                        resh
                };
            }
        } catch (Throwable t) {
            XlogHelper.logErrorTrace("RKCameraDriver", "Select max face error", t);
        }
        XlogHelper.logDebug("RKCameraDriver", "setAutoExposeFaceRect rect after = " + Arrays.toString(rect));
        XlogHelper.logDebug("RKCameraDriver", "setAutoExposeFaceRect timestamp = " + timestamp);
        // Exceptions from the camera are logged and not passed to the caller.
        if (rkCamera != null) {
            try {
                rkCamera.autoExposureFaceRect(rect, timestamp);
            } catch (Throwable t) {
                XlogHelper.logErrorTrace("RKCameraDriver", "Select rk face rect", t);
            }
        } else {
            XlogHelper.logDebug("RKCameraDriver", "setAutoExposeFaceRect rk camera device null");
        }
    }

    @Override
    public String getCameraType() {
        return "RK";
    }

    @Override
    public String getCameraId() {
        String deviceId = "";
        // Returns an empty string unless the device is active. Only then are the serial, firmware,
        // model prefix and SDK version gathered.
        if (!stateMachine.isActive()) {
            XlogHelper.logErrorMessage("RKCameraDriver", "dumpCameraState device not opened...");
            return deviceId;
        }
        // The summary is cached in the static cameraInfo after the first non-empty build. Later
        // calls return it unchanged, even from another driver instance.
        if (TextUtils.isEmpty(cameraInfo)) {
            String sn = "SN: " + getCameraSerialNumber();
            String fw = "FwVersion: " + getCameraFwVersion();
            String hw = "HwModel: " + getDeviceStateName();
            String sdk = "SdkVersion: " + getCameraSDKVersion();
            deviceId = sn + " " + fw + " " + hw + " " + sdk;
            cameraInfo = deviceId;
        } else {
            deviceId = cameraInfo;
        }
        return deviceId;
    }

    @Override
    public CameraSupportInfo createSession(String pkg, String mode) {
        return cameraConfig;
    }

    /**
     * Static, so the cached summary is shared by all instances of the driver for the life of the
     * process.
     */
    public static String cameraInfo = "";
}
