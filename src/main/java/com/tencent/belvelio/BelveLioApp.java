/*
 * Sets up the application's subsystems at process start, choosing which steps run by the kind of
 * process that was launched (main, back-screen, IoT service, ilink service or leak-canary).
 * attachBaseContext runs first: it installs the context, opens the Xlog appender and initializes
 * the config and mini-app modules in every process. onCreate then runs initSdkCore ahead of
 * everything else and brackets the work between startProcessLaunch and endProcessLaunch. The ilink
 * process stops after the monitor starts, and the IoT service process only initializes
 * IoTServiceApp. All other processes run the long chain, with part of it posted to the
 * "NormalThread" handler. The lifecycleCallbacks field is shared state: onCreate creates it before
 * initDeviceReport reads it, and onTerminate releases modules and engines roughly in the reverse
 * order.
 */
package com.tencent.belvelio;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import boot.install.ContextInstaller;

import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.belvelio.business.environment.domain.ServerDomainType;
import com.tencent.belvelio.deamon.WxHeartBeatService;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.common.IoTState;
import com.tencent.belvelio.performance.monitor.Config;
import com.tencent.belvelio.performance.monitor.PerformanceMonitorManager;
import com.tencent.youtu.YtSDKKitInterface;

import app.camera.core.TuringClient;
import app.media.AppRuntimeWrapper;
import app.media.AudioPlayManager;
import core.app.DeferredBootstrap;
import app.media.FeatureProvider;
import app.media.VolumeDetector;
import app.config.CameraReleaseConfigModel;
import app.config.FaceDeviceCapability;
import app.config.FaceIdSceneConfigLoader;
import app.config.LocationIpConfigLoader;
import d.d.v.log.XlogHelper;
import d.d.v.log.LogFileCollector;
import app.device.control.NetworkMonitor;
import app.device.control.ActivityLifecycleHandler;
import app.device.control.PosMonitor;
import app.device.control.LinkPrepareManager;
import core.app.render.beauty.BeautyModule;
import app.gl.render.ImageBeautyManager;
import app.util.ApkUtils;
import app.device2.DisplayUtils;
import app.device2.EnvStorageUtils;
import app.device2.FaceDebugEnv;
import app.device2.LogFileUtils;
import app.device2.ProcessUtils3;
import core.app.util.SslConfigurator;
import app.device2.TimeStampTracker;
import app.appinit.ui.AppInitHelper;
import app.device.util.DeviceUtils;
import app.device.util.LooperThread;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.device.util.TimeConsumingStatistics;
import app.device.util.BelveLioConfig;
import app.codescan.CodeScannerController2;
import face.qr.action.FaceingCodeScanner;
import core.app.business.codescan.backscreen.BackScreenCodeScanner;
import app.qrcode.link.QRCodeLinkManager;
import app.channel.ChannelUtils;
import app.channel.ConfigFactory;
import app.report.FunctionReport;
import app.hook.HookListener;
import app.hook.HookManager;
import app.env.EnvManager;
import env.domain.preset.ServerDomainUtil;
import app.payresult.coupon.OperationConfigManager;
import app.proxy.AppModuleProxy;
import app.proxy.AwesomeSdkModuleProxy;
import app.proxy.LposModuleProxy;
import app.proxy.MainProcModuleProxy;
import app.proxy.MiniAppModuleProxy;
import app.proxy.OtaModuleProxy;
import app.proxy.SupportModuleProxy;
import app.camera2.CameraController;
import face.engine.FaceEngine;
import app.torrovex.TorroVexInitializer;
import app.torrovex.TorroVexManager2;
import app.dialog.RebootDialogUtils;
import d.d.v.ipc.IpcCenterManager;
import d.d.v.ipc.IpcHelper;
import d.d.v.a1.api.ServiceCollection;
import d.d.v.a1.api.ServiceDescriptor;
import d.d.v.a1.log.Logger2;
import core.loader.Bootstrap;
import core.loader.FileCacheConfig;
import core.loader.net.HttpStackAdapter;
import app.face.keygen.LposVideoKeyGenerator;
import app.report3.ChainReporter;
import app.report3.ReportBase;
import report.auto.DisabledReportSwitch;
import report.auto.ReportMarkerImpl;
import app.device.util.AppGlobal;
import app.device.util.GlobalSettings;
import d.d.v.w0.switches.IpListSwitch;
import iot.state.callback.IoTStateListener;
import iot.state.callback.LogListener;
import iotservice.app.FileUriProvider;
import iotservice.app.IoTServiceApp;
import iotservice.app.LogAdapter;
import app.cmd.CmdManager;
import d.d.v.iplist.IpListHostnameVerifier;
import d.d.v.iplist.IpListUtil;
import app.lifecycle.ActivityTracker;
import core.app.module.ModuleLauncher;
import app.event.EventBus;
import app.tts.TTSEngine;
import app.device3.DoublePl2303CableMonitor;
import app.device3.UsbDeviceMonitor;
import app.usb.host.UsbHostPortManager;
import app.poster.PosterManager;
import d.d.v.compliance.ComplianceConfigManager;
import app.location.LocationService;
import app.protocol.sign.TdiSessionManager;
import app.keyboard.KeyEventManager;
import iot.kit.crash.handler.CrashCallback;
import iot.kit.crash.handler.CrashReporter;
import iot.kit.crypto.key.loader.KeyFileLoader;
import core.infra.thread.pool.NamedExecutor;
import core.infra.thread.pool.ThreadRegistry;
import core.service.ShutdownHelper;

