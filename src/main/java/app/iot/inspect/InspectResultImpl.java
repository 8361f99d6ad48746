/*
 * Holds the outcome of an inspection query: a result code, message, inspection data and trace
 * info, set by the constructor and exposed through the DeviceQueryApi.InspectResult getters. The
 * fields are public, so callers can still change them afterward.
 */
package app.iot.inspect;

import iot.api.contract.DeviceQueryApi;

/**
 * 设备查询结果实现
 */
public class InspectResultImpl implements DeviceQueryApi.InspectResult {
    public int resultCode;
    public String resultMsg;
    public String inspectData;
    public String traceInfo;

    public InspectResultImpl(int resultCode, String resultMsg, String inspectData, String traceInfo) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.inspectData = inspectData;
        this.traceInfo = traceInfo;
    }

    @Override
    public String getInspectData() {
        return inspectData;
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
        // Labels the object CyneFenResultImpl and quotes each string field, so a null field prints
        // as 'null'.
        return "CyneFenResultImpl{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", onspectData='" + inspectData + '\'' +
                ", traceInfo='" + traceInfo + '\'' +
                '}';
    }
}
