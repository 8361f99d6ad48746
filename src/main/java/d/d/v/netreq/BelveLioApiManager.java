package d.d.v.netreq;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.device2.TimedDns;
import env.domain.EnvironmentManager;
import app.device.control.IoTNativeInterface;
import d.d.v.iplist.IpListHostnameVerifier;
import d.d.v.iplist.IpListInterceptor;
import d.d.v.iplist.IpListUtil;
import app.resources.drawable2.JsonObjectWrapper2;
import app.location.FaceRequestFactory;
import app.location.ReqCallback;
import app.location.RequestFactory;
import app.protocol.util.ProtocolBaseInfoUtil;
import app.protocol.sign.SignGenerator;
import d.d.v.log.XlogHelper;
import app.network.okhttp.OkHttpClientManager;
import app.ilink.auth.ILinkFlags;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.tls.OkHostnameVerifier;

public class BelveLioApiManager {

    private static final String TAG = "BelveLioApiManager";

    public OkHttpClient httpClient;
    public Handler mainHandler;
    public ReportLifecycle statusListener;
    public static volatile BelveLioApiManager instance;

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType PROTOBUF_MEDIA_TYPE = MediaType.parse("application/x-protobuf");
    public static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");
    public static final MediaType JPG_MEDIA_TYPE = MediaType.parse("image/jpg");

    public Call recognizeCall;
    public Call heartbeatCall;
    public Call queryPayCall;
    public Call deviceCall;
    public Call qrCodeCall;
    public Call chainReportCall;
    public Call orderReportCall;
    public Call locationCall;
    public Call statisticsReportCall;
    public Call errorReportCall;
    public Call authInfoCall;
    public Call youtuLogCall;
    public Call wholePhoneCall;
    public Call partPhoneCall;
    public Call avatarCall;
    public Call ttsCall;
    public Call subscribeCall;
    public Call pingCall;
    public Call altCall;
    public Call idleCall;
    public Call sideCall;
    public Call extraCall;
    public Call fallbackCall;
    public Call lastCall;
    public Call backupCall;
    public Call batchReportCall;
    public Call commReportCall;
    public Call pendingCall;

    public BelveLioApiManager() {
        this.httpClient = OkHttpClientManager.getInstance().getClient();
        if (IpListUtil.getInstance().isEnable()) {
            enableIpListTransform();
        }
        mainHandler = new Handler(AppGlobal.getContext().getMainLooper());
    }

    public static BelveLioApiManager getInstance() {
        if (instance == null) {
            synchronized (BelveLioApiManager.class) {
                if (instance == null) {
                    instance = new BelveLioApiManager();
                }
            }
        }
        return instance;
    }

    public void setStatusListener(ReportLifecycle listener) {
        statusListener = listener;
    }

    public void enableIpListTransform() {
        XlogHelper.logInfo(TAG, "enableIpListTransform");
        httpClient = httpClient.newBuilder()
                .addInterceptor(new IpListInterceptor())
                .hostnameVerifier(new IpListHostnameVerifier(OkHostnameVerifier.INSTANCE))
                .build();
    }

