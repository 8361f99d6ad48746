/*
 * Registration data for firmware, built from an OtaFirmwareRegisterReq: its extra info becomes
 * BaseOTAInfo's registerInfo and its perform mode is copied.
 */
package com.tencent.belvelio.iotservice.ota.model;

import com.tencent.belvelio.iot.sdk.IoTProtocol;

public class RegisterFWInfoModel extends BaseOTAInfo {
    /**
     * The constructor does not set this field, so it stays null until setFirmwareId is called.
     */
    public String mFirmwareId;

    public IoTProtocol.PerformMode mPerformMode;

    public RegisterFWInfoModel(String appId, String packageName, String packageSign,
                               IoTProtocol.OtaFirmwareRegisterReq firmwareRegister) {
        // firmwareRegister must be non-null because it is dereferenced in the super call, before
        // any field is set.
        super(appId, packageName, packageSign, firmwareRegister.getExtraInfo());
        this.mPerformMode = firmwareRegister.getPerformMode();
    }

    public String getFirmwareId() {
        return this.mFirmwareId;
    }

    public IoTProtocol.PerformMode getPerformMode() {
        return this.mPerformMode;
    }

    public void setFirmwareId(String firmwareId) {
        this.mFirmwareId = firmwareId;
    }

    public void setPerformMode(IoTProtocol.PerformMode performMode) {
        this.mPerformMode = performMode;
    }
}
