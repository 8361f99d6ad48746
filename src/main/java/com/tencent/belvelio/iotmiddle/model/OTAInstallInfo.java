/*
 * Carries everything needed to install one package update: the current and target versions, the
 * file to install, a backup file and version, and how to install it. It can also name a component
 * to launch afterwards and say whether to restart. Values come in only through the full
 * constructor or the parcel; the getters return fields as stored, and toString renders a one-line
 * summary. Both enums travel as ordinals, so their constant order is part of the parcel format.
 */
package com.tencent.belvelio.iotmiddle.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * @Description: OTA安装信息
 */
public class OTAInstallInfo implements Parcelable {

    /**
     * Android应用安装类型: 自动;PM命令;PackageManager;系统Intent;手动安装
     */
    public enum OTAInstallType {
        AUTO,
        PM_COMMAND,
        PACKAGE_MANAGER,
        SYSTEM_INTENT,
        MANUAL,
    }

    /**
     * Android应用启动的类型: Activity;Service
     */
    public enum OTATargetType {
        ACTIVITY,
        SERVICE,
    }

    public String packageName;
    public String versionName;
    public OTAInstallType installType;
    public String targetVersion;
    public String targetFilePath;
    public String backupFilePath;
    public String backupVersionName;
    public boolean isRestart;
    public String launchClassName;
    public OTATargetType launchType;

    /**
     * Arguments are stored as given, with no checks. writeToParcel calls ordinal() on both
     * installType and launchType, so both must be non-null before the object is parcelled.
     */
    public OTAInstallInfo(String packageName, String versionName, OTAInstallType installType, String targetVersion, String targetFilePath, String backupFilePath, String backupVersionName, boolean isRestart, String launchClassName, OTATargetType launchType) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.installType = installType;
        this.targetVersion = targetVersion;
        this.targetFilePath = targetFilePath;
        this.backupFilePath = backupFilePath;
        this.backupVersionName = backupVersionName;
        this.isRestart = isRestart;
        this.launchClassName = launchClassName;
        this.launchType = launchType;
    }

    public String getBackupFilePath() {
        return backupFilePath;
    }

    public String getBackupVersionName() {
        return backupVersionName;
    }

    public OTAInstallType getInstallType() {
        return installType;
    }

    public String getLaunchClassName() {
        return launchClassName;
    }

    public OTATargetType getLaunchType() {
        return launchType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isRestart() {
        return isRestart;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("packageName: ").append(packageName).append(", verName: ").append(versionName).append(", installType: ").append(installType.name())
                .append(", targetVersion: ").append(targetVersion).append(", targetFilePath: ").append(targetFilePath)
                .append(", backupFilePath: ").append(backupFilePath).append(", backupVersionName: ").append(backupVersionName)
                .append(", isRestart: ").append(isRestart);
        // Launch details are added only when a launch class name is set. For an install with no
        // launch target, the summary ends at isRestart.
        if (!TextUtils.isEmpty(launchClassName)) {
            sb.append(", launchClassName: ").append(launchClassName).append(", launchType: ").append(launchType.name());
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel is read back by position, so this write order must match the private reading
        // constructor field for field.
        dest.writeString(this.packageName);
        dest.writeString(this.versionName);
        dest.writeInt(this.installType.ordinal());
        dest.writeString(this.targetVersion);
        dest.writeString(this.targetFilePath);
        dest.writeString(this.backupFilePath);
        dest.writeString(this.backupVersionName);
        // The boolean is stored as a single byte: 1 for true and 0 for false. The reader treats
        // any non-zero byte as true.
        dest.writeByte(this.isRestart ? (byte) 1 : (byte) 0);
        dest.writeString(this.launchClassName);
        dest.writeInt(this.launchType.ordinal());
    }

    /**
     * This constructor is private, so other code rebuilds instances through CREATOR. Each read
     * takes the next value in the order writeToParcel wrote it.
     */
    private OTAInstallInfo(Parcel in) {
        this.packageName = in.readString();
        this.versionName = in.readString();
        this.installType = OTAInstallType.values()[in.readInt()];
        this.targetVersion = in.readString();
        this.targetFilePath = in.readString();
        this.backupFilePath = in.readString();
        this.backupVersionName = in.readString();
        this.isRestart = in.readByte() != 0;
        this.launchClassName = in.readString();
        this.launchType = OTATargetType.values()[in.readInt()];
    }

    public static final Creator<OTAInstallInfo> CREATOR = new Creator<OTAInstallInfo>() {
        @Override
        public OTAInstallInfo createFromParcel(Parcel source) {
            return new OTAInstallInfo(source);
        }

        @Override
        public OTAInstallInfo[] newArray(int size) {
            return new OTAInstallInfo[size];
        }
    };
}
