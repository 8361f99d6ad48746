/*
 * Keeps one shared manager around a tdi session and its clone: the session is created when the
 * link layer reports login and destroyed when it reports teardown. While the session exists, the
 * manager sends face recognition, face login, extended face verification, OAuth code and app
 * requests through it. Requests carrying business data are signed through TdiDataAssembler before
 * sending, and every result that carries business data has its signature checked before the caller
 * sees success. Single-shot request kinds keep one pending callback in a field, so a new request
 * replaces the pending one, while OAuth and app requests are keyed by the task id the session
 * returns. registerSessionListener must run first, because tdiSession stays null until
 * sessionChangeCallback.onLoginComplete fires, and every request fails with FACE_ERR_REQ until
 * then.
 */
package app.protocol.sign;

import android.text.TextUtils;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.ilink.tdi.TdiApiCommProto;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.ilinkservice.IlinkServiceInterface;
import com.tencent.ilinkservice.IlinkServiceProto;
import com.tencent.ilinkservice.IlinkTdiCloneSessionInterface;
import com.tencent.ilinkservice.IlinkTdiSessionInterface;
import com.tencent.ilinkservice.TdiSessionCallback;
import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManager;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.report3.ChainReporter;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.device.util.ThreadManager;
import app.device2.ProcessNameUtil;
import d.d.v.log.XlogHelper;
import app.location.ReqCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理 tdi 会话，会话回调统一转到主线程处理。
 */


public class TdiSessionManager {

    private static final String TAG = "WxpayTdiApiManager";

    /**
     * volatile is what makes the double-checked locking in getInstance work: a thread that sees a
     * non-null value also sees a fully constructed manager.
     */
    private volatile static TdiSessionManager instance; //单例
    /**
     * One TdiSessionCallbackImpl serves every session created in
     * sessionChangeCallback.onLoginComplete. Being an inner class, it reads and clears the
     * pending-callback fields of this manager directly.
     */
    private TdiSessionCallback sessionCallback = new TdiSessionCallbackImpl(); //session 回调接口类

    /**
     * Null before the link layer reports login and again after onDestory. Every request method
     * checks it and, when it is null, reports FACE_ERR_REQ to the caller and returns -1.
     */
    private IlinkTdiSessionInterface tdiSession; //tdi 会话实现类
    /**
     * Created from tdiSession right after the session itself, and destroyed through tdiSession
     * before the session is destroyed.
     */
    private IlinkTdiCloneSessionInterface cloneSession; //克隆会话


    //上层业务回调
    private ConcurrentHashMap<Integer, ReqCallback<TdiApiProto.TdiGetOAuthCodeResponse>> oauthCallbacks = new ConcurrentHashMap<>(); //登录凭证获取：按 taskId 存放回调
    /**
     * Filled only by registerPushCallback, which rejects empty keys. onReceiveAppMessage looks
     * callbacks up by a key derived from the push message type, not by an open id.
     */
    private Map<String, AppPushCallback> pushCallbacks = new ConcurrentHashMap<String, AppPushCallback>();
    /**
     * Keyed by the request id that tdiSession.sendAppRequest returns. onReceiveAppResponse removes
     * the entry before invoking it, so each id is answered at most once.
     */
    private ConcurrentHashMap<Integer, ReqCallback<ByteString>> appCallbacks = new ConcurrentHashMap<Integer, ReqCallback<ByteString>>();
    /**
     * Set by faceLogin after the request is issued and not cleared when the result arrives. Only
     * cancelAllRecognizeRequests or a later faceLogin replaces it.
     */
    private ReqCallback<TdiApiProto.TdiLoginResponse> loginCallback;
    /**
     * Stays set after a result is delivered. It is replaced by the next recognizeMember call or
     * dropped by cancelAllRecognizeRequests.
     */
    private ReqCallback<GeneratedMessage> faceRecognizeCallback;
    /**
     * This and the next three fields hold one pending extended-verification callback each. The
     * result handler clears the field before invoking the callback, so each result is delivered at
     * most once.
     */
    private ReqCallback<GeneratedMessage> qrCodeCallback;
    private ReqCallback<GeneratedMessage> partPhoneCallback;
    private ReqCallback<GeneratedMessage> wholePhoneCallback;
    private ReqCallback<GeneratedMessage> facePinCallback;


    /**
     * Set by faceLogin just before the request is sent, so the reported time covers the whole
     * round trip. Example: a start of 1000 ms and a completion at 1850 ms report 850.
     */
    private long loginStartTime; //登录的时间戳


