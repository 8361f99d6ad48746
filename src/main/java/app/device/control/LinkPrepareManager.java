/*
 * Drives the device's link initialisation and reports each outcome to registered InitCallback
 * listeners. initILink and the network listener arm a 25-second timeout and call doInitIlink,
 * which asks DeviceControlManager whether the device is registered and then initialises through
 * IoTManager, either directly or after IoT activation. reLoginIlink clears the outcome flags, arms
 * the same timeout and hands the re-login to ILinkInterfaceManager. The shared fields linkReady
 * and initFailed record the result: success or failure sets one of them, and a timeout that finds
 * neither set reports a timeout instead. A failure also shows an error dialog, sends a report and,
 * the first time, schedules a retry.
 */
package app.device.control;

import android.content.Intent;

import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.DialogActivity;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.common.IoTState;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManager;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;
import com.tencent.belvelio.utils.ActivityUtil;

import app.device2.RegisterHelper;
import app.device2.FaceDebugEnv;
import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.device.util.SharePrefUtils;
import app.device.util.ThreadManager;
import app.inspect.listener.ProgressListener;
import app.protocol.sign.TdiSessionManager;
import app.proxy.AppModuleProxy;
import app.proxy.MiniAppModuleProxy;
import app.report3.ChainReporter;
import app.resources.StringIds;
import app.resources.drawable2.AppStrings;
import iot.state.callback.IoTStateListener;
import d.d.v.log.XlogHelper;

import java.util.HashSet;

