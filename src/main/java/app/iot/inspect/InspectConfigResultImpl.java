/*
 * Holds the outcome of a configuration query: a result code, message, configuration data and trace
 * info, set by the constructor and exposed through the DeviceQueryApi.ConfigResult getters. The
 * fields are public, so callers can still change them afterward.
 */
package app.iot.inspect;

import iot.api.contract.DeviceQueryApi;

/**
 * 设备查询配置信息返回结果
 */
public class InspectConfigResultImpl implements DeviceQueryApi.ConfigResult {
    public int resultCode;
    public String resultMsg;
    public String configData;
    public String traceInfo;

    public InspectConfigResultImpl(int resultCode, String resultMsg, String configData, String traceInfo) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.configData = configData;
        this.traceInfo = traceInfo;
    }

    @Override
    public String getConfigData() {
        return configData;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getResultMsg() {
        return resultMsg;
    }

    @Override
    public String getTraceInfo() {
        return traceInfo;
    }

    @Override
    public String toString() {
        // Labels the object CyneFenConfigResult and quotes each string field, so a null field
        // prints as 'null'.
        return "CyneFenConfigResult{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", configData='" + configData + '\'' +
                ", traceInfo='" + traceInfo + '\'' +
                '}';
    }
}
