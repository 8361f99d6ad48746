/*
 * Chooses one device authentication strategy per process and uses it to log in the link layer,
 * reporting each outcome to registered InitCallback listeners and to the chain reporter. An
 * attempt starts from initILink, from reLogin, or from a network-up event, and each arms a
 * 25-second watchdog. If neither ilinkReady nor initFailed is set when the watchdog fires, it
 * marks the link prepared, flushes queued sends and reports a timeout. doInitIlink builds a
 * Canceller whose success and failure callbacks set those two flags, so the watchdogs and
 * callbacks share them as the record of the outcome. A failure can trigger at most one retry
 * through retryOnError.
 */
package wxpay.ilink.prepare;

import com.google.gson.JsonObject;
import com.tencent.belvelio.ilink.manager.SEInterface;
import com.tencent.belvelio.ilink.manager.TAInterface;
import com.tencent.belvelio.network.ilink.manager.GetProductIdManager;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import app.util.DeviceUtils;
import iot.environment.DebugEnvUtil;
import app.device4.NetworkMonitor;
import app.report2.ChainReporter;
import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.feature.util.JsonParser2;
import app.ilink.auth.KeyStoreUtil;
import ilink.request.Canceller;
import device.auth.DefaultDeviceAuthentication;
import device.auth.DeviceAuthentication;
import device.auth.SEDeviceAuthentication;
import device.auth.TEEDeviceAuthentication;
import device.auth.TidDeviceAuth;
import device.auth.TidFlushProcessor;
import device.auth.TidInterfaceManager;
import app.cynefen.CyneFenInterceptor;
import device.registration.DeviceRegistManager;

import java.util.HashSet;
import java.util.Set;

public class ILinkPrepareManager {
    /**
     * Chosen by the constructor in priority order SE, TEE, TID, then default, and replaced only by
     * fallbackToDefault.
     */
    public DeviceAuthentication deviceAuth;
    /**
     * A set, so each listener is held once; it is read and written only while holding lock.
     */
    public Set<InitCallback> networkListeners = new HashSet<>();
    public final Object lock = new Object();
    /**
     * ilinkReady is set by the success callback and initFailed by the failure callback, and both
     * false means an attempt is still pending, which is the only state the watchdogs act on.
     * retried latches on the first retryOnError call whatever the error code.
     */
    public boolean ilinkReady = false, initFailed = false, retried = false;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    public static volatile ILinkPrepareManager mInstance;

    public ILinkPrepareManager() {
        if (SEInterface.isSupportSE) {
            deviceAuth = new SEDeviceAuthentication();
            LogFacade.info("IoTLinkPrepareManager","cq: is SE");
        } else if (TAInterface.isSupportTEE) {
            deviceAuth = new TEEDeviceAuthentication();
            LogFacade.info("IoTLinkPrepareManager","cq: is TEE");
        } else if (TidInterfaceManager.initialized) {
            LogFacade.info("IoTLinkPrepareManager","cq: is TID");
            deviceAuth = new TidDeviceAuth();
        } else {
            LogFacade.info("IoTLinkPrepareManager","cq: is default");
            deviceAuth = new DefaultDeviceAuthentication();
        }
        // Field initializers run before the constructor body, so networkChangeListener is already
        // assigned here although it is declared further down.
        NetworkMonitor.getInstance().addNetworkChangedListener(networkChangeListener);
    }

    /**
     * Double-checked locking: once the instance exists no lock is taken, and the second check
     * inside the lock stops two racing threads from both constructing it.
     */
    public static ILinkPrepareManager getInstance() {
        if (mInstance == null) {
            synchronized (ILinkPrepareManager.class) {
                if (mInstance == null) {
                    mInstance = new ILinkPrepareManager();
                }
            }
        }

        return mInstance;
    }

    public JsonObject getDeviceInfo() {
        return deviceAuth != null ? deviceAuth.getUploadReqParam(): null;
    }

    public int getRetryInterval() {
        // One hour in milliseconds (3,600,000), used only when there is no strategy; otherwise the
        // strategy's pullingPeriod is returned as is.
        int retryInterval = 60 * 60 * 1000;
        if (deviceAuth != null) {
            retryInterval = deviceAuth.pullingPeriod;
        }
        return retryInterval;
    }

