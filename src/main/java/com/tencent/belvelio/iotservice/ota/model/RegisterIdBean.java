/*
 * Holds a reply with ret_code and traceid that carries a sub-app id and a firmware id, mapped to
 * JSON keys through Gson SerializedName.
 */
package com.tencent.belvelio.iotservice.ota.model;

import com.google.gson.annotations.SerializedName;

public class RegisterIdBean {

    @SerializedName("firmware_id")
    public int firmwareId;

    @SerializedName("ret_code")
    public int retCode;

    /**
     * An int, the same type as BaseOTAInfo.subAppId and RegisterAppOTAInfo.subAppId.
     */
    @SerializedName("sub_app_id")
    public int subAppId;

    @SerializedName("traceid")
    public String traceId;

    /**
     * The argument order (retCode, traceId, subAppId, firmwareId) differs from the field
     * declaration order, so the two int ids are easy to swap.
     */
    public RegisterIdBean(int retCode, String traceId, int subAppId, int firmwareId) {
        this.retCode = retCode;
        this.traceId = traceId;
        this.subAppId = subAppId;
        this.firmwareId = firmwareId;
    }

    public int getFirmwareId() {
        return this.firmwareId;
    }

    public int getRetCode() {
        return this.retCode;
    }

    public int getSubAppId() {
        return this.subAppId;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void setFirmwareId(int firmwareId) {
        this.firmwareId = firmwareId;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSubAppId(int subAppId) {
        this.subAppId = subAppId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
