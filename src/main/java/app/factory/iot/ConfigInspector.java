/*
 * Contract for an asynchronous config query whose answer arrives as a code, message, config JSON
 * string and debug text.
 */
package app.factory.iot;

import com.google.gson.JsonObject;

/**
 * IoT设备配置检查器
 */
public interface ConfigInspector {

    interface ResultCallback {

        void onResult(int reqResultCode, String reqResultMessage,
                String inspectConfigString, String debugInfo);
    }

    void inspectConfig(JsonObject requestJson, ResultCallback callback);
}
