/*
 * Describes one update task as a JSON-mapped record, with Gson SerializedName keys, plus local
 * fields that carry the task through download and install: store path, alias, launch target,
 * session id and package name. The contentType value selects the kind of payload, and isValid
 * combines the private checks to decide whether the task has everything it needs. Install
 * scheduling data lives in the nested InstallRequirement. The outer getters and setters reach it
 * through null guards because that reference can be replaced or cleared. UpgradeFinishAction names
 * the steps taken after an upgrade, while the stored value stays a plain int.
 */
package com.tencent.belvelio.iotservice.ota.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

import ota.state.OtaState;

import java.io.Serializable;

public class OTAUpdateInfo implements Serializable {
    /**
     * Fixed so that instances written with Java serialization can be read back while the class
     * stays compatible; changing it makes earlier serialized data unreadable.
     */
    public static final long serialVersionUID = -8015079907127435417L;

    @SerializedName("content_type")
    public int contentType;

    @SerializedName("download_mac")
    public String downloadMac;

    @SerializedName("download_url")
    public String downloadUrl;

    @SerializedName("incremental_upgrade")
    public IncrementalUpgradeInfo incrementalUpgradeInfo;

    /**
     * Created eagerly so the constructor and the delegating getters start with an object. Gson, a
     * JSON null or setInstallRequirement can still replace or clear it, which is why each
     * delegating method checks for null.
     */
    @SerializedName("install_requirements")
    public InstallRequirement installRequirement = new InstallRequirement();

    @SerializedName("old_version")
    public String oldVersion;

    @SerializedName("ret_code")
    public int retCode;

    @SerializedName("traceid")
    public String traceId;

    @SerializedName("upgrade_task_id")
    public String upgradeTaskId;

    @SerializedName("upgrade_mode")
    public int upgradeMode;

    /**
     * This field has no SerializedName, so Gson maps it from the JSON key "version" as written;
     * the same holds for id.
     */
    public String version;

    public int id;

    @SerializedName("store_path")
    public String storePath;

    @SerializedName("is_restart")
    public boolean isRestart;

    public String alias;

    public String launchClassName;

    public OTAInstallInfo.OTATargetType launchType;

    public String sessionId;

    /**
     * Starts as an empty string rather than null, so readers get "" until a value is set.
     */
    public String packageName = "";

    /**
     * Creation time in epoch milliseconds, taken when the object is constructed (Gson runs this
     * initializer through the no-argument constructor); the field has no setter.
     */
    public final long cTime = System.currentTimeMillis();

    public OTAUpdateInfo() {
    }

    /**
     * Fills the task and local fields in one call, leaving retCode and incrementalUpgradeInfo at
     * their defaults.
     */
    public OTAUpdateInfo(String downloadUrl, String downloadMac, String version, String upgradeTaskId, int upgradeMode, String alias, String oldVersion, String sessionId, int contentType, String storePath, int id, long installWasteTime, String packageName, String traceId, boolean isRestart, String launchClassName, OTAInstallInfo.OTATargetType launchType) {
        this.downloadUrl = downloadUrl;
        this.downloadMac = downloadMac;
        this.version = version;
        this.upgradeTaskId = upgradeTaskId;
        this.upgradeMode = upgradeMode;
        this.alias = alias;
        this.oldVersion = oldVersion;
        this.sessionId = sessionId;
        this.contentType = contentType;
        this.storePath = storePath;
        this.id = id;
        // Needs no null check because field initializers run before the constructor body, so
        // installRequirement already holds a new InstallRequirement.
        this.installRequirement.setInstallWasteTime(installWasteTime);
        this.packageName = packageName;
        this.traceId = traceId;
        this.isRestart = isRestart;
        this.launchClassName = launchClassName;
        this.launchType = launchType;
    }

    /**
     * Accepts only the three OtaState constants that isApk, isFirmware and isRom also test; any
     * other contentType fails isValid.
     */
    private boolean isContentTypeValid() {
        return (this.contentType == OtaState.STATE_NONE || this.contentType == OtaState.STATE_START || this.contentType == OtaState.STATE_RUNNING);
    }

    /**
     * Always returns true, so it never makes isValid fail.
     */
    private boolean isInstallTypeValid() {
        return true;
    }

