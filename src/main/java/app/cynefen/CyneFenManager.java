/*
 * Sends two device inspection requests to the IoT manage URL, a config query and a result report,
 * and turns each reply into one callback result plus one chain report. Each request takes caller
 * JSON, adds auth data from the current interceptor, posts it, and parses the reply into
 * InspectConfigResult or InspectResult. A reply with no error goes on to the interceptor, whose
 * success or failure decides the final callback; network failures and error replies skip it. The
 * interceptor is shared state on the singleton, read when a request is built and again when its
 * reply arrives.
 */
package app.cynefen;

import okhttp3.Request;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iotcommon.proxy.device.CyneFenCallback;
import com.tencent.belvelio.iotcommon.proxy.device.CyneFenConfigCallback;
import com.tencent.belvelio.network.ilink.manager.IoTRequestFactory;

import app.feature.ReportUtils;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import d.d.v.w0.switches.IpListSwitch;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import factory.hardware.FactoryHardwareCollecter;
import iot.environment.EnvironmentSingleton;
import belvelio.net.ApiManager;
import app.location.ReqCallback;

public class CyneFenManager {

    /**
     * Fallback used when setInterceptor gets null, so that method never leaves interceptor null.
     */
    public static final CyneFenInterceptor emptyInterceptor = new EmptyInspectInterceptor();
    /**
     * Read when a request is built, for auth info, and again in the reply handler, so a
     * setInterceptor call between the two makes one request use two implementations.
     */
    public CyneFenInterceptor interceptor;


    /**
     * Starts with the empty interceptor, then installs the proxy one, so a new manager delegates
     * to ProxyInspectInterceptor by default.
     */
    public CyneFenManager() {
        this.interceptor = new EmptyInspectInterceptor();
        setInterceptor(new ProxyInspectInterceptor());
    }


    /**
     * Holds the singleton; the JVM creates INSTANCE when this class is first used, which happens
     * through the first getInstance call.
     */
    public static class InstanceHolder {
        public static CyneFenManager INSTANCE = new CyneFenManager();

        public static CyneFenManager getInstance() {

            return INSTANCE;
        }
    }

    public static CyneFenManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void init() {
        LogFacade.debug("CyneFenManager", "init");
        // Only asks the hardware collector for wifi and bluetooth state; no request is sent here.
        FactoryHardwareCollecter.getInstance().fetchWifiBluetoothState(GlobalContext.getContext());
    }

    public void setInterceptor(CyneFenInterceptor interceptor) {
        LogFacade.debug("CyneFenManager", "setInterceptor: " + interceptor);
        if (interceptor != null) {
            this.interceptor = interceptor;
        }else{
            this.interceptor = emptyInterceptor;
        }
    }

    public void queryInspectConfig(JsonObject bizData, final CyneFenConfigCallback callback) {
        // A non-null bizData is used and changed in place, so the caller's object gains auth_info
        // and sn; a null bizData starts an empty object instead.
        JsonObject jsonObject1 = bizData == null ? new JsonObject() : bizData;

        JsonObject authInfoJson = interceptor.getAuthInfo();
        // auth_info is left out when the interceptor returns null, as the empty interceptor always
        // does.
        if (authInfoJson != null) {
            jsonObject1.add("auth_info", authInfoJson);
        }
        jsonObject1.addProperty("sn", DeviceUtils.getDeviceSerial());
        final String prefix = EnvironmentSingleton.getInstance().getIotManageUrl();
        final String url = prefix + "cynefen/queryinspectconfig";
        final String param = jsonObject1.toString();
        LogFacade.debug("CyneFenManager", "config param: " + param);
        Request body = IoTRequestFactory.generateRequestOrigin(param, url);

        ApiManager.getInstance().post(url, body, new ReqCallback<String>() {
            @Override
            public void onReqSuccess(final String dataStr) {
                // The full reply body is logged only when this switch is on.
                if (IpListSwitch.isEnabled()) {
                    LogFacade.debug("CyneFenManager", "device inspect config onReqSuccess: " + dataStr);
                } else {
                    LogFacade.debug("CyneFenManager", "device inspect config onReqSuccess");
                }

                final InspectConfigResult result = new InspectConfigResult(dataStr);
                LogFacade.debug("CyneFenManager", "device inspect config result: " + result);
                // Error branch: any non-zero errcode, including the default used when errcode is
                // missing, or status 2 from the parsed data; the interceptor is skipped and the
                // parsed result goes straight to the caller. For example errcode 0 with data
                // return_code 5 gives status 2 and ends here.
                if (result.getErrCode() != 0 || result.getStatus() == 2) {
                    LogFacade.debug("CyneFenManager", "device inspect config error: " + result.getErrCode());
                    reportChain("face.app.iot.inspect.config.result",
                            271378699, result.getErrCode(), result.getTimeAndHint(), 0);
                    callback.onResult(result.getStatus(), result.getMessage(), result.getDataJson(), result.getTimeAndHint());
                    return;
                }
                LogFacade.debug("CyneFenManager", "call auth impl to handle inspect config rsp");
                // Reads the interceptor again here instead of reusing the one that supplied
                // auth_info.
                CyneFenInterceptor impl = CyneFenManager.this.interceptor;

                // authData is null when data held no auth_data object; the handler receives it as
                // is.
                impl.handleConfigRsp(result.getAuthData(), new CyneFenInterceptor.InterceptorCallback() {
                    @Override
                    public void onFailed(int code, String message) {
                        LogFacade.debug("CyneFenManager", "handleConfigRsp onFailed: " + code + ", " + message);
                        // Overrides the parsed status with 2 and prefixes the interceptor's code,
                        // so code 7 and message "bad" give "[7]bad".
                        callback.onResult(2, "[" + code + "]" + message, result.getDataJson(), result.getTimeAndHint());
                        reportChain("face.app.iot.inspect.config.result",
                                271378702, code, message, 0);
                    }

                    @Override
                    public void onSuccess() {
                        LogFacade.debug("CyneFenManager", "handleConfigRsp onSuccess");
                        // Status is always 1 here, since InspectConfigResult only yields 1 or 2
                        // and the error branch already returned every 2.
                        callback.onResult(result.getStatus(), result.getMessage(), result.getDataJson(), result.getTimeAndHint());
                        // bizType 0 marks success, and the status goes in the code slot.
                        reportChain("face.app.iot.inspect.config.result",
                                0, result.getStatus(), result.getTimeAndHint(), 0);
                    }
                });
            }

            @Override
            public void onReqFailed(final String msg) {
                LogFacade.debug("CyneFenManager", "device inspect config onReqFailed: " + msg);
                // Network failure reports status 2 with empty data and empty time/hint, plus a
                // fixed retry message.
                callback.onResult(2, "请确定网络正常，设备时间正确后重试", "", "");
                reportChain("face.app.iot.inspect.config.result",
                        271378698, 0, msg, 0);
            }
        });
    }


