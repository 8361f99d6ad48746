/*
 * Adapts the IoT SDK's config query to ConfigInspector: the request JSON is sent as a string, a
 * success forwards the result code, message, config data and trace info unchanged, and any SDK
 * failure becomes a fixed code 2 result with empty config and trace.
 */
package app.factory.iot;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iot.sdk.IoTManager;

import d.d.v.log.XlogHelper;
import iot.api.contract.DeviceQueryApi;

/**
 * IoT设备配置检查请求实现类
 */
public class ConfigInspectRequest implements ConfigInspector {

    @Override
    public void inspectConfig(JsonObject requestJson, final ResultCallback callback) {
        IoTManager.getInstance().getDeviceApi().queryConfigData(requestJson.toString(),
                new iot.result.ResultCallback<DeviceQueryApi.ConfigResult>() {

                    @Override
                    public void onSuccess(DeviceQueryApi.ConfigResult t) {
                        XlogHelper.logDebug(
                                "IoTCyneFenConfigRequest", "inspect config onSuccess: " + t);
                        callback.onResult(
                                t.getResultCode(), t.getResultMsg(), t.getConfigData(), t.getTraceInfo());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        XlogHelper.logDebug(
                                "IoTCyneFenConfigRequest", "inspect config onFailed: " + errorCode + ", " + errorMsg);
                        // Code 2 is the value FactoryLoginManager.login treats as failure, so an
                        // SDK error surfaces there as a login failure carrying this message.
                        callback.onResult(
                                2, "IoT服务异常, 请检查IoT版本是否正确", "", "");
                    }

                });
    }
}