    /**
     * STATE_RUNNING and STATE_NONE content both need id > 0 and a non-empty version; STATE_START
     * passes with no further checks, and any other value fails. Example: STATE_NONE with id 0
     * returns false, while STATE_START with id 0 and a null version returns true.
     */
    private boolean isUpdateInfoValid() {
        if (this.contentType == OtaState.STATE_RUNNING) {
            if (this.id > 0 && !TextUtils.isEmpty(this.version))
                return true;
        } else if (this.contentType == OtaState.STATE_NONE) {
            if (this.id > 0 && !TextUtils.isEmpty(this.version)) return true;
        } else if (this.contentType == OtaState.STATE_START) {
            return true;
        }
        return false;
    }

    /**
     * Accepts four OtaState constants (stopped, success, failed and canceled); any other
     * upgradeMode fails isValid.
     */
    private boolean isUpgradeModeValid() {
        return (this.upgradeMode == OtaState.STATE_STOPPED || this.upgradeMode == OtaState.STATE_SUCCESS || this.upgradeMode == OtaState.STATE_FAILED || this.upgradeMode == OtaState.STATE_CANCELED);
    }

    public String getAlias() {
        return this.alias;
    }

    public long getCTime() {
        return this.cTime;
    }

    public int getContentType() {
        return this.contentType;
    }

