/*
 * Runs the camera, serial and HID code scanners from one ScannerConfig and dispatches what they
 * read. Public calls such as startDetect, stopDetect and setSerialScannerLight only post work to a
 * dedicated handler thread, where the do-methods create, start and stop the scanners in detectors.
 * The controller is itself the CodeListener passed to each scanner. After a successful read it
 * stops every scanner, reports the result, schedules restartDetectTask after an interval that
 * depends on the source, and then hands the code to ActionQRCodeDispatcher or else to
 * resultCallback. As a screen-state listener, it stops scanning when the screen goes off and
 * restarts it with the remembered config when the screen comes back on. initController has to
 * obtain the handler before any posted work runs.
 */
package app.codescan;

import android.os.Handler;
import android.text.TextUtils;

import app.backscreen.listener.CodeListener;
import app.backscreen.listener.DetectState;
import app.camera2.CameraController;
import app.device.util.AppGlobal;
import app.device.util.GlobalSettings;
import app.device.util.LooperThread;
import app.device.util.MD5Utils;
import app.device.util.ThreadManager;
import app.device2.ProcessUtils3;
import app.device3.SerialDeviceUtils;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.scan.serial.SerialCodeScanner;
import camera.power.BatteryOptimizer;
import face.qr.action.ActionQRCodeDispatcher;
import scan.AbstractScanner;
import scan.camera.CameraCodeScanner;
import scan.hid.HidCodeScanner;

import java.util.LinkedList;

/**
 * 二维码结果管理(条码)
 */