    /**
     * Lazy singleton. The outer null check avoids locking on every call, and the inner check stops
     * two racing threads from each creating an instance.
     */
    public static TdiSessionManager getInstance() {
        if (instance == null) {
            synchronized (TdiSessionManager.class) {
                if (instance == null) {
                    instance = new TdiSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only logs. All fields get their values from their declarations, including
     * sessionChangeCallback, which is declared further down.
     */
    public TdiSessionManager() {
        XlogHelper.logDebug(TAG, "WxpayTdiApiManager");
    }


    //注册 tdi 会话变化回调
    public void registerSessionListener() {
        // Sessions are created and destroyed only from sessionChangeCallback, so nothing in this
        // class works until this has been called and the link layer has logged in.
        ILinkInterfaceManagerImpl.getInstance().setTdiSessionCallBack(sessionChangeCallback);
    }


    //tdi 会话回调，结果转到主线程处理
    public class TdiSessionCallbackImpl implements TdiSessionCallback {

        //session 过期时需要重新调自动登陆接口.
        @Override
        public void onAppSessionTimeout() {
            // Reports every timeout, including whether this is the back-screen process. Only that
            // process tries an auto login, and only while the user info still says an auto login
            // is required, so other processes never trigger a second login.
            Log.i(TAG, "onAppSessionTimeout");
            boolean isactiveProcess = ProcessNameUtil.isBackScreenProcess(AppGlobal.getContext());
            //上报session 过期的
            ChainReporter build = ChainReporter.newInstance();
            build.setFullInfo("face.app.tdi_session_failed", "", 0, 2,
                    "onAppSessionTimeout: " + isactiveProcess, 0,
                    "face_error");
            build.reportAsync();
            //自动登录
            if (isactiveProcess && tdiSession.getUserInfo().getLoginStatus() == TdiApiProto.TdiLoginStatus.kTdiRequireAutoLogin) {
                // Its result comes back through the session's callbacks, not through this method.
                tdiSession.autoLogin();
            }
        }

        /**
         * The elapsed time is measured on the calling thread before the result is posted, so time
         * spent waiting in the main thread's queue is not counted. Success passes the response
         * through unchanged. Any other code goes to onReqFailed as its decimal string, for example
         * -3 becomes "-3".
         */
        @Override
        public void onLoginComplete(final int errorCode, final TdiApiProto.TdiLoginResponse response) {
            final long timeconsume = System.currentTimeMillis() - loginStartTime;
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    XlogHelper.logInfo(TAG, "onFaceLoginComplete(), error = " + errorCode);
                    // With no caller waiting, for example after cancelAllRecognizeRequests cleared
                    // the field, the result is logged and dropped without a report.
                    if (loginCallback == null) {
                        XlogHelper.logErrorMessage(TAG, "onFaceLoginComplete() null");
                        return;
                    }
                    // 登录结果检查
                    if (errorCode == 0) {// 登录成功
                        // Code 0 is the only value treated as success here.
                        XlogHelper.logInfo(TAG, "onFaceLoginComplete(), ILinkInterfaceManager.SUCCESS start to clone ");
                        //上报登录成功
                        ChainReporter buildlogin = ChainReporter.newInstance();
                        buildlogin.setFullInfo("face.app.tdi.facelogin", "", 0, 0, "ILinkInterfaceManager.SUCCESS", timeconsume,
                                "face_success");
                        buildlogin.reportAsync();
                        loginCallback.onReqSuccess(response);
                    } else {// 登录失败
                        //上报登录失败
                        ChainReporter buildlogin = ChainReporter.newInstance();
                        buildlogin.setFullInfo("face.app.tdi.facelogin", "", 0, 2, "error", timeconsume,
                                "face_error");
                        buildlogin.reportAsync();
                        loginCallback.onReqFailed(String.valueOf(errorCode));
                    }

                }
            });


        }

        /**
         * The logout result is only logged. No caller callback is involved.
         */
        @Override
        public void onLogoutComplete(int errorCode) { //退出结果回调
            XlogHelper.logInfo(TAG, "[onLogoutComplete] info = " + errorCode);
        }

        /**
         * Parses in two layers: wxpayResp becomes RecognizeUser1vsNResp, then its businessData
         * becomes the business message handed to the caller. A parse failure reports FACE_ERR_REQ
         * (102), a signature mismatch reports FACE_ERR_VERIFY_FAILED (103), and a non-zero
         * errorCode is passed through as its string.
         */
        @Override
        public void onFaceRecognizeComplete(final int errorCode, final TdiApiProto.TdiFaceRecognizeResponse response) { //人脸一对n的识别结果回调
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    XlogHelper.logInfo(TAG, "onFaceRecognizeComplete(), error = " + errorCode);
                    if (faceRecognizeCallback == null) {
                        XlogHelper.logErrorMessage(TAG, "onFaceRecognizeComplete() null");
                        return;
                    }
                    if (errorCode == 0) {
                        try {
                            WxPayTdiInterface.RecognizeUser1vsNResp faceRecognizeResp = WxPayTdiInterface.RecognizeUser1vsNResp.parseFrom(response.getWxpayResp());
                            if (faceRecognizeResp == null) {
                                XlogHelper.logErrorMessage(TAG, "RecognizeUser1vsNResp null");
                                faceRecognizeCallback.onReqFailed(String.valueOf(FACE_ERR_REQ));
                                return;
                            }
                            WxPayTdiInterface.RecognizeUser1vsNRespBusinessData mbusinessData = WxPayTdiInterface.RecognizeUser1vsNRespBusinessData.parseFrom(faceRecognizeResp.getBusinessData());
                            if (mbusinessData == null) {
                                XlogHelper.logErrorMessage(TAG, "businessData null");
                                faceRecognizeCallback.onReqFailed(String.valueOf(FACE_ERR_REQ));
                                return;
                            }
                            //验签 start
                            boolean bsuccess = TdiDataAssembler.verifySignature(faceRecognizeResp.getBusinessData().toByteArray(), faceRecognizeResp.getSignData(), faceRecognizeResp.getSign().toByteArray());
                            // The signature is checked over the raw businessData bytes as
                            // received, together with the accompanying signData and sign. Only a
                            // positive check delivers the parsed business message.
                            if (bsuccess) {
                                XlogHelper.logErrorMessage(TAG, "VerifiData ILinkInterfaceManager.SUCCESS ILinkInterfaceManager.SUCCESS ILinkInterfaceManager.SUCCESS ILinkInterfaceManager.SUCCESS");
                                faceRecognizeCallback.onReqSuccess(mbusinessData);
                            } else {
                                faceRecognizeCallback.onReqFailed(String.valueOf(FACE_ERR_VERIFY_FAILED));
                            }
                        } catch (InvalidProtocolBufferException e) {
                            XlogHelper.logErrorTrace(TAG, "exception: ", e);
                            faceRecognizeCallback.onReqFailed(String.valueOf(FACE_ERR_REQ));
                        }
                    } else {
                        // Transport or server failure: the session's own error code reaches the
                        // caller, for example 5 becomes "5".
                        faceRecognizeCallback.onReqFailed(String.valueOf(errorCode));
                    }

                }
            });
        }

        /**
         * The config result is only logged.
         */
        @Override
        public void onFaceRecognizeConfigComplete(int errorCode, TdiApiProto.TdiFaceRecognizeConfigResponse tdiFaceRecognizeConfigResponse) {
            XlogHelper.logDebug(TAG, "Receive onFaceRecognizeConfigComplete callback");
        }

        /**
         * Unlike the other handlers, this one runs on the session's callback thread and is not
         * posted to the main thread. The entry for the task id is not removed after use, so it
         * stays until cancelAllRecognizeRequests clears the map. Exceptions thrown by the caller's
         * callback are caught and only logged.
         */
        @Override
        public void onGetOAuthCodeComplete(int taskId, int errorCode, TdiApiProto.TdiGetOAuthCodeResponse response) {
            XlogHelper.logInfo(TAG, "[onGetOAuthCodeComplete] taskId:" + taskId + " errCode:" + errorCode);
            try {
                // A task id with no stored callback, for example after the map was cleared by a
                // cancel, is logged and the result is dropped.
                if (oauthCallbacks.containsKey(taskId) && oauthCallbacks.get(taskId) != null) {
                    ReqCallback<TdiApiProto.TdiGetOAuthCodeResponse> oAuthCodeRespReqCallback = oauthCallbacks.get(taskId);
                    if (errorCode == 0) {
                        XlogHelper.logInfo(TAG, "[onGetOAuthCodeComplete] suc");
                        oAuthCodeRespReqCallback.onReqSuccess(response);
                    } else {
                        XlogHelper.logErrorMessage(TAG, "[onGetOAuthCodeComplete] failed as : " + errorCode);
                        oAuthCodeRespReqCallback.onReqFailed(String.valueOf(String.valueOf(errorCode)));
                    }

                } else {
                    XlogHelper.logErrorMessage(TAG, "[onGetOAuthCodeComplete] can`t find corresponding cb for task:" + taskId);
                }
            } catch (Exception e) {
                XlogHelper.logDebugTrace(TAG, "[onGetOAuthCodeComplete] err happens : ", e);

            }

        }

        /**
         * This result and the empty handlers below are received and discarded. No caller callback
         * is involved.
         */
        @Override
        public void onCancelOAuthComplete(int taskId, int errorCode) {
        }

        @Override
        public void onGetAppPushTokenComplete(int taskId, int errorCode, TdiApiProto.TdiAppPushToken tdiAppPushToken) {

        }

        @Override
        public void onCheckLoginQrCodeComplete(final int errorCode, final TdiApiProto.TdiCheckLoginQrCodeResponse response) {
        }

        @Override
        public void onGetLoginQrCodeComplete(final int errorCode, final TdiApiProto.TdiGetLoginQrCodeResponse response) {
            XlogHelper.logDebug(TAG, "onGetLoginQrCodeComplete(), error = " + errorCode);
        }

        @Override
        public void onReceiveMultiProcessCloneTicket(int errorCode, String ticket) {
        }

        /**
         * A push has no pending request, so it is dispatched by message type after the signature
         * over its business data has been checked. A failed check or a parse error drops the
         * message. A parse error only prints the stack trace.
         */
        @Override
        public void onReceiveAppMessage(TdiApiProto.TdiAppMessage tdiAppMessage) {
            XlogHelper.logDebug(TAG, "onReceiveAppMessage(), tdiAppMessage = " + tdiAppMessage);
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    XlogHelper.logInfo(TAG, "onReceiveAppMessage()");
                    try {
                        final WxPayTdiInterface.IotPushMessage message = WxPayTdiInterface.IotPushMessage.parseFrom(tdiAppMessage.getBody());
                        if (message == null) {
                            XlogHelper.logErrorMessage(TAG, "message null");
                            return;
                        }
                        final WxPayTdiInterface.IotPushMessageType type = message.getMessageType();
                        final ByteString businessData = message.getBusinessData();
                        boolean verified = TdiDataAssembler.verifySignature(message.getBusinessData().toByteArray(), message.getSignData(), message.getSign().toByteArray());
                        if (!verified) {
                            XlogHelper.logErrorMessage(TAG, "onReceiveAppMessage() VerifiData error");
                            return;
                        }
                        // Only kIotPushMessageType_PayResult maps to a key. Any other type keeps
                        // the empty key, and registerPushCallback refuses empty keys, so such
                        // messages are always logged and dropped.
                        String key = "";
                        switch (type) {
                            case kIotPushMessageType_PayResult:
                                key = "TdiNofityQueryResult";
                                break;
                        }
                        // Pay results reach a callback only if it was registered under exactly
                        // "TdiNofityQueryResult". The handler receives the verified business data
                        // bytes without parsing them.
                        AppPushCallback cb = pushCallbacks.get(key);
                        if (cb != null) {
                            cb.onMessage(businessData);
                        } else {
                            XlogHelper.logErrorMessage(TAG, "cq: could not get callback key is :" + key);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * The callback is taken and removed by request id before anything else, so a duplicate
         * response for the same id finds nothing and is logged.
         */
        @Override
        public void onReceiveAppResponse(final int taskId, final int errCode, final TdiApiProto.TdiAppResponse response) {
            XlogHelper.logDebug(TAG, "onReceiveAppResponse(), taskid = " + taskId + ", error = " + errCode);
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    final ReqCallback<ByteString> cb = appCallbacks.get(taskId);
                    appCallbacks.remove(taskId);
                    if (cb == null) {
                        XlogHelper.logErrorMessage(TAG, "onReceiveAppResponse() null");
                        return;
                    }
                    if (errCode == 0) {
                        try {
                            // Success hands the caller the raw businessData ByteString, not a
                            // parsed message. Parsing it is left to the caller, which knows the
                            // cmdId it sent.
                            WxPayTdiInterface.AppSvrResp appSvrResp = WxPayTdiInterface.AppSvrResp.parseFrom(response.getBody());
                            boolean bsuccess = TdiDataAssembler.verifySignature(appSvrResp.getBusinessData().toByteArray(), appSvrResp.getSignData(), appSvrResp.getSign().toByteArray());
                            if (bsuccess) {
                                XlogHelper.logErrorMessage(TAG, "VerifiData ILinkInterfaceManager.SUCCESS ILinkInterfaceManager.SUCCESS ILinkInterfaceManager.SUCCESS ILinkInterfaceManager.SUCCESS");
                                cb.onReqSuccess(appSvrResp.getBusinessData());
                            } else {
                                cb.onReqFailed(String.valueOf(FACE_ERR_VERIFY_FAILED));
                            }
                        } catch (InvalidProtocolBufferException e) {
                            Log.e(TAG, "proto exception", e);
                            cb.onReqFailed(String.valueOf(FACE_ERR_REQ));
                        }
                    } else {
                        cb.onReqFailed(String.valueOf(String.valueOf(errCode)));
                    }

                }
            });
        }

        @Override
        public void onRequestUploadLogfiles(IlinkServiceProto.IlinkPullLogCmd ilinkPullLogCmd) {

        }

        /**
         * The response type selects which pending callback receives a successful result. The
         * 4PhoneNum and Begin types go to partPhoneCallback, WholePhoneNum to wholePhoneCallback,
         * QrCode to qrCodeCallback and FacePin to facePinCallback. The WxBase types are only
         * logged.
         */
        @Override
        public void onFaceExtVerifyComplete(final int errorCode, final TdiApiProto.TdiFaceExtVerifyResponse response) {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    XlogHelper.logInfo(TAG, "onFaceExtVerifyComplete(), error = " + errorCode);
                    if (errorCode == 0) {
                        try {
                            TdiApiCommProto.FaceExtVerifyType verifyType = response.getType();
                            XlogHelper.logInfo(TAG, "faceExtVerifyType:" + verifyType);

                            // The return statements inside this switch end only the posted
                            // Runnable. A missing callback for the response type means nobody is
                            // waiting, so the result is discarded.
                            switch (verifyType) {
                                case kFaceExtVerifyType_WxBase_Begin:
                                case kFaceExtVerifyType_WxBase_4PhoneNum:
                                    XlogHelper.logInfo(TAG, "kFaceExtVerifyType_WxBase ");
                                    break;
                                case kFaceExtVerifyType_WxBase_End:
                                    XlogHelper.logInfo(TAG, "kFaceExtVerifyType_WxBase ");
                                    break;


                                // Begin and 4PhoneNum share a branch. takeExtVerifyCallback uses
                                // the same mapping, so parse errors reach the same callback.
                                case kFaceExtVerifyType_WxPay_Begin:
                                case kFaceExtVerifyType_WxPay_4PhoneNum:
                                    if (partPhoneCallback == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithPartPhoneNumResp() null");
                                        return;
                                    }
                                    // Two-layer parse: businessResp becomes the outer response,
                                    // and its businessData becomes the message handed to the
                                    // caller.
                                    WxPayTdiInterface.RecognizeUserWithPartPhoneNumResp partPhoneBussinessData = WxPayTdiInterface.RecognizeUserWithPartPhoneNumResp.parseFrom(response.getBusinessResp());
                                    if (partPhoneBussinessData == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithPartPhoneNumResp null");
                                        partPhoneCallback.onReqFailed(String.valueOf(FACE_ERR_REQ));
                                        return;
                                    }
                                    WxPayTdiInterface.RecognizeUserWithPartPhoneNumRespBusinessData businessData = WxPayTdiInterface.RecognizeUserWithPartPhoneNumRespBusinessData.parseFrom(partPhoneBussinessData.getBusinessData());
                                    if (businessData == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithPartPhoneNumResp businessData null");
                                        partPhoneCallback.onReqFailed(String.valueOf(FACE_ERR_REQ));
                                        return;
                                    }
                                    //验签 start A
                                    boolean berror = TdiDataAssembler.verifySignature(partPhoneBussinessData.getBusinessData().toByteArray(), partPhoneBussinessData.getSignData(), partPhoneBussinessData.getSign().toByteArray());
                                    // The field is cleared before the callback runs. If the
                                    // callback starts a new part-phone verification from inside
                                    // onReqSuccess, its new registration survives. berror is true
                                    // when the signature check passed.
                                    ReqCallback<GeneratedMessage> partCb = partPhoneCallback;
                                    partPhoneCallback = null;
                                    if (berror) {
                                        partCb.onReqSuccess(businessData);
                                    } else {
                                        partCb.onReqFailed(String.valueOf(FACE_ERR_VERIFY_FAILED));
                                    }
                                    //验签 end
                                    break;
                                case kFaceExtVerifyType_WxPay_WholePhoneNum:
                                    if (wholePhoneCallback == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithWholePhoneNumResp() null");
                                        return;
                                    }
                                    WxPayTdiInterface.RecognizeUserWithWholePhoneNumResp wholePhoneBussinessData = WxPayTdiInterface.RecognizeUserWithWholePhoneNumResp.parseFrom(response.getBusinessResp());
                                    if (wholePhoneBussinessData == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithWholePhoneNumResp null");
                                        wholePhoneCallback.onReqFailed(String.valueOf(FACE_ERR_REQ));
                                        return;
                                    }
                                    WxPayTdiInterface.RecognizeUserWithWholePhoneNumRespBusinessData wholePhoneBusinessData = WxPayTdiInterface.RecognizeUserWithWholePhoneNumRespBusinessData.parseFrom(wholePhoneBussinessData.getBusinessData());
                                    if (wholePhoneBusinessData == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithWholePhoneNumResp businessData null");
                                        wholePhoneCallback.onReqFailed(String.valueOf(FACE_ERR_REQ));
                                        return;
                                    }
                                    //验签 start A
                                    boolean berror1 = TdiDataAssembler.verifySignature(wholePhoneBussinessData.getBusinessData().toByteArray(), wholePhoneBussinessData.getSignData(), wholePhoneBussinessData.getSign().toByteArray());
                                    // Same take-then-clear order as the part-phone branch, so a
                                    // verification started from within the callback keeps its new
                                    // callback.
                                    ReqCallback<GeneratedMessage> wholeCb = wholePhoneCallback;
                                    wholePhoneCallback = null;
                                    if (berror1) {
                                        wholeCb.onReqSuccess(wholePhoneBusinessData);
                                    } else {
                                        wholeCb.onReqFailed(String.valueOf(FACE_ERR_VERIFY_FAILED));
                                    }
                                    //验签 end


                                    break;
                                case kFaceExtVerifyType_WxPay_QrCode:
                                    if (qrCodeCallback == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithQrCodeResp() null");
                                        return;
                                    }
                                    // The QR code branch follows the same parse, verify, clear and
                                    // deliver sequence as the phone-number branches.
                                    WxPayTdiInterface.RecognizeUserWithQrCodeResp qrCodeBussinessData = WxPayTdiInterface.RecognizeUserWithQrCodeResp.parseFrom(response.getBusinessResp());
                                    if (qrCodeBussinessData == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithQrCodeResp null");
                                        qrCodeCallback.onReqFailed(String.valueOf(FACE_ERR_REQ));
                                        return;
                                    }
                                    WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData qrCodeBusinessData = WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData.parseFrom(qrCodeBussinessData.getBusinessData());
                                    if (qrCodeBusinessData == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithQrCodeResp businessData null");
                                        qrCodeCallback.onReqFailed(String.valueOf(FACE_ERR_REQ));
                                        return;
                                    }
                                    //验签 start A
                                    boolean berror2 = TdiDataAssembler.verifySignature(qrCodeBussinessData.getBusinessData().toByteArray(), qrCodeBussinessData.getSignData(), qrCodeBussinessData.getSign().toByteArray());
                                    ReqCallback<GeneratedMessage> qrCb = qrCodeCallback;
                                    qrCodeCallback = null;
                                    if (berror2) {
                                        qrCb.onReqSuccess(qrCodeBusinessData);
                                    } else {
                                        qrCb.onReqFailed(String.valueOf(FACE_ERR_VERIFY_FAILED));
                                    }
                                    //验签 end
                                    break;
                                case kFaceExtVerifyType_WxPay_FacePin:
                                    if (facePinCallback == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithFacePinResp() null");
                                        return;
                                    }
                                    // Face pin is the one branch whose outer response type,
                                    // RecognizeUserResp, is not specific to face pin. Its
                                    // businessData is parsed as
                                    // RecognizeUserWithFacePinRespBusinessData.
                                    WxPayTdiInterface.RecognizeUserResp facePinBussinessData = WxPayTdiInterface.RecognizeUserResp.parseFrom(response.getBusinessResp());
                                    if (facePinBussinessData == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithFacePinResp null");
                                        facePinCallback.onReqFailed(String.valueOf(FACE_ERR_REQ));
                                        return;
                                    }
                                    WxPayTdiInterface.RecognizeUserWithFacePinRespBusinessData facePinBusinessData = WxPayTdiInterface.RecognizeUserWithFacePinRespBusinessData.parseFrom(facePinBussinessData.getBusinessData());
                                    if (facePinBusinessData == null) {
                                        XlogHelper.logErrorMessage(TAG, "RecognizeUserWithFacePinResp businessData null");
                                        facePinCallback.onReqFailed(String.valueOf(FACE_ERR_REQ));
                                        return;
                                    }
                                    //验签 start A
                                    boolean berror3 = TdiDataAssembler.verifySignature(facePinBussinessData.getBusinessData().toByteArray(), facePinBussinessData.getSignData(), facePinBussinessData.getSign().toByteArray());
                                    ReqCallback<GeneratedMessage> pinCb = facePinCallback;
                                    facePinCallback = null;
                                    if (berror3) {
                                        pinCb.onReqSuccess(facePinBusinessData);
                                    } else {
                                        pinCb.onReqFailed(String.valueOf(FACE_ERR_VERIFY_FAILED));
                                    }
                                    //验签 end
                                    break;
                                // Types with no branch here, including the WxBase begin and end
                                // markers, are only logged.
                                default:
                                    XlogHelper.logInfo(TAG, "kFaceExtVerifyType_WxPay_default ");
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            XlogHelper.logErrorTrace(TAG, "exception: ", e);
                            // On a parse failure, only the callback matching the response type is
                            // failed with FACE_ERR_REQ and cleared. WxBase and unknown types map
                            // to no callback, and nothing is reported.
                            ReqCallback<GeneratedMessage> cb = takeExtVerifyCallback(response.getType());
                            if (cb != null) {
                                cb.onReqFailed(String.valueOf(FACE_ERR_REQ));
                            }
                        }
                    } else {
                        // On a non-zero errorCode the response type is not consulted. Exactly one
                        // pending callback is failed, the first non-null one in the order whole
                        // phone, part phone, QR code, face pin. Example: with both part-phone and
                        // QR code pending, only part phone gets the error and QR code stays
                        // pending.
                        if (wholePhoneCallback != null) {
                            ReqCallback<GeneratedMessage> cb = wholePhoneCallback;
                            wholePhoneCallback = null;
                            cb.onReqFailed(String.valueOf(errorCode));
                        } else if (partPhoneCallback != null) {
                            ReqCallback<GeneratedMessage> cb = partPhoneCallback;
                            partPhoneCallback = null;
                            cb.onReqFailed(String.valueOf(errorCode));
                        } else if (qrCodeCallback != null) {
                            ReqCallback<GeneratedMessage> cb = qrCodeCallback;
                            qrCodeCallback = null;
                            cb.onReqFailed(String.valueOf(errorCode));
                        } else if (facePinCallback != null) {
                            ReqCallback<GeneratedMessage> cb = facePinCallback;
                            facePinCallback = null;
                            cb.onReqFailed(String.valueOf(errorCode));
                        }
                    }

                }
            });
        }
    }

    /* ************ Action *******************/


    //已有会话时退出登录
    public void releaseLoginState() {
        // Logs out only when a session exists. The session object itself is kept and is not
        // destroyed here.
        if (tdiSession != null) {
            XlogHelper.logInfo(TAG, "releaseLoginState");
            tdiSession.logOut();
        }
    }


    /**
     * Logs out while the session still exists, then releases the link layer manager.
     */
    public void releaseTdi() {
        XlogHelper.logInfo(TAG, "releaseTdi()");
        releaseLoginState();
        //清除tdi
        ILinkInterfaceManager.getInstance().release();

    }


    /**
     * The face coordinates are converted to 3D face data, whose bytes are signed together with
     * businessData, so the face data sent is the same data that was signed. Returns 0 once the
     * request is handed to the session, or -1 after calling onReqFailed with FACE_ERR_REQ. The
     * result arrives later in onFaceRecognizeComplete.
     */
    public int recognizeMember(String scene, byte[] businessData, WxPayTdiInterface.FaceData coordinate, ReqCallback<GeneratedMessage> callback) {
        XlogHelper.logInfo(TAG, "doRecognizeMember faceRecognize()");
        AbstractMessageLite coor = TdiDataAssembler.toThreeDFaceData(coordinate);
        WxPayTdiInterface.SignData signData = TdiDataAssembler.buildSignData();
        String sign = TdiDataAssembler.signWithFaceData(businessData, coor.toByteArray(), signData);
        AbstractMessageLite businessRequest = WxPayTdiInterface.RecognizeUser1vsNReq.newBuilder()
                .setBusinessData(ByteString.copyFrom(businessData))
                .setSignData(signData)
                .setSign(ByteString.copyFromUtf8(sign))
                .build();
        if (businessRequest == null) {
            XlogHelper.logErrorMessage(TAG, "doRecognizeMember assemeble  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }

        // Both variants use 3D data and a 10000 ms timeout. Only the recognition type depends on
        // the scene.
        TdiApiProto.TdiFaceRecognizeRequest faceRecognizeReq;

        if (TextUtils.equals(scene, "FACEPAY_LOGIN")) {
            // TextUtils.equals is null-safe. A null or any other scene string takes the WxPayOnly
            // branch, and only "FACEPAY_LOGIN" selects kFaceRecognizeType_Both_WxPayMain.
            faceRecognizeReq = TdiApiProto.TdiFaceRecognizeRequest.newBuilder()
                    .setDataType(TdiApiCommProto.FaceDataType.kFaceDataType_3D)
                    .setFaceData(coor.toByteString())
                    .setTimeoutMs(10000)
                    .setRecgType(TdiApiCommProto.FaceRecognizeType.kFaceRecognizeType_Both_WxPayMain)
                    .setWxpayReq(businessRequest.toByteString()).build();
        } else {
            faceRecognizeReq = TdiApiProto.TdiFaceRecognizeRequest.newBuilder()
                    .setTimeoutMs(10000)
                    .setDataType(TdiApiCommProto.FaceDataType.kFaceDataType_3D)
                    .setFaceData(coor.toByteString())
                    .setRecgType(TdiApiCommProto.FaceRecognizeType.kFaceRecognizeType_WxPayOnly)
                    .setWxpayReq(businessRequest.toByteString()).build();
        }

        XlogHelper.logInfo(TAG, "长连接请求大小 faceRecognizeReq.getSerializedSize = " + faceRecognizeReq.getSerializedSize());
        // The field is read once into a local, so the null check and the call use the same session
        // even if onDestory clears the field in between.
        IlinkTdiSessionInterface localTdiSession = tdiSession;
        if (localTdiSession == null) {
            XlogHelper.logErrorMessage(TAG, "tdisession  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }
        localTdiSession.faceRecognize(faceRecognizeReq);


        // Stored after the request is issued. The completion handler reads this field only inside
        // a Runnable posted to the main thread.
        faceRecognizeCallback = callback;
        XlogHelper.logInfo(TAG, "do doRecognizeMember faceRecognize() in");

        return 0;
    }


    /**
     * Sent to callers as the strings "102" and "103". 102 covers local failures: no session, an
     * empty signature, a request that could not be built, or a response that could not be parsed.
     * 103 means the response's signature check failed.
     */
    private int FACE_ERR_REQ = 102;
    private int FACE_ERR_VERIFY_FAILED = 103;


    /**
     * No signing happens here: businessReq is sent unchanged inside TdiLoginRequest. The callback
     * is stored after the request is issued, and the result arrives in
     * TdiSessionCallbackImpl.onLoginComplete.
     */
    public int faceLogin(ByteString businessReq, ReqCallback<TdiApiProto.TdiLoginResponse> callback) {
        TdiApiProto.TdiLoginRequest faceLoginReq = TdiApiProto.TdiLoginRequest.newBuilder()
                .setBusinessReq(businessReq).build();
        IlinkTdiSessionInterface mtdiSession = tdiSession;

        if (mtdiSession == null) {
            XlogHelper.logErrorMessage(TAG, "mtdisession  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }
        // Set before faceLogin is called, so the elapsed time reported on completion includes
        // sending the request.
        loginStartTime = System.currentTimeMillis();
        mtdiSession.faceLogin(faceLoginReq);
        loginCallback = callback;
        XlogHelper.logInfo(TAG, "doFaceLogin()");

        return 0;
    }


    /**
     * Receives the verified business data of a push message, unparsed.
     */
    public interface AppPushCallback {
        void onMessage(ByteString data);
    }


    /*********************    人核      ********************************/

    public int verifyQrCode(byte[] businessData, ReqCallback<GeneratedMessage> callback) {
        // Signs businessData with fresh signData. An empty signature fails the callback with
        // FACE_ERR_REQ before any request is built. The session is checked only after the request
        // has been built, so signing still happens when there is no session.
        XlogHelper.logInfo(TAG, "doFaceExtVerifyQrCode()");
        WxPayTdiInterface.SignData signData = TdiDataAssembler.buildSignData();
        String sign = TdiDataAssembler.signCommon(businessData, signData);
        if (TextUtils.isEmpty(sign)) {
            XlogHelper.logErrorMessage(TAG, "doFaceExtVerifyQrCode signature  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }
        AbstractMessageLite qrCodeRequest = WxPayTdiInterface.RecognizeUserWithQrCodeReq.newBuilder()
                .setBusinessData(ByteString.copyFrom(businessData))
                .setSignData(signData)
                .setSign(ByteString.copyFromUtf8(sign))
                .build();
        if (qrCodeRequest == null) {
            XlogHelper.logErrorMessage(TAG, "doFaceExtVerifyWholePhoneNum assemeble  error()");
            return -1;
        }
        // Tagging the request as kFaceExtVerifyType_WxPay_QrCode is what lets
        // onFaceExtVerifyComplete route the response to qrCodeCallback.
        TdiApiProto.TdiFaceExtVerifyRequest faceVerifyReq = TdiApiProto.TdiFaceExtVerifyRequest.newBuilder()
                .setBusinessReq(qrCodeRequest.toByteString())
                .setBusinessType(TdiApiCommProto.BusinessType.kBusinessTypeWxPay)
                .setType(TdiApiCommProto.FaceExtVerifyType.kFaceExtVerifyType_WxPay_QrCode)
                .build();
        if (tdiSession == null) {
            XlogHelper.logErrorMessage(TAG, "mtdisession  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }
        tdiSession.faceExtVerify(faceVerifyReq);
        qrCodeCallback = callback;
        return 0;
    }

    /**
     * Same sign, build, check and send sequence as verifyQrCode. The WholePhoneNum type routes the
     * response to wholePhoneCallback. Returns 0 once sent, or -1 on failure.
     */
    public int verifyWholePhoneNum(byte[] businessData, ReqCallback<GeneratedMessage> callback) {
        XlogHelper.logInfo(TAG, "doFaceExtVerifyWholePhoneNum()");
        WxPayTdiInterface.SignData signData = TdiDataAssembler.buildSignData();
        String sign = TdiDataAssembler.signCommon(businessData, signData);
        if (TextUtils.isEmpty(sign)) {
            XlogHelper.logErrorMessage(TAG, "doFaceExtVerifyWholePhoneNum signature  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }
        AbstractMessageLite wholePhoneRequest = WxPayTdiInterface.RecognizeUserWithWholePhoneNumReq.newBuilder()
                .setBusinessData(ByteString.copyFrom(businessData))
                .setSignData(signData)
                .setSign(ByteString.copyFromUtf8(sign))
                .build();
        if (wholePhoneRequest == null) {
            XlogHelper.logErrorMessage(TAG, "doFaceExtVerifyWholePhoneNum assemeble  error()");
            return -1;
        }
        TdiApiProto.TdiFaceExtVerifyRequest faceVerifyReq = TdiApiProto.TdiFaceExtVerifyRequest.newBuilder()
                .setBusinessReq(wholePhoneRequest.toByteString())
                .setBusinessType(TdiApiCommProto.BusinessType.kBusinessTypeWxPay)
                .setType(TdiApiCommProto.FaceExtVerifyType.kFaceExtVerifyType_WxPay_WholePhoneNum)
                .build();

        if (tdiSession == null) {
            XlogHelper.logErrorMessage(TAG, "mtdisession  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }
        tdiSession.faceExtVerify(faceVerifyReq);
        wholePhoneCallback = callback;
        return 0;
    }

    /**
     * Unlike the QR code and whole-phone requests, this one sets a 5000 ms timeout. Its type is
     * kFaceExtVerifyType_WxPay_4PhoneNum, which the response handler maps to partPhoneCallback.
     */
    public int verifyPartPhoneNum(byte[] businessData, ReqCallback<GeneratedMessage> callback) {
        XlogHelper.logInfo(TAG, "doFaceExtVerifyPartPhoneNumber()");
        WxPayTdiInterface.SignData signData = TdiDataAssembler.buildSignData();
        String sign = TdiDataAssembler.signCommon(businessData, signData);
        if (TextUtils.isEmpty(sign)) {
            XlogHelper.logErrorMessage(TAG, "doFaceExtVerifyPartPhoneNumber signature  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }
        AbstractMessageLite partPhoneRequest = WxPayTdiInterface.RecognizeUserWithPartPhoneNumReq.newBuilder()
                .setBusinessData(ByteString.copyFrom(businessData))
                .setSignData(signData)
                .setSign(ByteString.copyFromUtf8(sign))
                .build();
        if (partPhoneRequest == null) {
            XlogHelper.logErrorMessage(TAG, "doFaceExtVerifyPartPhoneNumber assemeble  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }

        TdiApiProto.TdiFaceExtVerifyRequest faceVerifyReq = TdiApiProto.TdiFaceExtVerifyRequest.newBuilder()
                .setBusinessType(TdiApiCommProto.BusinessType.kBusinessTypeWxPay)
                .setType(TdiApiCommProto.FaceExtVerifyType.kFaceExtVerifyType_WxPay_4PhoneNum)
                .setBusinessReq(partPhoneRequest.toByteString())
                .setTimeoutMs(5000)
                .build();
        if (tdiSession == null) {
            XlogHelper.logErrorMessage(TAG, "tdisession  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }
        tdiSession.faceExtVerify(faceVerifyReq);
        partPhoneCallback = callback;
        return 0;
    }


    /*********************    登录的OCT获取      ********************************/
    public int getOAuthCode(String appid, ReqCallback<TdiApiProto.TdiGetOAuthCodeResponse> callback) {
        // No signing is involved: the app id is sent as-is. On success the method returns 0, not
        // the task id, and the caller is reached only through the callback stored under that task
        // id.
        TdiApiProto.TdiGetOAuthCodeRequest getOAuthCodeReq = TdiApiProto.TdiGetOAuthCodeRequest.newBuilder()
                .setIlinkAppid(appid)
                .build();
        IlinkTdiSessionInterface localTdiSession = tdiSession;
        if (localTdiSession == null) {
            XlogHelper.logErrorMessage(TAG, "mtdisession  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }
        long start = System.currentTimeMillis();
        int taskId = localTdiSession.getOAuthCode(getOAuthCodeReq);
        // The entry is not removed when the result arrives. It stays until
        // cancelAllRecognizeRequests clears the map.
        oauthCallbacks.put(taskId, callback); //缓存，在回调中根据taskid 取对应的callback
        XlogHelper.logInfo(TAG, "doGetOAuthCode(), taskId=" + taskId);


        return 0;
    }


    /**
     * The session is checked before the request is built, and a missing session or an empty
     * signature fails the callback with FACE_ERR_REQ. cmdId is passed through unchanged, and the
     * body is sent with the kIlinkSession crypto setting. The id returned by the session keys the
     * callback in appCallbacks for onReceiveAppResponse.
     */
    public int sendAppRequest(int cmdId, byte[] businessdata, ReqCallback<ByteString> callback) {
        XlogHelper.logInfo(TAG, "sendAppReq");
        WxPayTdiInterface.SignData signData = TdiDataAssembler.buildSignData();
        String sign = TdiDataAssembler.signCommon(businessdata, signData);
        if (TextUtils.isEmpty(sign)) {
            XlogHelper.logErrorMessage(TAG, "sendAppReq signature  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }
        if (tdiSession == null) {
            XlogHelper.logErrorMessage(TAG, "tdisession  error()");
            callback.onReqFailed(String.valueOf(FACE_ERR_REQ));
            return -1;
        }
        WxPayTdiInterface.AppSvrReq appSvrReq = WxPayTdiInterface.AppSvrReq.newBuilder()
                .setBusinessData(ByteString.copyFrom(businessdata))
                .setSignData(signData)
                .setSign(ByteString.copyFromUtf8(sign))
                .build();

        TdiApiProto.TdiAppRequest appRequest = TdiApiProto.TdiAppRequest.newBuilder()
                .setBody(appSvrReq.toByteString())
                .setCryptoAlgo(TdiApiProto.IlinkCryptoAlgo.kIlinkSession)
                .setCmdid(cmdId)
                .build();
        int appReqId = tdiSession.sendAppRequest(appRequest);
        appCallbacks.put(appReqId, callback);
        return 0;
    }

    //注册推送回调
    public void registerPushCallback(String openID, AppPushCallback callback) {
        // Empty ids are ignored, so no callback can ever sit under an empty key.
        if (TextUtils.isEmpty(openID)) {
            return;
        }
        if (pushCallbacks == null) {
            pushCallbacks = new ConcurrentHashMap<String, AppPushCallback>();
            pushCallbacks.put(openID, callback);
        }
        // The first registration for a key wins. A later callback for the same key is ignored
        // until unregisterPushCallback removes the old one.
        if (!pushCallbacks.containsKey(openID)) {
            pushCallbacks.put(openID, callback);
        }
    }

    //反注册推送回调
    public void unregisterPushCallback(String openID) {
        // Removing a key that was never registered has no effect.
        if (pushCallbacks != null) {
            pushCallbacks.remove(openID);
        }
    }


    /**
     * Returns its argument so a creation call can be stored and used in one expression.
     */
    private IlinkTdiCloneSessionInterface setCloneSession(IlinkTdiCloneSessionInterface cloneSession) {
        this.cloneSession = cloneSession;
        return cloneSession;
    }

    private IlinkTdiSessionInterface setTdiSession(IlinkTdiSessionInterface tdiSession) {
        this.tdiSession = tdiSession;
        return tdiSession;
    }

    /**
     * Maps a response type to its pending callback, clears that field, and returns the old value,
     * so the caller can fail it exactly once. The mapping mirrors the switch in
     * onFaceExtVerifyComplete. Any other type returns null and clears nothing.
     */
    private ReqCallback<GeneratedMessage> takeExtVerifyCallback(TdiApiCommProto.FaceExtVerifyType type) {
        ReqCallback<GeneratedMessage> cb = null;
        switch (type) {
            case kFaceExtVerifyType_WxPay_Begin:
            case kFaceExtVerifyType_WxPay_4PhoneNum:
                cb = partPhoneCallback;
                partPhoneCallback = null;
                break;
            case kFaceExtVerifyType_WxPay_WholePhoneNum:
                cb = wholePhoneCallback;
                wholePhoneCallback = null;
                break;
            case kFaceExtVerifyType_WxPay_QrCode:
                cb = qrCodeCallback;
                qrCodeCallback = null;
                break;
            case kFaceExtVerifyType_WxPay_FacePin:
                cb = facePinCallback;
                facePinCallback = null;
                break;
            default:
                break;
        }
        return cb;
    }


    /**
     * Cancels recognition, extended verification and login at the session, then drops every
     * single-shot callback and all OAuth callbacks, so late results are logged and discarded.
     * appCallbacks and pushCallbacks are left untouched. The callbacks are cleared even when there
     * is no session.
     */
    public void cancelAllRecognizeRequests() {
        XlogHelper.logInfo(TAG, "rcancelAllRecognizeRequest");
        if (tdiSession != null) {
            tdiSession.cancel(TdiApiProto.TdiCancelType.kTdiCancelFaceRecognize);
            tdiSession.cancel(TdiApiProto.TdiCancelType.kTdiCancelFaceExtVerify);
            tdiSession.cancel(TdiApiProto.TdiCancelType.kTdiCancelFaceLogin);
        }
        faceRecognizeCallback = null;
        qrCodeCallback = null;
        partPhoneCallback = null;
        wholePhoneCallback = null;
        facePinCallback = null;
        loginCallback = null;
        oauthCallbacks.clear();

    }

    //tdi 会话创建与销毁的回调
    private ILinkInterfaceManagerImpl.TdiSessionChangeCallback sessionChangeCallback = new ILinkInterfaceManagerImpl.TdiSessionChangeCallback() {
        // Creates the session in whichever process receives this, with a different app id for the
        // main process than for any other. The callback is attached before the clone session is
        // created, so results on the new session reach TdiSessionCallbackImpl.
        @Override
        public void onLoginComplete() {
            // Records in shared preferences that a tdi login has completed at least once.
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "istdi", true);
            //在主进程创建对应的session
            if (ProcessNameUtil.isMainProcess(AppGlobal.getContext())) {
                // The session is created through IlinkServiceInterface but stored here, so every
                // request method in this class depends on this step.
                setTdiSession(IlinkServiceInterface.getInstance().createTdiSession("ilinkapp_06000084506381"));
            } else {
                setTdiSession(IlinkServiceInterface.getInstance().createTdiSession("ilinkapp_0600008bd48e8a"));
            }
            XlogHelper.logInfo(TAG, "tdi onLoginComplete");
            // Without this, results of requests sent on the new session would never reach the
            // pending callbacks.
            tdiSession.setCallback(sessionCallback);
            //创建tdi克隆会话
            setCloneSession(tdiSession.createCloneSession());

        }

        // Acts only when a session exists. The clone is destroyed first because it is released
        // through the parent session, then the parent is destroyed.
        @Override
        public void onDestory() {
            if (tdiSession != null) {
                //销毁
                destroyCloneSession();
                // After this the field is nulled, so later requests fail fast with FACE_ERR_REQ
                // instead of using a destroyed session.
                IlinkServiceInterface.getInstance().destroyTdiSession(tdiSession);//销毁登录数据
                setTdiSession(null);
            }
        }
    };


    /**
     * Needs the parent session to release the clone. With no session it does nothing and leaves
     * cloneSession as it is.
     */
    public void destroyCloneSession() {
        if (tdiSession != null) {
            tdiSession.destroyCloneSession(cloneSession);
            cloneSession = null;
        }
    }

}
