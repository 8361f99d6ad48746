/*
 * Fetches an IP list for an open id and hands the data object to the IpListManager in package
 * d.d.v.w0.iplist. It then calls either initILink() or reLoginIlink() and enableIpListTransform()
 * on three network managers. Each outcome of the request reaches the caller through
 * IpListCallback, and each failure also sends a chain report whose code tells which step failed.
 * clearIpList() disables the list again in the other IpListManager and in
 * ILinkInterfaceManagerImpl.
 */
package ilink.init;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;
import com.tencent.belvelio.network.ilink.manager.IoTApiManager;

import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.thread.ThreadManager;
import app.upload.UploadFileManager;
import wxpay.ilink.prepare.ILinkPrepareManager;
import belvelio.net.ApiManager;
import app.location.ReqCallback;

public class IpListManager {

    public static volatile IpListManager instance = null;

    /**
     * resultCode is 0 on success and -1 on every failure; ipListSource is the data JSON string on
     * success and empty otherwise.
     */
    public interface IpListCallback {
        void onResult(int resultCode, String resultMsg, String ipListSource);
    }

    public static IpListManager getInstance() {
        if (instance == null) {
            synchronized (IpListManager.class) {
                if (instance == null) {
                    instance = new IpListManager();
                }
            }
        }
        return instance;
    }

    /**
     * callback must be non-null, since each outcome path calls it, and calls it before submitting
     * any error report.
     */
    public void queryIpList(String openId, IpListCallback callback) {
        ChainReporter startReporter = ChainReporter.create();
        startReporter.withCoreFields("face.app.sdk.query.ip.list", "", 0, 0, "", 0L, "face_run");
        startReporter.submit();
        IoTApiManager.getInstance().doQueryIpList(openId, new ReqCallback<Object>() {
            @Override
            public void onReqFailed(String errorMsg) {
                LogFacade.debug("IpListManager", "queryIpList onReqFailed: " + errorMsg);
                callback.onResult(-1, "onReqFailed:" + errorMsg, "");
                ChainReporter reporter = ChainReporter.create();
                // A transport failure is reported with code 271378704 and the raw error message.
                reporter.withCoreFields("face.app.sdk.query.ip.list.error", "", 271378704, 0, errorMsg, 0L, "face_error");
                reporter.submit();
            }

            @Override
            public void onReqSuccess(Object response) {
                LogFacade.debug("IpListManager", "queryIpList onReqSuccess");
                // A missing errcode makes get() return null so getAsInt() throws, and malformed
                // JSON or a non-object root throws while parsing; all of these land in the catch
                // below with code 271378705.
                String res = response.toString();
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(res).getAsJsonObject();

                    int errCode = jsonObject.get("errcode").getAsInt();
                    JsonElement errMsgJsonElement = jsonObject.get("msg");
                    // msg is optional and defaults to an empty string.
                    String errMsg = errMsgJsonElement != null ? errMsgJsonElement.getAsString() : "";

                    LogFacade.debug("IpListManager", "queryIpList result| retCode:" + errCode + " msg:" + errMsg);
                    if (errCode == 0) {
                        JsonElement dataJsonElement = jsonObject.get("data");
                        // A success code without an object-valued data field is treated as a parse
                        // error, reported with code 271378706 and the raw response.
                        if (dataJsonElement != null && dataJsonElement.isJsonObject()) {
                            JsonObject data = dataJsonElement.getAsJsonObject();
                            d.d.v.w0.iplist.IpListManager.getInstance().loadIpList(data);
                            d.d.v.w0.iplist.IpListManager.getInstance().setEnable(true);

                            if (d.d.v.w0.iplist.IpListManager.getInstance().isEnabled()) {
                                // If ILinkPrepareManager is not ready, initILink() runs as a
                                // ThreadManager task instead of on this callback; otherwise
                                // reLoginIlink() runs directly here.
                                if (!ILinkPrepareManager.getInstance().isReady()) {
                                    ThreadManager.getInstance().postTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            ILinkPrepareManager.getInstance().initILink();
                                        }
                                    });
                                    LogFacade.debug("IpListManager","upload key and login");
                                } else {
                                    ILinkInterfaceManagerImpl.getInstance().reLoginIlink();
                                    LogFacade.debug("IpListManager","reLoginIlink");
                                }
                                // These three switches are applied only inside the isEnabled()
                                // branch.
                                IoTApiManager.getInstance().enableIpListTransform();
                                ApiManager.getInstance().enableIpListTransform();
                                UploadFileManager.getInstance().enableIpListTransform();
                            }
                            // The suport_ipsdomain flag is added after the object was passed to
                            // loadIpList, and the string returned to the caller includes it.
                            data.addProperty("suport_ipsdomain", true);
                            callback.onResult(0, "SUCCESS", data.toString());
                        } else {
                            String errorMsg = "解析IP列表内容出错";
                            callback.onResult(-1, errorMsg, "");
                            ChainReporter reporter = ChainReporter.create();
                            reporter.withCoreFields("face.app.sdk.query.ip.list.error", "", 271378706, 0, res, 0L, "face_error");
                            reporter.submit();
                        }
                    } else {
                        // A nonzero errcode reuses code 271378704 but also carries errCode in both
                        // the report and the caller's message.
                        callback.onResult(-1, errMsg + ", 错误码:" + errCode, "");
                        ChainReporter reporter = ChainReporter.create();
                        reporter.withCoreFields("face.app.sdk.query.ip.list.error", "", 271378704, errCode, errMsg, 0L, "face_error");
                        reporter.submit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(-1, e.getMessage(), "");
                    ChainReporter reporter = ChainReporter.create();
                    reporter.withCoreFields("face.app.sdk.query.ip.list.error", "", 271378705, 0, e.getMessage(), 0L, "face_error");
                    reporter.submit();
                }

            }
        });
    }

    public void clearIpList() {
        d.d.v.w0.iplist.IpListManager.getInstance().setEnable(false);
        ILinkInterfaceManagerImpl.getInstance().clearIpList();
    }

}
