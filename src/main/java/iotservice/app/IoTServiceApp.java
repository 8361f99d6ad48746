/*
 * Starts the IoT service inside an Android process through one lazily created instance. Callers
 * get it with getInstance and call initialize with a context, a URI provider and a log sink. Those
 * three go into process-wide holders: GlobalContext, FileProviderHelper and LogFacade. Every
 * process gets that setup plus the statistics setup. Only the IoT service process goes on to
 * install crash reporting, start the API managers, monitors and background services, register the
 * crash and ANR receiver and send one launch report. Static getters give a fixed protocol version
 * and, depending on isAppMode, either the package's version or a built-in one.
 */
package iotservice.app;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.belvelio.iotcommon.proxy.monitor.MonitorModuleProxy;
import com.tencent.belvelio.iotcommon.proxy.shadow.ShadowModuleProxy;
import com.tencent.belvelio.iotservice.deamon.HeartBeatService;
import com.tencent.belvelio.iotservice.recovery.uploadv2.UploadV2Manager;

import iot.kit.crash.handler.CrashCallback;
import iot.kit.crash.handler.CrashReporter;
import iot.kit.crypto.key.loader.KeyFileLoader;
import iot.servicemanager.cmd.CmdApiManager;
import iot.servicemanager.device.DeviceApiManager;
import app.link.manager.LinkApiManager;
import d.d.v.z0.e.order.OrderApi2;
import d.d.v.z0.e.ota.OtaApiManager;
import app.iot.api.report.ReportApiManager;
import app.iot.api.sdkmgr.SdkMgrApiManager;
import app.iot.api.system.SystemApiManager;
import ilink.init.ILinkInitManager;
import sdk.init.handler.AppInitHandler;
import iot.ota.manager.OtaModuleConnector;
import wxpay.ilink.prepare.ILinkPrepareManager;
import iot.crash.IoTCrashReceiver;
import app.netcheck.NetworkTestManager;
import app.storage.StorageInfoManager;
import app.upload.UploadManager;
import d.d.v.w0.switches.IpListSwitch;
import app.device4.DeviceInfo;
import app.device4.LocationProvider;
import app.device4.NetworkMonitor;
import app.log2.LogFacade;
import app.log2.LogFiles;
import app.log2.LogSink;
import app.thread.ThreadManager;
import app.report2.ChainReporter;
import app.util.ApkUtils;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import app.util.ProcessUtils2;
import iot.kit.service.feature.fileprovider.FileProviderHelper;
import iot.kit.service.feature.fileprovider.UriProviderCallback;
import iot.kit.service.feature.message.MessageBus;
import report.ilink.ILinkImApiManager;
import app.rom.RomManager;
import app.rom.monitor.LogUploader;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * IoTService 入口类
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class IoTServiceApp {

    private static final String TAG = "IoTServiceApp";

    // Fixed at 4 in both app and aar mode, unlike the version getters below.
    public static int getProtocolVersion() {
        return 4;
    }

    // The holder class is initialized on the first getInstance call, and the JVM runs that
    // initializer once, so concurrent first callers all receive the same instance.
    private static class InstanceHolder {
        private static IoTServiceApp instance = new IoTServiceApp();

        public static IoTServiceApp get() {
            return instance;
        }
    }

    public static IoTServiceApp getInstance() {
        return InstanceHolder.get();
    }


    // Outside app mode the built-in code is returned. For example, when isAppMode is false this
    // yields 110188, which pairs with the name "1.10.188-p" returned by getVersionName.
    public static int getVersionCode() {
        return isAppMode() ? ApkUtils.getVersionCode() : 110188;
    }

    public static String getVersionName() {
        return isAppMode() ? ApkUtils.getVersionName() : "1.10.188-p";
    }

    /**
     * @return true 为 app 模式，false 为 aar 模式
     */
    public static boolean isAppMode() {

        // The mode decision rests wholly on IpListSwitch. getVersionCode, getVersionName and the
        // launch report's "mode" field all follow it.
        return IpListSwitch.isCodesEqual();
    }

    // Private, so the holder is the only place an instance is created.
    private IoTServiceApp() {
    }

    // Throws IllegalArgumentException if context, uriProviderCallback or logger is null; debug may
    // be either value. The steps run in a fixed order. The steps before the process check run in
    // every process that calls this method. Everything after it runs only in the IoT service
    // process.
    public void initialize(Context context, UriProviderCallback uriProviderCallback, LogSink logger, boolean debug) {
        if (context == null || uriProviderCallback == null || logger == null) {
            throw new IllegalArgumentException("all param can't be null");
        }
        // Set first so that the later steps reading GlobalContext, such as location start, crash
        // reporter setup and receiver registration, find the context.
        GlobalContext.setContext(context);
        IpListSwitch.setEnabled(debug);

        // The sink is installed before the first LogFacade.debug call below, so that message
        // reaches it.
        setLogCallback(logger);
        setUriProviderCallback(uriProviderCallback);

        configureStatistics();
        LogFacade.debug(TAG, "onCreate: " + ApkUtils.getVersionName());

        // Non-service processes stop here with logging, URI provider and statistics configured,
        // but no services started.
        if (!ProcessUtils2.isIotServiceProcess(context)) {
            LogFacade.debug(TAG, "this is not iot service process, return");
            return;
        }

        // Crash handling is configured before the remaining managers start.
        initCrashReporter();
        LogUploader.getInstance().start();
        ILinkInitManager.getInstance().register();
        // The downloader library expects this setup call during application startup, before any
        // download is made.
        FileDownloader.setupOnApplicationOnCreate(context);

        // 初始化定位
        LocationProvider.getInstance().startLocation(GlobalContext.getContext());
        // 心跳定时器
        HeartBeatService.startHeartBeatService();
        // 初始化OTA连接
        OtaModuleConnector.getInstance().init();
        // 初始化sdkManager
        SdkMgrApiManager.getInstance().start();
        // The init task is added after the manager has been started on the line above.
        SdkMgrApiManager.getInstance().addInitTask(new AppInitHandler());
        OtaApiManager.getInstance().registerService();
        LinkApiManager.getInstance().register();
        ReportApiManager.getInstance().start();
        // order服务
        OrderApi2.getInstance().registerService();
        DeviceApiManager.getInstance().start();
        CmdApiManager.getInstance().start();

        SystemApiManager.getInstance().start();
        NetworkMonitor.getInstance().start();

        DeviceInfo.getInstance().detectVpn();

        KeyFileLoader.loadKeyFile("wbaes_key.dat");
        // 注册crash广播
        registerCrashReceiver();
        // launch 上报
        ChainReporter reporter = ChainReporter.create();
        // The launch event carries the package name and "app" or "aar" from isAppMode, and is
        // submitted once per initialize call in the service process.
        reporter.withAction("face.iotservice.application.launch.cout");
        reporter.withExtKeyValue1("package", GlobalContext.getPackageName());
        reporter.withExtKeyValue1("mode", isAppMode() ? "app" : "aar");
        reporter.submit();

        startBackgroundServices();

        MessageBus.getInstance().start();

        UploadManager.getInstance().registerOrderHandler();
        UploadV2Manager.getInstance().start();
        // 获取磁盘空间信息
        StorageInfoManager.getInstance().registerOrderHandler();
        // 网络测试相关
        NetworkTestManager.getInstance().registerCmdHandler();

        RomManager.getInstance().start();
        // Posted rather than called directly, so if initialize itself runs on the main thread, the
        // monitor starts only after initialize has returned.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                MonitorModuleProxy.getImpl().start();
            }
        });
    }

    // A single receiver instance handles both the crash and the ANR action, and is registered on
    // the global context.
    private void registerCrashReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IoTCrashReceiver.ACTION_CRASH);
        intentFilter.addAction(IoTCrashReceiver.ACTION_ANR);
        IoTCrashReceiver iotCrashReceiver = new IoTCrashReceiver();
        GlobalContext.getContext().registerReceiver(iotCrashReceiver, intentFilter);
    }

    private void initCrashReporter() {
        final Context context = GlobalContext.getContext();
        // The reporter calls these hooks while it handles a crash. They add device JSON and recent
        // log bytes, log what is saved, and stop the process after handling ends.
        CrashCallback crashCallback = new CrashCallback() {

            @Override
            public String getCrashExtraMessage(boolean isSignalCrash, String type, String name, String stack, int pid, long time) {
                LogFacade.error(TAG, "getCrashExtraMessage");
                return buildBaseContextJson();
            }

            @Override
            public byte[] getCrashExtraData(boolean isSignalCrash, String type, String name, String stack, int pid, long time) {
                LogFacade.error(TAG, "getCrashExtraData");
                // The log appender is flushed before reading, so the most recent lines are in the
                // files that readRecentLogs returns.
                LogFacade.flushAppender(true);
                return LogFiles.readRecentLogs();
            }

            @Override
            public boolean onCrashHandleEnd(boolean isSignalCrash) {
                LogFacade.debug(TAG, "onCrashHandleEnd");
                // 2 秒后结束当前进程
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ProcessUtils2.killSelf();
                    }
                }, 2000);
                return true;
            }

            @Override
            public void onCrashHandleStart(boolean isSignalCrash) {
                LogFacade.debug(TAG, "onCrashHandleStart");
            }

            @Override
            public boolean onCrashSaving(boolean isSignalCrash, String type, String name, String stack, int pid, long time, String processName, String deviceId, String appVersion, String tombPath) {
                LogFacade.error("onCrashSaving,", "arg0:" + isSignalCrash + ",arg1:,arg3:" + pid + ",arg4" + time + ",arg5:" + processName + ",mac:" + deviceId + ",arg7:" + appVersion + ",arg8:" + tombPath);
                LogFacade.error("onCrashSaving:", type);
                LogFacade.error("onCrashSaving:", name);
                LogFacade.error("onCrashSaving:", stack);
                return true;
            }
        };

        CrashReporter.configure(true, false);
        // 初始化上下文
        CrashReporter.setContext(context);
        // Context.getDir creates the private "tomb" directory if it does not exist, and that path
        // is given to the reporter for its crash files.
        File tombDir = context.getDir("tomb", Context.MODE_PRIVATE);
        CrashReporter.setTombDir(context, tombDir.getAbsolutePath(), true);
        // Version name and device id share one try block. If the package lookup throws, the device
        // id is not set either, and setup continues to setCallback.
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            CrashReporter.setAppVersion(context, versionName);
            CrashReporter.setDeviceId(context, DeviceUtils.getDeviceSerial());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback is installed last, after context, tomb directory and version are
        // configured.
        CrashReporter.setCallback(crashCallback);
    }

    private void startBackgroundServices() {
        ILinkImApiManager.getInstance().registerCallback();
        ShadowModuleProxy.getImpl().start();
        ILinkPrepareManager.getInstance().initILink();
    }

    // Runs before the process check, so every initializing process gives ChainReporter the version
    // name and serial number used by later reports.
    private void configureStatistics() {
        ChainReporter.initVersionName(ApkUtils.getVersionName());
        ChainReporter.initDeviceSn(DeviceUtils.getSerialNumber());
    }

    // The result is always a JSON object string. If a getter throws, the properties added before
    // it remain and the rest are missing. For example, if getDeviceSerial throws, only
    // android_version, device_version and device_model appear.
    private String buildBaseContextJson() {
        JsonObject baseContextJson = new JsonObject();
        try {
            baseContextJson.addProperty("android_version", Build.VERSION.RELEASE);
            baseContextJson.addProperty("device_version", Build.DISPLAY);
            baseContextJson.addProperty("device_model", Build.MODEL);
            baseContextJson.addProperty("device_sn", DeviceUtils.getDeviceSerial());
            baseContextJson.addProperty("app_version_name", ApkUtils.getVersionName());
            baseContextJson.addProperty("app_version_code", ApkUtils.getVersionCode());
        } catch (Exception e) {
            com.tencent.mars.xlog.Log.e("getBaseContextJsonObject", Log.getStackTraceString(e));
        }
        return baseContextJson.toString();
    }

    public boolean isIotServiceProcess(Context context) {
        return ProcessUtils2.isIotServiceProcess(context);
    }

    // Public, so the sink or provider can be replaced after initialize, which calls both setters
    // with its own arguments.
    public void setLogCallback(LogSink logger) {
        LogFacade.setLogger(logger);
    }

    public void setUriProviderCallback(UriProviderCallback callback) {
        FileProviderHelper.getInstance().setUriProviderCallback(callback);
    }

}