    public final <T> void failedCallBack(String failedmsg, ReqCallback<T> reqCallback) {
        if (mainHandler == null) {
            XlogHelper.logErrorMessage(TAG, "failedCallBack mainHandler is null");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reqCallback != null) {
                    reqCallback.onReqFailed(failedmsg);
                }
            }
        });
    }

    public final <T> void successCallBack(final T t, ReqCallback<T> reqCallback) {
        if (mainHandler == null) {
            XlogHelper.logErrorMessage(TAG, "successCallBack mainHandler is null");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reqCallback != null) {
                    reqCallback.onReqSuccess(t);
                }
            }
        });
    }

    public void setProxyCredentials(String username, String password) {
        httpClient = httpClient.newBuilder()
                .proxyAuthenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) {
                        String credential = Credentials.basic(username, password);
                        return response.request().newBuilder()
                                .header("Proxy-Authorization", credential)
                                .build();
                    }
                }).build();
    }

    public void release() {
        XlogHelper.logDebug(TAG, "release");
        cancelWholePhone();
        cancelPing();
        cancelIdle();
        cancelQueryPay();
        cancelTts();
        cancelRecognize();
        cancelSide();
        cancelAltCall();
        cancelQrCode();
        cancelFallback();
        cancelExtra();
        cancelLast();
        cancelPartPhone();
        cancelPending();
        cancelDevice();
        cancelBackup();
        cancelAvatar();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public <T> void sendCommReport(String req, final ReqCallback<T> callback) {
        try {
            if (ILinkFlags.enabled) {
                // 透传业务层上报数据
                JsonObjectWrapper2 jsonWrapper = new JsonObjectWrapper2(req);
                String businessName = jsonWrapper.getString("business_name");
                XlogHelper.logInfo(TAG, "doCommReport, businessName:" + businessName);
                JsonElement jsonReq = ReportUtils.buildReport(jsonWrapper);
                WxpayIlinkApiManager.getInstance().sendCommonRequest("COMM_REPORT", jsonReq.toString(), new ReqCallback<T>() {
                    @Override
                    public void onReqFailed(String errorMsg) {
                        XlogHelper.logErrorMessage(TAG, "doCommReport onReqFailed, businessName:" + businessName + ", errorMsg:" + errorMsg);
                        failedCallBack(errorMsg, callback);
                    }

                    @Override
                    public void onReqSuccess(T t) {
                        XlogHelper.logInfo(TAG, "doCommReport onReqSuccess, businessName:" + businessName + ", result:" + t);
                        successCallBack(t, callback);
                    }
                });
                return;
            }

            String url = EnvironmentManager.getInstance().facereportUrl() + "comm_report";
            XlogHelper.logDebug(TAG, "doCommReport:" + url);
            Request request = RequestFactory.buildRequest(RequestBody.create(JSON_MEDIA_TYPE, req), url);
            commReportCall = httpClient.newCall(addIdcAlibiHeaders(request));
            commReportCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    XlogHelper.logErrorMessage(TAG, "doYTReport onFailure : " + e.toString());
                    failedCallBack("调用失败", callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logInfo(TAG, "doYTReport onResponse");
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        successCallBack((T) result, callback);
                    } else {
                        response.close();
                        failedCallBack("调用失败", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
            if (callback != null) {
                callback.onReqFailed(e.toString());
            }
        }
    }

    /**
     * health check api
     *
     * @param req      json string
     * @param jHeaders headers
     * @param callback callback
     * @param <T>      generics
     */
    public <T> void sendHeartbeat(String req, String jHeaders, final ReqCallback<T> callback) {
        try {
            String url = EnvironmentManager.getInstance().faceUrl() + "heartbeat";
            XlogHelper.logDebug(TAG, "doHeartBeatApi:" + url);

            Request request = RequestFactory.buildJsonRequest(req, url, jHeaders);
            heartbeatCall = httpClient.newCall(request);
            heartbeatCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorMessage(TAG, "doHeartBeatApi onFailure: " + e.toString());
                    if (callback != null) {
                        callback.onReqFailed("调用失败");
                    }

                    if (statusListener != null) {
                        statusListener.onPrepare();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logInfo(TAG, "doHeartBeatApi onResponse" + response.code());
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        if (callback != null) {
                            callback.onReqSuccess((T) result);
                        }

                        if (statusListener != null) {
                            statusListener.onRelease();
                        }
                    } else {
                        response.close();
                        if (callback != null) {
                            callback.onReqFailed("调用失败");
                        }
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * query pay result api
     *
     * @param req      json request
     * @param jHeader  headers
     * @param callback post callback
     * @param <T>      generics
     */
    public <T> void queryPayResult(String req, String jHeader, final ReqCallback<T> callback) {
        try {
            String url = EnvironmentManager.getInstance().faceUrl() + "querypayresult";
            XlogHelper.logDebug(TAG, "doQueryPayResult:" + url);

            Request request = RequestFactory.buildJsonRequest(req, url, jHeader);
            queryPayCall = httpClient.newBuilder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()
                    .newCall(request);
            queryPayCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorMessage(TAG, "doQueryPayResult onFailure: " + e.toString());
                    failedCallBack("调用失败", callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logInfo(TAG, "doQueryPayResult onResponse");
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        successCallBack((T) result, callback);
                    } else {
                        failedCallBack("调用成功", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * statistics report api
     *
     * @param req      json request
     * @param callback post callback
     * @param <T>      generics
     */
    public <T> void sendStatisticsReport(String req, final ReqCallback<T> callback) {
        try {
            if (ILinkFlags.enabled) {
                JsonObject reqJson = new JsonObject();
                reqJson.addProperty("business_name", "FacePayStatisticsReport");
                JsonObject globalData = new JsonObject();
                String reportJsonData = ProtocolBaseInfoUtil.buildBaseInfo(req, "");
                JsonObjectWrapper2 jsonWrapper = new JsonObjectWrapper2(reportJsonData);
                reqJson.add("report_data", jsonWrapper.getJson());
                globalData.addProperty("version", jsonWrapper.getString("version"));
                jsonWrapper.removeMember("version");
                globalData.addProperty("device_type", jsonWrapper.getString("device_type"));
                jsonWrapper.removeMember("device_type");
                globalData.addProperty("device_sn", jsonWrapper.getString("device_sn"));
                jsonWrapper.removeMember("device_sn");
                reqJson.add("global_data", globalData);
                sendCommReport(reqJson.toString(), callback);
                return;
            }

            JsonObjectWrapper2 jsonWrapper = new JsonObjectWrapper2(req);
            jsonWrapper.putString("business_name", "FacePayStatisticsReport");
            String url = EnvironmentManager.getInstance().facereportUrl() + "statistics_report";
            XlogHelper.logDebug(TAG, "doWxSReport:" + url);

            Request request = RequestFactory.buildJsonRequest(jsonWrapper.toString(), url, "");
            statisticsReportCall = httpClient.newCall(addIdcAlibiHeaders(request));
            statisticsReportCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    XlogHelper.logErrorMessage(TAG, "doWxSReport onFailure");
                    if (callback != null) {
                        callback.onReqFailed("统计上报失败");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logInfo(TAG, "doWxSReport onResponse");
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        if (callback != null) {
                            callback.onReqSuccess((T) result);
                        }
                    } else {
                        response.close();
                        if (callback != null) {
                            callback.onReqFailed("统计上报失败:" + response.code());
                        }
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * client error report
     * /error_report
     *
     * @param req
     * @param jHeader
     * @param callback
     * @param <T>
     */
    public final <T> void sendErrorReport(String req, String jHeader, final ReqCallback<T> callback) {
        try {
            String url = EnvironmentManager.getInstance().facereportUrl() + "error_report";
            XlogHelper.logDebug(TAG, "doWxEReport:" + url);

            Request request = RequestFactory.buildJsonRequest(req, url, jHeader);
            errorReportCall = httpClient.newCall(addIdcAlibiHeaders(request));
            errorReportCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    XlogHelper.logErrorMessage(TAG, "doWxEReport onFailure: " + e.toString());
                    if (callback != null) {
                        callback.onReqFailed("调用失败");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logInfo(TAG, "onFailure onResponse");
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        if (callback != null) {
                            callback.onReqSuccess((T) result);
                        }
                    } else {
                        response.close();
                        if (callback != null) {
                            callback.onReqFailed("调用失败:" + response.code());
                        }
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * error report api
     *
     * @param error_msg
     * @param error_type
     * @param version
     */
    public void reportError(String error_msg, int error_type, String version) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("error_msg", error_msg);
        jsonObject.addProperty("error_type", error_type);
        jsonObject.addProperty("version", version);
        jsonObject.addProperty("device_type", "ANDROID");
        jsonObject.addProperty("device_sn", DeviceUtils.getSerialNumber());

        sendErrorReport(jsonObject.toString(), "", new ReqCallback() {
            @Override
            public void onReqFailed(String failedmsg) {
                XlogHelper.logInfo(TAG, "doErrorReport onReqFailed");
            }

            @Override
            public void onReqSuccess(Object result) {
                XlogHelper.logInfo(TAG, "doErrorReport onReqSuccess");
                try {
                    String res = result.toString();
                    JsonObject json = new JsonParser().parse(res).getAsJsonObject();
                    String return_code = json.get("return_code").getAsString();
                    String return_msg = json.get("return_msg").getAsString();
                    XlogHelper.logErrorMessage(TAG, "doWxEReport result| retCode:" + return_code + " msg:" + return_msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消wholePhoneCall
     */
    public void cancelWholePhone() {
        if (wholePhoneCall != null) {
            try {
                wholePhoneCall.cancel();
                wholePhoneCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消qrCode
     */
    public void cancelQrCode() {
        if (qrCodeCall != null) {
            try {
                qrCodeCall.cancel();
                qrCodeCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * cancel avatar
     */
    public void cancelAvatar() {
        if (avatarCall != null) {
            try {
                avatarCall.cancel();
                avatarCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelQueryPay() {
        if (queryPayCall != null) {
            try {
                queryPayCall.cancel();
                queryPayCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelRecognize() {
        if (recognizeCall != null) {
            try {
                recognizeCall.cancel();
                recognizeCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelAltCall() {
        if (altCall != null) {
            try {
                altCall.cancel();
                altCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelDevice() {
        if (deviceCall != null) {
            try {
                deviceCall.cancel();
                deviceCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelSide() {
        if (sideCall != null) {
            try {
                sideCall.cancel();
                sideCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelTts() {
        if (ttsCall != null) {
            try {
                ttsCall.cancel();
                ttsCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelPing() {
        if (pingCall != null) {
            try {
                pingCall.cancel();
                pingCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelIdle() {
        if (idleCall != null) {
            try {
                idleCall.cancel();
                idleCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelFallback() {
        if (fallbackCall != null) {
            try {
                fallbackCall.cancel();
                fallbackCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelExtra() {
        if (extraCall != null) {
            try {
                extraCall.cancel();
                extraCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelLast() {
        if (lastCall != null) {
            try {
                lastCall.cancel();
                lastCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelPending() {
        if (pendingCall != null) {
            try {
                pendingCall.cancel();
                pendingCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelBackup() {
        if (backupCall != null) {
            try {
                backupCall.cancel();
                backupCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelPartPhone() {
        if (partPhoneCall != null) {
            try {
                partPhoneCall.cancel();
                partPhoneCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public <T> void sendTts(String authAddress, String authToken, int interval,
                            final String tts, final String ttsUrl, final String ttsFormat,
                            Boolean specialBeep, final ReqCallback<T> callback) {
        if (interval == 0) {
            requestTts(tts, ttsUrl, ttsFormat, specialBeep, callback);
        } else if (interval == 1) {
            requestCloudTts(authAddress, authToken, tts, ttsUrl, ttsFormat, specialBeep, callback);
        }
    }

    public final <T> void requestCloudTts(final String authAddress, final String authToken, final String tts,
                                          final String ttsUrl, final String ttsFormat, Boolean specialBeep,
                                          final ReqCallback<T> callback) {
        final long startTime = System.currentTimeMillis();
        MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, authAddress);
        Request request = new Request.Builder()
                .url("https://aiwx.html5.qq.com/api/tts")
                .addHeader("Authorization", authToken)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .post(body)
                .build();
        final int timeout = 2 * 1000;
        ttsCall = httpClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .dns(new TimedDns(timeout))
                .build()
                .newCall(request);
        ttsCall.enqueue(new EmptyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long cost = (System.currentTimeMillis() - startTime);
                if (e.toString().contains("closed")) {
                    XlogHelper.logWarnMessage(TAG, "doGetAIWXTTS onCancel: " + e.toString() + ",cost=" + cost);
                } else {
                    XlogHelper.logErrorMessage(TAG, "doGetAIWXTTS onFailure: " + e.toString() + ",cost=" + cost);
                    failedCallBack("云小微TTS请求失败", callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long cost = System.currentTimeMillis() - startTime;
                XlogHelper.logInfo(TAG, "doGetAIWXTTS onResponse,cost=" + cost);
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    successCallBack((T) result, callback);
                } else {
                    failedCallBack("云小微TTS调用失败", callback);
                }
            }
        });
    }

    public final <T> void requestTts(String tts, String ttsUrl, String ttsFormat, Boolean specialBeep, final ReqCallback<T> callback) {
        String utfLength = String.valueOf(ttsUrl.getBytes().length);
        long currentTime = System.currentTimeMillis();
        currentTime = currentTime / 1000;
        tts = '\u0003' + "&appid=" + "TTS_APP_ID_PLACEHOLDER"
                + "&tts_id=" + "wxpay_debug" + "&volume=5"
                + "&text_length=" + utfLength + "&timestamp=" + (int) currentTime
                + "&tts_format=1" + "&offset=0" + '\0' + ttsUrl;
        MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, tts);
        Request request;
        request = new Request.Builder()
                .url("https://api.pr.weixin.qq.com/cgi-bin/wxvoicereco?cmd=11")
                .post(body)
                .build();
        ttsCall = httpClient.newBuilder()
                .connectTimeout(2 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(2 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(2 * 1000, TimeUnit.MILLISECONDS)
                .dns(new TimedDns(2 * 1000))
                .build()
                .newCall(request);
        ttsCall.enqueue(new EmptyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XlogHelper.logErrorMessage(TAG, "doGetTTS onFailure: " + e.toString());
                failedCallBack("TTS请求失败", callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                XlogHelper.logInfo(TAG, "doGetTTS onResponse");
                if (response.isSuccessful()) {
                    byte[] result = response.body().bytes();
                    successCallBack((T) result, callback);
                } else {
                    failedCallBack("TTS调用失败", callback);
                }
            }
        });
    }

    /**
     * batch report api
     *
     * @param smid     report json
     * @param callback post callback
     * @param <T>      generics
     */
    public <T> void sendBatchReport(String smid, final ReqCallback<T> callback) {
        try {
            if (ILinkFlags.enabled) {
                // 透传业务层上报数据
                JsonObjectWrapper2 jsonWrapper = new JsonObjectWrapper2(smid);

                // 批上业务层数据重整理到comm_report, report_data和comm_report的global_data对应二级协议对应字段
                // 1. 展开batch_report_data为report_data, 填到comm_report对应字段
                jsonWrapper.setElement("report_data", jsonWrapper.getElement("batch_report_data"));
                jsonWrapper.removeMember("batch_report_data");

                // 2. 展开common_report_data为global_data, 填到comm_report对应字段
                jsonWrapper.setElement("global_data", jsonWrapper.getElement("common_report_data"));
                jsonWrapper.removeMember("common_report_data");

                // 3. 发送comm_report请求
                sendCommReport(jsonWrapper.toString(), callback);
                return;
            }

            String url = EnvironmentManager.getInstance().facereportUrl() + "comm_batch_report";
            XlogHelper.logDebug(TAG, "doCommBatchReport:" + url);
            Request request = RequestFactory.buildRequest(RequestBody.create(JSON_MEDIA_TYPE, smid), url);
            batchReportCall = httpClient.newCall(addIdcAlibiHeaders(request));
            batchReportCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    XlogHelper.logErrorMessage(TAG, "doCommBatchReport onFailure : " + e.toString());
                    failedCallBack("调用失败", callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logInfo(TAG, "doCommBatchReport onResponse" + response.toString());
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        successCallBack((T) result, callback);
                    } else {
                        response.close();
                        failedCallBack("调用失败", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * device request
     *
     * @param url      request url
     * @param request  http post method
     * @param callback post callback
     * @param <T>      generics
     */
    public <T> void sendDeviceRequest(final String url, Request request, final ReqCallback<T> callback) {
        try {
            XlogHelper.logDebug(TAG, "cq: doCommonDeviceReq:" + url);
            Request signedRequest = SignGenerator.getInstance().signRequest(request);
            XlogHelper.logDebug(TAG, "cq: doCommonDeviceReq:" + signedRequest.headers());
            deviceCall = httpClient.newCall(signedRequest);
            deviceCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorMessage(TAG, "cq: doCommonDeviceReq onFailure: " + e.toString());
                    callback.onReqFailed("https onfailure");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    XlogHelper.logInfo(TAG, "cq: doCommonDeviceReq onResponse result： " + response.isSuccessful());
                    if (response.isSuccessful()) {
                        try {
                            String result = response.body().string();
                            JsonObject json = new JsonParser().parse(result).getAsJsonObject();
                            int rcode = json.get("errcode").getAsInt();
                            if (rcode == 0) {
                                String data = json.get("data").getAsString();
                                callback.onReqSuccess((T) data);
                            } else { // fail retCode
                                callback.onReqFailed("ilink business error errcode: " + rcode);
                            }
                        } catch (Exception e) {
                            XlogHelper.logErrorTrace(TAG, "doCommonDeviceReq exception result:", e);
                            callback.onReqFailed("ilink business error");
                        }
                    } else {
                        callback.onReqFailed("ilink http error");
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * device inspect request
     *
     * @param url      request url
     * @param request  http request
     * @param callback callback
     * @param <T>      generics
     * @return the enqueued call, or null on error
     */
    public <T> Call sendCyneFenRequest(final String url, Request request, final ReqCallback<T> callback) {
        try {
            XlogHelper.logDebug(TAG, "doCyneFenRequest:" + url);
            Call inspectCall = httpClient.newCall(request);
            inspectCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    XlogHelper.logErrorMessage(TAG, "doCyneFenRequest onFailure");
                    failedCallBack("请求失败", callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logInfo(TAG, "doCyneFenRequest onResponse");
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        successCallBack((T) result, callback);
                    } else {
                        failedCallBack("请求返回失败", callback);
                    }
                }
            });
            return inspectCall;
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
            return null;
        }
    }

    /**
     * business data request api
     *
     * @param url           request url
     * @param business_data
     * @param callback      post callback
     */
    public void sendBusinessData(final String url, byte[] business_data, final ReqCallback<ByteString> callback) {
        XlogHelper.logInfo(TAG, "[doWxApi] url=" + url);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("business_data", "business_data",
                RequestBody.create(PROTOBUF_MEDIA_TYPE, business_data));

        Request request = FaceRequestFactory.buildRequest(builder.build(), url);
        httpClient.newBuilder().readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
                .newCall(request)
                .enqueue(new EmptyCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        XlogHelper.logErrorTrace(TAG, "[doWxApi] url=" + url, e);
                        failedCallBack("调用失败", callback);
                        if (statusListener != null) {
                            statusListener.onPrepare();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        XlogHelper.logInfo(TAG, "[doWxApi] onResponse, url=" + url);
                        byte[] result = readBody(response);
                        if (result != null) {
                            successCallBack(ByteString.copyFrom(result), callback);
                            if (statusListener != null) {
                                statusListener.onRelease();
                            }
                        } else {
                            XlogHelper.logErrorMessage(TAG, "[doWxApi] onResponse:%s", response.toString());
                            failedCallBack("调用失败", callback);
                        }
                    }
                });
    }

    /**
     * recognize member api
     *
     * @param business_data
     * @param data
     * @param callback      post callback
     * @param <T>           generics
     */
    public <T> void recognizeOneToMany(byte[] business_data, byte[] data, final ReqCallback<T> callback) {
        try {
            String url = EnvironmentManager.getInstance().faceAppUrl() + "recguser/recg1vn";
            XlogHelper.logDebug(TAG, "doRecognizeMember:" + url);
            XlogHelper.logInfo(TAG, "短连接请求大小 doRecognizeMember: bussinessData length" + business_data.length + "faceData length" + data.length);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("business_data", "business_data",
                    RequestBody.create(PROTOBUF_MEDIA_TYPE, business_data));
            builder.addFormDataPart("face_data", "face_data",
                    RequestBody.create(PROTOBUF_MEDIA_TYPE, data));

            Request request = FaceRequestFactory.buildRequest(builder.build(), url);
            recognizeCall = httpClient.newBuilder().readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()
                    .newCall(request);
            recognizeCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorMessage(TAG, "doRecognizeMember onFailure: " + Log.getStackTraceString(e));
                    failedCallBack("204", callback);
                    if (statusListener != null) {
                        statusListener.onPrepare();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String code = response.code() + "";
                    XlogHelper.logInfo(TAG, "doRecognizeMember onResponse code" + code);
                    byte[] result = readBody(response);
                    if (result != null) {
                        WxPayTdiInterface.RecognizeUser1vsNRespBusinessData data = WxPayTdiInterface.RecognizeUser1vsNRespBusinessData.parseFrom(result);
                        if (data != null) {
                            successCallBack((T) data, callback);
                            if (statusListener != null) {
                                statusListener.onRelease();
                            }
                        } else {
                            failedCallBack("调用成功", callback);
                        }
                    } else {
                        failedCallBack("调用成功", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * recognizeWholePhone
     *
     * @param business_data
     * @param callback      post callback
     * @param <T>           generics
     */
    public <T> void recognizeWholePhone(byte[] business_data, final ReqCallback<T> callback) {
        try {
            String url = EnvironmentManager.getInstance().faceAppUrl() + "recguser/recgwholephone";
            XlogHelper.logDebug(TAG, "doPostFaceCodeApi:" + url);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("business_data", "business_data",
                    RequestBody.create(PROTOBUF_MEDIA_TYPE, business_data));

            Request request = FaceRequestFactory.buildRequest(builder.build(), url);
            wholePhoneCall = httpClient.newBuilder().readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()
                    .newCall(request);
            wholePhoneCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorMessage(TAG, "doRecognizeMember onFailure: " + Log.getStackTraceString(e));
                    failedCallBack("204", callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String code = response.code() + "";
                    XlogHelper.logInfo(TAG, "doRecognizeMember onResponse code" + code);
                    byte[] result = readBody(response);
                    if (result != null) {
                        WxPayTdiInterface.RecognizeUserWithWholePhoneNumRespBusinessData data =
                                WxPayTdiInterface.RecognizeUserWithWholePhoneNumRespBusinessData.parseFrom(result);
                        if (data != null) {
                            successCallBack((T) data, callback);
                        } else {
                            failedCallBack("调用成功", callback);
                        }
                    } else {
                        failedCallBack("调用成功", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * recognizePartPhone
     *
     * @param business_data
     * @param callback      post callback
     * @param <T>           generics
     */
    public <T> void verifyPartPhone(byte[] business_data, final ReqCallback<T> callback) {
        try {
            String url = EnvironmentManager.getInstance().faceAppUrl() + "recguser/recgpartphone";
            XlogHelper.logDebug(TAG, "doVerifyPhoneApi:" + url);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("business_data", "business_data",
                    RequestBody.create(PROTOBUF_MEDIA_TYPE, business_data));

            Request request = FaceRequestFactory.buildRequest(builder.build(), url);
            partPhoneCall = httpClient.newBuilder().readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()
                    .newCall(request);
            partPhoneCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorMessage(TAG, "doRecognizeMember onFailure: " + Log.getStackTraceString(e));
                    failedCallBack("204", callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String code = response.code() + "";
                    XlogHelper.logInfo(TAG, "doRecognizeMember onResponse code" + code);
                    byte[] result = readBody(response);
                    if (result != null) {
                        WxPayTdiInterface.RecognizeUserWithPartPhoneNumRespBusinessData data =
                                WxPayTdiInterface.RecognizeUserWithPartPhoneNumRespBusinessData.parseFrom(result);
                        if (data != null) {
                            successCallBack((T) data, callback);
                        } else {
                            failedCallBack("调用成功", callback);
                        }
                    } else {
                        failedCallBack("调用成功", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * recognizeQrCode
     *
     * @param business_data
     * @param callback      callback
     * @param <T>           generics
     */
    public <T> void recognizeQrCode(final byte[] business_data, final ReqCallback<T> callback) {
        try {
            String url = EnvironmentManager.getInstance().faceAppUrl() + "recguser/recgqrcode";
            XlogHelper.logDebug(TAG, "doGetQrCodeStatus:" + url);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("business_data", "business_data",
                    RequestBody.create(PROTOBUF_MEDIA_TYPE, business_data));
            Request request = FaceRequestFactory.buildRequest(builder.build(), url);
            qrCodeCall = httpClient.newBuilder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()
                    .newCall(request);
            qrCodeCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorMessage(TAG, "doRecognizeMember onFailure: " + Log.getStackTraceString(e));
                    failedCallBack("204", callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String code = response.code() + "";
                    XlogHelper.logInfo(TAG, "doRecognizeMember onResponse code" + code);
                    byte[] result = readBody(response);
                    if (result != null) {
                        WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData data = WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData.parseFrom(result);
                        if (data != null) {
                            successCallBack((T) data, callback);
                        } else {
                            failedCallBack("调用成功", callback);
                        }
                    } else {
                        failedCallBack("调用成功", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    public final byte[] readBody(Response response) {
        if (response.isSuccessful()) {
            try {
                byte[] body = response.body().bytes();
                String faceSign = FaceRequestFactory.getFaceSign(response);
                if (TextUtils.equals(faceSign, FaceRequestFactory.decodeRawSign(response, body))) {
                    return body;
                }
            } catch (Exception e) {
                XlogHelper.logErrorMessage(TAG, e.toString());
            }
        }

        return null;
    }

    /**
     * registerMember
     *
     * @param req      json request
     * @param jHeader  headers
     * @param callback post callback
     * @param <T>      generics
     */
    public <T> void registerMember(String req, String jHeader, final ReqCallback<T> callback) {
        try {
            String url = EnvironmentManager.getInstance().faceUrl() + "subscribe";
            XlogHelper.logDebug(TAG, "response URL" + url);

            Request request = RequestFactory.buildJsonRequest(req, url, jHeader);
            subscribeCall = httpClient.newBuilder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()
                    .newCall(request);
            subscribeCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorMessage(TAG, "doRegisterMember onFailure: " + e.toString());
                    failedCallBack("调用失败", callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logInfo(TAG, "doRegisterMember onResponse");
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        successCallBack((T) result, callback);
                    } else {
                        failedCallBack("调用成功", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * order report api
     *
     * @param req      json string request
     * @param jHeaders headers
     * @param callback post callback
     * @param <T>      generics
     */
    public <T> void sendOrderReport(String req, String jHeaders, final ReqCallback<T> callback) {
        try {
            if (ILinkFlags.enabled) {
                String reportJsonData = ProtocolBaseInfoUtil.buildBaseInfo(req, jHeaders);
                JsonObjectWrapper2 jsonWrapper = new JsonObjectWrapper2(reportJsonData);
                JsonObject jsonReq = new JsonObject();
                if (jsonWrapper.getInt("report_type", 0) == 1) {
                    // 付款码支付
                    jsonReq.addProperty("business_name", "BelvelioOrderPayCodeReport");
                } else {
                    jsonReq.addProperty("business_name", "BelvelioOrderReport");
                }
                jsonReq.add("report_data", jsonWrapper.getJson());
                sendCommReport(jsonReq.toString(), new ReqCallback<String>() {
                    @Override
                    public void onReqFailed(String errorMsg) {
                        XlogHelper.logErrorMessage(TAG, "doOrderReport onReqFailed: " + errorMsg);
                        failedCallBack("调用失败", callback);
                    }

                    @Override
                    public void onReqSuccess(String s) {
                        XlogHelper.logInfo(TAG, "doOrderReport onReqSuccess:" + s);
                        successCallBack((T) s, callback);
                    }
                });
                return;
            }

            JsonObjectWrapper2 jsonWrapper2 = new JsonObjectWrapper2(req);
            if (jsonWrapper2.getInt("report_type", 0) == 1) {
                // 付款码支付
                jsonWrapper2.putString("business_name", "BelvelioOrderPayCodeReport");
            } else {
                jsonWrapper2.putString("business_name", "BelvelioOrderReport");
            }

            String url = EnvironmentManager.getInstance().facereportUrl() + "order_report";
            XlogHelper.logDebug(TAG, "doOrderReport:" + url);

            Request request = RequestFactory.buildJsonRequest(jsonWrapper2.toString(), url, jHeaders);
            orderReportCall = httpClient.newCall(request);
            orderReportCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorMessage(TAG, "doOrderReport onFailure: " + e.toString());
                    failedCallBack("调用失败", callback);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    XlogHelper.logInfo(TAG, "doOrderReport onResponse");
                    if (response.isSuccessful()) {
                        String result = null;
                        try {
                            result = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            failedCallBack("调用失败", callback);
                            return;
                        }
                        String responseSign = RequestFactory.getFaceSign(response);
                        String sign = RequestFactory.decodeResponseSign(response, result);
                        if (TextUtils.equals(responseSign, sign)) {
                            successCallBack((T) result, callback);
                        } else {
                            failedCallBack("数据验证失败", callback);
                        }
                    } else {
                        response.close();
                        failedCallBack("调用失败", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * chain report api
     *
     * @param req      json string request
     * @param callback post callback
     * @param <T>      generics
     */
    public <T> void sendChainReport(String req, final ReqCallback<T> callback) {
        try {
            if (ILinkFlags.enabled) {
                String reportJsonData = ProtocolBaseInfoUtil.buildBaseInfo(req, "");
                JsonObjectWrapper2 jsonWrapper = new JsonObjectWrapper2(reportJsonData);
                JsonObject jsonReq = new JsonObject();
                jsonReq.addProperty("business_name", "WxpayChainReport");
                ReportUtils.addGlobalData(jsonReq, jsonWrapper);
                jsonReq.add("report_data", jsonWrapper.getJson());
                sendCommReport(jsonReq.toString(), callback);
                return;
            }

            JsonObjectWrapper2 jsonWrapper = new JsonObjectWrapper2(req);
            jsonWrapper.putString("business_name", "WxpayChainReport");
            String url = EnvironmentManager.getInstance().facereportUrl() + "chain_report";
            XlogHelper.logDebug(TAG, "doChainReportApi:" + url);

            Request request = RequestFactory.buildJsonRequest(jsonWrapper.toString(), url, "");
            chainReportCall = httpClient.newCall(addIdcAlibiHeaders(request));
            chainReportCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorMessage(TAG, "doChainReportApi onFailure: " + e.toString());
                    failedCallBack("调用失败", callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logInfo(TAG, "doChainReportApi onResponse");
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        successCallBack((T) result, callback);
                    } else {
                        response.close();
                        failedCallBack("调用失败", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * detectDomain
     *
     * @param domain          domain
     * @param function        Host header used in the beta environment
     * @param localAddress    localAddress
     * @param callback        post callback
     */
    public void detectDomain(String domain, String function, String localAddress, final ReqCallback<String> callback) {
        try {
            Request request = IoTNativeInterface.buildRequest(localAddress, domain);
            if (EnvironmentManager.getInstance().isBetaEnv()) {
                XlogHelper.logDebug(TAG, "doDomainDetect Host: " + function);
                request = request.newBuilder().header("Host", function).build();
            }
            httpClient.newCall(request).enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    final String errorInfo = (e != null) ? e.getMessage() : "unknown";
                    XlogHelper.logWarnMessage(TAG, "doDomainDetect onReqFailed: " + errorInfo);
                    callback.onReqFailed(errorInfo);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    XlogHelper.logInfo(TAG, "doDomainDetect onResponse"); // 有response不一定ok
                    if (response != null) {
                        response.close();
                    }
                    if (response != null && response.isSuccessful()) {
                        XlogHelper.logDebug(TAG, "doDomainDetect onReqSuccess");
                        callback.onReqSuccess("");
                    } else {
                        final String errorInfo = "status code = " + (response != null ?
                                response.code() : 0);
                        XlogHelper.logWarnMessage(TAG, "doDomainDetect onReqFailed: " + errorInfo);
                        callback.onReqFailed(errorInfo);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
            callback.onReqFailed(e.getMessage());
        }
    }

    public final Request addIdcAlibiHeaders(Request request) {
        return EnvironmentManager.getInstance().isBetaEnv()
                ? request.newBuilder().header("Host", "log.weixin.qq.com").build() : request;
    }

    public boolean testUrl(String url) {
        XlogHelper.logInfo(TAG, "doTestUrlSync: " + url);
        RequestBody formBody = new FormBody.Builder().build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        try {
            Call call = httpClient.newBuilder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build()
                    .newCall(request);
            call.execute().close();
            return true;
        } catch (IOException e) {
            if (e.toString().contains("unexpected end of stream on")) {
                return true;
            } else {
                XlogHelper.logErrorTrace(TAG, url + " IOException: " + e, e);
                return false;
            }
        }
    }

    public <T> void fetchAuthInfo(String jReq, String jHeaders, final ReqCallback<T> callback) {
        try {
            String url = EnvironmentManager.getInstance().faceUrl() + "get_detect_authinfo";
            XlogHelper.logDebug(TAG, "doFactoryAuthInfoApi:" + url);

            Request request = RequestFactory.buildJsonRequest(jReq, url, jHeaders);
            authInfoCall = httpClient.newBuilder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()
                    .newCall(request);
            authInfoCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorMessage(TAG, "doFactoryAuthInfoApi onFailure" + e.toString());
                    if (callback != null) {
                        callback.onReqFailed("调用失败");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logErrorMessage(TAG, "doFactoryAuthInfoApi onResponse: "
                            + response.code() + response.message());
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        if (callback != null) {
                            callback.onReqSuccess((T) result);
                        }
                    } else {
                        if (callback != null) {
                            callback.onReqFailed("调用失败");
                        }
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    public <T> void uploadYoutuLog(String metaInfo,
                                   byte[] bColor,
                                   byte[] bDepth,
                                   byte[] bIr,
                                   final ReqCallback<T> callback) {
        try {
            String url = EnvironmentManager.getInstance().faceUrl() + "upload_youtu_log";
            XlogHelper.logDebug(TAG, "doYTReport:" + url);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            builder.addFormDataPart("meta_info", metaInfo);
            if (bColor != null && bColor.length > 0) {
                builder.addFormDataPart("face_color_image", "face_color_image",
                        RequestBody.create(JPG_MEDIA_TYPE, bColor));
            }

            if (bDepth != null && bDepth.length > 0) {
                builder.addFormDataPart("face_depth_image", "face_depth_image",
                        RequestBody.create(PNG_MEDIA_TYPE, bDepth));
            }

            if (bIr != null && bIr.length > 0) {
                builder.addFormDataPart("face_ir_image", "face_ir_image",
                        RequestBody.create(JPG_MEDIA_TYPE, bIr));
            }

            Request request = RequestFactory.buildRequest(builder.build(), url);
            youtuLogCall = httpClient.newCall(request);
            youtuLogCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    XlogHelper.logErrorMessage(TAG, "doYTReport onFailure : " + e.toString());
                    failedCallBack("调用失败", callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logInfo(TAG, "doYTReport onResponse");
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        successCallBack((T) result, callback);
                    } else {
                        failedCallBack("调用成功", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    public interface AvatarCallback {
        void onResult(Bitmap bitmap, String errMsg);
    }

    public static class EmptyCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
        }
    }

    public <T> void loadAvatar(String url, int timeout, AvatarCallback callback) {
        try {
            XlogHelper.logInfo(TAG, "doLoadAvatar:" + url + ",timeout:" + timeout);
            Request request = new Request.Builder().get().url(url).build();

            avatarCall = httpClient.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .dns(new TimedDns(timeout))
                    .retryOnConnectionFailure(false)
                    .build()
                    .newCall(request);
            avatarCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorTrace(TAG, "doLoadAvatar onFailure!", e);
                    if (callback != null) {
                        callback.onResult(null, e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {

                    XlogHelper.logInfo(TAG, "doLoadAvatar onResponse!");
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("status code = " + response.code());
                        }
                        Bitmap result = BitmapFactory.decodeStream(response.body().byteStream());
                        if (callback != null) {
                            callback.onResult(result, null);
                        }
                    } catch (Exception e) {
                        XlogHelper.logError(TAG, e);
                        if (callback != null) {
                            callback.onResult(null, e.getMessage());
                        }
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
            if (callback != null) {
                callback.onResult(null, e.getMessage());
            }
        }
    }

    public <T> void requestLocation(String url, final ReqCallback<T> callback) {
        try {
            XlogHelper.logInfo(TAG, "doLocation:" + url);
            Request request = new Request.Builder().get().url(url).build();

            int timeout = 2 * 1000;
            locationCall = httpClient.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)   //设置读取超时时间
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .dns(new TimedDns(timeout))
                    .retryOnConnectionFailure(false)
                    .build()
                    .newCall(request);
            locationCall.enqueue(new EmptyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    XlogHelper.logErrorTrace(TAG, "doLocation onFailure!", e);
                    failedCallBack("请求失败", callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    XlogHelper.logInfo(TAG, "doLocation onResponse!");
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        successCallBack((T) result, callback);
                    } else {
                        failedCallBack("请求返回失败", callback);
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
            failedCallBack(e.toString(), callback);
        }
    }

}
