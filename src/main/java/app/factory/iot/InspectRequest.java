/*
 * Adapts the IoT SDK's inspect query to InspectRequester: the request JSON is sent as a string, a
 * success forwards code, message, inspect data and trace info as they are, and any SDK failure is
 * turned into a fixed result with empty data and trace.
 */
package app.factory.iot;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iot.sdk.IoTManager;

import d.d.v.log.XlogHelper;
import iot.api.contract.DeviceQueryApi;
import iot.result.ResultCallback;

/**
 * IoT设备检查请求实现类
 */
public class InspectRequest implements InspectRequester {

    @Override
    public void inspect(JsonObject requestJson, final InspectCallback callback) {
        IoTManager.getInstance().getDeviceApi().queryInspectData(requestJson.toString(),
                new ResultCallback<DeviceQueryApi.InspectResult>() {

                    @Override
                    public void onSuccess(DeviceQueryApi.InspectResult t) {
                        XlogHelper
                                .logDebug("IoTCyneFenRequest", "inspect onSuccess: " + t);
                        callback.onResult(
                                t.getResultCode(), t.getResultMsg(), t.getInspectData(), t.getTraceInfo());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        XlogHelper
                                .logDebug("IoTCyneFenRequest", "inspect onFailed: " + errorCode + ", " + errorMsg);
                        // Failure is reported as code 3 here, unlike the code 2 that
                        // ConfigInspectRequest uses for the same kind of SDK error.
                        callback.onResult(3, "IoT服务异常, 请检查IoT版本是否正确", "", "");
                    }
                });
    }

}