public class LinkPrepareManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile LinkPrepareManager instance;
    /**
     * Callbacks told of every init result, guarded by localLock; being a set, adding the same
     * callback twice keeps one entry.
     */
    public HashSet<InitCallback> listeners2 = new HashSet<>();
    public final Object localLock = new Object();
    /**
     * Last init outcome, shared through a static: -1 until the first result, 0 after success,
     * otherwise the failing cmdId, e.g. 303 when the device is not registered.
     */
    public static int initCode = -1;
    /**
     * Set while an init waits for IoT activation; the first state change that sees IoT activated
     * clears it, so other pending listeners do not start a second init.
     */
    public static boolean iotInitPending = false;

    public static LinkPrepareManager getInstance() {
        if (instance == null) {
            synchronized (LinkPrepareManager.class) {
                if (instance == null) {
                    instance = new LinkPrepareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Field initialisers run before the constructor body, so networkListener is already assigned
     * here although it is declared further down.
     */
    public LinkPrepareManager() {
        NetworkMonitor.getInstance().addListener(networkListener);
    }

    /**
     * Does nothing unless the network is ready, and nothing once the link is ready; otherwise it
     * arms a fresh timeout and restarts init.
     */
    public NetworkMonitor.NetworkChangedListener networkListener = new NetworkMonitor.NetworkChangedListener() {
        @Override
        public void onNetworkStateChanged(int state) {
            XlogHelper.logDebug("LinkPrepareManager", "onNetworkChange: " + state);

            if (NetworkMonitor.getInstance().isNetworkReady()) {
                XlogHelper.logDebug("LinkPrepareManager", "initilink: ");
                if (getInstance().linkReady) {
                    Log.i("LinkPrepareManager", "isILinkReady allready");
                    return;
                }
                //恢复网络后增加超时时间
                ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (!linkReady && !initFailed) {
                            XlogHelper.logErrorMessage("LinkPrepareManager", "cq: init failed LOGIN_TIMEOUT by network");
                            setLinkPrepared();
                            String msg_resule = AppGlobal.getContext().getResources().getString(StringIds.netconnect_timeout);
                            // State -2 marks a timeout; 104 ends up only in the message text, as
                            // notifyCallbacks shows.
                            notifyCallbacks(-2, 104, msg_resule);
                            reportNetworkError();
                        }
                    }
                }, 25 * 1000);
                doInitIlink();
            }
        }
    };

    public void unregisterNetworkListener() {
        if (networkListener != null) {
            NetworkMonitor.getInstance().removeListener(networkListener);
        }
    }

    /**
     * Reports only when FaceDebugEnv allows release reporting; the detail tells a timeout with the
     * network up, recording whether a proxy is set, from one with the network down, and the
     * duration field is the fixed 25 000 ms rather than a measured time.
     */
    public final void reportNetworkError() {
        if (FaceDebugEnv.isReleaseEnvAllowed()) {
            boolean hasCfgProxy = ILinkInterfaceManager.getInstance().hasSetProxy();
            if (NetworkMonitor.getInstance().isNetworkReady()) {
                ChainReporter instance = ChainReporter.newInstance();
                instance.setFullInfo("face.app.ilink.self.ini.error", "", 104, 2, "porxy：" + hasCfgProxy, 25 * 1000, "face_error");
                instance.reportAsync();
            } else {
                ChainReporter instance = ChainReporter.newInstance();
                instance.setFullInfo("face.app.ilink.self.ini.error", "", 104, 2, "network disconnect", 25 * 1000, "face_error");
                instance.reportAsync();
            }
        }
    }


    /**
     * Both flags are cleared first so that the timeout armed below fires if neither is set again
     * within 25 s.
     */
    public void reLoginIlink() {
        linkReady = false;
        initFailed = false;
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (!linkReady && !initFailed) {
                    XlogHelper.logErrorMessage("LinkPrepareManager", "cq: init failed LOGIN_TIMEOUT");
                    setLinkPrepared();
                    String msg_resule = AppGlobal.getContext().getResources().getString(StringIds.netconnect_timeout);
                    notifyCallbacks(-2, 104, msg_resule);
                    reportNetworkError();
                }
            }
        }, 25 * 1000);
        ILinkInterfaceManager.getInstance().reLoginIlink();
    }

    /**
     * Called on success, failure and timeout alike, so ILinkInterfaceManager sees the link as
     * prepared whatever the outcome.
     */
    public final void setLinkPrepared() {
        ILinkInterfaceManager.getInstance().setHasLinkPrepared(true);
    }

    /**
     * The timeout is armed before the network check, so with no network it still reports after 25
     * s, and the network listener starts doInitIlink once connectivity returns.
     */
    public void initILink() {
        XlogHelper.logInfo("LinkPrepareManager", "cq: initILink");
        TdiSessionManager.getInstance();
        String companyName = SdkFlavor.getAppId();
        IoTManager.getInstance().init(AppGlobal.getContext(), companyName, true, 2000);
        TdiSessionManager.getInstance().registerSessionListener();
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (!linkReady && !initFailed) {
                    XlogHelper.logErrorMessage("LinkPrepareManager", "cq: init failed LOGIN_TIMEOUT");
                    setLinkPrepared();
                    String msg_resule = AppGlobal.getContext().getResources().getString(StringIds.netconnect_timeout);
                    notifyCallbacks(-2, 104, msg_resule);
                    reportNetworkError();
                }
            }
        }, 25 * 1000);
        if (!NetworkMonitor.getInstance().isNetworkReady()) {
            return;
        }
        doInitIlink();
    }

    /**
     * Outcome flags read by every pending timeout: linkReady is set by success, initFailed by
     * failure, and both false means still waiting.
     */
    public boolean linkReady = false;
    public boolean initFailed = false;
    /**
     * Set once a retry has been scheduled; this class does not clear it, so later failures show
     * the dialog without scheduling another retry.
     */
    public boolean retryScheduled = false;

    /**
     * initStart lets both outcomes report the elapsed time; onFinish is the success path, and
     * onProgress serves as the failure path carrying the failing cmdId.
     */
    public void doInitIlink() {
        XlogHelper.logInfo("LinkPrepareManager", "cq: doInitIlink");
        final long initStart = System.currentTimeMillis();
        checkDeviceRegistered(new ProgressListener() {
            @Override
            public void onFinish() {
                linkReady = true;
                initFailed = false;
                initCode = 0;
                setLinkPrepared();
                WxpayIlinkApiManager.getInstance().initObserver();
                XlogHelper.logInfo("LinkPrepareManager", "cq: onInitSuccess isILinkReady : " + linkReady);

                ChainReporter instance = ChainReporter.newInstance();
                instance.setFullInfo("face.app.ilink.self.ini.success", "", 0, 2, "success ", System.currentTimeMillis() - initStart, "face_error");
                instance.reportAsync();
                // In debug builds the debug connection is released after a successful init.
                releaseDeviceLink();

                String msg_resule = AppGlobal.getContext().getResources().getString(StringIds.init_success);
                // Success reaches callbacks as state 0 with a message ending in (0).
                notifyCallbacks(0, 0, msg_resule);
            }

            @Override
            public void onProgress(int cmdId) {
                // Every failure marks initFailed, shows the dialog and may retry via
                // handleInitError, reports, clears the istdi preference and notifies callbacks
                // with state -1.
                linkReady = false;
                initFailed = true;
                initCode = cmdId;
                setLinkPrepared();
                handleInitError(cmdId);
                XlogHelper.logErrorMessage("LinkPrepareManager", "cq: onInitFailed isILinkReady : " + cmdId);
                reportInitError(cmdId, initStart);
                SharePrefUtils.putBoolean(AppGlobal.getContext(), "istdi", false);

                String msg_resule = AppGlobal.getContext().getResources().getString(StringIds.init_failed);
                notifyCallbacks(-1, cmdId, msg_resule);
            }
        });
        XlogHelper.logInfo("LinkPrepareManager", "[init]");
    }

    public int getInitCode() {
        return initCode;
    }


    /**
     * As sent by notifyCallbacks, state is 0 for success, -1 for failure and -2 for timeout;
     * errorCode is one fixed constant, and the real code appears in msg.
     */
    public interface InitCallback {
        void onInitCallBack(int state, int errorCode, String msg);
    }

    /**
     * Matches only the two listed codes; every other value, including the 303 that
     * checkDeviceRegistered sends for an unregistered device, returns false.
     */
    public static boolean isUnregisteredCode(int errorCode) {
        //未注册时返回的code
        switch (errorCode) {
            case 0x12f:
                return true;
            case 0x21:
                return true;
        }
        return false;
    }

    /**
     * 检测是否注册
     */
    public static void checkDeviceRegistered(final ProgressListener listener) {
        XlogHelper.logInfo("LinkPrepareManager", "startDeviceCheck startDeviceCheckRegistRequest ");
        DeviceControlManager.getInstance().queryRegistration(new DeviceControlManager.RegistCallback() {
            @Override
            public void onComplete() {
                // The query result is read from the static DeviceControlManager.registered once
                // the query completes.
                if (DeviceControlManager.registered) {
                    XlogHelper.logDebug("LinkPrepareManager", "cq: initILink in is regist");
                    initILinkWithCallback(listener);
                    RegisterHelper.onRegistered();
                } else {
                    // An unregistered device reports twice: first 303, for which
                    // showInitErrorDialog shows no dialog, then 104 after the product id and cache
                    // are cleared. Callbacks thus get two failure notices, with messages ending
                    // (303) and (104).
                    listener.onProgress(303);
                    SharePrefUtils.putBoolean(AppGlobal.getContext(), "istdi", false);
                    IoTNativeInterface.clearProductId();
                    IoTNativeInterface.releaseCache();
                    XlogHelper.logDebug("LinkPrepareManager", "cq: not regist stop initilink");
                    listener.onProgress(104);
                }
            }
        }, false);
    }

    public static void initILinkWithCallback(ProgressListener listener) {
        initByIoT(listener);
    }

    public static void initByIoT(final ProgressListener listener) {
        // If IoTManager is not usable, nothing starts and the listener is never called, so only
        // the caller's 25-second timeout reports the outcome.
        boolean usable = IoTManager.getInstance().isUsabled(AppGlobal.getContext());
        if (usable) {
            if (!IoTManager.getInstance().isActivated()) {
                // The listener is not removed here, but however many waiting inits added one, only
                // the first state change that finds IoT activated posts the init 300 ms later.
                iotInitPending = true;
                IoTManager.getInstance().addConnectListener(new IoTStateListener() {
                    @Override
                    public void onIoTStateChanged(IoTState status) {
                        XlogHelper.logInfo("LinkPrepareManager", "cq: initILinkByIoT  byt ioTState");
                        if (iotInitPending && IoTManager.getInstance().isActivated()) {
                            iotInitPending = false;
                            XlogHelper.logInfo("LinkPrepareManager", "cq: initILinkByIoT  byt ioTState init");
                            // The init runs 300 ms after activation on the single task thread
                            // rather than inside the state callback.
                            ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    initILinkFromCallback(listener);

                                }

                            }, 300);
                        }
                    }
                });
            } else {
                XlogHelper.logInfo("LinkPrepareManager", "cq: initILinkByIoT direct");
                initILinkDirect(listener);
            }
        }
    }

    /**
     * Removes a key if needed before starting the native init, which reports back through the same
     * listener.
     */
    public static void initILinkDirect(final ProgressListener listener) {
        IoTNativeInterface.removeKeyIfNeeded();
        IoTNativeInterface.initIlink(listener);
    }

    public static void initILinkFromCallback(final ProgressListener listener) {
        initILinkDirect(listener);
    }


    /**
     * Reports the failing cmdId with the time elapsed since initStart; the detail is empty when
     * the network is up and notes a disconnect otherwise. Unlike reportNetworkError, it does not
     * check FaceDebugEnv.
     */
    public final void reportInitError(int cmdId, long initStart) {

        if (NetworkMonitor.getInstance().isNetworkReady()) {
            ChainReporter instance = ChainReporter.newInstance();
            instance.setFullInfo("face.app.ilink.self.ini.error", "", cmdId, 2, "", System.currentTimeMillis() - initStart, "face_error");
            instance.reportAsync();
        } else {
            ChainReporter instance = ChainReporter.newInstance();
            instance.setFullInfo("face.app.ilink.self.ini.error", "", cmdId, 2, "network disconnect", System.currentTimeMillis() - initStart, "face_error");
            instance.reportAsync();
        }
    }

    /**
     * Despite its name, this registers an init-result callback; duplicates are ignored.
     */
    public void addNetworkListener(InitCallback listener) {
        XlogHelper.logDebug("LinkPrepareManager", "addNetworkChangedListener");
        synchronized (localLock) {
            if (!listeners2.contains(listener)) {
                listeners2.add(listener);
            }
        }
    }


    public void removeNetworkListener(InitCallback listener) {
        XlogHelper.logDebug("LinkPrepareManager", "removeNetworkChangedListener");
        synchronized (localLock) {
            if (listeners2.contains(listener)) {
                listeners2.remove(listener);
            }
        }
    }

    /**
     * 在锁内复制监听列表，在锁外回调
     *
     * @param state
     * @param errorCode
     * @param msg
     */
    public final void notifyCallbacks(int state, int errorCode, String msg) {
        // The copy lets callbacks add or remove themselves while being notified without a
        // ConcurrentModificationException, and keeps callback code from running while localLock is
        // held.
        HashSet<InitCallback> listenersReal = null;
        synchronized (localLock) {
            listenersReal = (HashSet<InitCallback>) listeners2.clone();
        }
        //网络状态也能触发这个
        for (InitCallback item : listenersReal) {
            // Listeners always get the same errorCode; the real code is appended to msg, e.g.
            // errorCode 104 with msg X becomes X(104).
            item.onInitCallBack(state, 271378551, msg + "(" + errorCode + ")");
        }
    }

    /**
     * debug包下释放调试连接
     */
    public final void releaseDeviceLink() {
        if (FaceDebugEnv.isDebugBuild()) {
            MiniAppModuleProxy.getInstance().releaseDebugConnection();
        }
    }

    /**
     * Shows the error dialog 1 s later on the main thread and, on the first failure only, retries
     * doInitIlink 2 s later on the single task thread; a failing retry comes back here but finds
     * retryScheduled set.
     */
    public final void handleInitError(final int cmdId) {
        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logDebug("LinkPrepareManager", "cq: doShowInitError in ");
                showInitErrorDialog(cmdId, 0);
            }
        }, 1000);
        //是否正在重试连接
        if (!retryScheduled) {
            XlogHelper.logDebug("LinkPrepareManager", "cq: error start to retry ");
            ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
                @Override
                public void run() {
                    doInitIlink();
                }
            }, 2000);
            retryScheduled = true;
        }
    }

    /**
     * The message is formatted before the checks. No dialog appears when AppModuleProxy disables
     * error dialogs or for cmdId 303; otherwise DialogActivity gets the text, finalCount as
     * next_action and a fixed error_code.
     */
    public final void showInitErrorDialog(int cmdId, int finalCount) {
        String msg;
        msg = AppStrings.getFormattedString(
                StringIds.device_connect_net_exception_with_talk_to_wx, String.valueOf(cmdId));

        if (AppModuleProxy.getApi().isErrorDialogDisabled()) {
            return;
        }

        if (cmdId == 303) {
            //设备未注册时不弹窗
            return;
        }

        Intent intent = new Intent(AppGlobal.getContext(), DialogActivity.class);
        intent.putExtra("text", msg);
        intent.putExtra("next_action", finalCount);
        intent.putExtra("error_code", "271378551");
        // Required because the activity is started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtil.startActivityAuto(AppGlobal.getContext(), intent);
    }

}