import java.lang.reflect.Method;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.xutils.x;

public class BelveLioApp extends Application {
    /**
     * Base prefix for the log file names built by getLogProcessName, and its fallback when the
     * process name is empty or cannot be read.
     */
    public static String appTag = "belvelio";
    /**
     * Stays null until onCreate creates it in the main or back-screen process; initDeviceReport
     * checks for null, so in other processes no hook listener is ever attached.
     */
    public ActivityLifecycleHandler lifecycleCallbacks;

    /**
     * Static bridge that lets the Runnable posted to "NormalThread" in onCreate reach initDeferred
     * on this instance.
     */
    public static void runDeferredInit(BelveLioApp app) {
        app.initDeferred();
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached before ContextInstaller and the later steps use this
        // Application as a Context.
        super.attachBaseContext(base);
        ContextInstaller.install(this);
        // The Xlog appender is opened here, before onCreate, so that logging from the rest of
        // startup has a file appender behind it.
        this.initXLog();
        BelveLioConfig.getInstance().init(this);
        // There is no process check, so the mini-app module is initialized in every process,
        // including the ilink and IoT service processes.
        MiniAppModuleProxy.INSTANCE.getApi().init(this);
    }

    /**
     * Returns the "ro.board.platform" system property, or "" if the reflective lookup fails;
     * reportCpuInfo skips its report when the result is empty.
     */
    public final String getBoardPlatform() {
        String board = "";

        try {
            // android.os.Build.getString is hidden, so it is reached by reflection
            Method method = Build.class.getDeclaredMethod("getString", String.class);
            method.setAccessible(true);
            // The method is static, so the receiver passed to invoke is ignored; a missing
            // property can come back as an empty string or null, and both count as empty in
            // reportCpuInfo.
            board = (String)method.invoke(Build.class, "ro.board.platform");
        } catch (Exception e) {
            XlogHelper.logError("BelveLioApp", e);
            board = "";
        }

        return board;
    }

    /**
     * Reached only through runDeferredInit on the "NormalThread" handler in the main or
     * back-screen process; overseas builds skip the app-init helper entirely.
     */
    public final void initDeferred() {
        if (!SdkFlavor.isOverseasMode()) {
            AppInitHelper.startAppInitForSdk(this);
        }

    }

    public final void initCameraModule() {
        // Only the main process owns the camera. The controller is always initialized, but opening
        // it is skipped in SDK mode when the release config asks for the camera to be released.
        if (ProcessUtils3.isMainProcess(this)) {
            CameraController.getInstance().init(this, new FeatureProvider());
            if (SdkFlavor.isSdkMode() && CameraReleaseConfigModel.getInstance().isSdkReleaseCamera()) {
                XlogHelper.logInfo("BelveLioApp", "initCameraModule, sdk mode and release camera, do not open camera");
            } else {
                XlogHelper.logInfo("BelveLioApp", "initCameraModule open camera");
                CameraController.getInstance().open("BelveLioApp");
            }

            // The beauty module and the face capability data are set up whether or not the camera
            // was opened above.
            BeautyModule.init();
            ImageBeautyManager.getInstance().applyFaceData(new FaceDeviceCapability());
        }

    }

    /**
     * Sets up code scanning per process: the back-screen process gets its own scanner, and the
     * main process registers the face code scanner and the QR link listener.
     */
    public final void initMonitors() {
        if (ProcessUtils3.isBackScreenProcess(this)) {
            BackScreenCodeScanner.getInstance().initialize();
        }

        if (ProcessUtils3.isMainProcess(this) && SdkFlavor.isSdkMode()) {
            // In SDK mode the SDK scanner is stopped before the main-process listeners below are
            // registered.
            CodeScannerController2.getInstance().stopSdkCodeScannerOnAppLaunch();
        }

        if (ProcessUtils3.isMainProcess(this)) {
            FaceingCodeScanner.getInstance().registerListener();
            QRCodeLinkManager.getInstance().register();
        }

    }

