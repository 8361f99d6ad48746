/*
 * Singleton front end for one USB camera driver. `init` stores the context and capability object,
 * then `initialize` gets the driver from the prober, wires a frame dispatcher and a status
 * observer around a shared data observer, and starts a high-priority handler thread. The open,
 * stream, stop, restart, close, release and reset requests are posted to that thread. Most public
 * request methods only queue work there and switch the laser timer, so their boolean result says
 * whether a request was accepted, not how it ended. Device identity strings are read from the
 * driver and copied into shared preferences, and the cached getters prefer those stored values.
 * Listener maps keyed by caller name fan out state, error and auto-exposure events.
 */
package app.camera2;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import camera.dispatch.CameraDataDispatcher;
import camera.dispatch.FrameDataForwarder;
import camera.model.CameraDevice2;
import camera.model.CameraFOVRegion;
import camera.model.CameraMessages;
import camera.model.CameraModeConfig;
import camera.model.CameraPsensorInfo;
import camera.controller.CameraControllerHandler;
import d.d.v.w.laser.LaserTimeCounter;
import app.camera.model.CameraCapability;
import app.camera.model.CameraQuirks;
import app.camera.model.CameraStateListener;
import app.camera.model.CameraSupportInfo;
import app.camera.model.FrameListener;
import app.camera.model.StringCallback;
import app.camera.model.TripleFrameListener;
import app.camera.model.UsbDeviceReporter;
import app.camera.observer.AppRunTimeObserver;
import app.camera.observer.CameraDataObserver;
import app.camera.observer.CameraStatusObserver;
import camera.power.BatteryOptimizer;
import app.camera.prober.CameraProber;
import app.device2.CameraFpsReporter;
import app.torrovex.CameraFwUpgrader;
import app.torrovex.TorroVexManager2;
import d.d.v.invoke2.FrequencyLimiter;
import d.d.v.log.DebugLogger;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.face.session.SessionManager;
import app.device3.UsbDeviceMonitor;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.device.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

/**
 * Also receives USB host attach and detach events, registered with the monitor in `initialize`,
 * and reports the ones that match the current driver.
 */
public class CameraController implements UsbDeviceMonitor.UsbHostStateListener {
    /**
     * Last name read from the driver. It stays at its initial value until `getCameraName` runs
     * while a driver exists.
     */
    public String cameraName = "";
    /**
     * Null until `initialize` obtains a driver from the prober. Most getters fall back to an empty
     * string or null while it is null.
     */
    public CameraDevice2 cameraDriver;
    /**
     * Created only when the prober returned a driver. `open`, the stream methods and `release`
     * return false or do nothing while it is null.
     */
    public CameraControllerHandler streamHandler;
    public Context context;
    public CameraDataDispatcher dataDispatcher;
    public String sdkVersion = "";
    public CameraStatusObserver cameraEventHandler;
    public String serialNumber = "";
    /**
     * Keyed by caller name. `addCameraStateListener` keeps the first listener stored under a name
     * and ignores later ones. The notify methods iterate the map while holding its monitor, so
     * adds and removes from other threads wait until the dispatch loop finishes.
     */
    public HashMap<String, CameraStateListener> streamListeners = new HashMap();
    /**
     * Same keying and locking rules as the state listener map, used only by `onStreamAEChanged`.
     */
    public HashMap<String, StringCallback> aeListeners = new HashMap();
    public CameraCapability cameraInitializer;
    public String fwVersion = "";
    public String hwVersion = "";
    /**
     * Created eagerly when the class loads. Callers reach it through `getInstance`, although the
     * constructor is public.
     */
    public static CameraController instance = new CameraController();
    public CameraDataObserver frameProcessor;
    /**
     * Replaced on each `notifyFaceDetectStart`. Until the first call, `getSessionId` appends the
     * initial value after the dash.
     */
    public String sessionToken = "";
    /**
     * Each limiter is built with one minute in milliseconds (60000) and is checked only after
     * every other condition of its USB callback has passed.
     */
    public FrequencyLimiter usbAttachThrottle;
    public FrequencyLimiter usbDetachThrottle;
    /**
     * Volatile so that a write from `release`, `open` or `startStream` on one thread is seen by
     * threads that poll `isReleased`.
     */
    public volatile boolean released;
    public Object lock;

    /**
     * Tells every registered state listener the camera is closed by calling `onDone`, in the map's
     * iteration order.
     */
    public void notifyCameraClosed() {
        XlogHelper.logInfo("CameraController", "notifyCameraClosed");
        synchronized (this.streamListeners) {
            Iterator it = this.streamListeners.entrySet().iterator();
            while (it.hasNext()) {
                ((CameraStateListener) ((Entry) it.next()).getValue()).onDone();
            }
        }
    }

