/*
 * Drives application self-upgrade through the IoT OTA API as a process-wide singleton. init builds
 * the registration bundle, and initOTA launches the upgrade service in download-only mode with
 * this object as progress listener. The result callback records whether registration succeeded.
 * When upgrade info arrives, its task id and target version are stored, and handleUpgrade reports
 * ACTION_CONTINUE for that task only while upgrading is allowed. forbidOTA holds the task id back
 * until allowOTA releases it. Progress callbacks start a timer when an upgrade is received and
 * stop it on install end, user handling or a negative percentage.
 */
package app.ota.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.ota.OTAEntity;

import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.device.util.SharePrefUtils;
import app.util.ApkUtils;
import iot.ota.OtaInfo;
import iot.ota.OtaProgressListener;
import iot.ota.info.OtaPayload;
import iot.result.ApiResult;
import iot.result.ResultCallback;
import d.d.v.log.XlogHelper;
import app.ota.timer.OtaTimer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 负责处理OTA升级逻辑
 */
public class AppOTAManager implements OtaProgressListener {
    /**
     * Application context set by initOTA; null until then.
     */
    public Context context;
    public OtaTimer timer;
    /**
     * Pending task that awaits the continue report, null when nothing is pending; it is written
     * under this object's lock.
     */
    public String taskId;
    /**
     * Starts true, so an upgrade that arrives before any forbidOTA call proceeds at once.
     */
    public AtomicBoolean otaAllowed;
    /**
     * Set only from the registration callback, to the success flag it receives.
     */
    public AtomicBoolean registered;

    public AppOTAManager() {
        this.otaAllowed = new AtomicBoolean(true);
        this.registered = new AtomicBoolean(false);
        timer = new OtaTimer();

        // 每次初始化ota都尝试clean版本号
        updateShowVersionInfoFlag();
    }

    public static AppOTAManager getInstance() {
        return InstanceHolder.get();
    }

    public static class InstanceHolder {
        /**
         * Created when the holder class is first loaded, normally on the first getInstance call,
         * and the constructor's version check runs at that point.
         */
        public static AppOTAManager instance = new AppOTAManager();

        public static AppOTAManager get() {
            return instance;
        }
    }

    /**
     * 初始化OTA
     *
     * @param context
     */
    public void init(Context context) {
        Bundle bundle = new Bundle();
        // The scene id is always sent; version, start mode and camera scene are added only when
        // isFaceIdMode is false.
        bundle.putString("app_scene", String.valueOf(SdkFlavor.getSdkId()));
        if (!SdkFlavor.isFaceIdMode()) {
            bundle.putString("app_version", String.valueOf(ApkUtils.getCurrentVersionName()));
            bundle.putInt("start_mode", DeviceUtils.getSpecialDeviceFlag());
            bundle.putString("camera_scene", "IMIH");
        }
        initOTA(context, bundle);
    }

    /**
     * 初始化OTA
     *
     * @param context
     */
    public void initOTA(Context context, Bundle bundleInfo) {
        XlogHelper.logDebug("AppOTAManager", "call app init");
        // Keeps the application context, so a short-lived Activity context passed in is not
        // retained.
        this.context = context.getApplicationContext();

        String startupName = "";
        // Special devices pass a startup activity name; all others pass an empty name.
        if (DeviceUtils.isSpecialDevice()) {
            startupName = "com.tencent.belvelio.StartupActivity";
        }

        // onOtaInfo and onProcessStatus below receive this launch's events, because this object is
        // passed as the listener.
        IoTManager.getInstance().getOTAApi().launchUpgrade(this.context, OTAEntity.PERFORM_MODE.ONLY_DOWNLOAD, startupName, OTAEntity.LAUNCH_TYPE.ACTIVITY, bundleInfo, this, new ResultCallback<ApiResult<OtaPayload>>() {
            @Override
            public void onSuccess(ApiResult<OtaPayload> result) {
                AppOTAManager.this.onRegisterFinish(true);
            }

            @Override
            public void onFailed(int code, String msg) {
                AppOTAManager.this.onRegisterFinish(false);
            }
        });
    }

    /**
     * 允许OTA升级
     */
    public void allowOTA() {
        XlogHelper.logDebug("AppOTAManager", "call allowOTA");
        otaAllowed.set(true);
        // Re-running handleUpgrade releases at once any task held while upgrades were forbidden.
        handleUpgrade();
    }

    /**
     * 禁止OTA升级
     */
    public void forbidOTA() {
        XlogHelper.logDebug("AppOTAManager", "call forbidOTA");
        // Only blocks future continue reports; a report already sent is not affected.
        otaAllowed.set(false);
    }

