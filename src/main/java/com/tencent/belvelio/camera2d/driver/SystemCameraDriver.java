/*
 * Drives a USB camera as a pair of color and infrared fetchers behind the CameraDevice2 interface,
 * and tracks its life cycle in one CameraDeviceState. setInitParam must run first to supply the
 * image processor and resolution. open then builds new fetchers and asks for the IR light by
 * broadcast, and applyModeConfig starts both fetchers together. Each fetcher hands raw bytes to a
 * callback that copies them into a pooled FrameData and passes it to the one listener: color
 * frames go through onAdd and IR frames through onUpdate. The stop, restart, close and release
 * paths all halt both fetchers and then call startPreview.
 */
package com.tencent.belvelio.camera2d.driver;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.SystemClock;

import camera.model.CameraDevice2;
import camera.model.CameraDeviceState;
import camera.model.CameraFOVRegion;
import camera.model.CameraModeConfig;
import camera.model.CameraResolution;
import camera.model.DefaultCameraResolution;
import camera.model.FrameData;
import camera.model.FramePool;
import app.camera.model.BooleanCallback;
import app.camera.model.CameraQuirks;
import app.camera.model.CameraSupportInfo;
import app.camera.model.UsbReportListener;
import app.camera3.ColorDataFetcher;
import app.camera3.FrameConsumer;
import app.camera3.IrDataFetcher;
import app.camera3.RotatedFrameListener;
import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One instance owns one state, one frame pool and one listener. Only the frame counters are
 * thread-safe types; nothing else here is synchronized.
 */
public class SystemCameraDriver implements CameraDevice2 {
    /**
     * The life-cycle methods check this state before acting and advance it as each phase
     * completes.
     */
    public final CameraDeviceState deviceState;
    /**
     * Null until applyModeConfig stores the caller's config.
     */
    public CameraModeConfig streamParams;
    /**
     * Built by setInitParam and returned as is by createSession.
     */
    public CameraSupportInfo streamConfig;
    /**
     * Replaced by DefaultCameraResolution when the given one is null or has a non-positive side.
     * Both callbacks stamp its width and height on every frame instead of reading them from the
     * data.
     */
    public CameraResolution resolution;
    public ImageProcessor imageProcessor;
    /**
     * Replaced by createStreams. Callers stop the old fetcher before it is replaced.
     */
    public ColorDataFetcher rgbStream;
    public IrDataFetcher irStream;
    /**
     * The only frame listener; addFrameListener overwrites any earlier one. The callbacks and
     * startPreview call it without a null check, so it must be set before streaming or
     * startPreview.
     */
    public UsbReportListener frameSink;
    public CameraSessionProvider sessionProvider;
    public final CameraQuirks cameraParams;
    public final FramePool framePool = new FramePool(6);
    /**
     * Each counter starts at 0 and nothing here resets it, so frame ids keep rising across
     * restarts.
     */
    public final AtomicLong rgbFrameCounter = new AtomicLong(0);
    public final AtomicLong irFrameCounter = new AtomicLong(0);
    public final RotatedFrameListener irCallback = rawData -> {
        long frameId = irFrameCounter.getAndIncrement();
        FrameData poolFrame = framePool.nextIrFrame();
        // Reuses the pooled array while frame lengths match. Example: a first 614400-byte frame
        // allocates, later frames of that size reuse the array, and a change of size allocates
        // again.
        if (poolFrame.data == null || poolFrame.data.length != rawData.length) {
            poolFrame.data = new byte[rawData.length];
        }
        System.arraycopy(rawData, 0, poolFrame.data, 0, rawData.length);

        poolFrame.width = resolution.width;
        poolFrame.height = resolution.height;
        // exposureTime and captureTimeMs come from two separate reads of the monotonic clock, so
        // they can differ slightly.
        poolFrame.exposureTime = SystemClock.elapsedRealtime();
        poolFrame.frameId = frameId;
        poolFrame.captureTimeMs = SystemClock.elapsedRealtime();
        // Stamps the current session id, or an empty string when no provider is set.
        poolFrame.source = (sessionProvider != null ? sessionProvider.getSessionId() : "");
        poolFrame.format = 3;

        frameSink.onUpdate(poolFrame);
    };

