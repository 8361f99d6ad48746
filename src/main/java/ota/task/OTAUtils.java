package ota.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;
import com.tencent.belvelio.iotservice.ota.model.BaseOTAInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.ota.manager.OTAManager;

/**
 * Helpers of the OTA engine: package versions, install records kept across the restart an install
 * causes, error records of install steps and the launch of an updated component.
 */
public class OTAUtils {
    public static final String TAG = "OTAUtils";
    public static final String IOT_SERVICE_PACKAGE = "com.tencent.belvelio.iotservice";
    /**
     * Install records (package -> version, session, task) kept until the package is seen at the
     * recorded version.
     */
    public static final String PREF_INSTALL_RECORD = "iot_ota_install_record";
    public static final String PREF_CAMERA_SCENE = "iot_ota_camera_scene";
    public static final String KEY_CAMERA_SCENE = "camera_scene";
    /**
     * A task that waited longer than this since it was received is queried again before install.
     */
    public static final long QUERY_BEFORE_INSTALL_MILLIS = 10 * 60 * 1000L;

    private OTAUtils() {
    }

    /**
     * Reports the install records left by an install that restarted this process.
     */
    public static void init() {
        Map<String, ?> records = prefs(PREF_INSTALL_RECORD).getAll();
        for (String packageName : new ArrayList<>(records.keySet())) {
            reportCacheUpgradeInfo(packageName);
        }
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    /**
     * The installed version name of packageName, or null when it is not installed.
     */
    public static String getInstalledVersion(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Like getInstalledVersion, but "" for a package that is not installed.
     */
    public static String getPackageVersionName(Context context, String packageName) {
        return emptyIfNull(getInstalledVersion(context, packageName));
    }

    /**
     * "packageName_versionName" of the installed package, used as the detail of install reports.
     */
    public static String buildPackageVersionKey(Context context, String packageName) {
        return emptyIfNull(packageName) + "_" + getPackageVersionName(context, packageName);
    }

    public static boolean isIoTServiceInstalled(Context context) {
        return getInstalledVersion(context, IOT_SERVICE_PACKAGE) != null;
    }

    /**
     * A JSON record of a failed install step, read back by getErrorLogs.
     */
    public static String buildErrorRecord(int code, String msg, String packageName) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", emptyIfNull(msg));
            json.put("pkg", emptyIfNull(packageName));
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
        }
        return json.toString();
    }

    /**
     * The step infos of the log that are error records (JSON objects with a "code").
     */
    public static List<String> getErrorLogs(OTAExecuteLog executeLog) {
        List<String> result = new ArrayList<>();
        if (executeLog == null || executeLog.getSteps() == null) {
            return result;
        }
        for (OTAExecuteStep step : executeLog.getSteps()) {
            String info = step.getStepInfo();
            if (TextUtils.isEmpty(info) || !info.trim().startsWith("{")) {
                continue;
            }
            try {
                if (new JSONObject(info).has("code")) {
                    result.add(info);
                }
            } catch (Exception ignored) {
                // not a record
            }
        }
        return result;
    }

    /**
     * Whether a task received at cTime has waited long enough to be queried again before install.
     */
    public static boolean needQueryBeforeInstall(long cTime) {
        return System.currentTimeMillis() - cTime > QUERY_BEFORE_INSTALL_MILLIS;
    }

    /**
     * Whether async (system controlled) install is supported for this id: the id belongs to a
     * registered firmware or app.
     */
    public static boolean isSpecialErrorCode(int id) {
        OTAManager manager = OTAManager.getInstance();
        if (manager.getApkInfos().containsKey(String.valueOf(id))) {
            return true;
        }
        for (BaseOTAInfo info : manager.getAllInfos().values()) {
            if (info != null && info.getSubAppId() == id) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasReachedRestartAction(OTAUpdateInfo task) {
        return task != null && task.isRestart();
    }

    /**
     * Keeps the camera scene of a package's registration: a registration that names one saves it,
     * one that names none gets the saved one.
     */
    public static void fillCameraScene(String packageName, BaseOTAInfo info) {
        if (info == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            JSONObject json = TextUtils.isEmpty(info.getRegisterInfo()) ? new JSONObject()
                    : new JSONObject(info.getRegisterInfo());
            String scene = json.optString(KEY_CAMERA_SCENE, "");
            if (!TextUtils.isEmpty(scene)) {
                prefs(PREF_CAMERA_SCENE).edit().putString(packageName, scene).apply();
                return;
            }
            String saved = prefs(PREF_CAMERA_SCENE).getString(packageName, "");
            if (!TextUtils.isEmpty(saved)) {
                json.put(KEY_CAMERA_SCENE, saved);
                info.setRegisterInfo(json.toString());
            }
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
        }
    }

    public static void saveInstallRecord(String packageName, String version, String sessionId, String taskId) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("version", emptyIfNull(version));
            json.put("session_id", emptyIfNull(sessionId));
            json.put("task_id", emptyIfNull(taskId));
            json.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
        }
        prefs(PREF_INSTALL_RECORD).edit().putString(packageName, json.toString()).apply();
    }

    public static void removeCacheRestartInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        prefs(PREF_INSTALL_RECORD).edit().remove(packageName).apply();
    }

    /**
     * Reports the install record of packageName when the package now runs at the recorded version
     * (its install finished while the process restarted), then drops the record.
     */
    public static void reportCacheUpgradeInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        String record = prefs(PREF_INSTALL_RECORD).getString(packageName, "");
        if (TextUtils.isEmpty(record)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(record);
            String version = json.optString("version", "");
            String current = getPackageVersionName(GlobalContext.getContext(), packageName);
            if (!TextUtils.equals(version, current)) {
                return;
            }
            ReportUtils.reportDetail(json.optString("session_id", ""), json.optString("task_id", ""),
                    "iot.service.ota.v2.install.real.success", IoTProtocol.UpgradeType.APK.ordinal(),
                    packageName + "_" + current);
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
        }
        removeCacheRestartInfo(packageName);
    }

    /**
     * Starts className of packageName as an Activity or a Service.
     */
    public static void startComponent(Context context, String packageName, String className,
                                      OTAInstallInfo.OTATargetType type) {
        try {
            Intent intent;
            if (TextUtils.isEmpty(className)) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    LogFacade.error(TAG, "startComponent, no launch intent for " + packageName);
                    return;
                }
            } else {
                intent = new Intent();
                intent.setComponent(new ComponentName(packageName, className));
            }
            if (type == OTAInstallInfo.OTATargetType.SERVICE) {
                context.startService(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
        }
    }

    private static SharedPreferences prefs(String name) {
        return GlobalContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
