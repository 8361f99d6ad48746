/*
 * Registration data for an app, built from an OtaAppRegisterReq whose launch type, launch class
 * name and perform mode are copied at construction. The package version is looked up from the
 * installed package only when first needed, then kept in appVersion.
 */
package com.tencent.belvelio.iotservice.ota.model;

import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTProtocol;

import app.util.ApkUtils;

public class RegisterAppInfoModel extends BaseOTAInfo {

    public String appVersion;

    public IoTProtocol.PerformMode performMode;

    public String launchClassName;

    public IoTProtocol.LaunchType launchType;

    public RegisterAppInfoModel(String appId,
                                String packageName,
                                String packageSign,
                                String traceId,
                                IoTProtocol.OtaAppRegisterReq appRegister) {
        // The traceId argument is stored as BaseOTAInfo's registerInfo.
        super(appId, packageName, packageSign, traceId);
        // appRegister must be non-null because its getters are called directly.
        this.launchType = appRegister.getLaunchType();
        this.launchClassName = appRegister.getLaunchClassName();
        this.performMode = appRegister.getPerformMode();
    }

    public String getLaunchClassName() {
        return this.launchClassName;
    }

    public IoTProtocol.LaunchType getLaunchType() {
        return this.launchType;
    }

    /**
     * Returns "" without a lookup when the package name is empty. Otherwise it queries ApkUtils
     * only while appVersion is empty, so a found version is reused on later calls and an empty
     * result is looked up again next time.
     */
    public String getPackageVersion() {
        if (TextUtils.isEmpty(super.getPackageName()))
            return "";
        if (TextUtils.isEmpty(this.appVersion))
            this.appVersion = ApkUtils.getVersionNameOf(super.getPackageName());
        return this.appVersion;
    }

    public IoTProtocol.PerformMode getPerformMode() {
        return this.performMode;
    }

    public void setLaunchClassName(String launchClassName) {
        this.launchClassName = launchClassName;
    }

    public void setLaunchType(IoTProtocol.LaunchType launchType) {
        this.launchType = launchType;
    }

    public void setPerformMode(IoTProtocol.PerformMode performMode) {
        this.performMode = performMode;
    }
}
