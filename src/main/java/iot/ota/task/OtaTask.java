/*
 * Carries the inputs of an OTA launch: device code, perform mode, file name, launch type and task
 * id, plus the progress listener and the callback for the ApiResult of OtaPayload. Compared with
 * OtaRecord, it adds the file name and launch type and has no setter; every field is public and
 * assigned once.
 */
package iot.ota.task;

import com.tencent.belvelio.iot.sdk.IoTProtocol;

import iot.ota.OtaProgressListener;
import iot.ota.info.OtaPayload;
import iot.result.ApiResult;
import iot.result.ResultCallback;

public class OtaTask {
    public String deviceCode;
    public String taskId;
    public IoTProtocol.PerformMode performMode;
    public String fileName;
    public IoTProtocol.LaunchType launchType;

    public OtaProgressListener listener;
    public ResultCallback<ApiResult<OtaPayload>> callback;

    /**
     * The arguments come in a different order from OtaRecord's: taskId follows fileName and
     * launchType rather than deviceCode, so positional calls must match this signature.
     */
    public OtaTask(String deviceCode, IoTProtocol.PerformMode performMode,
                   String fileName, IoTProtocol.LaunchType launchType,
                   String taskId,
                   OtaProgressListener listener,
                   ResultCallback<ApiResult<OtaPayload>> callback) {
        this.deviceCode = deviceCode;
        this.performMode = performMode;
        this.fileName = fileName;
        this.launchType = launchType;
        this.taskId = taskId;
        this.listener = listener;
        this.callback = callback;
    }

    public OtaProgressListener getListener() {
        return listener;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getFileName() {
        return fileName;
    }

    public IoTProtocol.LaunchType getLaunchType() {
        return launchType;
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