    public CameraController() {
        // Attach and detach have separate limiters, so an attach report never holds back the
        // detach report that follows it.
        this.usbAttachThrottle = new FrequencyLimiter(TimeUnit.MINUTES.toMillis(1));
        this.usbDetachThrottle = new FrequencyLimiter(TimeUnit.MINUTES.toMillis(1));
        this.released = false;
        this.lock = new Object();
    }

    /**
     * A new token on every face-detect start makes getSessionId yield a fresh id for each
     * detection run.
     */
    public void notifyFaceDetectStart() {
        // A new 20-character nonce replaces the previous token. The driver reads it through the
        // session provider set in `initialize`.
        this.sessionToken = StringUtils.generateNonce(20);
        XlogHelper.logInfo("CameraController", "notifyFaceDetectStart, token: " + this.sessionToken);
        // Passes the observer created in `initialize`. It is still null if `initialize` has not
        // created one.
        CameraFpsReporter.getInstance().reportFps(this.frameProcessor);
    }

    public static CameraController getInstance() {
        return instance;
    }

    /**
     * Refreshes all five identity strings from the driver, and each getter also writes its value
     * to preferences. It then logs them and sends one report per capability flag from the support
     * info. Each report carries the provider code and model as its extra values, with the flag
     * stored as 1 or 0 in the error-code slot.
     */
    public void updateCameraInfo() {
        // The serial number and firmware version must be refreshed before `getCameraSupportInfo`,
        // which reads them back through the cached getters.
        getCameraSerialNumber();
        getCameraName();
        getSdkVersion();
        getFwVersion();
        getHwVersion();
        XlogHelper.logInfo("CameraController", "updateCameraInfo, camera SN : " + this.serialNumber + " name : " + this.cameraName + " sdk version: " + this.sdkVersion + " fw version: " + this.fwVersion + " mLastHwVersion : " + this.hwVersion);
        // Null when there is no driver. In that case no capability reports are sent, though the
        // identity strings were still logged.
        CameraSupportInfo info = getCameraSupportInfo("CameraController");
        if (info != null) {
            ChainReporter depthIrReport = ChainReporter.newInstance();
            depthIrReport.setAction("face.app.camera.support.depth_ir");
            depthIrReport.setExtValue1(getProvideCode());
            depthIrReport.setExtValue2(getCameraModel());
            depthIrReport.setBsErrorCode(info.isSupportDepthIr ? 1 : 0);
            depthIrReport.reportAsync();
            ChainReporter alwaysOpenReport = ChainReporter.newInstance();
            alwaysOpenReport.setAction("face.app.camera.support.always.open");
            alwaysOpenReport.setExtValue1(getProvideCode());
            alwaysOpenReport.setExtValue2(getCameraModel());
            alwaysOpenReport.setBsErrorCode(info.isSupportAlwaysOpen ? 1 : 0);
            alwaysOpenReport.reportAsync();
            ChainReporter codeModeReport = ChainReporter.newInstance();
            codeModeReport.setAction("face.app.camera.support.code.mode");
            codeModeReport.setExtValue1(getProvideCode());
            codeModeReport.setExtValue2(getCameraModel());
            codeModeReport.setBsErrorCode(info.isSupportCodeScanMode ? 1 : 0);
            codeModeReport.reportAsync();
            ChainReporter faceAeReport = ChainReporter.newInstance();
            faceAeReport.setAction("face.app.camera.support.faceae");
            faceAeReport.setExtValue1(getProvideCode());
            faceAeReport.setExtValue2(getCameraModel());
            faceAeReport.setBsErrorCode(info.isSupportFaceAE ? 1 : 0);
            faceAeReport.reportAsync();
            // The orientation and proximity-sensor reports are sent only when the support info
            // carries these optional parts.
            CameraFOVRegion cameraFOVRegion = info.cameraFovRegion;
            if (cameraFOVRegion != null) {
                ChainReporter verticalReport = ChainReporter.newInstance();
                verticalReport.setAction("face.app.camera.support.vertical");
                // Vertical means taller than wide. A 480 by 640 region reports 1, while 640 by 480
                // reports 0, and so does a square 480 by 480.
                verticalReport.setBsErrorCode(cameraFOVRegion.getHeight() > cameraFOVRegion.getWidth() ? 1 : 0);
                verticalReport.setExtValue1(getProvideCode());
                verticalReport.setExtValue2(getCameraModel());
                // The raw dimensions go into the session field so the report can be checked
                // against the 0 or 1 flag.
                verticalReport.setAppSession("width: " + cameraFOVRegion.getWidth() + ", height: " + cameraFOVRegion.getHeight());
                verticalReport.reportAsync();
            }
            CameraPsensorInfo cameraPsensorInfo = info.psensorConfig;
            if (cameraPsensorInfo != null) {
                ChainReporter psensorReport = ChainReporter.newInstance();
                psensorReport.setAction("face.app.camera.support.psensor");
                psensorReport.setExtValue1(getProvideCode());
                psensorReport.setExtValue2(getCameraModel());
                // The three proximity-sensor flags are packed into one text field rather than
                // separate codes.
                psensorReport.setAppSession("hwsupport: " + cameraPsensorInfo.isHwSupported() + ", factorycali: " + cameraPsensorInfo.isFactoryCalibrated() + ", dfpt: " + cameraPsensorInfo.isDefenseProtectTriggered());
                psensorReport.reportAsync();
            }
        }
    }