    /**
     * Same as irCallback, except that it takes slots from nextPreviewFrame and forwards them
     * through onAdd.
     */
    public final FrameConsumer rgbCallback = rgbData -> {
        long frameId = rgbFrameCounter.getAndIncrement();
        FrameData poolFrame = framePool.nextPreviewFrame();
        if (poolFrame.data == null || poolFrame.data.length != rgbData.length) {
            poolFrame.data = new byte[rgbData.length];
        }
        System.arraycopy(rgbData, 0, poolFrame.data, 0, rgbData.length);
        poolFrame.width = resolution.width;
        poolFrame.height = resolution.height;
        poolFrame.exposureTime = SystemClock.elapsedRealtime();
        poolFrame.frameId = frameId;
        poolFrame.captureTimeMs = SystemClock.elapsedRealtime();
        poolFrame.source = (sessionProvider != null ? sessionProvider.getSessionId() : "");
        poolFrame.format = 3;

        frameSink.onAdd(poolFrame);
    };

    public SystemCameraDriver() {
        XlogHelper.logDebug("SystemCameraDriver", "SystemCameraDriver create");
        deviceState = new CameraDeviceState();
        cameraParams = new CameraQuirks(
                11500, 10
        );
    }

    @Override
    public void setInitParam(CameraInitParam param) {
        // A null param leaves every field untouched, so a later open fails on the null image
        // processor.
        if (param == null) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "Init, param is null");
            return;
        }

        imageProcessor = param.imageProcessor;
        // A null processor is stored anyway; open rejects it later.
        if (imageProcessor == null) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "Init, param image processor is null!");
        }

        resolution = param.resolution;

        // 如果分辨率无效，设置为默认分辨率
        if (resolution == null || resolution.width <= 0 || resolution.height <= 0) {
            resolution = new DefaultCameraResolution();
        }

        // For a 640x480 resolution the region arguments come out as 640, 480, 20, 20, 600, 440,
        // 640, 480, 0, 0.
        streamConfig = new CameraSupportInfo(
                false,
                false,
                false,
                new CameraFOVRegion(
                        resolution.width,
                        resolution.height,
                        20,
                        20,
                        resolution.width - 40,
                        resolution.height - 40,
                        resolution.width + 0,
                        resolution.height + 0,
                        0,
                        0
                )
        );
    }

    @Override
    public void addFrameListener(UsbReportListener listener) {
        frameSink = listener;
    }

    @Override
    public String getCameraId() {
        return "";
    }

    @Override
    public String getCameraVendor() {
        return "";
    }

    @Override
    public String getCameraType() {
        return "JIWEI";
    }

    @Override
    public void setSessionProvider(CameraSessionProvider provider) {
        sessionProvider = provider;
    }

    /**
     * Runs framePool.allocateFrames and then the listener's onStart. Every stop path also calls it
     * after halting the fetchers, not only the start path.
     */
    @Override
    public void startPreview() {
        framePool.allocateFrames();

        frameSink.onStart();
    }

    /**
     * Ignores both ids and returns the config from setInitParam, which is null if that never ran.
     */
    @Override
    public CameraSupportInfo createSession(String cameraId, String extraId) {
        return streamConfig;
    }

    @Override
    public void startStreaming() {
    }

    @Override
    public void pushStats( int[] statsData, long timestamp) {
    }

    @Override
    public String getCameraFwVersion() {
        try {
            // UsbDevice.getVersion exists from API 23, so older systems get an empty string. A
            // null device throws inside the try, and that also ends in the empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                UsbDevice jw = findJiweiDevice();
                return jw.getVersion();
            }
        } catch (Throwable e) {
            XlogHelper.logErrorTrace("SystemCameraDriver", "Get hw model, exception = ", e);
        }
        XlogHelper.logDebug("SystemCameraDriver", "Get fw version final return empty");
        return "";
    }

    @Override
    public String getCameraName() {
        return getDeviceStateName();
    }

    @Override
    public String getCameraSerialNumber() {
        try {
            // No API check here. A null device or any exception from the lookup yields an empty
            // string.
            UsbDevice jw = findJiweiDevice();
            String ret = jw.getSerialNumber();
            XlogHelper.logDebug("SystemCameraDriver", "Get camera sn result = " + ret);
            return ret;
        } catch (Throwable e) {
            XlogHelper.logErrorTrace("SystemCameraDriver", "Get sn exception = ", e);
            XlogHelper.logDebug("SystemCameraDriver", "Get sn final return empty");
            return "";
        }
    }

    @Override
    public String getCameraSDKVersion() {
        return "Camera1";
    }

    /**
     * Restarts streaming. It needs an active, streaming device, then stops both fetchers, builds
     * new ones and starts them. It returns false with no change if the device is not active or not
     * streaming, and false with the state back at opened if either new fetcher fails to start.
     */
    @Override
    public boolean isOpened() {
        XlogHelper.logInfo("SystemCameraDriver", "#########reStartColorStream start");
        if (!deviceState.isActive()) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "device not open");
            return false;
        }

        if (!deviceState.isStreaming()) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "device not streaming...");
            return false;
        }

        // The state moves from streaming to stopping, then to opened and starting, and ends at
        // streaming, or at opened when startFetchingBoth fails.
        deviceState.setStoppingStream();

        if (irStream != null) {
            irStream.stopFetching();
        }

        if (rgbStream != null) {
            rgbStream.stopFetching();
        }

        startPreview();

        deviceState.markOpened();
        deviceState.setStartingStream();

        // New fetchers are built, so the restart never reuses the stopped instances.
        createStreams();

        if (!startFetchingBoth()) {
            return false;
        }

        deviceState.setStreaming();

        XlogHelper.logInfo("SystemCameraDriver", "#########reStartColorStream end ############");

        return true;
    }

    /**
     * Returns false only while the device is opening. An unusable device is treated as already
     * closed and returns true.
     */
    @Override
    public boolean close() {
        XlogHelper.logInfo("SystemCameraDriver", "==========close");
        // 如果设备正在打开中，不允许关闭
        if (deviceState.isOpening()) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "device can not close, current state: "
                    + deviceState.getState());
            return false;
        }

        // 设备状态不对，直接返回
        if (!deviceState.isUsable()) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "device can not close , current state: "
                    + deviceState.getState());
            return true;
        }

        // Stops streaming first if it is running. The return value is ignored because a device
        // that is not streaming has nothing to stop.
        isClosed();

        XlogHelper.logInfo("SystemCameraDriver", "##############do device close");
        deviceState.setClosing();

        // Stopped again here because isClosed does nothing when the device is not streaming.
        if (irStream != null) {
            irStream.stopFetching();
        }

        if (rgbStream != null) {
            rgbStream.stopFetching();
        }

        startPreview();

        // Switches the IR light off before the state becomes closed; a failure is only logged.
        closeIrLight();

        deviceState.setClosed();

        XlogHelper.logInfo("SystemCameraDriver", "##############do device close complete");
        return true;
    }

    /**
     * Catches Exception, which covers the NullPointerException when no matching device is found.
     */
    @Override
    public String getDeviceStateName() {
        try {
            UsbDevice jw = findJiweiDevice();
            return jw.getProductName();
        } catch (Exception e) {
            XlogHelper.logErrorTrace("SystemCameraDriver", "Get hw model, exception = ", e);
            XlogHelper.logDebug("SystemCameraDriver", "Get fw version final return empty");
            return "";
        }
    }

    @Override
    public CameraQuirks getCameraConfig() {
        return cameraParams;
    }

    /**
     * Returns the USB vendor id of the matched device, or -1 when none is found or the lookup
     * throws.
     */
    @Override
    public int getCameraIndex() {
        try {
            UsbDevice jw = findJiweiDevice();
            return jw.getVendorId();
        } catch (Throwable e) {
            XlogHelper.logErrorTrace("SystemCameraDriver", "Get vid exception = ", e);
            XlogHelper.logDebug("SystemCameraDriver", "Get vid final return -1");
            return -1;
        }
    }

    /**
     * Repeat calls while active just report success. From idle or closed it requires an image
     * processor, stops and drops any old fetchers, and builds new ones without starting them;
     * streaming begins in applyModeConfig. Any other state, opening included, returns a failure.
     */
    @Override
    public OperationResult open() {
        XlogHelper.logInfo("SystemCameraDriver", "==========open action ");
        if (deviceState.isActive()) {
            XlogHelper.logInfo("SystemCameraDriver", "device already opened. return");
            return new OperationResult("OPEN_SUCCESS", "已打开成功");
        }
        if (deviceState.isIdleOrClosed()) {
            XlogHelper.logDebug("SystemCameraDriver", "device closed, open it");

            // 如果参数不完全，直接返回
            if (imageProcessor == null) {
                XlogHelper.logErrorMessage("SystemCameraDriver", "Open fail, param error!");
                return new OperationResult("OPEN_OPERATE_FAILED", -1, "param error");
            }

            deviceState.setOpening();

            // 重置数据流管理器
            if (rgbStream != null) {
                rgbStream.stopFetching();
                rgbStream = null;
            }
            if (irStream != null) {
                irStream.stopFetching();
                irStream = null;
            }
            createStreams();

            // The light broadcast comes after setOpened, and its failure is only logged, so open
            // reports success either way.
            deviceState.setOpened();

            openIrLight();

            return new OperationResult("OPEN_SUCCESS", "设备打开成功");
        } else {
            XlogHelper.logErrorMessage("SystemCameraDriver", "Current cannot open state = "
                    + deviceState.getState());
            return new OperationResult("OPEN_OPERATE_FAILED", "DEVICE_STATUS_ERROR");
        }
    }

    @Override
    public void addEventListener( BooleanCallback listener) {
    }

    @Override
    public CameraModeConfig getModeConfig() {
        return streamParams;
    }

    @Override
    public CameraDeviceState getDeviceState() {
        return deviceState;
    }

    /**
     * Needs an active device that is not yet streaming, and fetchers built by open. A call while
     * streaming returns STREAM_ALREADY_STARTED and leaves the stored config as it was.
     */
    @Override
    public OperationResult applyModeConfig(CameraModeConfig config) {
        XlogHelper.logInfo("SystemCameraDriver", "======startStream");
        if (!deviceState.isActive()) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "device not opened...");
            return new OperationResult("START_STREAM_FAILED", "DEVICE_STATUS_ERROR");
        }
        if (deviceState.isStreaming()) {
            XlogHelper.logInfo("SystemCameraDriver", "device is streaming, fast return");
            return new OperationResult("STREAM_ALREADY_STARTED", "");
        }

        deviceState.setStartingStream();

        streamParams = config;

        // Sets the flag on the caller's own config object, whatever value the caller passed.
        streamParams.openDepthIrForFacePay = true;


        frameSink.onProgress(3);

        // On failure, startFetchingBoth has already stopped any fetcher that started and moved the
        // state back to opened, so a later call can retry.
        if (!startFetchingBoth()) {
            return new OperationResult("START_STREAM_FAILED", -1, "摄像头起流失败");
        }

        deviceState.setStreaming();
        return new OperationResult("START_STREAM_SUCCESS", "");
    }

    /**
     * Both starts are attempted. If either fails, the fetcher that started is stopped again and
     * the state returns to opened.
     */
    private boolean startFetchingBoth() {
        boolean rgbStartRet = rgbStream.startFetching(resolution);
        boolean irStartRet = irStream.startFetching(resolution);

        XlogHelper.logDebug("SystemCameraDriver",
                "Rgb start stream result = " + rgbStartRet + ", ir start stream result = " + irStartRet);

        // Example: color true and IR false stops the color fetcher, sets opened and returns false.
        // Both false only sets opened.
        if (rgbStartRet && irStartRet) {
            return true;
        }
        if (rgbStartRet) {
            rgbStream.stopFetching();
        }
        if (irStartRet) {
            irStream.stopFetching();
        }
        deviceState.setOpened();
        return false;
    }

    /**
     * Stops both fetchers and calls startPreview, and leaves the device state as it was.
     */
    @Override
    public void stopPreview() {
        XlogHelper.logInfo("SystemCameraDriver", "resetDevice");

        if (irStream != null) {
            irStream.stopFetching();
        }

        if (rgbStream != null) {
            rgbStream.stopFetching();
        }

        startPreview();
    }

    /**
     * Runs the same restart sequence as isOpened, logged at debug level. It rebuilds and restarts
     * both fetchers and returns false with the state at opened if either start fails.
     */
    @Override
    public boolean isRunning() {
        XlogHelper.logDebug("SystemCameraDriver", "######### restart ir start ###########");
        if (!deviceState.isActive()) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "device not open");
            return false;
        }

        if (!deviceState.isStreaming()) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "device not streaming...");
            return false;
        }

        deviceState.setStoppingStream();

        if (irStream != null) {
            irStream.stopFetching();
        }

        if (rgbStream != null) {
            rgbStream.stopFetching();
        }

        startPreview();

        deviceState.markOpened();
        deviceState.setStartingStream();

        createStreams();

        if (!startFetchingBoth()) {
            return false;
        }

        deviceState.setStreaming();

        XlogHelper.logDebug("SystemCameraDriver", "######### restart ir end ###########");
        return true;
    }

    /**
     * Stops streaming and leaves the device opened. It returns false when the device is not active
     * or not streaming, and true once both fetchers are stopped.
     */
    @Override
    public boolean isClosed() {
        XlogHelper.logInfo("SystemCameraDriver", "====stopStream");
        if (!deviceState.isActive()) {
            XlogHelper.logInfo("SystemCameraDriver", "device not open");
            return false;
        }

        if (!deviceState.isStreaming()) {
            XlogHelper.logInfo("SystemCameraDriver", "device not streaming...");
            return false;
        }

        deviceState.setStoppingStream();

        if (irStream != null) {
            irStream.stopFetching();
        }

        if (rgbStream != null) {
            rgbStream.stopFetching();
        }

        startPreview();

        deviceState.markOpened();
        return true;
    }

    /**
     * Refused while opening or when the device is not active. Unlike close, it ends in the idle
     * state and keeps the fetcher references, which the next open stops and replaces.
     */
    @Override
    public void release() {
        XlogHelper.logInfo("SystemCameraDriver", "==========release from state: "
                + deviceState.getState());
        if (deviceState.isOpening()) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "device is opening, cannot release");
            return;
        }

        if (!deviceState.isActive()) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "device is not opened, cannot release");
            return;
        }
        XlogHelper.logInfo("SystemCameraDriver", "##############do device release");
        if (irStream != null) {
            irStream.stopFetching();
        }

        if (rgbStream != null) {
            rgbStream.stopFetching();
        }

        startPreview();
        closeIrLight();
        deviceState.setIdle();

        XlogHelper.logInfo("SystemCameraDriver", "##############do device release end");
    }

    /**
     * Sends a broadcast with a custom action. Delivery is not checked, and any exception is only
     * logged.
     */
    public final void openIrLight() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.custom.red_infre.light.open");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppGlobal.getContext().sendBroadcast(intent);
        } catch (Throwable e) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "Open ir light exception = " + e);
        }
    }

    /**
     * Does the same as openIrLight with the closing action; close and release call it.
     */
    public final void closeIrLight() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.custom.red_infre.light.close");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppGlobal.getContext().sendBroadcast(intent);
        } catch (Throwable e) {
            XlogHelper.logErrorMessage("SystemCameraDriver", "Close ir light exception = " + e);
        }
    }

    /**
     * 寻找并返回RGB摄像头或视频类USB设备
     * @return 返回获取到的USB设备，若未获取到，则返回null
     */
    public final UsbDevice findJiweiDevice() {
        try {
            Context ctx = AppGlobal.getContext();
            if (ctx == null) {
                XlogHelper.logErrorMessage("SystemCameraDriver", "Get jiwei device, context null");
                return null;
            }
            UsbManager usbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                XlogHelper.logErrorMessage("SystemCameraDriver", "Get jiwei device, usbManager is null");
                return null;
            }
            // Each null or empty step returns null, and so does any exception, so callers must
            // handle a null device.
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            if (deviceList == null) {
                XlogHelper.logErrorMessage("SystemCameraDriver", "Get jiwei device, usb device list null");
                return null;
            }

            if (deviceList.isEmpty()) {
                XlogHelper.logErrorMessage("SystemCameraDriver", "Get jiwei device, usb device list empty");
                return null;
            }

            // HashMap iteration order is unspecified, so when several devices match, which one is
            // returned can vary.
            for (Map.Entry<String, UsbDevice> entry : deviceList.entrySet()) {
                // 遍历USB设备，返回匹配的RGB摄像头或视频类设备
                UsbDevice usbDevice = entry.getValue();
                if (usbDevice == null) {
                    continue;
                }

                String manufacturerName = usbDevice.getManufacturerName();
                String productName = usbDevice.getProductName();
                if (manufacturerName != null && productName != null
                        && manufacturerName.contains("JIWEI")
                        && productName.contains("RGB")) {
                    XlogHelper.logDebug("SystemCameraDriver", "Get jiwei device success");
                    return usbDevice;
                }

                int deviceClass = usbDevice.getDeviceClass();
                int deviceSubClass = usbDevice.getDeviceSubclass();
                // USB class 0x0E is Video, and class 0xEF with subclass 0x02 is the Miscellaneous
                // class with the Common subclass used by composite devices. Each device is tested
                // by name first and then by class, and the first device that passes either test is
                // returned.
                if ((deviceClass == 0x0E || deviceClass == 0xEF) && deviceSubClass == 0x02) {
                    return usbDevice;
                }
            }
        } catch (Throwable e) {
            XlogHelper.logErrorTrace("SystemCameraDriver", "Get jiwei device exception = ", e);
        }

        XlogHelper.logErrorMessage("SystemCameraDriver", "Get jiwei device final null");
        return null;
    }

    /**
     * Replaces both references without stopping the old fetchers; every caller stops them first.
     * Both new fetchers share the same image processor and resolution.
     */
    public final void createStreams() {
        rgbStream = new ColorDataFetcher(imageProcessor, resolution, rgbCallback);
        irStream = new IrDataFetcher(imageProcessor, resolution, irCallback);
    }
}
