/*
 * Delegates every hook to the ILinkPrepareManager singleton: its link info and device info become
 * the auth JSON, and reply auth data goes to it with the manager's callback, through
 * sendRequestWithResult for config replies and sendRequest for inspection replies.
 */
package app.cynefen;

import com.google.gson.JsonObject;

import app.feature.util.JsonParser2;
import wxpay.ilink.prepare.ILinkPrepareManager;

public class ProxyInspectInterceptor implements CyneFenInterceptor {

    @Override
    public JsonObject getAuthInfo() {
        return ILinkPrepareManager.getInstance().getLinkInfo();
    }

    @Override
    public JsonObject getDeviceAuthInfo() {
        return ILinkPrepareManager.getInstance().getDeviceInfo();
    }

    @Override
    public void handleConfigRsp(JsonParser2 resultData, InterceptorCallback callback) {
        ILinkPrepareManager.getInstance().sendRequestWithResult(resultData, callback);
    }

    @Override
    public void handleInspectRsp(JsonParser2 resultData, InterceptorCallback callback) {
        ILinkPrepareManager.getInstance().sendRequest(resultData, callback);
    }
}
