/*
 * Collects install-related diagnostics about the device and sends each one as its own
 * ChainReporter event under one shared action name, logging each value as well. scheduleReport
 * posts performReport to ThreadManager with a delay. performReport checks permissions through
 * hasPermission, system-app status of three packages through isSystemApp, and free internal and
 * external memory. Unless the network state is 10000, it also reports that state and whether two
 * remote files answer HTTP 200 through isExistNetworkRes. Version lookups through
 * getPackageVersion start shell processes, so they are handed to ThreadManager.execute, and only
 * packages reported as system apps are looked up.
 */
package app.install.report;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.device4.NetworkMonitor;
import app.feature.MemoryInfo;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.thread.ThreadManager;
import app.util.ApkUtils;
import app.util.GlobalContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AppInstallReport {

    /**
     * Holds the instance that is created when this nested class is first loaded; the field is
     * public and non-final, and the outer constructor is public, so the holder does not stop other
     * instances from being made.
     */
    public static class SingletonHolder {

        public static AppInstallReport instance = new AppInstallReport();

        public static AppInstallReport getInstance() {
            return instance;
        }

    }

    public static AppInstallReport getInstance() {
        return SingletonHolder.getInstance();
    }

    public AppInstallReport() {
    }

    public void scheduleReport() {
        // The delay is 30,000 ms, and performReport then runs on whatever thread ThreadManager
        // uses for delayed tasks, so its blocking package, memory and HTTP calls do not run on the
        // caller's thread.
        ThreadManager.getInstance().postTaskDelayed(() -> AppInstallReport.this.performReport(), 30_000L);
    }

    /**
     * Only a 200 response counts as existing, so any other code gives false; a malformed URL or an
     * IO error is logged and also gives false.
     */
    public final boolean isExistNetworkRes(String userUrl) {
        try {
            URL url = new URL(userUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            LogFacade.debug("AppInstallStatusReport",
                "call isExistNetworkRes, response code = " + conn.getResponseCode());
            boolean exists = conn.getResponseCode() == 200;
            conn.disconnect();
            return exists;
        } catch (Exception e) {
            LogFacade.errorWithException("AppInstallStatusReport", e);
            return false;
        }
    }

    /**
     * Checks run one after another on the calling thread in a fixed order: permissions, system-app
     * status, memory, then network; every event carries the same action string and differs only in
     * its extension key and value.
     */
    public final void performReport() {
        // Storage access is reported as true only when both the write and the read permission are
        // granted.
        boolean isHadWRPermission = this.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && this.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChainReporter report = ChainReporter.create();
        report.withAction("iot.service.ota.v2.application.report");
        report.withExtKeyValue1("isHadWRPermission", String.valueOf(isHadWRPermission));
        report.submit();
        LogFacade.info("AppInstallStatusReport", "call performReport, isHadWR = " + isHadWRPermission);

        boolean isHadInstallPermission = this.hasPermission(Manifest.permission.INSTALL_PACKAGES);
        report = ChainReporter.create();
        report.withAction("iot.service.ota.v2.application.report");
        report.withExtKeyValue1("isHadInstallPkgPermission", String.valueOf(isHadInstallPermission));
        report.submit();
        LogFacade.info("AppInstallStatusReport", "call performReport, isHadInstall = " + isHadInstallPermission);

        boolean isHadRebootPermission = this.hasPermission(Manifest.permission.REBOOT);
        report = ChainReporter.create();
        report.withAction("iot.service.ota.v2.application.report");
        report.withExtKeyValue1("isHadRebootPermission", String.valueOf(isHadRebootPermission));
        report.submit();
        LogFacade.info("AppInstallStatusReport", "call performReport, isHadReboot = " + isHadRebootPermission);

        // A null result means the package lookup threw, for example for a package that is not
        // installed, and it is sent as the text "null" so it can be told apart from an installed
        // non-system app.
        Boolean b = this.isSystemApp("com.tencent.belvelio");
        String isHadSysAppPayFace = b == null ? "null" : String.valueOf(b);
        report = ChainReporter.create();
        report.withAction("iot.service.ota.v2.application.report");
        report.withExtKeyValue1("isHadSysAppPayFace", isHadSysAppPayFace);
        report.submit();
        LogFacade.info("AppInstallStatusReport", "call performReport, isHadSysAppPayFace = " + isHadSysAppPayFace);

        b = this.isSystemApp("com.tencent.belvelio.iotservice");
        String isHadSysAppService = b == null ? "null" : String.valueOf(b);
        report = ChainReporter.create();
        report.withAction("iot.service.ota.v2.application.report");
        report.withExtKeyValue1("isHadSysAppService", isHadSysAppService);
        report.submit();
        LogFacade.info("AppInstallStatusReport", "call performReport, isHadSysAppService = " + isHadSysAppService);

        b = this.isSystemApp("com.tencent.belvelio.iotbase");
        String isHadSysAppBase = b == null ? "null" : String.valueOf(b);
        report = ChainReporter.create();
        report.withAction("iot.service.ota.v2.application.report");
        report.withExtKeyValue1("isHadSysAppBase", isHadSysAppBase);
        report.submit();
        LogFacade.info("AppInstallStatusReport", "call performReport, isHadSysAppBase = " + isHadSysAppBase);

        long internalMemoryAvailable = MemoryInfo.getInternalAvailable();
        long externalMemoryAvailable = MemoryInfo.getExternalAvailable();

        report = ChainReporter.create();
        report.withAction("iot.service.ota.v2.application.report");
        report.withExtKeyValue1("internalMemoryAvailable", String.valueOf(internalMemoryAvailable));
        // Memory is the only check that fills two extension slots in a single event; both values
        // are sent as returned, with no unit conversion.
        report.withExtKeyValue2("externalMemoryAvailable", String.valueOf(externalMemoryAvailable));
        report.submit();
        LogFacade.info("AppInstallStatusReport",
            "call performReport, internalMemoryAvailable = " + internalMemoryAvailable + ", externalMemoryAvailable = "
                + externalMemoryAvailable);

        int networkState = NetworkMonitor.getInstance().computeNetworkState();
        // When the state equals 10000, the network-state event and both reachability probes are
        // skipped; any other value, negative ones included, triggers all three.
        if (networkState != 10000) {
            report = ChainReporter.create();
            report.withAction("iot.service.ota.v2.application.report");
            report.withExtKeyValue1("networkStatus", String.valueOf(networkState));
            report.submit();
            LogFacade.info("AppInstallStatusReport", "call performReport, networkStatus = " + networkState);

            // Each probe is a full blocking HTTP request, and the two run in sequence, so a slow
            // host delays the second probe and the version task below.
            boolean isConnectCDN = this.isExistNetworkRes("https://cdn.example/install/"
                + "package-release-signed.apk");

            report = ChainReporter.create();
            report.withAction("iot.service.ota.v2.application.report");
            report.withExtKeyValue1("isConnectCDN", String.valueOf(isConnectCDN));
            report.submit();
            LogFacade.info("AppInstallStatusReport", "call performReport, isConnectCDN = " + isConnectCDN);

            boolean isConnectCOS = this.isExistNetworkRes("https://bucket.example/"
                + "package-release-signed.apk");

            report = ChainReporter.create();
            report.withAction("iot.service.ota.v2.application.report");
            report.withExtKeyValue1("isConnectCOS", String.valueOf(isConnectCOS));
            report.submit();
            LogFacade.info("AppInstallStatusReport", "call performReport, isConnectCOS = " + isConnectCOS);
        }

        // performReport returns without waiting for this task. The lambda captures the two status
        // strings computed above, and only those two packages get a version lookup.
        ThreadManager.getInstance().execute(() -> {
            // Comparing with the literal "true" means both a "false" and a "null" status skip the
            // lookup.
            if (TextUtils.equals(isHadSysAppPayFace, "true")) {
                String version = AppInstallReport.this.getPackageVersion("com.tencent.belvelio");
                ChainReporter report1 = ChainReporter.create();
                report1.withAction("iot.service.ota.v2.application.report");
                report1.withExtKeyValue1("versionBelvelio", version);
                report1.submit();
                LogFacade.info("AppInstallStatusReport", "call performReport, versionBelvelio = " + version);
            }
            if (TextUtils.equals(isHadSysAppService, "true")) {
                String version = AppInstallReport.this.getPackageVersion("com.tencent.belvelio.iotservice");
                ChainReporter report1 = ChainReporter.create();
                report1.withAction("iot.service.ota.v2.application.report");
                report1.withExtKeyValue1("versionIoTService", version);
                report1.submit();
                LogFacade.info("AppInstallStatusReport", "call performReport, versionIoTService = " + version);
            }
        });

    }

    /**
     * 通过 pm dump 获取版本号，可能存在多个版本号，找一个和通过包管理接口获取的包版本号不相同的返回
     */
    public String getPackageVersion(String packageName) {
        List<String> versions = new ArrayList<>();
        Process p;
        try {
            // If the process cannot be started, the method returns an empty string at once,
            // without consulting ApkUtils.
            p = Runtime.getRuntime().exec("pm dump " + packageName);
        } catch (Exception e) {
            LogFacade.errorWithException("AppInstallStatusReport", e);
            return "";
        }
        BufferedReader successReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        BufferedReader errorReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
        String line;
        try {
            while ((line = successReader.readLine()) != null) {
                if (line.contains("versionName")) {
                    LogFacade.debug("AppInstallStatusReport", "call getSystemVersionByCMD, " + line);
                    // The text after the first '=' is kept, e.g. "  versionName=2.1.0" adds
                    // "2.1.0" and "versionName=a=b" adds "a". A matching line with nothing after
                    // '=' throws; the catch logs it and reading stops, keeping the versions
                    // collected so far.
                    versions.add(line.split("=")[1]);
                }
            }
        } catch (Exception e) {
            LogFacade.errorWithException("AppInstallStatusReport", e);
        }
        // Both readers are closed and the process is destroyed in the finally block, even when
        // waitFor throws.
        try {
            p.waitFor();
        } catch (Exception e) {
            LogFacade.errorWithException("AppInstallStatusReport", e);
        } finally {
            try {
                successReader.close();
            } catch (Exception e) {
                LogFacade.errorWithException("AppInstallStatusReport", e);
            }
            try {
                errorReader.close();
            } catch (Exception e) {
                LogFacade.errorWithException("AppInstallStatusReport", e);
            }
            p.destroy();
        }
        // Returns the first dumped version that differs from the one ApkUtils gives, e.g. dumped
        // ["1.2", "1.0"] with installed "1.2" returns "1.0". If every entry matches or none was
        // found, the result is empty.
        String versionName = ApkUtils.getVersionNameOf(packageName);
        for (String version : versions) {
            if (!TextUtils.equals(versionName, version)) {
                return version;
            }
        }
        return "";
    }

    /**
     * Gives three states: the FLAG_SYSTEM test for a package that resolves, and null when the
     * lookup or context access throws.
     */
    public final Boolean isSystemApp(String packageName) {
        Boolean result;
        try {
            PackageManager pm = GlobalContext.getContext().getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
            int flags = pkgInfo.applicationInfo.flags;
            // FLAG_SYSTEM 表示系统应用
            return (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            LogFacade.errorWithException("AppInstallStatusReport", e);
            result = null;
        }
        return result;
    }

    /**
     * Granted means a result of 0, the value of PackageManager.PERMISSION_GRANTED; any exception
     * is logged and treated as not granted.
     */
    public final boolean hasPermission(String permission) {
        try {
            int result = androidx.core.content.ContextCompat.checkSelfPermission(GlobalContext.getContext(), permission);
            return result == 0;
        } catch (Exception e) {
            LogFacade.errorWithException("AppInstallStatusReport", e);
            return false;
        }
    }

}
