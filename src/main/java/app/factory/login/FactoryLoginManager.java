/*
 * Logs in by fetching a check policy. login first checks the network, then sends the auth code to
 * a ConfigInspector, parses the returned config into a FactoryCheckPolicy and hands the result and
 * policy to a weakly held LoginListener. Every failure path reports code 2 with a null policy;
 * only a parsable config yields code 1 with a policy.
 */
package app.factory.login;

import android.content.Context;

import com.google.gson.JsonObject;
import com.tencent.belvelio.utils.ActivityUtil;

import app.device.control.NetworkMonitor;
import app.device.util.AppGlobal;
import app.factory.iot.ConfigInspector;
import d.d.v.log.XlogHelper;
import app.resources.drawable2.JsonObjectWrapper2;

import java.lang.ref.WeakReference;

public class FactoryLoginManager implements LoginManager {

    private static final String TAG = "FactoryLoginManager";

    /**
     * Held weakly so the manager does not keep its listener alive; once the listener is collected,
     * results are dropped without notice.
     */
    public final WeakReference<LoginListener> listener;
    public final ConfigInspector configInspector;

    /**
     * 登录方法， 获取策略
     * 1. 能够联网, 服务期正常响应
     */
    @Override
    public void login(String authCode) {
        XlogHelper.logDebug(TAG, authCode);
        // Without a network the request is never sent and a code 2 failure is reported at once.
        if (!NetworkMonitor.getInstance().isNetworkReady()) { // 网络不可用
            notifyResult(new FactoryLoginResult(2, "请确定网络正常，设备时间正确后重试"), null);
            return;
        }

        final JsonObject requestJson = new JsonObject();
        // A null auth code is sent as an empty string, so the request always contains the
        // mft_auth_code key.
        if (authCode != null) {
            requestJson.addProperty("mft_auth_code", authCode);
        } else {
            requestJson.addProperty("mft_auth_code", "");
        }
        configInspector.inspectConfig(requestJson, new ConfigInspector.ResultCallback() {

            @Override
            public void onResult(int reqResultCode, String reqResultMessage,
                    String inspectConfigString, String debugInfo) {
                // Code 2 from the inspector passes its message and debug info straight through;
                // any other code is treated as success if the config string parses.
                if (reqResultCode == 2) {
                    notifyResult(new FactoryLoginResult(
                            2, reqResultMessage, debugInfo), null);
                } else {
                    JsonObjectWrapper2 inspectItems = new JsonObjectWrapper2(inspectConfigString);
                    // If the wrapper yields no JSON object from the config string, the generic
                    // code 2 error below is reported instead.
                    if (inspectItems.getJson() != null) {
                        FactoryLoginResult message = new FactoryLoginResult(
                                1, reqResultMessage, debugInfo);
                        FactoryCheckPolicy policy = new FactoryCheckPolicy();

                        // 解析设备自检策略
                        JsonObjectWrapper2[] items = inspectItems.getJsonArray("inspect_list");
                        // Each item's name and value go to applyItem; a missing value counts as 0,
                        // so {"name":"face_inspect"} turns face checking off while value 1 turns
                        // it on.
                        if (items != null) {
                            for (JsonObjectWrapper2 item : items) {
                                String name = item.getString("name");
                                int value = item.getInt("value", 0);
                                XlogHelper.logDebug(TAG, "update policy success: " + name + " " + value);
                                policy.applyItem(name, value);
                            }
                        } else {
                            XlogHelper.logDebug(TAG, "no inspect_list");
                        }

                        // A missing face_screen_index counts as 0 and is mapped through
                        // screenFromDisplayCode; without device_info the policy keeps its default
                        // screen.
                        JsonObjectWrapper2 deviceInfo = inspectItems.getJsonObject("device_info");
                        if (deviceInfo != null) {
                            int faceScreenIndex = deviceInfo.getInt("face_screen_index", 0);
                            XlogHelper.logDebug(TAG, "update faceScreenIndex: " + faceScreenIndex);
                            policy.setFaceScreen(
                                    ActivityUtil.screenFromDisplayCode(faceScreenIndex));
                        } else {
                            XlogHelper.logDebug(TAG, "no device_info");
                        }
                        // The auth code is stored as given, null included, even though the request
                        // sent an empty string in that case.
                        policy.setAuthCode(authCode);
                        notifyResult(message, policy);
                    } else { // json解析出现异常
                        // Reached when the config string could not be read as a JSON object.
                        notifyResult(new FactoryLoginResult(2,
                                "系统错误，请重试或联系微信支付"), null);
                    }
                }
            }
        });
    }

    public final void notifyResult(FactoryLoginResult message, FactoryCheckPolicy policy) {
        XlogHelper.logDebug(TAG, "notifyResult: " + message + policy);
        // The listener is looked up on every call because the weak reference may have been cleared
        // since construction.
        if (listener != null) {
            LoginListener l = listener.get();
            if (l != null) {
                l.onLoginResult(message, policy);
            }
        }
    }

    public FactoryLoginManager(Context context, ConfigInspector configInspector, LoginListener handle) {
        // A null context falls back to the global application context.
        if (context == null) {
            context = AppGlobal.getContext();
        }
        context = context.getApplicationContext();
        this.configInspector = configInspector;
        this.listener = new WeakReference<>(handle);
    }
}
