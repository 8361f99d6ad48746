/*
 * Holds the identity of one registration with the OTA service: an app id, a package name, a
 * package signature, a free-form register string and a numeric sub-app id. RegisterAppInfoModel
 * and RegisterFWInfoModel extend it, and each fills registerInfo from different request data.
 */
package com.tencent.belvelio.iotservice.ota.model;

public class BaseOTAInfo {
    public String appId;
    public String packageName;
    public String packageSign;
    public String registerInfo;
    /**
     * The constructor does not set this field, so it stays 0 until setSubAppId is called.
     */
    public int subAppId;

    public BaseOTAInfo(String appId, String packageName, String packageSign, String registerInfo) {
        this.appId = appId;
        this.packageSign = packageSign;
        this.packageName = packageName;
        this.registerInfo = registerInfo;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPackageSign() {
        return this.packageSign;
    }

    public String getRegisterInfo() {
        return this.registerInfo;
    }

    public int getSubAppId() {
        return this.subAppId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageSign(String packageSign) {
        this.packageSign = packageSign;
    }

    public void setRegisterInfo(String registerInfo) {
        this.registerInfo = registerInfo;
    }

    public void setSubAppId(int subAppId) {
        this.subAppId = subAppId;
    }
}