    public void initILink() {
        LogFacade.info("IoTLinkPrepareManager","cq: initILink");
        // Armed before the connectivity check so that an offline start still yields a timeout
        // result after 25 s; reportConnectError then picks the disconnect event.
        ThreadManager.getInstance().postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ilinkReady && !initFailed) {
                    LogFacade.error("IoTLinkPrepareManager", "cq: init failed LOGIN_TIMEOUT");
                    // Marks the link prepared and flushes queued sends before listeners hear of
                    // the timeout as errorType -2.
                    setLinkPrepared();
                    IoTIlinkApiManager.getInstance().doRealSend();
                    notifyInitCallBack(-2, 104, "网络连接超时");
                    reportConnectError();
                }
            }
        }, 25 * 1000);

        // When offline nothing else happens here; networkChangeListener starts the attempt once
        // the network reports connected.
        if (!NetworkMonitor.getInstance().isConnected()) {
            return;
        }

        doInitIlink();
    }

    public boolean isReady() {
        return deviceAuth != null && deviceAuth.isAttkReady();
    }

    public void reLogin(){
        // Both flags are cleared first so the new watchdog treats this login as pending, even
        // after an earlier success or failure.
        ilinkReady = false;
        initFailed = false;
        ThreadManager.getInstance().postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ilinkReady && !initFailed) {
                    LogFacade.error("IoTLinkPrepareManager", "cq: init failed LOGIN_TIMEOUT");
                    setLinkPrepared();
                    IoTIlinkApiManager.getInstance().doRealSend();
                    notifyInitCallBack(-2, 104, "网络连接超时");
                    reportConnectError();
                }
            }
        }, 25 * 1000);
        ILinkInterfaceManagerImpl.getInstance().reLoginIlink();
    }

    public void fallbackToDefault() {
        if(deviceAuth != null) {
            LogFacade.info("IoTLinkPrepareManager","cq: repairedSELogic to default");
            // The new default strategy starts from scratch, so keys and the failed flag held by
            // the old strategy do not carry over.
            deviceAuth = new DefaultDeviceAuthentication();
        }
    }

    public final void reportConnectError(){
        // Only published builds report; the event name is picked from connectivity at report time,
        // and 25000 matches the watchdog delay.
        if (DebugEnvUtil.isPublishedEnv()) {
            ChainReporter reporter;
            if (NetworkMonitor.getInstance().isConnected()) {
                reporter = ChainReporter.create();
                reporter.withCoreFields("face.app.ilink.iot.ini.error.connect", "",
                        104, 2, "time out", 25000, "face_error");
            } else {
                reporter = ChainReporter.create();
                reporter.withCoreFields("face.app.ilink.iot.ini.error.disconnect", "",
                        104, 2, "network disconnect", 25000, "face_error");
            }
            reporter.submit();
        }
    }

    public final void setLinkPrepared() {
        ILinkInterfaceManagerImpl.getInstance().setHasLinkPrepared(true);
    }

    public void repairIfNeeded() {
        if(deviceAuth != null) {
            // Recovery runs only when the strategy has flagged itself failed.
            boolean needRepaired = deviceAuth.failed;
            LogFacade.debug("IoTLinkPrepareManager","isNeedToFix :" + needRepaired);
            if(needRepaired) {
                deviceAuth.doRecovery();
            }
        }
    }

    public void clearTidFile() {
        // The TID file is cleared only in the beta environment; elsewhere the call just logs.
        if (DebugEnvUtil.isBetaEnv()) {
            TidFlushProcessor.clearTidFile();
            LogFacade.debug("IoTLinkPrepareManager","clearTidFile success");
        } else {
            LogFacade.debug("IoTLinkPrepareManager","clearTidFile not in beta failed");
        }
    }

    public JsonObject getLinkInfo() {
        return deviceAuth != null ? deviceAuth.getConfigReqParam() : null;
    }

    public void initILinkWithCallback(Canceller canceller) {
        LogFacade.debug("IoTLinkPrepareManager", "cq: initILink in");
        // The registration check runs first. A registered device hands the canceller to the
        // strategy's initLink; otherwise the product id and upload-ready flag are cleared and the
        // attempt fails with 104 through cancelAfter, so it takes the normal failure path,
        // including retryOnError.
        DeviceRegistManager.getInstance().startDeviceCheckRegist(new DeviceRegistManager.RegistCallback() {
            @Override
            public void onComplete() {
                if (DeviceRegistManager.registered) {
                    LogFacade.debug("IoTLinkPrepareManager","cq: initILink in is regist");
                    deviceAuth.initLink(canceller);
                } else {
                    GetProductIdManager.clearDeviceProductId();
                    ILinkPrepareManager.getInstance().clearIlinkKey();
                    LogFacade.debug("IoTLinkPrepareManager","cq: not regist stop initilink");
                    canceller.cancelAfter(104);
                }
            }
        });
    }

    public void addNetworkChangedListener(InitCallback initCallback) {
        LogFacade.debug("IoTLinkPrepareManager","addNetworkChangedListener");
        // Locking keeps registration from racing with notifyInitCallBack while it iterates the
        // set.
        synchronized (lock) {
            if (!this.networkListeners.contains(initCallback)) {
                this.networkListeners.add(initCallback);
            }
        }
    }

    public final void notifyInitCallBack(int errorType,int errorCode, String msg) {
        // Each listener is called while lock is held.
        synchronized (lock) {
            for (InitCallback listener : networkListeners) {
                // Listeners always receive the constant 271378551 as errorCode; the caller's code
                // is appended to msg, e.g. errorCode 104 with "abc" gives "abc(104)". errorType
                // carries the outcome: 0 success, -1 failure callback, -2 watchdog timeout.
                listener.onInitCallBack(errorType, 271378551, msg + "(" + errorCode + ")");
            }
        }
    }

    public void clearIlinkKey() {
        if(deviceAuth != null) {
            // Only the strategy's upload-ready flag is reset; with no strategy nothing changes
            // apart from the log.
            deviceAuth.setUploadReady(false);
        }
        LogFacade.debug("IoTLinkPrepareManager","clearIlinkKey success");
    }

    public void sendRequest(JsonParser2 jsonParser2, CyneFenInterceptor.InterceptorCallback callback) {
        if(deviceAuth != null){
            deviceAuth.finishAuth(jsonParser2, callback);
        }
    }

    public void sendRequestWithResult(JsonParser2 jsonParser2, CyneFenInterceptor.InterceptorCallback callback) {
        // A null parser counts as success without consulting the strategy.
        if (jsonParser2 == null) {
            callback.onSuccess();
            return;
        }
        // Stays 0 when there is no strategy, so that case also reports success; any nonzero result
        // goes to onFailed with a fixed message.
        int ret = 0;
        if(deviceAuth != null){
            ret = deviceAuth.checkAuthType(jsonParser2, callback);
        }
        if (ret == 0) {
            callback.onSuccess();
        } else {
            callback.onFailed(ret, "系统错误，请联系微信支付");
        }
    }

    public NetworkMonitor.NetworkChangedListener networkChangeListener = new NetworkMonitor.NetworkChangedListener() {
        @Override
        public void onNetworkChanged(int netWorkState) {
            // 网络有自动重试机制
            LogFacade.debug("IoTLinkPrepareManager","onNetworkChange: " + netWorkState);
            // Only a connected state with login not yet ready starts work, so every such event
            // starts another attempt with its own watchdog.
            if (NetworkMonitor.getInstance().isConnected()){
                LogFacade.debug("IoTLinkPrepareManager","initilink: ");
                if (ILinkPrepareManager.getInstance().ilinkReady) {
                    LogFacade.info("IoTLinkPrepareManager", "isILinkReady allready");
                    return;
                }
                ThreadManager.getInstance().postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ilinkReady && !initFailed) {
                            LogFacade.error("IoTLinkPrepareManager", "cq: init failed LOGIN_TIMEOUT by network");
                            // Unlike the other watchdogs, this one flushes queued sends before
                            // marking the link prepared.
                            IoTIlinkApiManager.getInstance().doRealSend();
                            setLinkPrepared();
                            notifyInitCallBack(-2, 104, "网络连接超时");
                            reportConnectError();
                        }
                    }
                }, 25 * 1000);
                doInitIlink();
            }
        }
    };

    // only the first failure triggers a retry
    public final boolean retryOnError(int errorCode){
        // Stays false for codes not listed and when the clock reset fails. retried is set after
        // the switch for every code, so an unlisted first failure still uses the single retry:
        // cancelAfter(104) first, then cancelAfter(-5) later returns false.
        boolean isRetry =false;
        if (!retried) {
            LogFacade.debug("IoTLinkPrepareManager","cq: error start to retry ");
            switch (errorCode) {
                // The -5 and -3 cases both drop the upload-ready flag and re-run the full init;
                // case 105 clears the strategy's keys instead.
                case -5:
                    LogFacade.debug("IoTLinkPrepareManager","cq: 设备SN签名异常");
                    if(deviceAuth != null) {
                        deviceAuth.setUploadReady(false);
                    }
                    // The retry runs synchronously inside cancelAfter and arms no watchdog of its
                    // own.
                    doInitIlink();
                    isRetry = true;
                    break;
                case -3:
                    LogFacade.debug("IoTLinkPrepareManager","cq: 设备SN未注册");
                    if(deviceAuth != null) {
                        deviceAuth.setUploadReady(false);
                    }
                    doInitIlink();
                    isRetry = true;
                    break;
                case 105:
                    LogFacade.debug("IoTLinkPrepareManager","cq: retry SIGM_NULL ");
                    if (deviceAuth != null) {
                        deviceAuth.clearKeys();
                    }
                    doInitIlink();
                    isRetry = true;
                    break;

                case 271369219:
                    // The retry starts only if DeviceUtils.resetAutoTime reports success.
                    boolean resetSucces = DeviceUtils.resetAutoTime();
                    LogFacade.debug("IoTLinkPrepareManager","cq: has resetAutoTime ");
                    if (resetSucces) {
                        doInitIlink();
                        isRetry = true;
                    }
                    break;
                default:
                    break;
            }
            retried = true;
            LogFacade.debug("IoTLinkPrepareManager","cq: has retry ");
            ChainReporter reporter = ChainReporter.create();
            // The retry event is sent with the error code whether or not a retry was started.
            reporter.withCoreFields("face.app.ilink.iot.retry", "", errorCode, 0, "", 0, "face_run");
            reporter.submit();
        }

        return isRetry;
    }

    public interface InitCallback{
        void onInitCallBack(int errorType, int errorCode, String msg);
    }

    public final void doInitIlink() {
        LogFacade.info("IoTLinkPrepareManager", "cq: doInitIlink");
        // Captured once per attempt, so the durations in reportInitResult cover only this attempt.
        final long startTime = System.currentTimeMillis();
        Canceller canceller = new Canceller() {
            @Override
            public void cancel() {
                // Flags are set before listeners are told, so a callback reading ilinkReady sees
                // true; initObserver runs before doRealSend.
                ilinkReady = true;
                initFailed = false;
                setLinkPrepared();
                IoTIlinkApiManager.getInstance().initObserver();
                IoTIlinkApiManager.getInstance().doRealSend();
                reportInitResult(0, true, false, startTime);
                LogFacade.info("IoTLinkPrepareManager", "onInitSuccess isILinkReady : " + ilinkReady);
                notifyInitCallBack( 0, 0, "网络初始化成功");
            }

            @Override
            public void cancelAfter(int errorCode) {
                ilinkReady = false;
                // Setting initFailed keeps any pending watchdog from also reporting a timeout for
                // this attempt.
                initFailed = true;
                setLinkPrepared();
                // Called before this failure is reported, so a retry may already be in flight when
                // listeners hear of it.
                boolean isRetry = retryOnError(errorCode);
                reportInitResult(errorCode, false, isRetry, startTime);
                LogFacade.error("IoTLinkPrepareManager", "onInitFailed isILinkReady : " + errorCode);
                IoTIlinkApiManager.getInstance().doRealSend();
                notifyInitCallBack(-1, errorCode, "网络初始化异常");
            }
        };
        initILinkWithCallback(canceller);
    }

    public final void reportInitResult(int responseCode, boolean isInitSuccess, boolean isRetry, long startTime) {
        // Success reports the elapsed milliseconds. A failure is reported only when no retry
        // started, so a retried failure appears only as the retry event. A connected failure sends
        // the public key string as its message with duration 0; a disconnected one sends the
        // elapsed time.
        if (isInitSuccess) {
            ChainReporter reporter = ChainReporter.create();
            reporter.withCoreFields("face.app.ilink.iot.ini.success", "", 0, 2, "success ", System.currentTimeMillis() - startTime, "face_error");
            reporter.submit();
        } else {
            if (!isRetry) {
                if (NetworkMonitor.getInstance().isConnected()) {
                    ChainReporter reporter = ChainReporter.create();
                    reporter.withCoreFields("face.app.ilink.iot.ini.error.connect", "",
                            responseCode, 2, KeyStoreUtil.getPublicKeyString(), 0, "face_error");
                    reporter.submit();
                } else {
                    ChainReporter reporter = ChainReporter.create();
                    reporter.withCoreFields("face.app.ilink.iot.ini.error.disconnect", "",
                            responseCode, 2, "network disconnect", System.currentTimeMillis() - startTime, "face_error");
                    reporter.submit();

                }
            }
        }
    }
}