public class CodeScannerController implements CodeListener, BatteryOptimizer.ScreenStateListener {
    /**
     * At most one scanner per class, added by applyConfig. Scanners disabled by a later config are
     * stopped but stay in the list.
     */
    public LinkedList<AbstractScanner> detectors = new LinkedList<>();
    /**
     * Obtained lazily in initController. While it is null, most public calls only log, and
     * startDetect falls back to initialization.
     */
    public Handler handler;
    /**
     * Set by stopDetect and cleared by startDetect. While it is set, results are dropped and
     * neither the delayed restart nor screen-on restarts scanning.
     */
    public volatile boolean isAbortResultDispatch = false;
    /**
     * The config last applied. It is set to null by stopDetectInner, which stops restartDetectTask
     * from restarting anything.
     */
    public ScannerConfig currentConfig = null;
    /**
     * Runs on the handler after a successful read. Because the delay can span a screen-off, it
     * checks the screen again, and it restarts only if no stop has occurred since.
     */
    public Runnable restartDetectTask = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logInfo("CodeScannerController", "<<<<<< real doStartDetect after interval...");
            //延时重新开启扫码前检查息屏状况
            BatteryOptimizer cameraEngine = CameraController.getInstance().getCameraEngine();
            if (cameraEngine != null && cameraEngine.isScreenOff()) {
                //黑屏下不能开始扫码
                XlogHelper.logErrorMessage("CodeScannerController", "熄屏时不允许开始扫码");
                return;
            }
            if (currentConfig != null && !isAbortResultDispatch) {
                doStartDetect(currentConfig);
            }
        }
    };

    /**
     * Config to restore when the screen turns back on. A second screen-off event before screen-on
     * overwrites it with the already-nulled currentConfig, and screen-on then does nothing.
     */
    public ScannerConfig preScreenOffConfig = null;

    /**
     * Receives results the action dispatcher did not consume, and every failure result.
     */
    public CodeListener resultCallback;
    /**
     * Its started flag gates onCodeReceived. doStopDetect clears it and doStartDetect sets it.
     */
    public DetectState scanStateMachine = new DetectState();

    /**
     * 息屏后通知回调
     */
    @Override
    public void onScreenStateChanged(boolean isScreenOn) {
        // Screen-off uses stopDetectInner rather than stopDetect, so the abort flag stays clear
        // and screen-on can resume unless an explicit stopDetect came in between.
        XlogHelper.logInfo("CodeScannerController", "onCameraBatteryChanged, isScreenOn: " + isScreenOn
                + " isAbortResultDispatch: " + isAbortResultDispatch);
        if (!isScreenOn) {
            //记录息屏前的扫码模式
            preScreenOffConfig = currentConfig;
            XlogHelper.logInfo("CodeScannerController", "screen off,  current config: " + currentConfig);
            stopDetectInner("CodeScannerController screen off");
        } else {
            if (preScreenOffConfig == null || isAbortResultDispatch) {
                return;
            }
            XlogHelper.logInfo("CodeScannerController", "screen on, pre config: " + preScreenOffConfig);
            startDetect("CodeScannerController screen on", preScreenOffConfig);
        }
    }

    /**
     * Holder idiom: the instance is created, and registered with BatteryOptimizer, on the first
     * getInstance call.
     */
    public static class ControllerHolder {
        public static final CodeScannerController instance = new CodeScannerController();
    }
    public static CodeScannerController getInstance() {
        return ControllerHolder.instance;
    }

    public CodeScannerController() {
        BatteryOptimizer.getInstance().addListener(this);
    }

    /**
     * A null config is ignored before any thread setup. Otherwise the handler thread is looked up
     * once and doInit is posted onto it.
     */
    public void initController(ScannerConfig config) {
        XlogHelper.logInfo("CodeScannerController", "init");

        if(config == null) {
            XlogHelper.logWarnMessage("CodeScannerController", "init but iConfig == null");
            return;
        }

        if (handler == null) {
            LooperThread handlerThread = ThreadManager.getInstance().getHandlerThread("qrcode_detect_controller_thread");
            if (handlerThread != null) {
                handler = handlerThread.getHandler();
            } else {
                XlogHelper.logErrorMessage("CodeScannerController", "init but handler thread is null....");
            }
        }
        if (isHandlerReady()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doInit(config);
                }
            });
        } else {
            XlogHelper.logInfo("CodeScannerController", "mThreadHandler == null....");
        }
    }

    /**
     * Raising the abort flag first makes results that are already in flight get dropped before the
     * posted stop runs.
     */
    public void stopDetect(String user) {
        XlogHelper.logInfo("CodeScannerController", "stopDetect user: " +  user);
        isAbortResultDispatch = true;
        stopDetectInner(user);
    }

    public final void stopDetectInner(String user) {
        XlogHelper.logInfo("CodeScannerController", "stopDetectInner user: " +  user);
        // Nulling the config here, and not on the handler, means a restartDetectTask that is
        // already running sees null and skips restarting.
        currentConfig = null;
        if (!isHandlerReady()) {
            return;
        }
        // Drops a pending delayed restart so it cannot turn scanning back on after this stop.
        handler.removeCallbacks(restartDetectTask);
        handler.post(new Runnable() {
            @Override
            public void run() {
                doStopDetect();
            }
        });
    }

    /**
     * Clears the abort flag, then posts the start to the handler thread.
     */
    public void startDetect(String user, final ScannerConfig config) {
        XlogHelper.logInfo("CodeScannerController", "startDetect user: " +  user);
        isAbortResultDispatch = false;
        // With no handler, the call only queues doInit, which builds the scanners from the config
        // but does not start them.
        if (!isHandlerReady()) {
            initController(config);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                doStartDetect(config);
            }
        });
    }

    public void setResultCallback(CodeListener listener) {
        resultCallback = listener;
    }

    /**
     * Dropped silently when the handler is not ready.
     */
    public void setSerialScannerLight(final boolean isOn) {
        XlogHelper.logInfo("CodeScannerController", "setSerialScannerLight isOn: " +  isOn);
        if (isHandlerReady()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doSetSerialScannerLight(isOn);
                }
            });
        }
    }

    public final boolean isHandlerReady() {
        if (handler == null) {
            XlogHelper.logErrorMessage("CodeScannerController", "mThreadHandler == null");
            return false;
        }
        return true;
    }

    /**
     * Runs once: once the state machine reports initialized, later calls return without applying
     * the new config. It stops any scanners first so the state machine starts from a stopped
     * state.
     */
    public final void doInit(ScannerConfig config) {
        XlogHelper.logInfo("CodeScannerController", "doInit iConfig : " + config.toString());
        if (scanStateMachine.isInitialized()) {
            return;
        }
        doStopDetect();
        scanStateMachine.init();
        applyConfig(config);
    }

    /**
     * Handles each scanner type the same way. If it is enabled and absent, it is created with this
     * controller as its result listener, added and initialized; if it is disabled, any existing
     * one is stopped. Its listener is then replaced with that type's sub-config. For example,
     * camera on and serial off with an empty list leaves one camera scanner.
     */
    public final synchronized void applyConfig(ScannerConfig config) {
        currentConfig = config;
        AbstractScanner detector = null;
        //camera scanner
        detector = findDetectorByClass(detectors, CameraCodeScanner.class);
        if (config.getCameraConfig().isEnabled()) {
            XlogHelper.logInfo("CodeScannerController", "codeBarSupportUpdate, codebar switch: " + GlobalSettings.isLposCodeBarSupport());
            if (detector == null) {
                detector = new CameraCodeScanner(this, config.getCameraConfig());
                detectors.add(detector);
                detector.init();
            }
        } else if (!config.getCameraConfig().isEnabled()) {
            XlogHelper.logInfo("CodeScannerController", "camera scanner remove");
            if (detector != null) {
                XlogHelper.logInfo("CodeScannerController", "stop camera detect");
                detector.stop();
            }
        }
        // The sub-config set here is what doStartDetect reads back through getListener to decide
        // whether to start this scanner.
        if (detector != null) {
            detector.setListener(config.getCameraConfig());
        }
        //serial scanner
        detector = findDetectorByClass(detectors, SerialCodeScanner.class);
        if (config.getSerialConfig().isEnabled()) {
            if (detector == null) {
                detector = new SerialCodeScanner(this, GlobalSettings.isLposScanLightResultSwitch(), config.getSerialConfig());
                detectors.add(detector);
                detector.init();
            }
        } else if (!config.getSerialConfig().isEnabled()) {
            if (detector != null) {
                detector.stop();
            }
        }
        if (detector != null) {
            detector.setListener(config.getSerialConfig());
        }
        //hid scanner
        detector = findDetectorByClass(detectors, HidCodeScanner.class);
        if (config.getHidConfig().isEnabled()) {
            if (detector == null) {
                detector = new HidCodeScanner(this, config.getHidConfig());
                detectors.add(detector);
                detector.init();
            }
        } else if (!config.getHidConfig().isEnabled()) {
            if (detector != null) {
                detector.stop();
            }
        }
        if (detector != null) {
            detector.setListener(config.getHidConfig());
        }

        XlogHelper.logInfo("CodeScannerController", "after parseConfigToAddScanner : "
                + config.toString() + " mDetectorLinkedList size : " + detectors.size());
    }

    /**
     * Matches the exact runtime class name, so a subclass of tClz does not match. It returns the
     * first hit, and null for null arguments or no match.
     */
    public final <T> AbstractScanner findDetectorByClass(LinkedList<AbstractScanner> list, Class<T> tClz) {
        if (tClz == null || list == null) {
            return null;
        }
        for (AbstractScanner item : list) {
            if (item.getClass().getName().equals(tClz.getName())){
                return item;
            }
        }
        return null;
    }

    /**
     * Stops the state machine before the scanners, so onCodeReceived already rejects results while
     * they shut down. It leaves currentConfig untouched.
     */
    public final synchronized void doStopDetect() {
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return;
        }
        XlogHelper.logInfo("CodeScannerController", "doStopDetect");
        scanStateMachine.stop();
        for (AbstractScanner cameraScanner : detectors) {
            cameraScanner.stop();
        }
    }

    public final void doSetSerialScannerLight(boolean isOn) {
        XlogHelper.logInfo("CodeScannerController", "doSetSerialScannerLight");
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return;
        }
        for (AbstractScanner detector : detectors) {
            if (detector instanceof SerialCodeScanner) {
                ((SerialCodeScanner) detector).setOpenLight(isOn);
            }
        }
    }

    /**
     * Re-applies the config on every start, so a changed config adds or stops scanners before the
     * start loop runs.
     */
    public final synchronized void doStartDetect(final ScannerConfig config) {
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return;
        }
        if(config == null) {
            return;
        }
        XlogHelper.logInfo("CodeScannerController", "doStartDetect : " + config.toString());

        applyConfig(config);

        // Disabled scanners stay in the list, so each one is checked against its own sub-config
        // and only enabled ones start.
        for (AbstractScanner detector : detectors) {
            if (detector.getListener().isEnabled()) {
                XlogHelper.logInfo("CodeScannerController", detector.getTag() + " is open, start it...");
                detector.start();
            } else {
                XlogHelper.logInfo("CodeScannerController", detector.getTag() + " is not open...");
            }
        }

        // Results are accepted only after this, because onCodeReceived rejects them while the
        // state machine is not started.
        scanStateMachine.start();
    }

    /**
     * Synchronized with the start and stop methods, so a result cannot interleave with applyConfig
     * or the start loop. An error code of 0 means success; any other value is a failure.
     */
    @Override
    public synchronized void onCodeReceived(int errCode, String msg, int source) {
        //camera scan and query result
        if (!scanStateMachine.isStarted() || isAbortResultDispatch) {
            XlogHelper.logErrorMessage("CodeScannerController", "onCodeScanResult has been stopped, isAbortResultDispatch: " + isAbortResultDispatch);
            return;
        }
        // An empty success is ignored without stopping the scanners, so scanning goes on.
        if (errCode == 0 && TextUtils.isEmpty(msg)) {
            XlogHelper.logErrorMessage("CodeScannerController","code success, but msg empty");
            return;
        }
        // Any accepted result stops every scanner and the state machine, so later results are
        // dropped until a restart.
        doStopDetect();
        if (errCode == 0) {
            // Logs the length, an MD5 and at most the first 5 characters rather than the full
            // content. For example, a 3-character code logs all 3.
            String md5 = MD5Utils.md5UpperHex(msg.getBytes());
            XlogHelper.logInfo("CodeScannerController","onQRCodeDetected : code.length = " + msg.length() + " code from: " + source
                    + " code md5: " + md5 + " codeHeader: " + msg.substring(0, Math.min(msg.length(), 5)));
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("face.app.code.scan.success");
            chainReporter.setErrorCode(source);
            chainReporter.setErrorMsgAndCost("codeLength", msg.length());
            chainReporter.setAppSession(SerialDeviceUtils.codeSourceName(source));
            chainReporter.reportAsync();
        } else {
            //二维码识别失败
            if (!CameraController.getInstance().getCameraEventHandler().isStreamError()) {
                // Failures are not reported while the camera event handler shows a stream error.
                ChainReporter newInstance = ChainReporter.newInstance();
                newInstance.setFullInfo("face.app.lpos.qrcode.scan.error", "", 271378495, errCode, msg, 0L, "face_error");
                newInstance.reportAsync();
            }
        }

        //识别成功后按来源对应的间隔重开扫码
        if (isHandlerReady() && (errCode == 0)) {
            // Only successes schedule a restart, and the delay depends on the source. After a
            // failure, scanning stays stopped until startDetect or a screen-on event.
            XlogHelper.logInfo("CodeScannerController", ">>>>> startDetect " + ScannerConfig.getIntervalForType(source) + " ms later");
            handler.postDelayed(restartDetectTask, ScannerConfig.getIntervalForType(source));
        }
        // The action dispatcher gets the first chance at a success. Failures are never passed to
        // it, so they always reach resultCallback when one is set.
        boolean isProcessed = false;
        if (errCode == 0 && !TextUtils.isEmpty(msg)) {
            isProcessed = ActionQRCodeDispatcher.getInstance().processActionCode(msg, source);
        }
        if (!isProcessed && resultCallback != null) {
            resultCallback.onCodeReceived(errCode, msg, source);
        }
    }

}
