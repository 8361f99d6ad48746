/*
 * Sends two kinds of network traffic for local face recognition. The first is a face-library sync
 * request; its response is handed back on a caller-supplied Handler. The second is a report, sent
 * once per trace id, that compares the local recognition result with the online payment result.
 * updateFaceDatas passes a FaceUpdateCallback to the request manager, and its success and failure
 * paths post runnables that parse the response or record the error before calling the caller's
 * ReqCallback. reportAsync checks on a pool thread whether the online openid exists in the local
 * feature store, then calls doMMDataReport, which skips traces already sent, builds a JSON payload
 * and records the send outcome through ChainReporter.
 */
package app.ui.ids;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.localreco.LocalRecoOfflineController;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;

import app.location.ReqCallback;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.device.control.UiConfig;
import app.resources.drawable2.JsonObjectWrapper2;
import face.recognition.result.RecognResult;
import d.d.v.facesync.FaceSyncRequest;
import d.d.v.facesync.FaceSyncState;
import app.face.update.UpdateFaceLibParser;
import d.d.v.localrecogn.LocalTimeUtil;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.BelveLioApiManager;
import app.ilink.auth.ILinkFlags;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import app.face.session.SessionManager;
import app.util.ApkUtils;
import app.device2.ConvertUtils;
import app.device2.JsonUtils;
import app.device2.LazyValue;

/**
 * One shared instance via getInstance; lastTraceId is its only mutable state and is shared by
 * every doMMDataReport call.
 */
public class LocalRecognFaceApiService {


    /**
     * Trace id of the most recent report; volatile, so a write on one pool thread is visible to
     * the next report on another thread.
     */
    public volatile String lastTraceId;

    public static final LazyValue<LocalRecognFaceApiService, Void> serviceHolder
            = new LazyValue<LocalRecognFaceApiService, Void>() {
        @Override
        public LocalRecognFaceApiService compute(Void aVoid) {
            return new LocalRecognFaceApiService();
        }
    };

    public static LocalRecognFaceApiService getInstance() {
        return serviceHolder.get(null);
    }


    /**
     * The lock covers only building and sending the request; the response arrives later through
     * FaceUpdateCallback. A null request returns without calling callback, so the caller gets no
     * notice in that case.
     */
    public synchronized void updateFaceDatas(final Handler handler, final FaceSyncRequest updataRequest,
                                             final ReqCallback<FaceSyncState> callback) {
        if (updataRequest == null) {
            return;
        }

        XlogHelper.logDebug("LocalRecognFaceApiService", "updateFaceDatas request:" + updataRequest.toString());
        final long startTime = System.currentTimeMillis();
        // The parser taken from the request later turns the raw response into a FaceSyncState.
        final UpdateFaceLibParser parser = updataRequest.getFaceInfo();
        WxpayIlinkApiManager.getInstance().sendCommonRequest(
                "SYNC_FACE_LIBRARY",
                         updataRequest.toString(),
                new FaceUpdateCallback(this, handler, parser, updataRequest, startTime, callback));
    }

    /**
     * Static forwarder used by the pool runnable in reportAsync.
     */
    public static void doMMDataReportWrapper(LocalRecognFaceApiService service, String mchId, String subMchId,
                                      String sessionId, RecognResult recognResult,
                                      LocalRecoOfflineController.OnlineResultState onlineResultState, int errCode,
                                      String openId, int userExist) {
        service.doMMDataReport(mchId, subMchId, sessionId, recognResult, onlineResultState, errCode, openId, userExist);
    }

