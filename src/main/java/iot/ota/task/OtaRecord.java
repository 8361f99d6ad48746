/*
 * Holds the device code, task id, perform mode, progress listener and result callback of an OTA
 * operation in one object. Every field is public and set in the constructor.
 */
package iot.ota.task;

import com.tencent.belvelio.iot.sdk.IoTProtocol;

import iot.ota.OtaProgressListener;
import iot.ota.info.OtaPayload;
import iot.result.ApiResult;
import iot.result.ResultCallback;

public class OtaRecord {

    public String deviceCode;
    public String taskId;
    public OtaProgressListener listener;

    public IoTProtocol.PerformMode performMode;
    public ResultCallback<ApiResult<OtaPayload>> callback;

    public OtaRecord(String deviceCode, String taskId,
                     IoTProtocol.PerformMode performMode,
                     OtaProgressListener listener,
                     ResultCallback<ApiResult<OtaPayload>> callback) {
        this.deviceCode = deviceCode;
        this.taskId = taskId;
        this.performMode = performMode;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * deviceCode is the only field with a setter for changing it after construction, though every
     * field is public and can also be written directly.
     */
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public OtaProgressListener getListener() {
        return listener;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public IoTProtocol.PerformMode getPerformMode() {
        return performMode;
    }

    public ResultCallback<ApiResult<OtaPayload>> getCallback() {
        return callback;
    }
}