    public String getDownloadMac() {
        return this.downloadMac;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public int getId() {
        return this.id;
    }

    public IncrementalUpgradeInfo getIncrementalUpgradeInfo() {
        return this.incrementalUpgradeInfo;
    }

    /**
     * Returns 0 instead of throwing when installRequirement has been cleared; getInstallWasteTime
     * falls back the same way.
     */
    public long getInstallStartTime() {
        return (this.installRequirement == null) ? 0L : this.installRequirement.getInstallStartTime();
    }

    public long getInstallWasteTime() {
        return (this.installRequirement == null) ? 0L : this.installRequirement.getInstallWasteTime();
    }

    public String getLaunchClassName() {
        return this.launchClassName;
    }

    public OTAInstallInfo.OTATargetType getLaunchType() {
        return this.launchType;
    }

    public String getOldVersion() {
        return this.oldVersion;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getRetCode() {
        return this.retCode;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getStorePath() {
        return this.storePath;
    }

    public String getTraceId() {
        return this.traceId;
    }

    /**
     * Returns the raw int boxed as an Integer, or 0 when installRequirement is null; the value is
     * not turned into an UpgradeFinishAction here.
     */
    public Integer getUpgradeFinishAction() {
        return (this.installRequirement == null) ? Integer.valueOf(0) : this.installRequirement.getUpgradeFinishAction();
    }

    public int getUpgradeMode() {
        return this.upgradeMode;
    }

    public String getUpgradeTaskId() {
        return this.upgradeTaskId;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * isApk, isFirmware and isRom each compare contentType with one OtaState constant, so an
     * unknown contentType makes all three false.
     */
    public boolean isApk() {
        return (this.contentType == OtaState.STATE_NONE);
    }

    public boolean isAsyncInstall() {
        return (this.installRequirement == null) ? false : this.installRequirement.isAsyncInstall();
    }

    public boolean isFirmware() {
        return (this.contentType == OtaState.STATE_RUNNING);
    }

    /**
     * True when the install is asynchronous or a start time above 0 has been set, and false when
     * installRequirement is null. Example: asyncInstall false with start time 0 gives false, while
     * start time 1 gives true.
     */
    public boolean isNeedSystemControl() {
        return (this.installRequirement != null && (this.installRequirement
                .isAsyncInstall() || this.installRequirement.getInstallStartTime() > 0L));
    }

    public boolean isRestart() {
        return this.isRestart;
    }

    public boolean isRom() {
        return (this.contentType == OtaState.STATE_START);
    }

    /**
     * The checks short-circuit from left to right, so the first failing one ends the evaluation. A
     * task needs a non-empty upgradeTaskId, downloadUrl and downloadMac, plus an accepted
     * contentType and upgradeMode. STATE_RUNNING or STATE_NONE content also needs id > 0 and a
     * version. TextUtils.isEmpty treats null and "" alike.
     */
    public boolean isValid() {
        return (!TextUtils.isEmpty(this.upgradeTaskId) && isContentTypeValid() && !TextUtils.isEmpty(this.downloadUrl) && isUpgradeModeValid() && isInstallTypeValid() && !TextUtils.isEmpty(this.downloadMac) && isUpdateInfoValid());
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Does nothing when installRequirement is null, so the flag is dropped rather than stored in a
     * new holder; setInstallStartTime behaves the same way.
     */
    public void setAsyncInstall(boolean asyncInstall) {
        if (this.installRequirement == null)
            return;
        this.installRequirement.setAsyncInstall(asyncInstall);
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDownloadMac(String downloadMac) {
        this.downloadMac = downloadMac;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncrementalUpgradeInfo(IncrementalUpgradeInfo incrementalUpgradeInfo) {
        this.incrementalUpgradeInfo = incrementalUpgradeInfo;
    }

    /**
     * Accepts null, after which the delegating getters return 0 or false and the delegating
     * setters do nothing.
     */
    public void setInstallRequirement(InstallRequirement installRequirement) {
        this.installRequirement = installRequirement;
    }

    public void setInstallStartTime(long installStartTime) {
        if (this.installRequirement == null)
            return;
        this.installRequirement.setInstallStartTime(installStartTime);
    }

    public void setLaunchClassName(String launchClassName) {
        this.launchClassName = launchClassName;
    }

    public void setLaunchType(OTAInstallInfo.OTATargetType launchType) {
        this.launchType = launchType;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRestart(boolean isRestart) {
        this.isRestart = isRestart;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUpgradeMode(int upgradeMode) {
        this.upgradeMode = upgradeMode;
    }

    public void setUpgradeTaskId(String upgradeTaskId) {
        this.upgradeTaskId = upgradeTaskId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "OTAUpdateInfo{retCode=" + this.retCode + ", traceId='" + this.traceId + '\'' + ", downloadUrl='" + this.downloadUrl + '\'' + ", downloadMac='" + this.downloadMac + '\'' + ", upgradeTaskId='" + this.upgradeTaskId + '\'' + ", upgradeMode=" + this.upgradeMode + ", version='" + this.version + '\'' + ", id=" + this.id + ", contentType=" + this.contentType + ", storePath='" + this.storePath + '\'' + ", isRestart=" + this.isRestart + ", installRequirement=" + this.installRequirement + ", alias='" + this.alias + '\'' + ", launchClassName='" + this.launchClassName + '\'' + ", launchType=" + this.launchType + ", sessionId='" + this.sessionId + '\'' + ", packageName='" + this.packageName + '\'' + ", oldVersion='" + this.oldVersion + '\'' + '}';
    }

    // 升级完成后进行的操作
    public enum UpgradeFinishAction {
        ACTION_UNKNOWN,
        ACTION_NONE,
        ACTION_RESTART_APP,  // 重启应用
        ACTION_RESTART_DEVICE,  // 重启设备
        ACTION_RESTART_DEVICE_IMMEDIATELY;  // 立即重启设备
    }

    /**
     * Install scheduling data mapped from the install_requirements JSON object; it is Serializable
     * so the outer class can be serialized along with it.
     */
    public static class InstallRequirement implements Serializable {

        @SerializedName("is_async_install")
        public boolean isAsyncInstall;    // 异步安装

        @SerializedName("install_waste_time")
        public long installWasteTime;

        @SerializedName("install_start_time")
        public long installStartTime;

        @SerializedName("upgrade_finish_action")
        public int upgradeFinishAction;  // 升级完成后的动作

        public InstallRequirement() {
        }

        public long getInstallStartTime() {
            return this.installStartTime;
        }

        public long getInstallWasteTime() {
            return this.installWasteTime;
        }

        /**
         * Boxes the int on return, so the result is never null.
         */
        public Integer getUpgradeFinishAction() {
            return this.upgradeFinishAction;
        }

        public boolean isAsyncInstall() {
            return this.isAsyncInstall;
        }

        public void setAsyncInstall(boolean isAsyncInstall) {
            this.isAsyncInstall = isAsyncInstall;
        }

        public void setInstallStartTime(long installStartTime) {
            this.installStartTime = installStartTime;
        }

        public void setInstallWasteTime(long installWasteTime) {
            this.installWasteTime = installWasteTime;
        }

        /**
         * Unboxes the argument, so passing null throws NullPointerException and leaves the field
         * unchanged.
         */
        public void setUpgradeFinishAction(Integer upgradeFinishAction) {
            this.upgradeFinishAction = upgradeFinishAction.intValue();
        }

        @Override
        public String toString() {
            return "InstallRequirement{isAsyncInstall=" + this.isAsyncInstall + ", installWasteTime=" + this.installWasteTime + ", installStartTime=" + this.installStartTime + ", upgradeFinishAction=" + this.upgradeFinishAction + '}';
        }
    }
}