    public <T> void reportAsync(final String mchId, final String subMchId,
                                final RecognResult recognResult,
                                final LocalRecoOfflineController.OnlineResultState onlineResultState,
                                final int errCode, final String openId) {
        final String sessionId = ((SessionManager) null).getSessionId();

        // The feature lookup and the report both run on a pool thread, not on the calling thread.
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // 1 when the local store holds a feature for the online openid, otherwise 0; this
                // includes the case with no bound DAO, where getFaceFeature returns null.
                int userExist = LocalFaceDataEngine.getInstance().getFaceFeature(openId) != null
                        ? 1
                        : 0;  //本地特征库中是否存在该openid


                doMMDataReportWrapper(LocalRecognFaceApiService.this, mchId, subMchId, sessionId, recognResult, onlineResultState, errCode, openId, userExist);
            }
        });
    }

    /**
     * 上报本地识别与在线识别的结果对比，同一 trace_id 只上报一次
     */
    public final <T> void doMMDataReport(String mchId, String subMchId, String sessionId, RecognResult recognResult,
                                     LocalRecoOfflineController.OnlineResultState onlineResultState, int errCode, String openId, int userExist) {

        // A null result gives a null trace id, and TextUtils.equals treats two nulls as equal.
        // Because lastTraceId starts as null, a null-trace call returns here even when no report
        // has been sent yet.
        final String localTraceId = recognResult != null ? recognResult.getTraceId() : null;
        if (TextUtils.equals(localTraceId, lastTraceId)) {
            return;
        }

        // Set before the send, so a report whose network call fails is not sent again for that
        // trace.
        lastTraceId = localTraceId;

        JsonObject jsonReport = new JsonObject();
        jsonReport.addProperty("business_name", "CloudLocalRecognReport");
        String deviceSn = DeviceUtils.getSerialNumber(); //设备号

        JsonUtils.putJsonString(jsonReport,"device_sn", deviceSn);

        JsonObject reportData = new JsonObject();
        JsonUtils.putJsonString(reportData,"domain_name", "wxpay_face");
        JsonUtils.putJsonString(reportData,"event_name", "CloudLocalRecognReport");
        reportData.addProperty("pressuretest_flag", 0);
        JsonUtils.putJsonString(reportData,"version", ApkUtils.getCurrentVersionName());
        JsonUtils.putJsonString(reportData,"device_sn", deviceSn); //设备号
        JsonUtils.putJsonString(reportData,"mch_id", mchId); //商户号
        JsonUtils.putJsonString(reportData,"sub_mch_id", subMchId); //子商户号
        reportData.addProperty("app_scene", SdkFlavor.getSdkId()); //商户app的场景id
        JsonUtils.putJsonString(reportData,"session_id", sessionId); //本次请求所在的session_id
        JsonUtils.putJsonString(reportData,"trace_id", localTraceId); //本次单次识别的跟踪id

        // The local code is one fixed value with no local result, another fixed value when the
        // result passed, and 0 when it did not pass.
        int errorCode = 271378656;

        if(recognResult != null){
            if(recognResult.isPassed()){
                errorCode = 271378818;
            }else{
                errorCode = 0;
            }
        }
        reportData.addProperty("local_errcode", errorCode); //本地识别的结果code
        JsonUtils.putJsonString(reportData,"local_result", recognResult != null ? recognResult.toJsonString() : null); //本地识别结果json
        JsonUtils.putJsonString(reportData,"local_ytresults", recognResult != null ? recognResult.getInputJson() : null); //算法检索的原始结果
        // With a null local result, numeric fields fall back to 0 and string fields are given
        // null.
        reportData.addProperty("local_count", recognResult != null ? recognResult.getStatus() : 0);
        JsonUtils.putJsonString(reportData,"local_openid", recognResult != null ? recognResult.getFeatureId() : null); //本地识别的openid
        reportData.addProperty("local_score", recognResult != null ? recognResult.getScore() : 0); //本地识别的分数
        reportData.addProperty("online_result", String.valueOf(onlineResultState));
        reportData.addProperty("online_errcode", errCode); //发起收银后的online_errcode
        JsonUtils.putJsonString(reportData,"online_openid", openId); //发起收银返回的openid
        reportData.addProperty("online_uesrexist", userExist); //本地特征库中是否存在该openid
        // The match threshold is cast to int, which drops any fraction: 0.85 becomes 0 and 80.5
        // becomes 80.
        reportData.addProperty("local_threshold", (int) UiConfig.getInstance().getMatchThreshold()); //本地接口调用的判断阈值

        reportData.addProperty("local_recog_cost", LocalTimeUtil.getClearElapsed());
        reportData.addProperty("online_recog_cost", LocalTimeUtil.getUpdateElapsed());

        // 1 only when the local face id is non-empty and exactly equals the online openid.
        reportData.addProperty("is_same_result", recognResult != null && !TextUtils.isEmpty(recognResult.getFaceId()) && TextUtils.equals(openId, recognResult.getFaceId()) ? 1 : 0);

        jsonReport.add("report_data", reportData);

        XlogHelper.logFlagged("LocalRecognFaceApiService", "doMMDataReport ", "", jsonReport.toString(), AppModuleProxy.getApi().isDebug());
        // The outcome is only recorded through ChainReporter; nothing here resets lastTraceId or
        // sends the report again.
        BelveLioApiManager.getInstance().sendCommReport(jsonReport.toString(), new ReqCallback<Object>() {
            @Override
            public void onReqFailed(String errMsg) {
                // A transport failure is reported with a fixed business code and error code 0.
                XlogHelper.logInfo("LocalRecognFaceApiService", "doMMDataReport onReqFailed:" + errMsg);
                ChainReporter reporter = ChainReporter.create();
                reporter.setAction("faceapp.action.localRecogn.mmdatareport.result");
                reporter.setBsErrorCode(271378738);
                reporter.setErrorCode(0);
                reporter.reportAsync();
            }

            @Override
            public void onReqSuccess(Object result) {
                try {
                    // The flag selects the reply format: without it the reply carries string
                    // return_code and return_msg fields, with SUCCESS meaning success; with it an
                    // integer ret_code of 0 means success, and a missing ret_code reads as -1.
                    if (!ILinkFlags.enabled) {
                        String reportResult = result.toString();
                        XlogHelper.logFlagged("LocalRecognFaceApiService", reportResult, AppModuleProxy.getApi().isDebug());
                        JsonObject jsonAllData = new JsonParser().parse(reportResult).getAsJsonObject();
                        // Gson's get returns null for a missing field, so getAsString then throws;
                        // the exception is caught below and reported as a failure.
                        String return_code = jsonAllData.get("return_code").getAsString();
                        String return_msg = jsonAllData.get("return_msg").getAsString();
                        if (TextUtils.equals(return_code, "SUCCESS")) {
                            XlogHelper.logInfo("LocalRecognFaceApiService", "doMMDataReport success | retCode:" + return_code + " msg:" + return_msg);
                            ChainReporter reporter = ChainReporter.create();
                            reporter.setAction("faceapp.action.localRecogn.mmdatareport.result");
                            reporter.setErrorCode(0);
                            reporter.reportAsync();
                        } else {
                            JsonElement errCodeElement = jsonAllData.get("err_code");
                            String errCode = "";
                            if (errCodeElement != null) {
                                errCode = errCodeElement.getAsString();
                            }
                            XlogHelper.logInfo("LocalRecognFaceApiService", "doMMDataReport error | retCode:" + return_code + " msg:" + return_msg + "errcode:" + errCode);
                            ChainReporter reporter = ChainReporter.create();
                            reporter.setAction("faceapp.action.localRecogn.mmdatareport.result");
                            reporter.setBsErrorCode(271378737);
                            // err_code is converted with ConvertUtils.toIntOrDefault using default
                            // 0; when the field is absent an empty string is passed.
                            reporter.setErrorCode(ConvertUtils.toIntOrDefault(errCode, 0));
                            reporter.reportAsync();
                        }

                    } else {
                        String reportResult = result.toString();
                        XlogHelper.logFlagged("LocalRecognFaceApiService", reportResult, AppModuleProxy.getApi().isDebug());
                        JsonObjectWrapper2 jsonObjectWrapper2 = new JsonObjectWrapper2(reportResult);
                        int retCode = jsonObjectWrapper2.getInt("ret_code", -1);
                        String msg = jsonObjectWrapper2.getString("return_msg");
                        if (retCode == 0) {
                            XlogHelper.logInfo("LocalRecognFaceApiService", "doMMDataReport success | retCode:" + retCode + " msg:" + msg);
                            ChainReporter reporter = ChainReporter.create();
                            reporter.setAction("faceapp.action.localRecogn.mmdatareport.result");
                            reporter.setErrorCode(0);
                            reporter.reportAsync();
                        } else {
                            XlogHelper.logInfo("LocalRecognFaceApiService", "doMMDataReport error | retCode:" + retCode + " msg:" + msg );
                            ChainReporter reporter = ChainReporter.create();
                            reporter.setAction("faceapp.action.localRecogn.mmdatareport.result");
                            reporter.setBsErrorCode(271378737);
                            reporter.setErrorCode(retCode);
                            reporter.reportAsync();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply is logged with its stack trace and
                    // reported like a failed reply, with error code 0.
                    XlogHelper.logErrorTrace("LocalRecognFaceApiService", "doMMDataReport", e);
                    ChainReporter reporter = ChainReporter.create();
                    reporter.setAction("faceapp.action.localRecogn.mmdatareport.result");
                    reporter.setBsErrorCode(271378737);
                    reporter.setErrorCode(0);
                    reporter.reportAsync();
                }
            }
        });

    }



    /**
     * Holds the handler, parser, request, start time and caller callback so the response can be
     * handled later on the handler's thread.
     */
    private static class FaceUpdateCallback implements ReqCallback<String> {
        final Handler handler;
        final UpdateFaceLibParser parser;
        final FaceSyncRequest request;
        final ReqCallback callback;
        final long startTime;

        FaceUpdateCallback(LocalRecognFaceApiService service, Handler handler, UpdateFaceLibParser parser,
                           FaceSyncRequest request, long startTime, ReqCallback callback) {
            this.handler = handler;
            this.parser = parser;
            this.request = request;
            this.startTime = startTime;
            this.callback = callback;
        }

        @Override
        public void onReqSuccess(String result) {
            // With a null handler the response is dropped and the caller's callback is never
            // called.
            if (handler != null) {
                handler.post(new SuccessRunnable(this, result));
            }
        }

        @Override
        public void onReqFailed(String errMsg) {
            // The failure is logged on the network callback's thread before the failure runnable
            // is posted.
            XlogHelper.logErrorMessage("LocalRecognFaceApiService", "updateFaceDatas curosor:" + request.getFaceSyncCursor() + " onFailure: " + errMsg);
            if (handler != null) {
                handler.post(new FailureRunnable(this, errMsg));
            }
        }

        private static class SuccessRunnable implements Runnable {
            final FaceUpdateCallback owner;
            final String response;

            SuccessRunnable(FaceUpdateCallback owner, String response) {
                this.owner = owner;
                this.response = response;
            }

            @Override
            public void run() {
                // An empty body reaches the caller as a failure with a fixed message. A non-empty
                // body is parsed along with the time elapsed since updateFaceDatas began; a
                // request sent at t and answered at t + 250 ms passes 250.
                if (!TextUtils.isEmpty(response)) {
                    FaceSyncState faceSyncState =
                            owner.parser.parseUpdateResponse(owner.request, response,
                                    System.currentTimeMillis() - owner.startTime);
                    owner.callback.onReqSuccess(faceSyncState);
                } else {
                    owner.callback.onReqFailed("调用成功");
                }
            }
        }

        private static class FailureRunnable implements Runnable {
            final FaceUpdateCallback owner;
            final String errMsg;

            FailureRunnable(FaceUpdateCallback owner, String errMsg) {
                this.owner = owner;
                this.errMsg = errMsg;
            }

            @Override
            public void run() {
                // Ends without calling the caller's callback when there is no request.
                if (owner.request == null) {
                    return;
                }

                // The parser records the error with its elapsed time only when there is both a
                // message and a parser; the caller's callback receives a fixed failure message
                // either way.
                if (!TextUtils.isEmpty(errMsg) && owner.parser != null) {
                    owner.parser.reportUpdateError(owner.request, "调用失败:" + errMsg,
                            System.currentTimeMillis() - owner.startTime);
                }
                owner.callback.onReqFailed("调用失败");
            }
        }
    }
}