    public final void initExecutor() {
        // EventBus work is dispatched onto the shared thread pool; onCreate sets this only in the
        // main, back-screen and leak-canary processes.
        EventBus.setExecutor(r -> ThreadManager.getInstance().executeOnThreadPool(r));
    }

    public final void initStorage() {
        if (ProcessUtils3.isMainProcess(this)) {
            // Main process only: the face engine is initialized with a freshly created config;
            // onTerminate releases it in the same process.
            FaceEngine.getInstance().init(ConfigFactory.create());
        }

    }

    public final void initPaymentCore() {
        if (ProcessUtils3.isMainProcess(this)) {
            // The payment core receives its initializer here, and the reboot permission is
            // reported, in the main process only.
            TorroVexManager2.getInstance().setInitializer(new TorroVexInitializer());
            RebootDialogUtils.reportRebootPermission();
        }

    }

    public final void initDelayedTasks() {
        if (ProcessUtils3.isMainProcess(this)) {
            // setHookData runs once on the single-thread executor after 10000 ms (10 seconds),
            // while TuringClient below is initialized right away.
            ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
                @Override
                public void run() {
                    AppRuntimeWrapper.getInstance().setHookData();
                }
            }, 10000L);
            TuringClient.init(this.getApplicationContext());
        }

    }

    public final void initLogger() {
        // The IPC center is started in the main and back-screen processes. Its service collection
        // reports itself enabled and returns null from getServices, and its logger forwards debug,
        // error, info and warn to the matching XlogHelper calls.
        if (ProcessUtils3.isMainProcess(this) || ProcessUtils3.isBackScreenProcess(this)) {
            IpcCenterManager.getInstance().init(this, new ServiceCollection() {
                @Override
                public boolean isEnabled() {
                    return true;
                }

                @Override
                public List<ServiceDescriptor> getServices() {
                    return null;
                }
            }, new Logger2() {
                @Override
                public void debug(String s, String s1) {
                    XlogHelper.logDebug(s, s1);
                }

                @Override
                public void error(String s, String s1) {
                    XlogHelper.logErrorMessage(s, s1);
                }

                @Override
                public void info(String s, String s1) {
                    XlogHelper.logInfo(s, s1);
                }

                @Override
                public void warn(String s, String s1) {
                    XlogHelper.logWarnMessage(s, s1);
                }
            });
        }

    }

    public final void initImageLoader() {
        // The cache config is built in full before Bootstrap.init reads it, in every process that
        // reaches the long startup branch of onCreate.
        FileCacheConfig config = new FileCacheConfig();
        config.setDebug(true);
        config.setSecure(false);
        config.setHttpStack(new HttpStackAdapter());
        config.setPlugin(new LposVideoKeyGenerator());
        config.setCache(false);
        // 268435456 bytes is 256 × 1024 × 1024, which is 256 MiB.
        config.setMaxSize(268435456);
        Bootstrap.init(this, config);
    }

    /**
     * This runs first in onCreate, because later steps (initDeviceReport, LocationService) read
     * the context through AppGlobal.getContext().
     */
    public final void initSdkCore() {
        AppGlobal.setContext(this);
        // The merchant, sub-merchant and store IDs are read from GlobalSettings once, at startup,
        // and handed to every later ChainReporter.
        ChainReporter.initMchParams(GlobalSettings.getMchId(), GlobalSettings.getSubMchId(), GlobalSettings.getStoreId());
    }

    public final void initPerformanceMonitor() {
        // Skipped in face-id mode. The main activity class comes from the SDK module in SDK mode
        // or from the LPOS module in LPOS mode, and stays null otherwise.
        if (!SdkFlavor.isFaceIdMode()) {
            Class<?> appMainActivity = null;
            if (SdkFlavor.isSdkMode()) {
                appMainActivity = AwesomeSdkModuleProxy.getApi().getMainActivity();
            } else if (SdkFlavor.isLposMode()) {
                appMainActivity = LposModuleProxy.INSTANCE.getApi().getMainActivity();
            }

            Config config = new Config();
            config.setRecordTrafficSwitch(true).setDebugModel(false).setAppMainActivity(appMainActivity);
            // Only the main process adds its own process name to the list of processes whose data
            // is reported.
            if (ProcessUtils3.isMainProcess(this)) {
                config.addReportProcess(ProcessUtils3.getProcessName(this));
            }

            // Called from onCreate before startProcessLaunch and startMonitor use the manager.
            PerformanceMonitorManager.init(this.getApplicationContext(), config);
        }

    }

    public final void initCrashReport() {
        // The callback logs each crash phase. getCrashExtraMessage adds the runtime base info
        // followed by " yt version: " and the SDK version, and getCrashExtraData attaches recent
        // log file contents.
        CrashCallback dumpCb = new CrashCallback() {
            @Override
            public boolean onCrashSaving(boolean isNativeCrash, String crashType, String crashThread, String crashTime, int residentMem, long virtualMem, String logPath, String sdCardPath, String packageName, String filePath) {
                XlogHelper.logErrorMessage("onCrashSaving,", "arg0:" + isNativeCrash + "," + "arg1:" + "," + "arg3:" + residentMem + "," + "arg4" + virtualMem + "," + "arg5:" + logPath + ",mac:" + sdCardPath + ",arg7:" + packageName + ",arg8:" + filePath);
                XlogHelper.logErrorMessage("onCrashSaving:", crashType);
                XlogHelper.logErrorMessage("onCrashSaving:", crashThread);
                XlogHelper.logErrorMessage("onCrashSaving:", crashTime);
                return true;
            }

            @Override
            public void onCrashHandleStart(boolean nativeCrashed) {
                XlogHelper.logErrorMessage("BelveLioApp", "onCrashHandleStart");
            }

            @Override
            public boolean onCrashHandleEnd(boolean nativeCrashed) {
                XlogHelper.logErrorMessage("BelveLioApp", "onCrashHandleEnd");
                return true;
            }

            @Override
            public String getCrashExtraMessage(boolean nativeCrashed, String crashType, String crashThread, String crashTime, int residentMem, long virtualMem) {
                XlogHelper.logErrorMessage("BelveLioApp", "getCrashExtraMessage");
                String extraMessage = AppRuntimeWrapper.getInstance().getBaseInfoString();
                String ytVersion = YtSDKKitInterface.getSdkVersion();
                XlogHelper.logErrorMessage("BelveLioApp", "extraMessage:" + extraMessage);
                extraMessage = extraMessage + " yt version: " + ytVersion;
                return extraMessage;
            }

            @Override
            public byte[] getCrashExtraData(boolean isNativeCrashed, String crashType, String crashThread, String crashTime, int residentMem, long virtualMem) {
                XlogHelper.logErrorMessage("BelveLioApp", "getCrashExtraData");
                // The log buffer is flushed first so that the files readRecentLogs reads include
                // the entries written during crash handling.
                XlogHelper.flushLog(true);
                return LogFileCollector.readRecentLogs();
            }
        };
        CrashReporter.configure(true, false);
        CrashReporter.setContext(this);
        // getDir creates the app-private "app_tomb" directory if it is missing.
        CrashReporter.setTombDir(this, this.getDir("tomb", Context.MODE_PRIVATE).getAbsolutePath(), true);

        // If setting the version or the device ID throws, the failure is only logged, and the
        // callback below is still installed.
        try {
            CrashReporter.setAppVersion(this, "2.32.110.200-sdk");
            CrashReporter.setDeviceId(this, DeviceUtils.getSerialNumber());
        } catch (Exception e) {
            XlogHelper.logErrorTrace("BelveLioApp", "initRQDReport: ", e);
        }

        // The callback is attached last, after context, directory and identifiers are in place.
        CrashReporter.setCallback(dumpCb);
    }

    public final void initDeviceReport() {
        // Report base uses AppGlobal's context, which initSdkCore set at the start of onCreate.
        ReportBase.init(AppGlobal.getContext(), new DisabledReportSwitch(), new ReportMarkerImpl());
        ChainReporter.initVersionName(ApkUtils.getCurrentVersionName());
        // The "camera" serial field is filled from the device serial, and the "device" serial
        // field from the camera's cached serial.
        ChainReporter.initCameraSn(DeviceUtils.getSerialNumber());
        ChainReporter.initDeviceSn(CameraController.getInstance().getCachedSerialNumber());
        FunctionReport.getInstance().register();
        if (ProcessUtils3.isMainProcess(this) || ProcessUtils3.isBackScreenProcess(this)) {
            // The hook listener can only be attached if lifecycleCallbacks exists; onCreate
            // creates it just before calling this method in the same processes.
            HookListener hookListener = HookManager.getInstance().getHookListener(this);
            if (this.lifecycleCallbacks != null && hookListener != null) {
                this.lifecycleCallbacks.setHookManager(hookListener);
            }
        }

    }

    @Override
    public void onCreate() {
        XlogHelper.logInfo("BelveLioApp", "BelveLioApp onCreate : " + ProcessUtils3.getProcessName(this));
        // Must run first so AppGlobal holds the context for later steps, as the method's own
        // comment states.
        this.initSdkCore();
        this.initPerformanceMonitor();
        // Launch timing starts before super.onCreate, and endProcessLaunch at the end of onCreate
        // closes it on every path.
        PerformanceMonitorManager.startProcessLaunch();
        TimeConsumingStatistics.markStartPoint("APP_START_COST");
        TimeStampTracker.getDefaultInstance().printTimeStamp("BelveLioApp create start");
        super.onCreate();
        // The EventBus executor and the "IpcThread" executor exist only in these three processes.
        if (ProcessUtils3.isMainProcess(this) || ProcessUtils3.isBackScreenProcess(this) || ProcessUtils3.isLeakCanaryProcess(this)) {
            this.initExecutor();
            this.initIpcThread();
        }

        PerformanceMonitorManager.startMonitor();
        // The ilink service process does nothing beyond the steps above; control falls through to
        // endProcessLaunch.
        if (ProcessUtils3.isIlinkServiceProcess(this)) {
            XlogHelper.logInfo("BelveLioApp", "return ilink process ");
        } else {
            // The IoT service process only sets up IoTServiceApp, with its debug flag taken from
            // the app module.
            if (IoTServiceApp.getInstance().isIotServiceProcess(this)) {
                IoTServiceApp.getInstance().setLogCallback(new LogAdapter());
                IoTServiceApp.getInstance().initialize(this, new FileUriProvider(), new LogAdapter(), AppModuleProxy.getApi().isDebug());
            } else {
                // Every remaining process enables the IP-list switch only in debug builds.
                IpListSwitch.setEnabled(AppModuleProxy.getApi().isDebug());
                IoTServiceApp.getInstance().setLogCallback(new LogAdapter());
                if (DeviceUtils.isSystemApp(this)) {
                    XlogHelper.logDebug("BelveLioApp", "app type: system");
                } else {
                    XlogHelper.logDebug("BelveLioApp", "app type: normal");
                }

                // Crash reporting is configured before IPC, IoT and the modules below start in
                // this branch.
                this.initCrashReport();
                BelveLioConfig.getInstance().transmitSharedPreferences();
                IpcHelper.getInstance().init();
                this.initLogger();
                if (ProcessUtils3.isMainProcess(this) || ProcessUtils3.isBackScreenProcess(this)) {
                    // IoT SDK logging is routed to XlogHelper before IoTManager.init, in the main
                    // and back-screen processes.
                    IoTManager.getInstance().setLogImpl(new LogListener() {
                        @Override
                        public void d(String tag, String msg) {
                            XlogHelper.logDebug(tag, msg);
                        }

                        @Override
                        public void e(String tag, String msg) {
                            XlogHelper.logErrorMessage(tag, msg);
                        }

                        @Override
                        public void e(String tag, String msg, Throwable tr) {
                            XlogHelper.logThrowable(tag, msg, tr);
                        }

                        @Override
                        public void i(String tag, String msg) {
                            XlogHelper.logInfo(tag, msg);
                        }
                    });
                    String appId = SdkFlavor.getAppId();
                    // The listener runs on every state change. Each change that finds the manager
                    // activated logs the IoT service version and, in the main process, starts
                    // CmdManager and sets the link domain again.
                    IoTManager.getInstance().init(this, appId, new IoTStateListener() {
                        @Override
                        public void onIoTStateChanged(IoTState state) {
                            XlogHelper.logDebug("BelveLioApp", "onStateChanged: " + state);
                            if (IoTManager.getInstance().isActivated()) {
                                try {
                                    XlogHelper.logDebug("BelveLioApp", "IoTService: " + IoTManager.getInstance().getIoTVersionName(BelveLioApp.this.getApplicationContext()) + ", " + IoTManager.getInstance().getIoTVersionCode(BelveLioApp.this.getApplicationContext()) + ", " + IoTManager.getInstance().getIoTApiLevel());
                                    if (ProcessUtils3.isMainProcess(BelveLioApp.this)) {
                                        CmdManager.getInstance().start();
                                        // ServerDomainType.OLD maps to "old"; any other domain
                                        // type maps to "new".
                                        IoTManager.getInstance().getLinkApi().setDomain(ServerDomainUtil.getDomainType() == ServerDomainType.OLD ? "old" : "new");
                                    }
                                } catch (Exception e) {
                                    XlogHelper.logDebug("BelveLioApp", "get IoTService version exception");
                                }
                            }

                        }
                    });
                    if (ProcessUtils3.isMainProcess(this)) {
                        // OTA is initialized only in the main process, after IoTManager.init has
                        // been called.
                        OtaModuleProxy.INSTANCE.getApi().init(this);
                    }
                }

                if (ProcessUtils3.isMainProcess(this) || ProcessUtils3.isBackScreenProcess(this)) {
                    // xUtils is initialized before ModuleLauncher starts, so modules started here
                    // find it ready.
                    this.initXUtils();
                    ModuleLauncher.getInstance().start();
                }

                if (ProcessUtils3.isMainProcess(this) || ProcessUtils3.isBackScreenProcess(this)) {
                    this.initDownloader();
                }

                if (ProcessUtils3.isMainProcess(this) || ProcessUtils3.isBackScreenProcess(this)) {
                    // The handler is created here, before initDeviceReport below, so that method
                    // can attach the hook listener to it.
                    this.lifecycleCallbacks = new ActivityLifecycleHandler();
                    this.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                    this.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
                }

                this.initDeviceReport();
                // Logs the fixed build values together with the runtime scene, virtual-device and
                // debug flags.
                XlogHelper.logInfo("BelveLioApp", "Application onCreate: versionName=" + "2.32.110" + ", versionCode=" + 2032110 + ", buildNumber=" + 200 + ", buildMode=" + "sdk" + ", gitHash=" + "7306006415" + ", app_Scene=" + SdkFlavor.getDeviceScene() + ", isLocalBuild=" + false + ", isReleaseBuild=" + true + ", isOpenVirtualDevice=" + AppModuleProxy.getApi().isVirtualDeviceOpen() + ", isDeveloperMode=" + FaceDebugEnv.isDebugBuild());
                if (ProcessUtils3.isMainProcess(this)) {
                    // The heartbeat service is started only from the main process, and a chain
                    // report records that it was started from onCreate.
                    Intent intentheartbeat = new Intent(this.getApplicationContext(), WxHeartBeatService.class);
                    this.startService(intentheartbeat);
                    ChainReporter chainReporter = ChainReporter.newInstance();
                    chainReporter.setAction("facebase.init.wxheartbeat.apponcreate");
                    chainReporter.reportAsync();
                }

                if (ProcessUtils3.isMainProcess(this) || ProcessUtils3.isBackScreenProcess(this)) {
                    // Loads the key file and logs only its return value.
                    XlogHelper.logInfo("BelveLioApp", "NormsgAPI ret: " + KeyFileLoader.loadKeyFile("wbaes_key.dat"));
                }

                XlogHelper.logInfo("BelveLioApp", "channel name: " + ChannelUtils.getChannel(this) + " ,buildType: " + ChannelUtils.getBuildType(this));
                XlogHelper.logInfo("BelveLioApp", "display info: " + this.getResources().getDisplayMetrics().toString());
                XlogHelper.logInfo("BelveLioApp", "getDeviceSizeInfo: " + DisplayUtils.getDeviceScreenInfo());
                // If the "NormalThread" thread or its handler is missing, the whole block below is
                // skipped silently, including env, network, USB, deferred init and location setup.
                LooperThread thread = ThreadManager.getInstance().getHandlerThread("NormalThread");
                if (thread != null && thread.getHandler() != null) {
                    thread.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ProcessUtils3.isMainProcess(BelveLioApp.this)) {
                                EnvManager.getInstance().start();
                            }

                            // Network and USB monitoring runs in both UI processes, and the POS,
                            // cable and USB host port monitors run only in overseas mode.
                            if (ProcessUtils3.isMainProcess(BelveLioApp.this) || ProcessUtils3.isBackScreenProcess(BelveLioApp.this)) {
                                NetworkMonitor.getInstance().start();
                                if (SdkFlavor.isOverseasMode()) {
                                    PosMonitor.getInstance().start();
                                    DoublePl2303CableMonitor.getInstance().update();
                                    UsbHostPortManager.getInstance().register();
                                }

                                UsbDeviceMonitor.getInstance().start();
                                // Goes through initDeferred, which starts the app-init helper only
                                // outside overseas mode.
                                BelveLioApp.runDeferredInit(BelveLioApp.this);
                            }

                            // The steps that follow run on the handler thread, after onCreate has
                            // returned, and only in the main process.
                            if (ProcessUtils3.isMainProcess(BelveLioApp.this)) {
                                DisplayUtils.reportScreenInfo(DeviceUtils.getSerialNumber());
                                AppRuntimeWrapper.getInstance().initParams();
                                AppRuntimeWrapper.getInstance().reportApkRepack();
                                LocationIpConfigLoader.init();
                                FaceIdSceneConfigLoader.init();
                                // Location starts with the context that initSdkCore stored in
                                // AppGlobal.
                                LocationService.getInstance().startLocation(AppGlobal.getContext());
                                PosterManager.getInstance().registerPoster();
                                OperationConfigManager.getInstance().registerOperations();
                                ComplianceConfigManager.getInstance().register();
                            }

                        }
                    });
                }

                if (SdkFlavor.isOverseasMode()) {
                    KeyEventManager.getInstance().registerReceiver();
                }

                if (SdkFlavor.isOverseasMode()) {
                    // In overseas mode the mini-app module is attached and started here;
                    // onTerminate releases and detaches it.
                    MiniAppModuleProxy.INSTANCE.getApi().attach(this);
                    MiniAppModuleProxy.INSTANCE.getApi().start();
                }

                // The image loader and services are set up in every process that reaches this
                // branch, not only in the UI processes.
                this.initImageLoader();
                this.initServices();
                TimeStampTracker.getDefaultInstance().printTimeStamp("BelveLioApp create stop");
                // The leak-canary process ends here. Other processes call the remaining init
                // methods, and most of those check for the main process themselves; initMonitors
                // also acts in the back-screen process.
                if (!ProcessUtils3.isLeakCanaryProcess(this)) {
                    if (ProcessUtils3.isMainProcess(this)) {
                        // CPU and memory reports are sent once per launch from the main process.
                        this.reportCpuInfo();
                        this.reportMemoryInfo();
                    }

                    this.initPaymentCore();
                    this.initCameraModule();
                    this.initStorage();
                    this.initMonitors();
                    this.initDelayedTasks();
                    DeferredBootstrap.init();
                }
            }
        }
        // Closes the process launch timing that startProcessLaunch opened, in every process.
        PerformanceMonitorManager.endProcessLaunch();
    }

    @Override
    public void onTerminate() {
        // The platform calls onTerminate only in emulated process environments, so none of this
        // cleanup runs when a process is killed on a device.
        super.onTerminate();
        XlogHelper.logDebug("BelveLioApp", "application onTerminate");
        IpcHelper.getInstance().destroy();
        // Module shutdown mirrors the processes where ModuleLauncher was started in onCreate.
        if (ProcessUtils3.isMainProcess(this) || ProcessUtils3.isBackScreenProcess(this)) {
            ModuleLauncher.getInstance().stop();
        }

        MiniAppModuleProxy.INSTANCE.getApi().release();
        if (ProcessUtils3.isMainProcess(this)) {
            // The camera is closed before it is released, both under the same "BelveLioApp" tag
            // used to open it.
            CameraController.getInstance().closeCamera("BelveLioApp");
            CameraController.getInstance().release("BelveLioApp");
            TTSEngine.getInstance().requestRelease();
            LinkPrepareManager.getInstance().unregisterNetworkListener();
            IoTManager.getInstance().release();
            FaceEngine.getInstance().release();
            ShutdownHelper.getInstance().stop();
        }

        // Closes the Xlog appender that initXLog opened in attachBaseContext.
        Log.appenderClose();
        BelveLioConfig.getInstance().release();
        MiniAppModuleProxy.INSTANCE.getApi().detach();
        TdiSessionManager.getInstance().releaseTdi();
        LinkPrepareManager.getInstance().unregisterNetworkListener();
        AudioPlayManager.getInstance().release();
        VolumeDetector.getInstance().release();
        if (SdkFlavor.isOverseasMode()) {
            KeyEventManager.getInstance().unregister();
        }

    }

    public final void initIpcThread() {
        // Registers an executor named "IpcThread" that wraps ThreadManager's handler, so work sent
        // to that name runs on that handler.
        ThreadRegistry.register("IpcThread", new NamedExecutor(ThreadManager.getInstance().getHandler(), "IpcThread"));
    }

    /**
     * The log directory is "/belvelio/log" under external storage, and the file prefix comes from
     * getLogProcessName. A failure is only logged, and the mini-app module then gets no Xlog.
     */
    public final void initXLog() {
        try {
            // The directory is stored in LogFileUtils.logDir, where the same path can be read
            // after the appender is opened.
            LogFileUtils.logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio/log";
            Xlog xlog = XlogHelper.openAppender(this, LogFileUtils.logDir, this.getLogProcessName(), "1b17ddb8244fd9867729e7c7b2bf888688bee1b5d675341d159dbb3d2fa53ed39a469626a122331f22ca3ef635bfea1ba18259b3bc0b7b7fdb7e2945cabf8ec4", AppModuleProxy.getApi().isDebug());
            // The opened Xlog is shared with the mini-app module; if opening throws, this step is
            // skipped.
            MiniAppModuleProxy.INSTANCE.getApi().setXlog(xlog);
        } catch (Exception e) {
            XlogHelper.logErrorTrace("BelveLioApp", "initXLog", e);
        }

    }

    public final void initXUtils() {
        // If the IP-list feature is enabled, the SSL configurator runs and xUtils gets a hostname
        // verifier that wraps the platform default.
        x.Ext.init(this);
        if (IpListUtil.getInstance().isEnable()) {
            SslConfigurator.configure();
            x.Ext.setDefaultHostnameVerifier(new IpListHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier()));
        }

    }

    public final void initDownloader() {
        // FileDownloader is set up only where onCreate calls this, which is the main and
        // back-screen processes.
        FileDownloader.setup(this);
    }

    public void initServices() {
        // LPOS and main-process modules are initialized only in the main process; the support
        // module is initialized in every process that calls this.
        if (ProcessUtils3.isMainProcess(this)) {
            LposModuleProxy.INSTANCE.getApi().init(this);
            MainProcModuleProxy.INSTANCE.getApi().init(this);
        }

        SupportModuleProxy.getApi().init(this);
    }

    public final void reportCpuInfo() {
        // Nothing is reported when the platform string is empty; the value is always logged.
        String cpuType = this.getBoardPlatform();
        XlogHelper.logInfo("BelveLioApp", "cpuType:" + cpuType);
        if (!TextUtils.isEmpty(cpuType)) {
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("device_info_action");
            chainReporter.setTraceAndSession("board_platform", cpuType);
            chainReporter.reportAsync();
        }

    }

    public final void reportMemoryInfo() {
        try {
            // The internal storage totals are reported first, in one chain report; the external
            // figures go in a second report only when external storage is mounted.
            String internal_memory_total = EnvStorageUtils.formatDataTotal(this);
            String internal_memory_ava = EnvStorageUtils.formatDataAvailable(this);
            XlogHelper.logInfo("BelveLioApp", "internal_memory_total:" + internal_memory_total + ",internal_memory_ava:" + internal_memory_ava);
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("device_info_action");
            chainReporter.setTraceAndSession("internal_memory_total", internal_memory_total);
            chainReporter.setInfoPair("internal_memory_ava", internal_memory_ava);
            chainReporter.reportAsync();
            // Any exception in this method is logged and stops the rest of it, so an internal
            // report already sent stays sent.
            if (EnvStorageUtils.isExternalStorageMounted()) {
                String external_memory_total = EnvStorageUtils.formatExternalTotal(this);
                String external_memory_ava = EnvStorageUtils.formatExternalAvailable(this);
                XlogHelper.logInfo("BelveLioApp", "external_memory_total:" + external_memory_total + ",external_memory_ava:" + external_memory_ava);
                chainReporter = ChainReporter.newInstance();
                chainReporter.setAction("device_info_action");
                chainReporter.setTraceAndSession("external_memory_total", external_memory_total);
                chainReporter.setInfoPair("external_memory_ava", external_memory_ava);
                chainReporter.reportAsync();
            }
        } catch (Exception e) {
            XlogHelper.logError("BelveLioApp", e);
        }

    }

    // Log file name prefix: "belvelio", "belvelio_main" or "belvelio_" plus the process suffix
    public final String getLogProcessName() {
        // Examples: "com.x:remote" has subIndex 6 and length 12, giving "belvelio_remote".
        // "com.x:" and "com.x:a" both give subIndex >= length - 1, so even a one-letter suffix
        // becomes "belvelio_unknownprocess". A name with no ':' gives subIndex 0, and the whole
        // name is used.
        try {
            String name = ProcessUtils3.getProcessName(this);
            // An empty or null process name returns "belvelio" before any suffix parsing.
            if (TextUtils.isEmpty(name)) {
                return appTag;
            } else if (ProcessUtils3.isMainProcess(this)) {
                return appTag + "_main";
            } else {
                int subIndex = name.lastIndexOf(":") + 1;
                int length = name.length();
                if (subIndex >= length - 1) {
                    return appTag + "_unknownprocess";
                } else {
                    String subName = name.substring(subIndex, length);
                    return appTag + "_" + subName;
                }
            }
        } catch (Exception e) {
            // Any exception falls back to the plain "belvelio" prefix.
            return appTag;
        }
    }
}