    /**
     * Calls `startPreview` on the driver and `onStart` on the dispatcher, each only if it exists,
     * with log lines marking where the call begins and ends.
     */
    public void clearData() {
        XlogHelper.logInfo("CameraController", ">>>>>> start clearData");
        if (this.cameraDriver != null) {
            this.cameraDriver.startPreview();
        }
        if (this.dataDispatcher != null) {
            this.dataDispatcher.onStart();
        }
        XlogHelper.logInfo("CameraController", "<<<<<< end of clearData");
    }

    /**
     * Switches depth frame delivery in the dispatcher, and does nothing before `initialize` has
     * created it. The stream methods post this call to the handler thread instead of calling it
     * directly.
     */
    public final void setSyncFrameEnable(boolean enable) {
        XlogHelper.logInfo("CameraController", "setSyncFrameEnable: " + enable);
        if (this.dataDispatcher != null) {
            this.dataDispatcher.setDepthEnabled(enable);
        }
    }

    /**
     * Does its work only while `cameraDriver` is null. After a driver is found, later calls return
     * at once. A call that finds no driver leaves the field null, so the next call repeats the
     * whole setup, including every registration at the end.
     */
    public final void initialize() {
        if (this.cameraDriver == null) {
            this.cameraDriver = CameraProber.getInstance().getDriver();
            if (this.cameraDriver != null && this.cameraInitializer != null) {
                // Needs the capability object from `init`. When `initialize` runs without it, the
                // driver keeps whatever init parameters it had.
                this.cameraDriver.setInitParam(new CameraDevice2.CameraInitParam(this.cameraInitializer.isFaceAeEnabled(), this.cameraInitializer.isCodeScanSupported(), this.cameraInitializer.getFaceConfig(), this.cameraInitializer.getFovRegion()));
            }
            if (this.cameraDriver != null) {
                // The driver asks for the session id through this provider each time, so it always
                // sees the current token rather than a copy taken at setup.
                this.cameraDriver.setSessionProvider(new CameraDevice2.CameraSessionProvider() {
                    @Override
                    public String getSessionId() {
                        return CameraController.this.getSessionId();
                    }
                });
            }
            // The thread is started before it is known whether a driver exists, and is quit below
            // when none does.
            HandlerThread thread = new HandlerThread("CameraController");
            // Sets the Java thread priority only. The Linux nice value of the thread is set
            // separately by the first posted message.
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
            // One observer is shared by the dispatcher, the status observer and later the FPS
            // reporter, so frame data and status events meet in the same object.
            this.frameProcessor = new CameraDataObserver();
            this.dataDispatcher = new CameraDataDispatcher(this.frameProcessor);
            this.cameraEventHandler = new CameraStatusObserver(this.frameProcessor);
            if (this.cameraDriver != null) {
                this.cameraDriver.addFrameListener(this.dataDispatcher);
                // `streamHandler` is created only on this path. Its absence is what the public
                // request methods check before queuing anything.
                this.streamHandler = new CameraControllerHandler(thread.getLooper(), this.cameraDriver, this.cameraEventHandler);
                this.streamHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // `setThreadPriority` without a thread id changes the calling thread.
                        // Running it as a posted message therefore raises the handler thread
                        // itself. A lower nice value means higher priority.
                        Process.setThreadPriority(-19);
                    }
                });
            } else {
                thread.quit();
            }
            // Registered under a fixed key, so repeated `initialize` calls never add a second
            // upgrader.
            addCameraStateListener("CameraTorroVexImpl", new CameraFwUpgrader());
            UsbDeviceMonitor.getInstance().addListener(this);
            BatteryOptimizer.getInstance().register(AppGlobal.getContext());
            AppRunTimeObserver.onAppRunStarted();
            FrameDataForwarder.register();
            UsbDeviceReporter.scheduleReport();
        }
    }

    /**
     * Clears `released` before any check. Returns true only when the handler accepted the open
     * request. It returns false when there is no context from `init`, no handler because no driver
     * was found, too many failed opens, or `postOpen` refusing.
     */
    public boolean open(String user) {
        this.released = false;
        if (this.context == null) {
            XlogHelper.logErrorMessage("CameraController", "mContext must be init...");
            return false;
        } else if (this.streamHandler == null) {
            return false;
        } else {
            XlogHelper.logInfo("CameraController", "open from : " + user);
            // `cameraEventHandler` is created in the same block as `streamHandler`, so it is set
            // whenever this point is reached.
            if (getCameraEventHandler().isCameraOpenFailTooMuch()) {
                XlogHelper.logInfo("CameraController", "isDeviceStateValid is false");
                if (this.cameraEventHandler != null) {
                    // Reports the refusal with the same code that `isCameraStateError` recognises,
                    // so listeners can tell it apart from other open errors.
                    this.cameraEventHandler.onDeviceOpened(271378585, CameraMessages.cameraExceptionMessage);
                }
                return false;
            } else if (this.streamHandler.postOpen()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns false without a handler. Otherwise it returns whether the handler accepted the color
     * stream restart.
     */
    public boolean reStartColorStream(String user) {
        if (this.streamHandler == null) {
            return false;
        }
        XlogHelper.logInfo("CameraController", "reStartColorStream from : " + user);
        return this.streamHandler.postReStartColorStream();
    }

    public boolean reStartDepthStream(String user) {
        if (this.streamHandler == null) {
            return false;
        }
        // Unlike the color restart, the depth restart starts the laser timer before the request is
        // queued.
        LaserTimeCounter.openLaser();
        XlogHelper.logInfo("CameraController", "reStartDepthStream from : " + user);
        return this.streamHandler.postReStartDepthStream();
    }

    public void release(String user) {
        // Set even when no handler exists, so `isReleased` becomes true in every case. Only `open`
        // and `startStream` clear it again.
        this.released = true;
        if (this.streamHandler != null) {
            // The laser timer is stopped only when a handler exists, just before the release
            // request is queued.
            LaserTimeCounter.closeLaser();
            XlogHelper.logInfo("CameraController", "release from: " + user);
            this.streamHandler.postRelease();
        }
    }

    public Handler getHandler() {
        return this.streamHandler;
    }

    /**
     * The driver's device state name doubles as the model value in every report, and is empty
     * without a driver.
     */
    public String getCameraModel() {
        if (this.cameraDriver != null) {
            return this.cameraDriver.getDeviceStateName();
        }
        return "";
    }

    /**
     * Stops the laser timer and queues a device reset. It does nothing when no driver was found.
     */
    public void resetDevice(String user) {
        if (this.streamHandler != null) {
            LaserTimeCounter.closeLaser();
            XlogHelper.logInfo("CameraController", "resetDevice, user from : " + user);
            this.streamHandler.postResetDevice();
        }
    }

    /**
     * Stops the laser timer, then queues the depth-sync switch-off on the handler before calling
     * `postStopStream`. Returns false without a handler, otherwise whether the stop request was
     * accepted.
     */
    public boolean stopStream(String user) {
        if (this.streamHandler == null) {
            return false;
        }
        XlogHelper.logInfo("CameraController", "stop stream from : " + user);
        LaserTimeCounter.closeLaser();
        this.streamHandler.post(new Runnable() {
            @Override
            public void run() {
                CameraController.this.setSyncFrameEnable(false);
            }
        });
        return this.streamHandler.postStopStream();
    }

    public CameraCapability getCameraInitializer() {
        return this.cameraInitializer;
    }

    /**
     * Reads the driver on every call and overwrites the stored preference with what it returns.
     * Without a driver, it returns the field unchanged and writes nothing.
     */
    public String getCameraName() {
        if (this.cameraDriver != null) {
            this.cameraName = this.cameraDriver.getCameraName();
            SharePrefUtils.putString(getContext(), "com.tencent.belvelio.camera.sp.name", this.cameraName);
        }
        return this.cameraName;
    }

    /**
     * Prefers the stored preference, so a name saved in an earlier run is returned even before any
     * driver exists. Example: stored value empty and field empty, but a driver exists; then
     * `getCameraName` reads it, stores it and returns it.
     */
    public String getCachedCameraName() {
        String cameraNameCache = SharePrefUtils.getString(getContext(), "com.tencent.belvelio.camera.sp.name", "");
        if (!TextUtils.isEmpty(cameraNameCache)) {
            return cameraNameCache;
        }
        if (TextUtils.isEmpty(this.cameraName)) {
            return getCameraName();
        }
        return this.cameraName;
    }

    /**
     * The driver's camera type serves as the provider code in every report's first extra value,
     * and is empty without a driver.
     */
    public String getProvideCode() {
        if (this.cameraDriver != null) {
            return this.cameraDriver.getCameraType();
        }
        return "";
    }

    /**
     * Same read-and-store pattern as `getCameraName`, for the SDK version under its own preference
     * key.
     */
    public String getSdkVersion() {
        if (this.cameraDriver != null) {
            this.sdkVersion = this.cameraDriver.getCameraSDKVersion();
            SharePrefUtils.putString(getContext(), "com.tencent.belvelio.camera.sp.sdk.version", this.sdkVersion);
        }
        return this.sdkVersion;
    }

    /**
     * Same lookup order as `getCachedCameraName`: stored preference first, then the field, and
     * only then the driver.
     */
    public String getCachedSdkVersion() {
        String cachedValue = SharePrefUtils.getString(getContext(), "com.tencent.belvelio.camera.sp.sdk.version", "");
        if (!TextUtils.isEmpty(cachedValue)) {
            return cachedValue;
        }
        if (TextUtils.isEmpty(this.sdkVersion)) {
            return getSdkVersion();
        }
        return this.sdkVersion;
    }

    /**
     * Same read-and-store pattern, for the serial number. `getCameraSupportInfo` reads it back
     * through `getCachedSerialNumber`.
     */
    public String getCameraSerialNumber() {
        if (this.cameraDriver != null) {
            this.serialNumber = this.cameraDriver.getCameraSerialNumber();
            SharePrefUtils.putString(getContext(), "com.tencent.belvelio.camera.sp.sn", this.serialNumber);
        }
        return this.serialNumber;
    }

    /**
     * Stored preference first, then the field, then the driver. A serial number stored in an
     * earlier run can therefore be returned before the driver is queried.
     */
    public String getCachedSerialNumber() {
        String cachedValue = SharePrefUtils.getString(getContext(), "com.tencent.belvelio.camera.sp.sn", "");
        if (!TextUtils.isEmpty(cachedValue)) {
            return cachedValue;
        }
        if (TextUtils.isEmpty(this.serialNumber)) {
            return getCameraSerialNumber();
        }
        return this.serialNumber;
    }

    public CameraStatusObserver getCameraEventHandler() {
        return this.cameraEventHandler;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns the driver's current mode config, or null when there is no driver.
     */
    public CameraModeConfig getCameraSpec() {
        if (this.cameraDriver != null) {
            return this.cameraDriver.getModeConfig();
        }
        return null;
    }

    /**
     * Joins the app session id and the current detection token with a dash, so each face-detect
     * start gives a distinct id within one app session.
     */
    public String getSessionId() {
        return SessionManager.getSessionId() + "-" + this.sessionToken;
    }

    /**
     * Logs on every call, then asks the driver whether its device state is active. It returns
     * false when no driver was found.
     */
    public boolean isDeviceOpened() {
        XlogHelper.logInfo("CameraController", "isDeviceOpened");
        if (this.cameraDriver != null) {
            return this.cameraDriver.getDeviceState().isActive();
        }
        return false;
    }

    public boolean isReleased() {
        return this.released;
    }

    /**
     * Both arguments are required and are stored before `initialize` runs. `open` checks the
     * context, and the preference writes and `startStream` depend on these values.
     */
    public void init(Context iContext, CameraCapability iCameraInitialize) {
        if (iContext == null) {
            throw new RuntimeException("init, iContext can not be null");
        } else if (iCameraInitialize == null) {
            throw new RuntimeException("init, iCameraInitialize can not be null");
        } else {
            XlogHelper.logDebug("CameraController", "Init enter");
            this.context = iContext;
            this.cameraInitializer = iCameraInitialize;
            initialize();
        }
    }

    /**
     * Names that were never added are ignored. The removal is done under the map's monitor so it
     * cannot overlap an ongoing AE dispatch.
     */
    public void removeCameraAEListener(String user) {
        XlogHelper.logInfo("CameraController", "removeCameraAEListener from: " + user);
        synchronized (this.aeListeners) {
            if (this.aeListeners.containsKey(user)) {
                this.aeListeners.remove(user);
            }
        }
    }

    /**
     * Removes the state listener stored under the given name, under the map's monitor. Unknown
     * names are ignored.
     */
    public void removeStreamListener(String user) {
        XlogHelper.logDebug("CameraController", "removeStreamListener from " + user);
        synchronized (this.streamListeners) {
            if (this.streamListeners.containsKey(user)) {
                this.streamListeners.remove(user);
            }
        }
    }

    /**
     * Passes the cached serial number and firmware version. Values stored in an earlier run can
     * therefore be used before this run has queried the driver for them.
     */
    public CameraSupportInfo getCameraSupportInfo(String user) {
        if (this.cameraDriver == null) {
            return null;
        }
        XlogHelper.logInfo("CameraController", "getCameraSupportInfo: " + user);
        return this.cameraDriver.createSession(getCachedSerialNumber(), getCachedFwVersion());
    }

    /**
     * Returns the battery optimizer singleton that `initialize` registered with the app context.
     */
    public BatteryOptimizer getCameraEngine() {
        return BatteryOptimizer.getInstance();
    }

    /**
     * Same read-and-store pattern, for the firmware version under its own preference key.
     */
    public String getFwVersion() {
        if (this.cameraDriver != null) {
            this.fwVersion = this.cameraDriver.getCameraFwVersion();
            SharePrefUtils.putString(getContext(), "com.tencent.belvelio.camera.sp.fw.version", this.fwVersion);
        }
        return this.fwVersion;
    }

    /**
     * The value stored as the hardware version is the driver's vendor string.
     */
    public String getHwVersion() {
        if (this.cameraDriver != null) {
            this.hwVersion = this.cameraDriver.getCameraVendor();
            SharePrefUtils.putString(getContext(), "com.tencent.belvelio.camera.sp.hw.version", this.hwVersion);
        }
        return this.hwVersion;
    }

    /**
     * Stored preference first, then the field, then the driver. `getCameraSupportInfo` relies on
     * this lookup.
     */
    public String getCachedFwVersion() {
        String cachedValue = SharePrefUtils.getString(getContext(), "com.tencent.belvelio.camera.sp.fw.version", "");
        if (!TextUtils.isEmpty(cachedValue)) {
            return cachedValue;
        }
        if (TextUtils.isEmpty(this.fwVersion)) {
            return getFwVersion();
        }
        return this.fwVersion;
    }

    /**
     * Same lookup order as the other cached getters, for the vendor string stored as the hardware
     * version.
     */
    public String getCachedHwVersion() {
        String cachedValue = SharePrefUtils.getString(getContext(), "com.tencent.belvelio.camera.sp.hw.version", "");
        if (!TextUtils.isEmpty(cachedValue)) {
            return cachedValue;
        }
        if (TextUtils.isEmpty(this.hwVersion)) {
            return getHwVersion();
        }
        return this.hwVersion;
    }

    @Override
    public void onDeviceAttached(UsbDevice device) {
        // Reports only when all of these hold: a driver exists, no firmware upgrade is running,
        // the device's vendor id equals the driver's camera index, the driver has a model name,
        // and the attach limiter allows it. Because `&&` stops at the first false condition, the
        // limiter is checked only for events that pass every other test.
        if (this.cameraDriver != null && !TorroVexManager2.getInstance().isUpgrading() && device.getVendorId() == this.cameraDriver.getCameraIndex() && !TextUtils.isEmpty(this.cameraDriver.getDeviceStateName()) && !this.usbAttachThrottle.isThrottled()) {
            ChainReporter report = ChainReporter.newInstance();
            report.setAction("face.app.camera.connect.changed");
            report.setExtValue1(this.cameraDriver.getCameraType());
            report.setExtValue2(this.cameraDriver.getDeviceStateName());
            report.setAppSession("Attached");
            report.reportAsync();
            XlogHelper.logErrorMessage("CameraController", "onUsbDeviceAttached, provideCode: " + this.cameraDriver.getCameraType() + " model: " + this.cameraDriver.getDeviceStateName());
        }
    }

    @Override
    public void onDeviceDetached(UsbDevice device) {
        // Same filter as for attach, but checked against the detach limiter, so the two kinds of
        // event are limited independently.
        if (this.cameraDriver != null && !TorroVexManager2.getInstance().isUpgrading() && device.getVendorId() == this.cameraDriver.getCameraIndex() && !TextUtils.isEmpty(this.cameraDriver.getDeviceStateName()) && !this.usbDetachThrottle.isThrottled()) {
            ChainReporter report = ChainReporter.newInstance();
            report.setAction("face.app.camera.connect.changed");
            report.setExtValue1(this.cameraDriver.getCameraType());
            report.setExtValue2(this.cameraDriver.getDeviceStateName());
            report.setAppSession("Detached");
            report.reportAsync();
            XlogHelper.logErrorMessage("CameraController", "onUsbDeviceDetached, provideCode: " + this.cameraDriver.getCameraType() + " model: " + this.cameraDriver.getDeviceStateName());
        }
    }

    public void stopDriver() {
        this.cameraDriver.startStreaming();
    }

    /**
     * Forwards the face rectangle and its nanosecond timestamp to the driver's statistics input.
     * Without a driver, the data is dropped with a debug log.
     */
    public void notifyAutoExposeFaceRect(int[] faceRect, long timeStampNs) {
        if (this.cameraDriver != null) {
            this.cameraDriver.pushStats(faceRect, timeStampNs);
        } else {
            DebugLogger.debugLog("notifyAutoExposeFaceRect, camera driver null");
        }
    }

    /**
     * Switches the whole dispatcher on or off, unlike `setSyncFrameEnable`, which affects only
     * depth frames. `releaseCamera` turns both off.
     */
    public void setDataDispatcherEnable(boolean enable) {
        XlogHelper.logInfo("CameraController", "setDataDispatcherEnable : " + enable);
        if (this.dataDispatcher != null) {
            this.dataDispatcher.setEnabled(enable);
        }
    }

    public String getCameraId() {
        if (this.cameraDriver != null) {
            return this.cameraDriver.getCameraId();
        }
        return "";
    }

    /**
     * Clears `released`, then queues a stream start with a mode config built from the detect mode
     * and the always-open capability. It then sets the laser timer and depth sync by mode. Face
     * mode turns both on. Code scan and video capture turn both off. The QR-and-face intermediate
     * mode turns the laser on but sync off. Any other mode leaves both alone. These changes happen
     * even when `postStartStream` returned false.
     */
    public boolean startStream(String user, String detectMode) {
        this.released = false;
        if (this.streamHandler == null) {
            return false;
        }
        // Requires the capability object from `init`. The third argument is always true for
        // requests made here.
        CameraModeConfig cameraModeConfig = new CameraModeConfig(detectMode, this.cameraInitializer.isAlwaysOpen(), true);
        XlogHelper.logInfo("CameraController", "startStream user : " + user + " cameraModeConfig : " + cameraModeConfig);
        boolean started = this.streamHandler.postStartStream(cameraModeConfig);
        if ("DETECT_MODE_FACE".equals(detectMode)) {
            LaserTimeCounter.openLaser();
            // Posted after the start request on the same handler, so the sync switch runs on the
            // handler thread rather than the caller's thread.
            this.streamHandler.post(new Runnable() {
                @Override
                public void run() {
                    CameraController.this.setSyncFrameEnable(true);
                }
            });
        } else if ("DETECT_MODE_CODE_SCAN".equals(detectMode) || "DETECT_MODE_VIDEO_CAPTURE".equals(detectMode) || "DETECT_MODE_INTERMEDIATE_QR_FACE".equals(detectMode)) {
            // Of the three non-face modes, only the intermediate mode, which still looks for
            // faces, keeps the laser running.
            if ("DETECT_MODE_INTERMEDIATE_QR_FACE".equals(detectMode)) {
                LaserTimeCounter.openLaser();
            } else {
                LaserTimeCounter.closeLaser();
            }
            this.streamHandler.post(new Runnable() {
                @Override
                public void run() {
                    CameraController.this.setSyncFrameEnable(false);
                }
            });
        }
        return started;
    }

    /**
     * Returns the driver's config as the quirks object, or null when no driver exists.
     */
    public CameraQuirks getCameraQuirks(String user) {
        if (this.cameraDriver == null) {
            return null;
        }
        XlogHelper.logInfo("CameraController", "getCameraQuirks: " + user);
        return this.cameraDriver.getCameraConfig();
    }

    /**
     * Forwards the upgrade flag to the handler, and does nothing when no driver was found.
     */
    public final void setInTorroVex(boolean enable) {
        XlogHelper.logInfo("CameraController", "setInTorroVex: " + enable);
        if (this.streamHandler != null) {
            this.streamHandler.setInTorroVex(enable);
        }
    }

    /**
     * Code 0 means no error and is dropped. The status observer handles the error first, and if it
     * returns true the listeners are not told. Otherwise every state listener receives
     * `onStateChange` with the code.
     */
    public void notifyCameraStreamError(int errorCode) {
        XlogHelper.logInfo("CameraController", "notifyCameraStreamError errorCode: " + errorCode);
        if (errorCode != 0) {
            if (this.cameraEventHandler.onCameraStreamError(errorCode)) {
                XlogHelper.logInfo("CameraController", "onCameraStreamError : " + errorCode + " inner deal with");
                return;
            }
            synchronized (this.streamListeners) {
                Iterator it = this.streamListeners.entrySet().iterator();
                while (it.hasNext()) {
                    ((CameraStateListener) ((Entry) it.next()).getValue()).onStateChange(errorCode);
                }
            }
        }
    }

    /**
     * Only the `CAMERA_AE_START` status resets the dispatcher's preview frame count. Every status,
     * including an empty one, is still passed to all AE listeners.
     */
    public void onStreamAEChanged(String status) {
        XlogHelper.logInfo("CameraController", "onStreamAEChanged: " + status);
        if (!TextUtils.isEmpty(status) && "CAMERA_AE_START".equals(status) && this.dataDispatcher != null) {
            this.dataDispatcher.resetPreviewFrameCount();
        }
        synchronized (this.aeListeners) {
            Iterator it = this.aeListeners.entrySet().iterator();
            while (it.hasNext()) {
                ((StringCallback) ((Entry) it.next()).getValue()).onResult(status);
            }
        }
    }

    /**
     * Stops the laser timer and queues a close request. It does nothing when no driver was found.
     */
    public void closeCamera(String user) {
        if (this.streamHandler != null) {
            LaserTimeCounter.closeLaser();
            XlogHelper.logInfo("CameraController", "close user: " + user);
            this.streamHandler.postClose();
        }
    }

    /**
     * Requires the dispatcher created by `initialize`.
     */
    public void removeDataListener(FrameListener listener) {
        this.dataDispatcher.removePreviewStreamListener(listener);
    }

    /**
     * Requires the dispatcher created by `initialize`, like the matching add method.
     */
    public void removeFaceDetectListener(TripleFrameListener listener) {
        this.dataDispatcher.removeFaceRecognizeStreamListener(listener);
    }

    /**
     * Does nothing while the handler is already in upgrade mode, so a second call during an
     * upgrade cannot close the driver again. Otherwise it records the upgrade flag and turns off
     * dispatch and depth sync. It then drops pending handler work and closes and releases the
     * driver on the calling thread, not through the handler queue.
     */
    public void releaseCamera(boolean enterUpgrade) {
        if (this.streamHandler == null || !this.streamHandler.isInTorroVex()) {
            setInTorroVex(enterUpgrade);
            setDataDispatcherEnable(false);
            setSyncFrameEnable(false);
            if (this.streamHandler != null) {
                // `removeCallbacksAndMessages` with null removes every pending message and
                // runnable. Queued open or stream requests therefore never run against the driver
                // being released.
                this.streamHandler.removeCallbacksAndMessages(null);
            }
            if (this.cameraDriver != null) {
                this.cameraDriver.isClosed();
                this.cameraDriver.close();
                this.cameraDriver.release();
            }
        }
    }

    /**
     * Despite its name, this passes the given code and message to each state listener's `onError`.
     */
    public void notifyCameraDeviceOpened(int error, String errorMessage) {
        XlogHelper.logInfo("CameraController", "notifyCameraDeviceOpened");
        synchronized (this.streamListeners) {
            Iterator it = this.streamListeners.entrySet().iterator();
            while (it.hasNext()) {
                ((CameraStateListener) ((Entry) it.next()).getValue()).onError(error, errorMessage);
            }
        }
    }

    /**
     * The first registration under a name wins, so re-adding with a different listener keeps the
     * old one.
     */
    public void addCameraStateListener(String user, CameraStateListener listener) {
        XlogHelper.logDebug("CameraController", "addCameraStateListener from " + user);
        synchronized (this.streamListeners) {
            if (!this.streamListeners.containsKey(user)) {
                this.streamListeners.put(user, listener);
            }
        }
    }

    /**
     * Same first-wins rule for AE listeners. A caller must remove its old listener before
     * registering a new one under the same name.
     */
    public void addCameraAEListener(String user, StringCallback listener) {
        XlogHelper.logInfo("CameraController", "addCameraAEListener from: " + user);
        synchronized (this.aeListeners) {
            if (!this.aeListeners.containsKey(user)) {
                this.aeListeners.put(user, listener);
            }
        }
    }

    /**
     * Silently ignored before `initialize` has created the dispatcher.
     */
    public void addDataListener(FrameListener listener) {
        if (this.dataDispatcher != null) {
            this.dataDispatcher.addPreviewStreamListener(listener);
        }
    }

    /**
     * Requires the dispatcher created by `initialize`. Unlike `addDataListener`, it has no null
     * check.
     */
    public void addFaceDetectListener(TripleFrameListener listener) {
        this.dataDispatcher.addFaceRecognizeStreamListener(listener);
    }

    /**
     * Support depends only on the laser timer's safety check, not on the driver or its state.
     */
    public boolean isCameraSupported() {
        return LaserTimeCounter.isSafeToOpen();
    }

    /**
     * Matches the code that `open` reports when too many opens have failed.
     */
    public boolean isCameraStateError(int errorCode) {
        return errorCode == 271378585;
    }
}
