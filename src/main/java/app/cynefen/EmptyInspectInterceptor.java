/*
 * No-op interceptor: both getters return null, so no auth info is attached, and each reply is
 * accepted at once through onSuccess, so the manager passes the server's parsed result through
 * unchanged.
 */
package app.cynefen;

import com.google.gson.JsonObject;

import app.feature.util.JsonParser2;
import app.log2.LogFacade;

public class EmptyInspectInterceptor implements CyneFenInterceptor {

    @Override
    public JsonObject getAuthInfo() {
        return null;
    }

    @Override
    public JsonObject getDeviceAuthInfo() {
        return null;
    }

    @Override
    public void handleConfigRsp(JsonParser2 resultData, InterceptorCallback callback) {
        LogFacade.debug("EmptyCyneFenInterceptor", "onCyneFenConfigRsp");
        callback.onSuccess();
    }

    @Override
    public void handleInspectRsp(JsonParser2 resultData, InterceptorCallback callback) {
        LogFacade.debug("EmptyCyneFenInterceptor", "onCyneFenRsp");
        callback.onSuccess();
    }
}
