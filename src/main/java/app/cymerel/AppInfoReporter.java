package app.cymerel;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.google.gson.JsonObject;

import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.device.util.StringUtils;
import app.util.ApkUtils;
import app.report3.ChainReporter;
import app.util.id.IdGenerator;
import d.d.v.log.XlogHelper;

import java.lang.reflect.Field;

public class AppInfoReporter extends BaseReporter {
    public String packageName;

    /**
     * A null package name is stored as "", so the lookup in getAppInfo fails and the report
     * carries an empty object.
     */
    public AppInfoReporter(String packageName) {
        super("[Env]AppInfoReport", "BelveLioReportDeviceAppInfo", ReportIntervals.LONG_INTERVAL);
        this.packageName = StringUtils.nullToEmpty(packageName);
    }

    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public JsonObject buildReportData() {
        return getAppInfo(this.packageName);
    }

    @Override
    public void onReportSuccess() {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.report.apk");
        reporter.reportAsync();
    }

    @Override
    public void onReportError(int errCode, String msg) {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.report.apk");
        reporter.setErrorCode(errCode);
        reporter.setAppSession(msg);
        reporter.reportAsync();
    }

    /**
     * True only when protectionLevel is exactly 1. Extra flag bits, an unknown name or any lookup
     * error all give false.
     */
    public final boolean isNormalPermission(String name) {
        try {
            PermissionInfo info = AppGlobal.getContext().getPackageManager().getPermissionInfo(name, 0);
            return info != null && info.protectionLevel == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns a comma-joined list of matching permissions with their first 19 characters cut. The
     * length > 19 check keeps every entry non-empty. For example, "android.permission.CAMERA"
     * becomes "CAMERA". A null or empty array gives "".
     */
    public final String getPermissionNames(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String name : permissions) {
            if (isNormalPermission(name) && name.length() > 19) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                // 去掉 "android.permission." 前缀
                sb.append(name.substring(19));
            }
        }
        return sb.toString();
    }

    /**
     * Read by reflection because primaryCpuAbi is not part of the public ApplicationInfo API. Any
     * failure gives "", and a null field value is turned into "" by the caller.
     */
    public final String getPrimaryCpuAbi(ApplicationInfo applicationInfo) {
        try {
            Field field = ApplicationInfo.class.getField("primaryCpuAbi");
            field.setAccessible(true);
            return (String) field.get(applicationInfo);
        } catch (Exception e) {
            XlogHelper.logErrorTrace("[Env]AppInfoReport", "primaryCpuAbi exception", e);
            return "";
        }
    }

    /**
     * 0 is returned both for "no flags" and for any reflection failure, so the two cannot be told
     * apart in the report.
     */
    public final int getPrivateFlags(ApplicationInfo applicationInfo) {
        try {
            Field field = ApplicationInfo.class.getField("privateFlags");
            field.setAccessible(true);
            return ((Integer) field.get(applicationInfo)).intValue();
        } catch (Exception e) {
            XlogHelper.logErrorTrace("[Env]AppInfoReport", "privateFlags exception", e);
            return 0;
        }
    }

    /**
     * Uses the same 1/2 encoding as is_system: 1 when checkPermission returns PERMISSION_GRANTED,
     * and 2 when it is denied or the check throws.
     */
    public final int checkPermissionState(String packageName, String permission) {
        try {
            return AppGlobal.getContext().getPackageManager().checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED ? 2 : 1;
        } catch (Exception e) {
            XlogHelper.logErrorTrace("[Env]AppInfoReport", "checkPermission exception:", e);
            return 2;
        }
    }

    /**
     * Uses one try for every field. If the package is not installed or any step throws, the object
     * built so far is still returned and sent, possibly empty.
     */
    public JsonObject getAppInfo(String packageName) {
        XlogHelper.logInfo("[Env]AppInfoReport", "getAppInfo");
        Context context = AppGlobal.getContext();
        JsonObject appInfo = new JsonObject();
        try {
            PackageInfo packageInfo = AppGlobal.getContext().getPackageManager().getPackageInfo(packageName, 4096);
            appInfo.addProperty("env_id", IdGenerator.generateOrderId());
            appInfo.addProperty("os", "ANDROID");
            appInfo.addProperty("device_sn", StringUtils.nullToEmpty(DeviceUtils.getSerialNumber()));
            appInfo.addProperty("pkg_name", StringUtils.nullToEmpty(packageInfo.packageName));
            appInfo.addProperty("scene", Integer.valueOf(SdkFlavor.getSdkId()));
            appInfo.addProperty("ver_name", StringUtils.nullToEmpty(packageInfo.versionName));
            appInfo.addProperty("ver_code", Integer.valueOf(packageInfo.versionCode));
            appInfo.addProperty("sign", StringUtils.nullToEmpty(ApkUtils.getSignatureMd5(context, packageName)));
            appInfo.addProperty("is_system", Integer.valueOf(ApkUtils.isSystemApp(packageName) ? 1 : 2));
            appInfo.addProperty("path", StringUtils.nullToEmpty(packageInfo.applicationInfo.sourceDir));
            appInfo.addProperty("first_install", Long.valueOf(packageInfo.firstInstallTime));
            appInfo.addProperty("last_update", Long.valueOf(packageInfo.lastUpdateTime));
            appInfo.addProperty("primary_abi", StringUtils.nullToEmpty(getPrimaryCpuAbi(packageInfo.applicationInfo)));
            appInfo.addProperty("flags", Integer.valueOf(packageInfo.applicationInfo.flags));
            appInfo.addProperty("private_flags", Integer.valueOf(getPrivateFlags(packageInfo.applicationInfo)));
            appInfo.addProperty("permissions", StringUtils.nullToEmpty(getPermissionNames(packageInfo.requestedPermissions)));
            appInfo.addProperty("perm_read_phone_state", Integer.valueOf(checkPermissionState(packageName, Manifest.permission.READ_PHONE_STATE)));
            appInfo.addProperty("perm_read_external_storage", Integer.valueOf(checkPermissionState(packageName, Manifest.permission.READ_EXTERNAL_STORAGE)));
            appInfo.addProperty("perm_write_external_storage", Integer.valueOf(checkPermissionState(packageName, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
            appInfo.addProperty("perm_access_fine_location", Integer.valueOf(checkPermissionState(packageName, Manifest.permission.ACCESS_FINE_LOCATION)));
            appInfo.addProperty("perm_access_coarse_location", Integer.valueOf(checkPermissionState(packageName, Manifest.permission.ACCESS_COARSE_LOCATION)));
            // The background-location permission only exists from API 29, so on older systems this
            // key is left out rather than reported as denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                appInfo.addProperty("perm_location_background", Integer.valueOf(checkPermissionState(packageName, Manifest.permission.ACCESS_BACKGROUND_LOCATION)));
            }
            appInfo.addProperty("perm_reboot", Integer.valueOf(checkPermissionState(packageName, Manifest.permission.REBOOT)));
            appInfo.addProperty("perm_install_packages", Integer.valueOf(checkPermissionState(packageName, Manifest.permission.INSTALL_PACKAGES)));
            XlogHelper.logDebug("[Env]AppInfoReport", "getAppInfo success");
        } catch (Exception e) {
            XlogHelper.logErrorTrace("[Env]AppInfoReport", "getAppInfo exception:", e);
        }
        return appInfo;
    }
}
