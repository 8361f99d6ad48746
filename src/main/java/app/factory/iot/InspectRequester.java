/*
 * Contract for an asynchronous inspect query whose answer arrives as a code, message, inspect data
 * string and debug text.
 */
package app.factory.iot;

import com.google.gson.JsonObject;

/**
 * IoT设备检测请求器
 */
public interface InspectRequester {

    interface InspectCallback {

        void onResult(int reqResultCode, String reqResultMessage,
                String inspectDataString, String debugInfo);
    }

    void inspect(JsonObject requestJson, InspectCallback callback);

}