    /**
     * OTA服务是否注册成功
     *
     * @param success
     */
    public final void onRegisterFinish(boolean success) {
        XlogHelper.logInfo("AppOTAManager", "onRegisterFinish " + String.valueOf(success));
        this.registered.set(success);
    }

    /**
     * 记录升级任务ID和升级版本
     *
     * @param id
     * @param version
     */
    public final synchronized void setTaskId(String id, String version) {
        this.taskId = id;

        // An empty version leaves the stored value untouched, so clearing the task with nulls
        // keeps the recorded version.
        if (!TextUtils.isEmpty(version)) {
            XlogHelper.logDebug("AppOTAManager", "call setTaskId, version = " + version);
            SharePrefUtils.putString(AppGlobal.getContext(), "s_key_upgrade_version", version);
        }

    }

    /**
     * 处理升级
     */
    public final synchronized void handleUpgrade() {
        XlogHelper.logDebug("AppOTAManager", "call handleUpgrade");

        // Example: with OTA forbidden, onOtaInfo stores task t1 and nothing is reported; a later
        // allowOTA finds t1, reports it and clears it, so later calls do not report t1 again.
        if (otaAllowed != null && otaAllowed.get() && taskId != null) {
            IoTManager.getInstance().getOTAApi().reportStatus(OTAEntity.UPGRADE_TYPE.APK, taskId, IoTProtocol.PerformStatus.ACTION_CONTINUE, "", null);
            setTaskId(null, null);
        }
    }

    /**
     * 获取升级信息
     *
     * @param updateInfo 升级信息
     */
    @Override
    public void onOtaInfo(OtaInfo updateInfo) {
        XlogHelper.logDebug("AppOTAManager", "call receiveUpdateInfo");

        if (updateInfo == null) {
            return;
        }
        XlogHelper.logDebug("AppOTAManager", "updateinfo id = " + updateInfo.getInfoId());
        // Storing before handling lets a forbidden upgrade be resumed later by allowOTA; newer
        // info replaces any task still pending.
        setTaskId(updateInfo.getInfoId(), updateInfo.getVersion());
        handleUpgrade();
    }

    /**
     * 升级状态
     *
     * @param taskId            任务ID
     * @param status            状态
     * @param processPercentage 进度百分比
     * @param processValue      进度参数化信息
     */
    @Override
    public void onProcessStatus(String taskId, OTAEntity.PROCESS_STATUS status, int processPercentage, String processValue) {
        if (status == null) {
            XlogHelper.logDebug("AppOTAManager", "call notifyProcessStatus, but processStatus is null");
            return;
        }

        if (null == processValue) {
            processValue = "";
        }
        String detailInfo = status.name() + " | " + processPercentage + " | " + processValue;
        XlogHelper.logDebug("AppOTAManager", detailInfo);

        // A negative percentage is logged as an error and stops the timer before the status checks
        // below run.
        if (processPercentage < 0) {
            XlogHelper.logErrorMessage("AppOTAManager", detailInfo);
            timer.stop();
        }

        // RECEIVE_UPGRADE restarts the timer from now; statuses not listed here leave it as it is.
        if (status == OTAEntity.PROCESS_STATUS.RECEIVE_UPGRADE) {
            timer.start();
        } else if (status == OTAEntity.PROCESS_STATUS.INSTALL_END) {
            timer.stop();
        } else if (status == OTAEntity.PROCESS_STATUS.USER_HANDLE) {
            timer.stop();
        }
    }

    public final void updateShowVersionInfoFlag() {
        // A missing key reads as no_version.
        String version = SharePrefUtils.getString(AppGlobal.getContext(), "s_key_upgrade_version", "no_version");
        XlogHelper.logDebug("AppOTAManager", "call updateShowVersionInfoFlag, version = " + version);
        // Any stored value that differs from the running version, the default included, becomes
        // clean_version; a value equal to the running version is kept.
        if (!TextUtils.equals(version, ApkUtils.getCurrentVersionName())) {
            SharePrefUtils.putString(AppGlobal.getContext(), "s_key_upgrade_version", "clean_version");
        }
    }

    /**
     * 判断OTA计时器是否超时，超时则停止计时器
     */
    @Deprecated
    public synchronized boolean isTimedOut() {
        // A missing timer counts as timed out.
        if (timer == null) {
            return true;
        }

        // The limit is 90 seconds; a timer that was never started also counts as timed out, and
        // after stop later calls report a timeout too.
        boolean timeout = timer.isTimeout(90);
        if (timeout) {
            timer.stop();
        }
        return timeout;
    }

}
