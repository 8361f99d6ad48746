/*
 * Contract for asynchronous lookups by key of inspect data and config data. Each result reaches a
 * ResultCallback and carries a code, a message, trace information and the data as a string.
 */
package iot.api.contract;

import iot.result.ResultCallback;

public interface DeviceQueryApi {
    void queryInspectData(String inspectKey, ResultCallback<InspectResult> inspectResult);
    void queryConfigData(String configKey, ResultCallback<ConfigResult> configResult);

    interface InspectResult {
        int getResultCode();

        String getResultMsg();

        String getTraceInfo();

        String getInspectData();
    }

    interface ConfigResult {
        int getResultCode();
        String getResultMsg();
        String getTraceInfo();
        String getConfigData();
    }
}
