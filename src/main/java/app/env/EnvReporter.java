/*
 * Collects device environment data and uploads it in two ways. A singleton keeps a fixed-order
 * list of reporters. After start, a task on ThreadManager's single thread wakes every three
 * minutes, skips its turn while the face payment screen is on top, and otherwise runs the next due
 * reporter by walking the list round-robin through the shared index. start also listens for
 * package install, replace and remove broadcasts, which reset the IoT service reporter. When more
 * than a day has passed since the time saved in MMKV, start uploads the installed package list,
 * per-app info and build info through ChainReporter.
 */
package app.env;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.channel.ChannelUtils;
import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.device.util.StringUtils;
import app.device.util.ThreadManager;
import app.util.ApkUtils;
import app.cymerel.AppInfoReporter;
import app.cymerel.BaseReporter;
import app.cymerel.HardwareReporter;
import app.cymerel.LocationReporter;
import app.cymerel.RunningCymeRel;
import app.cymerel.TuringCymeRel;
import app.lifecycle.ActivityTracker;
import app.location.LocationService;
import d.d.v.log.XlogHelper;
import app.proxy.AwesomeSdkModuleProxy;
import app.proxy.MainProcModuleProxy;
import app.report3.ChainReporter;
import belvelio.pkg.PackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EnvReporter implements LocationService.LocationListener {
    /**
     * The first run of reportTask comes one minute after start; scheduleNext spaces later runs by
     * REPORT_INTERVAL.
     */
    private static final long REPORT_DELAY = TimeUnit.MINUTES.toMillis(1);
    private static final long REPORT_INTERVAL = TimeUnit.MINUTES.toMillis(3);
    // 一天
    private static final long REPORT_CYCLE = TimeUnit.DAYS.toMillis(1);

    /**
     * The constructor fixes the round-robin order; the optional IoT reporter is only added when it
     * is created, so no entry is null.
     */
    private final List<BaseReporter> reporters = new ArrayList<>();

    /**
     * Position of the next reporter to check; reportTask advances it and wraps it to 0 after the
     * last entry.
     */
    private int index;

    /**
     * Makes start set up the receiver, the location listener and the first task only once per
     * instance.
     */
    private boolean started;

    private static class Holder {

        private static EnvReporter INSTANCE = new EnvReporter();

        public static EnvReporter get() {
            return INSTANCE;
        }
    }

    public static EnvReporter getInstance() {
        return EnvReporter.Holder.get();
    }


    private final TuringCymeRel localReporter;
    private final HardwareReporter sdkReporter;
    private final LocationReporter locationReporter;
    private final AppInfoReporter iotReporter;
    private final AppInfoReporter appReporter;
    private final RunningCymeRel deviceReporter;

    private EnvReporter() {
        this.localReporter = new TuringCymeRel();
        reporters.add(this.localReporter);
        this.sdkReporter = new HardwareReporter();
        reporters.add(this.sdkReporter);
        this.locationReporter = new LocationReporter();
        reporters.add(this.locationReporter);

        // The IoT reporter exists only if that package is installed when the singleton is built;
        // installing the package later does not add it to the list.
        if (PackageUtils.isIoTServicePkgExist(AppGlobal.getContext())) {
            this.iotReporter = new AppInfoReporter("com.tencent.belvelio.iotservice");
            reporters.add(this.iotReporter);
        } else {
            iotReporter = null;
        }

        this.appReporter = new AppInfoReporter(AppGlobal.getPackageName());
        reporters.add(this.appReporter);
        this.deviceReporter = new RunningCymeRel();
        reporters.add(this.deviceReporter);
    }

    /**
     * Package broadcasts carry a package: URI, and getSchemeSpecificPart strips the scheme, so
     * package:com.example.app gives com.example.app.
     */
    private BroadcastReceiver appReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getData() != null) {
                String pkg = intent.getData().getSchemeSpecificPart();
                onInstallAppChanged(pkg);
            }
        }
    };

    private Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            // 当前用户正在支付时，不需要更新环境
            if (isUserFacing()) {
                XlogHelper.logDebug("EnvReporter",
                        "user is facing, skip report");
                // The task still reschedules itself, so reporting is tried again three minutes
                // later.
                scheduleNext();
                return;
            }


            // Keeps the start position so the loop stops after one full pass, even when no
            // reporter is due.
            int i = index;
            XlogHelper.logDebug("EnvReporter",
                    "query report from: " + i);

            // At most one report per run. With six reporters and index 4: if entry 4 is not due
            // and entry 5 is, entry 5 reports and index wraps to 0; if none is due, index advances
            // six times back to 4 and nothing is sent.
            do {
                BaseReporter rp = reporters.get(getIndex());
                if (rp != null && rp.isReportDue()) {
                    XlogHelper.logDebug("EnvReporter",
                            "do report: " + rp.getTag());
                    rp.report();
                    // Moves past the reporter that ran, so the next run starts with the following
                    // entry instead of repeating this one.
                    moveToNext();
                    break;
                } else {
                    moveToNext();
                }

            }
            while (i != getIndex());

            scheduleNext();
        }
    };

    private boolean isUserFacing() {
        Activity topActivity = ActivityTracker.getInstance().getTopFaceActivity();
        // Overseas builds take the face activity class from the main-process proxy; all other
        // builds take it from the SDK proxy.
        Class<?> clazz = SdkFlavor.isOverseasMode() ? MainProcModuleProxy.getInstance().getFaceActivityClass() :
                AwesomeSdkModuleProxy.getApi().getActivityClass();
        // 判断当前在前台并且是人脸支付页面时，用户正在使用
        XlogHelper.logDebug("EnvReporter", "top front activity: " + topActivity);
        // Compares class names rather than Class objects, and returns false when there is no top
        // face activity or the proxy returns no class.
        return topActivity != null && clazz != null && TextUtils.equals(topActivity.getClass().getName(), clazz.getName());
    }

    private void scheduleNext() {
        // Any pending reportTask is removed before the next one is posted three minutes out.
        ThreadManager.getInstance().removeTaskOnSingleThread(reportTask);
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(reportTask, REPORT_INTERVAL);
    }

    private int getIndex() {
        return index;
    }

    private void moveToNext() {
        index++;
        // Wraps to the start of the list; with five reporters, index 4 becomes 0.
        if (index >= reporters.size()) {
            index = 0;
        }
    }

    /**
     * Package-private and synchronized, so two concurrent callers cannot both pass the started
     * check.
     */
    synchronized void start() {
        XlogHelper.logDebug("EnvReporter", "start");
        if (!started) {
            started = true;
            LocationService.getInstance().addListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            AppGlobal.getContext().registerReceiver(appReceiver, filter);
            // Round-robin reporting starts after REPORT_DELAY, but the daily upload below runs on
            // the calling thread while the lock is held.
            ThreadManager.getInstance().postTaskOnSingleThreadDelay(reportTask, REPORT_DELAY);

            //是否需要上报app info
            try {
                // Returning early still leaves started set and the periodic task posted; only the
                // daily app upload is skipped.
                if (!needReport()) {
                    XlogHelper.logDebug("EnvReporter", "no need to report app info");
                    return;
                }
                XlogHelper.logDebug("EnvReporter", "collect all app info and report");
                // The time is saved before uploading, so if the upload below throws, it is not
                // attempted again until more than a day has passed.
                saveLastReportTime();
                //上报应用列表
                reportAppList();
                reportBuildInfo();
            } catch (Exception e) {
                XlogHelper.logErrorTrace("EnvReporter", "EnvReporter.start", e);
            }
        }
    }

    @Override
    public void onLocationReady() {
        XlogHelper.logDebug("EnvReporter",
                "onLocationChanged");
    }

    private void onInstallAppChanged(String pkg) {
        XlogHelper.logDebug("EnvReporter",
                "onInstallAppChanged: " + pkg);
        // Only the IoT reporter reacts here; changes to any other package, including this app, are
        // just logged.
        if (this.iotReporter != null && TextUtils.equals(this.iotReporter.getPackageName(), pkg)) {
            XlogHelper.logDebug("EnvReporter",
                    "iot app is changed, reset report state");
            this.iotReporter.reset();
        }
    }

    private boolean needReport() {
        // With the default of 0, the first check on a device is always true, because the current
        // time minus 0 is far more than one day. The comparison is strict, so a gap of exactly one
        // day is not yet due.
        long lastReport = MMKV.defaultMMKV().getLong("key_last_report", 0);
        return System.currentTimeMillis() - lastReport > REPORT_CYCLE;
    }

    private void saveLastReportTime() {
        MMKV.defaultMMKV().putLong("key_last_report", System.currentTimeMillis());
    }

    /**
     * 上报app包build信息
     */
    private void reportBuildInfo() {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.app.build.info");
        // The app session holds a fixed build description string; the channel field holds the
        // build type, which is empty when the manifest lookup failed.
        reporter.setAppSession("name=1.0,code=1,hash=7306006415,branch=release/main/v2.32,time=2021-09-29 22:25,num=200,type=release,debug=false");
        reporter.setTraceAndSession("channel", ChannelUtils.getBuildType(AppGlobal.getContext()));
        reporter.reportAsync();
    }

    /**
     * 上报所有应用列表
     */
    private void reportAppList() {

        List<PackageInfo> packageInfoList = null;
        try {
            // Flags of 0 request basic PackageInfo only; a failure is logged and treated like an
            // empty list.
            packageInfoList = AppGlobal.getContext().getPackageManager().getInstalledPackages(0);
        } catch (Exception ex) {
            XlogHelper.logDebug("EnvReporter",
                    "getInstalledPackages exception", ex);
        }

        // With no packages, neither the per-app reports nor the list report is sent.
        if (packageInfoList == null || packageInfoList.size() == 0) {
            XlogHelper.logDebug("EnvReporter", "packageInfoList is null, return");
            return;
        }
        //拼装包名列表
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : packageInfoList) {
            if (info == null || info.packageName == null) {
                continue;
            }

            // Every named package goes into the list, including system packages that are skipped
            // for the per-app report.
            packages.add(info.packageName);
            // Packages that ApkUtils flags as system get a per-app report only if their name
            // contains the vendor substring tested here; every other package is reported.
            if (ApkUtils.isSystemApp(info.packageName) && !info.packageName.contains("com.tencent")) {
                //系统的第三方应用不进行上报
                continue;
            }

            reportApp(info.packageName);
        }

        //上报所有包名
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.iot.app.list");
        // The list is sent as List.toString output, for example "[a.b, c.d]".
        reporter.setAppSession(packages.toString());
        reporter.reportAsync();
    }

    /**
     * 上报指定安装包应用信息
     */
    private void reportApp(String packageName) {
        XlogHelper.logDebug("EnvReporter", "report app info: " + packageName);
        String versionName = ApkUtils.getVersionName(packageName);
        // A package with no version name gets no per-app report.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(versionName)) {
            return;
        }
        // A missing signature digest is sent as an empty string rather than null.
        String md5 = StringUtils.nullToEmpty(ApkUtils.getSignatureMd5(AppGlobal.getContext(), packageName));
        //上报应用信息
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.iot.app.info");
        reporter.setAppSession(md5);
        reporter.setTraceAndSession("package_name", packageName);
        reporter.setInfoPair("app_version", versionName);
        //使用errorMsg保存系统级、三方应用的标识
        reporter.setErrorMsgAndCost("is_system", ApkUtils.isSystemApp(packageName) ? 1L : 2L);

        reporter.reportAsync();
    }
}