    public void reportInspectResult(JsonObject bizData, final CyneFenCallback callback) {
        // Same in-place use of bizData as queryInspectConfig, but the object gains
        // device_auth_info and no sn.
        final JsonObject jsonObject1 = bizData == null ? new JsonObject() : bizData;

        JsonObject deviceAuthInfoJson = interceptor.getDeviceAuthInfo();
        if (deviceAuthInfoJson != null) {
            jsonObject1.add("device_auth_info", deviceAuthInfoJson);
        }

        LogFacade.debug("CyneFenManager", "doUploadInfo");
        String prefix = EnvironmentSingleton.getInstance().getIotManageUrl();
        final String url = prefix + "cynefen/reportinspectresult";

        LogFacade.debug("CyneFenManager", "getHardwareInfoByJson");
        // The object is serialized only after this call, so anything the collector adds to it is
        // uploaded.
        FactoryHardwareCollecter.getInstance().getHardwareInfo(jsonObject1, GlobalContext.getContext());
        final String uploadJson = jsonObject1.toString();
        LogFacade.debug("CyneFenManager", "uploadJson: " + uploadJson);

        Request body = IoTRequestFactory.generateRequestOrigin(uploadJson, url);

        ApiManager.getInstance().post(url, body, new ReqCallback<String>() {
            @Override
            public void onReqSuccess(final String dataStr) {
                if (IpListSwitch.isEnabled()) {
                    LogFacade.debug("CyneFenManager", "device inspect onReqSuccess: " + dataStr);
                } else {
                    LogFacade.debug("CyneFenManager", "device inspect onReqSuccess");
                }
                final InspectResult result = new InspectResult(dataStr);
                LogFacade.debug("CyneFenManager", "device inspect result: " + result);

                // Only status 3 or a non-zero errcode ends here; status 2 (WARN) still goes
                // through the interceptor, unlike status 2 in the config flow.
                if (result.getErrCode() != 0 || result.getStatus() == 3) {
                    reportChain("face.app.iot.inspect.result", 271378701,
                            result.getErrCode(), result.getTimeAndHint(), 0);
                    callback.onResult(result.getStatus(), result.getMessage(), result.getDataJson(), result.getTimeAndHint());
                    return;
                }
                LogFacade.debug("CyneFenManager", "call auth impl to handle inspect rsp");
                CyneFenInterceptor impl = CyneFenManager.this.interceptor;

                impl.handleInspectRsp(result.getAuthResultData(), new CyneFenInterceptor.InterceptorCallback() {
                    @Override
                    public void onFailed(int code, String message) {
                        LogFacade.debug("CyneFenManager", "handleInspectRsp onFailed: " + code + ", " + message);
                        // Interceptor failure forces status 3 even when the server said SUCCESS or
                        // WARN.
                        callback.onResult(3, "[" + code + "]" + message, result.getDataJson(), result.getTimeAndHint());
                        reportChain("face.app.iot.inspect.result",
                                271378703, code, message, 0);
                    }

                    @Override
                    public void onSuccess() {
                        LogFacade.debug("CyneFenManager", "handleInspectRsp onSuccess");
                        // Status here is 1 or 2, passed through with the collected error and
                        // warning text.
                        callback.onResult(result.getStatus(), result.getMessage(), result.getDataJson(), result.getTimeAndHint());
                        reportChain("face.app.iot.inspect.result",
                                0, result.getStatus(), result.getTimeAndHint(), 0);
                    }
                });
            }

            @Override
            public void onReqFailed(final String msg) {
                LogFacade.debug("CyneFenManager", "doUploadInfo onReqFailed");
                // Network failure maps to status 3, the failure status of InspectResult, against 2
                // in the config flow.
                callback.onResult(3, "请确定网络正常，设备时间正确后重试", "", "");
                reportChain("face.app.iot.inspect.result",
                        271378700, 0, msg, 0);
            }
        });

    }

    /**
     * Builds and submits one chain report; stringResult passes through ReportUtils.sanitize, and
     * every call in this class passes 0 for eventResponseTime.
     */
    public final void reportChain(String debugTag, int bizType, int msgSubeventcode, String stringResult, long eventResponseTime) {
        LogFacade.debug("CyneFenManager", "chainReport bsCode: "
                + bizType + ", code: " + msgSubeventcode + ", msg: " + stringResult + ", cost: " + eventResponseTime);
        ChainReporter builder = ChainReporter.create();
        builder.withCoreFields(debugTag,
                "",
                bizType,
                msgSubeventcode,
                ReportUtils.sanitize(stringResult),
                eventResponseTime,
                "face_run");
        builder.submit();
    }
}
