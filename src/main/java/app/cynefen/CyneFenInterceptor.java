/*
 * Hooks the manager calls around its two requests: auth JSON to attach before sending, and
 * handlers that check returned auth data and answer through InterceptorCallback.
 */
package app.cynefen;

import com.google.gson.JsonObject;

import app.feature.util.JsonParser2;

public interface CyneFenInterceptor {

    JsonObject getAuthInfo();

    JsonObject getDeviceAuthInfo();

    void handleConfigRsp(JsonParser2 resultData, InterceptorCallback callback);

    void handleInspectRsp(JsonParser2 resultData, InterceptorCallback callback);

    public interface InterceptorCallback<T> {
        void onFailed(int code, String message);

        void onSuccess();
    }
}
