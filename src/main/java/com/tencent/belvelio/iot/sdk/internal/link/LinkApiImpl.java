/*
 * Exposes the link service to the app by turning each call into a protobuf request that the
 * inherited mRemoteCaller sends to a named remote method on getLocalClient(). The synchronous
 * methods put the CommonRsp header into an ApiResult. Integer results carry the status code, and
 * -3001 marks a null response or a throw, except that setDomain uses -2001 for a throw. loadIpList
 * and sendCommonRequest are asynchronous and report through a ResultCallback. Pushed events reach
 * onIoTEvent, which parses them and forwards them to the two listener fields set by setListener
 * and setOnProductIdChangedListener. sendCommonRequest first offers its arguments to an optional
 * hook that the static initializer resolves once.
 */
package com.tencent.belvelio.iot.sdk.internal.link;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CommonRsp;
import com.tencent.belvelio.iot.sdk.IoTProtocol.KeyStoreExportResult;
import com.tencent.belvelio.iot.sdk.IoTProtocol.KeyStoreReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.KeyStoreSignResult;

import d.d.v.invoke.InjectPoint;
import d.d.v.invoke.InvokeResult;
import d.d.v.invoke.ReflectInvoker;
import d.d.v.w0.f.c.log.Logger2;
import iot.api.base.BaseIoTApi;
import iot.api.base.ProtoHelper;
import app.iot.connect.ClientStub;
import app.iot.connect.CommonRspCallback;
import app.iot.connect.IoTConnecter;
import iot.api.IoTService;
import iot.result.ApiResult;
import iot.result.ResultCallback;
import iot.result.ResultCode;

import java.lang.reflect.Method;

/**
 * Link接口实现
 */
public class LinkApiImpl extends BaseIoTApi implements IoTService {

    /**
     * Log tag shared by every log call in this class, including those made from the nested
     * SendCallback.
     */
    public static final String TAG = "LinkApiImpl";
    /**
     * Single receiver for "nofityapp" events, replaced on each setListener call; while it is null,
     * parsed events are dropped.
     */
    public PairCallback mLocalListener;

    /**
     * Single receiver for "onProductIdChange" events, which hands the new product id to
     * onProgress; while it is null, parsed events are dropped.
     */
    public ProgressCallback mProductIdListener;

    /**
     * Stays null when the hook class cannot be loaded, and is then passed as null to
     * ReflectInvoker in sendCommonRequest.
     */
    public static Class callbackClass;
    /**
     * The hook's sendCommonRequest(InjectPoint) method; null if either lookup failed.
     */
    public static Method callbackMethod;

    // Resolves the optional monitoring hook for sendCommonRequest, if present
    static{
        // Any failure, such as a missing class or a missing method, is printed and swallowed, so
        // loading this class never fails here. If the class loads but the method lookup throws,
        // callbackClass is set while callbackMethod stays null.
        try{
            if(callbackClass == null){
                callbackClass = Class.forName("com.tencent.belvelio.performance.monitor.network.ILinkInject");
            }
            if(callbackMethod == null && callbackClass != null){
                callbackMethod = callbackClass.getDeclaredMethod("sendCommonRequest", InjectPoint.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Registers under API_LINK with the base class; every remote call below goes through the
     * inherited mRemoteCaller and getLocalClient().
     */
    public LinkApiImpl(ClientStub clientStub, IoTConnecter connecter) {
        super(API_LINK, clientStub, connecter);
    }

    /**
     * Fire-and-forget: the response is discarded and an exception is only logged, so the caller
     * gets no signal of failure.
     */
    @Override
    public void registerApp() {
        Logger2.debugTagged(TAG, "registerApp");
        try {
            mRemoteCaller.invoke(getLocalClient(), "registerApp", ProtoHelper.DEFAULT_REQ);
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "registerApp", e);
        }
    }

    /**
     * Calls the remote method spelled "unregisterApp". Like registerApp, it ignores the response
     * and only logs exceptions.
     */
    public void unRegisterApp() {
        Logger2.debugTagged(TAG, "unRegisterApp");
        try {
            mRemoteCaller.invoke(getLocalClient(), "unregisterApp", ProtoHelper.DEFAULT_REQ);
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "unRegisterApp", e);
        }
    }

    @Override
    public void onIoTConnected() {
        super.onIoTConnected();
    }

    /**
     * Dispatches pushed events by exact name, and any other name falls to default and is ignored.
     * A payload that fails to parse is printed and no listener is called.
     */
    @Override
    public void onIoTEvent(String eventName, byte[] data) {

        // Concatenating a byte[] into a String gives the array's type and identity hash, not its
        // bytes.
        Logger2.debug("onIoTEvent: " + data);

        switch (eventName) {
            case "nofityapp":
                try{
                    // Parsing runs even when mLocalListener is null, so a malformed payload is
                    // still printed.
                    IoTProtocol.LinkNotifyMsgRsp rsp = IoTProtocol.LinkNotifyMsgRsp.parseFrom(data);
                    if(mLocalListener != null){
                        // The message type and content become the listener's two result arguments.
                        mLocalListener.onResult(rsp.getMsgType(), rsp.getContent());
                    }
                }catch (InvalidProtocolBufferException e){
                    e.printStackTrace();
                }
                break;
            case "onProductIdChange":
                try{
                    // Same pattern as the notify case: parse first, then deliver only if a
                    // listener is set.
                    IoTProtocol.OnProductIdChange rsp = IoTProtocol.OnProductIdChange.parseFrom(data);
                    if(mProductIdListener != null){
                        mProductIdListener.onProgress(rsp.getProductid());
                    }
                }catch (InvalidProtocolBufferException e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Replaces any earlier listener, and passing null stops delivery. The field is read on
     * whichever thread calls onIoTEvent, with no synchronization in this class.
     */
    public void setListener(PairCallback listener) {
        mLocalListener = listener;
    }

    public void setOnProductIdChangedListener(ProgressCallback listener) {
        mProductIdListener = listener;
    }

    /**
     * Sends a LinkSendMsgReq asynchronously. The outcome reaches callback through SendCallback, or
     * through onFailed(-2001) if invokeAsync itself throws. sendCommonRequest calls this once the
     * hook lets the send go ahead.
     */
    public void doSendCommonRequest(final String msgType,
                                        final String str,
                                        final ResultCallback callback) {
        Logger2.debugTagged(TAG, "sendCommonRequest");
        // Built outside the try, so a null msgType or str, which protobuf setters reject with
        // NullPointerException, propagates to the caller instead of reaching callback.
        IoTProtocol.LinkSendMsgReq req =
                IoTProtocol.LinkSendMsgReq.newBuilder().setMsgType(msgType).setContent(str).build();
        try {
            mRemoteCaller.invokeAsync(getLocalClient(), "sendCommonRequest", ProtoHelper.buildReq(req),
                    new SendCallback(this, callback));
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "semdmsg", e);
            // -2001 marks a failure to issue the call locally, as opposed to -3001, which
            // SendCallback uses when the remote answer is null.
            callback.onFailed(-2001, "sendCommonRequest IoT SystemError");
        }
    }

    @Override
    public void sendCommonRequest(final String msgType,
                                  final String str,
                                  final ResultCallback<String> callback) {
        // The arguments go into an array so the hook can see them. The send below reads them back
        // from this array, not from the parameters, so the values in it after the invoke call are
        // the ones sent.
        Object[] param = new Object[]{msgType, str, callback};
        // Three outcomes follow. A null result sends the request directly in the else branch. A
        // result whose getVoidReturn is true sends it through doSendCommonRequest. A non-null
        // result with getVoidReturn false sends nothing, and this method never calls callback.
        InvokeResult res = ReflectInvoker.invoke("com.tencent.belvelio.iot.sdk.internal.link.LinkApiImpl", this, param, callbackClass, callbackMethod);
        if(res != null){
            if(res.getVoidReturn()){
                doSendCommonRequest ((String)param[0], (String)param[1],  (ResultCallback)param[2]);
            }
        }else{
            Logger2.debugTagged(TAG, "sendCommonRequest");
            // Same steps as doSendCommonRequest, done inline with the original parameters for the
            // null-result case.
            IoTProtocol.LinkSendMsgReq req = IoTProtocol.LinkSendMsgReq.newBuilder().setMsgType(msgType).setContent(str).build();
            try{
                mRemoteCaller.invokeAsync(getLocalClient(), "sendCommonRequest", ProtoHelper.buildReq(req),
                        new SendCallback(this, callback));
            } catch (Exception e) {
                Logger2.errorWithThrowable(TAG, "semdmsg", e);
                callback.onFailed(-2001, "sendCommonRequest IoT SystemError");
            }
        }
    }

    /**
     * On a response, the Integer value is the header status code, alongside the ResultCode built
     * from the response. A null response and a throw both give FAILURE with -3001.
     */
    @Override
    public ApiResult<Integer> setEnv(String env) {
        Logger2.debugTagged(TAG, "setEnv state" + env);
        IoTProtocol.SetEnvReq req = IoTProtocol.SetEnvReq.newBuilder().setEnv(env).build();
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "setEnv", ProtoHelper.buildReq(req));
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "setEnv", e);
            return new ApiResult<>(ResultCode.FAILURE, -3001);
        }
    }

    /**
     * The env value comes from the header status message; no response body is parsed. A null
     * response and a throw both return FAILURE with the text "getEnv param error".
     */
    @Override
    public ApiResult<String> getEnv() {
        Logger2.debugTagged(TAG, "getEnv");
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "getEnv",
                    ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusMessage());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, "getEnv param error");
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "getEnv", e);
            return new ApiResult<>(ResultCode.FAILURE, "getEnv param error");
        }
    }

    /**
     * Same shape as setEnv, except that a throw yields -2001 while a null response still yields
     * -3001, so callers can tell the two apart.
     */
    @Override
    public ApiResult<Integer> setDomain(String env) {
        Logger2.debugTagged(TAG, "setDomain: " + env);
        IoTProtocol.SetDomainReq req = IoTProtocol.SetDomainReq.newBuilder().setDomain(env).build();
        try {
            IoTProtocol.CommonRsp rsp =
                    mRemoteCaller.invoke(getLocalClient(), "setDomain", ProtoHelper.buildReq(req));
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "setDomain", e);
            return new ApiResult<>(ResultCode.FAILURE, -2001);
        }
    }

    /**
     * Like getEnv, the domain is read from the header status message, with the fixed text
     * "getDomain param error" on a null response or a throw.
     */
    @Override
    public ApiResult<String> getDomain() {
        Logger2.debugTagged(TAG, "getDomain");
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "getDomain",
                    ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusMessage());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, "getDomain param error");
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "getDomain", e);
            return new ApiResult<>(ResultCode.FAILURE, "getDomain param error");
        }
    }



    /**
     * Unlike the synchronous setters, the result arrives later through callback. A null ipconfig
     * is rejected by the protobuf builder before the try, so it throws to the caller.
     */
    @Override
    public void loadIpList(String ipconfig, final ResultCallback<String> callback) {
        Logger2.debugTagged(TAG, "loadIpList");
        IoTProtocol.LoadIpListReq pkg = IoTProtocol.LoadIpListReq.newBuilder()
                .setReq(ipconfig)
                .build();
        try {
            // The callback runs only from onResponse or from the catch below. A null rsp is
            // reported as -3001.
            mRemoteCaller
                    .invokeAsync(getLocalClient(), "loadIpList", ProtoHelper.buildReq(pkg), new CommonRspCallback() {
                        @Override
                        public void onResponse(IoTProtocol.CommonRsp rsp) {
                            Logger2.debugTagged(TAG, "loadIpList rsp received");
                            if (rsp != null) {
                                // Only status 0 leads to parsing the body as LoadIpListResult,
                                // whose result string goes to onSuccess. A nonzero status forwards
                                // the header's code and message unchanged.
                                if (rsp.getHeader().getStatusCode() == 0) {
                                    IoTProtocol.LoadIpListResult rspContent =
                                            (IoTProtocol.LoadIpListResult) ProtoHelper.parseRspContent(rsp, IoTProtocol.LoadIpListResult.class);
                                    if (rspContent == null) {
                                        callback.onFailed(-3001,
                                                "IotService返回内容为空");
                                    } else {
                                        callback.onSuccess(rspContent.getResult());
                                    }
                                } else {
                                    callback.onFailed(rsp.getHeader().getStatusCode(),
                                            rsp.getHeader().getStatusMessage());
                                }
                            } else {
                                callback.onFailed(-3001,
                                        "IotService返回内容为空");
                            }
                        }
                    });
        } catch (Exception e) {
            // A throw while issuing the call reports -2001, using the same text that
            // sendCommonRequest uses.
            Logger2.errorWithThrowable(TAG, "semdmsg", e);
            callback.onFailed(-2001, "sendCommonRequest IoT SystemError");
        }
    }

    /**
     * Calls the remote method named "reinitIlink" and returns the header status code, or -3001 for
     * a null response or a throw.
     */
    public ApiResult<Integer> reInitlink(){
        Logger2.debugTagged(TAG, "reInitlink");
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "reinitIlink",
                    ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE,
                        -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "reInitlink", e);
            return new ApiResult<>(ResultCode.FAILURE,
                    -3001);
        }
    }

    /**
     * Calls the remote method "getPreInitState". The value is the header status code, or -3001 for
     * a null response or a throw.
     */
    public ApiResult<Integer> getPrepareState(){
        Logger2.debugTagged(TAG, "getPrepareState");
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "getPreInitState",
                    ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "getPrepareState", e);
            return new ApiResult<>(ResultCode.FAILURE, -3001);
        }
    }



    /**
     * Returns only the header status code of the remote call; no key material is read here.
     */
    public ApiResult<Integer> generateAppSecureKey(){
        Logger2.debugTagged(TAG, "generateAppSecureKey");
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "generateAppSecureKey",
                    ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "generateAppSecureKey", e);
            return new ApiResult<>(ResultCode.FAILURE, -3001);
        }
    }

    /**
     * Parses the body as KeyStoreExportResult and copies the raw data, the signed data and their
     * reported lengths into a KeyInfo. If parsing yields null, the result is FAILURE with an empty
     * KeyInfo; otherwise the ResultCode comes from the response.
     */
    public ApiResult<KeyInfo> getAppSecureKey() {
        Logger2.debugTagged(TAG, "getAppSecureKey");
        try {
            final CommonRsp rsp = mRemoteCaller.invoke(
                    getLocalClient(), "getAppSecureKey", ProtoHelper.DEFAULT_REQ);
            final KeyStoreExportResult rspContent = (KeyStoreExportResult) ProtoHelper.parseRspContent(rsp, KeyStoreExportResult.class);
            if (rspContent == null) {
                return new ApiResult<>(ResultCode.FAILURE, new KeyInfo());
            } else {
                IoTService.KeyInfo signResult = new KeyInfo(
                        rspContent.getRawData().toByteArray(),
                        rspContent.getSignData().toByteArray(),
                        rspContent.getRawDataLength(),
                        rspContent.getSignDataLength());

                return new ApiResult<>(new ResultCode(rsp), signResult);
            }
        } catch (Exception e) {
            // Printed rather than logged through Logger2, after which control reaches the final
            // return.
            e.printStackTrace();
        }
        // Reached only when the call or the parsing throws: FAILURE with an empty KeyInfo, as for
        // a response that parses nothing.
        return new ApiResult<>(ResultCode.FAILURE, new KeyInfo());
    }

    /**
     * Sends an empty KeyStoreReq to "get_ilink_init_param" and parses a KeyStoreSignResult.
     * Besides the raw and signed data and their lengths, it copies the device id (bytes decoded as
     * UTF-8), the product id and the auth type into SignInfo. A null parse and a throw both give
     * FAILURE with an empty SignInfo.
     */
    public ApiResult<IoTService.SignInfo> getLinkParam() {
        Logger2.debugTagged(TAG, "getLinkParam");
        KeyStoreReq req = KeyStoreReq.newBuilder().build();
        try {
            final CommonRsp rsp = mRemoteCaller.invoke(
                    getLocalClient(), "get_ilink_init_param", ProtoHelper.buildReq(req));
            final KeyStoreSignResult rspContent = (KeyStoreSignResult) ProtoHelper.parseRspContent(rsp, KeyStoreSignResult.class);
            if (rspContent == null) {
                return new ApiResult<>(ResultCode.FAILURE, new SignInfo());
            } else {
                IoTService.SignInfo signResult = new SignInfo(
                        rspContent.getRawData().toByteArray(),
                        rspContent.getSignData().toByteArray(),
                        rspContent.getRawDataLength(),
                        rspContent.getSignDataLength(),
                        rspContent.getDeviceId().toStringUtf8(),
                        rspContent.getProductId(),
                        rspContent.getAuthType());
                return new ApiResult<>(new ResultCode(rsp), signResult);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "finishSignWithAsk", e);
            return new ApiResult<>(ResultCode.FAILURE, new SignInfo());
        }
    }

    /**
     * The state is taken from the header status message, and a null response or a throw gives
     * FAILURE with a fixed text.
     */
    public ApiResult<String> getRegistState(){
        Logger2.debugTagged(TAG, "getRegistState");
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "getRegistState",
                    ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusMessage());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, "getRegistState param error");
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "getRegistState", e);
            return new ApiResult<>(ResultCode.FAILURE, "getRegistState param error");
        }
    }

    /**
     * Like getRegistState, but the failure texts differ: "param error" for a null response and
     * "service error" for a throw.
     */
    public ApiResult<String> getTEEVersion() {
        Logger2.debugTagged(TAG, "getTEEVersion");
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "getTEEVersion",
                    ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusMessage());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, "getTEEVersion param error");
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "getTEEVersion", e);
            return new ApiResult<>(ResultCode.FAILURE, "getTEEVersion service error");
        }
    }

    /**
     * Backed by the remote method "isSupportSE"; the support state is the header status code, with
     * -3001 for a null response or a throw.
     */
    @Override
    public ApiResult<Integer> getSESupportState(){
        Logger2.debugTagged(TAG, "getSESupportState");
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "isSupportSE",
                    ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "getSESupportState", e);
            return new ApiResult<>(ResultCode.FAILURE, -3001);
        }
    }

    /**
     * Backed by the remote method "clearIlinkKey", which differs from this method's name; it
     * returns the status code, or -3001.
     */
    @Override
    public ApiResult<Integer> clearIlinkKeyTag() {
        Logger2.debugTagged(TAG, "ClearIlinkKeyTag");
        try {
            CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "clearIlinkKey", ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "ClearIlinkKeyTag", e);
            return new ApiResult<>(ResultCode.FAILURE, -3001);
        }
    }

    /**
     * Returns the remote status code of "clearTidFile", or -3001 when there is no response or the
     * call throws.
     */
    @Override
    public ApiResult<Integer> clearTidFile(){
        Logger2.debugTagged(TAG, "clearTidFile");
        try {
            CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "clearTidFile", ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "clearTidFile", e);
            return new ApiResult<>(ResultCode.FAILURE, -3001);
        }
    }

    /**
     * Synchronous, unlike loadIpList: it returns the header status code of "disableIpList", or
     * -3001.
     */
    @Override
    public ApiResult<Integer> disableIpList() {
        Logger2.debugTagged(TAG, "disableIpList");
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "disableIpList",
                    ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE,
                        -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "disableIpList", e);
            return new ApiResult<>(ResultCode.FAILURE,
                    -3001);
        }
    }

    /**
     * No boolean is derived here; the caller reads the answer from the header status code, and
     * -3001 means no response or a throw.
     */
    public ApiResult<Integer> hasAttkAlready() {
        Logger2.debugTagged(TAG, "hasAttkAlready");
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "hasAttkAlready",
                    ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "hasAttkAlready", e);
            return new ApiResult<>(ResultCode.FAILURE, -3001);
        }
    }

    /**
     * Same contract as hasAttkAlready, for the remote method "hasAskAlready".
     */
    public ApiResult<Integer> hasAskAlready() {
        Logger2.debugTagged(TAG, "hasAskAlready");
        try {
            IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "hasAskAlready",
                    ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "hasAskAlready", e);
            return new ApiResult<>(ResultCode.FAILURE, -3001);
        }
    }





    /**
     * Returns the status code of "removeAskKey", or -3001. The error log uses the tag text
     * "hasAskAlready".
     */
    public ApiResult<Integer> removeAskKey() {
        Logger2.debugTagged(TAG, "removeAskKey");
        try {
            CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "removeAskKey", ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "hasAskAlready", e);
            return new ApiResult<>(ResultCode.FAILURE, -3001);
        }
    }

    /**
     * Returns the status code of "removeAttk", or -3001 for a null response or a throw.
     */
    public ApiResult<Integer> removeAttk() {
        Logger2.debugTagged(TAG, "removeAttk");
        try {
            CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "removeAttk", ProtoHelper.DEFAULT_REQ);
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "removeAttk", e);
            return new ApiResult<>(ResultCode.FAILURE, -3001);
        }
    }

    /**
     * Sends the message and type in a KeyStoreReq and maps the KeyStoreSignResult into a
     * SignResult holding the raw data, the signature and both lengths. A null parse and a throw
     * both give FAILURE with an empty SignResult.
     */
    @Override
    public ApiResult<IoTService.SignResult> finishSignWithAttk(int type,String message) {

        Logger2.debugTagged(TAG, "finishSignWithAttk");
        // The request is built before the try, so a null message throws NullPointerException from
        // the protobuf builder to the caller.
        KeyStoreReq req = KeyStoreReq.newBuilder().setMessage(message).setType(type)
                .build();
        try {
            final CommonRsp rsp = mRemoteCaller.invoke(
                    getLocalClient(), "finishSignWithAttk", ProtoHelper.buildReq(req));
            final KeyStoreSignResult rspContent = (KeyStoreSignResult) ProtoHelper.parseRspContent(rsp, KeyStoreSignResult.class);
            if (rspContent == null) {
                return new ApiResult<>(ResultCode.FAILURE, new SignResult());
            } else {
                IoTService.SignResult signResult = new SignResult(
                        rspContent.getRawData().toByteArray(),
                        rspContent.getSignData().toByteArray(),
                        rspContent.getRawDataLength(),
                        rspContent.getSignDataLength());
                return new ApiResult<>(new ResultCode(rsp), signResult);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "finishSignWithAsk", e);
            return new ApiResult<>(ResultCode.FAILURE, new SignResult());
        }
    }

    /**
     * Differs from finishSignWithAttk only in setting no type, so the request carries that field's
     * protobuf default.
     */
    public ApiResult<IoTService.SignResult> finishSignWithAsk(String message) {

        Logger2.debugTagged(TAG, "finishSignWithAsk");
        KeyStoreReq req = KeyStoreReq.newBuilder().setMessage(message)
                .build();
        try {
            final CommonRsp rsp = mRemoteCaller.invoke(
                    getLocalClient(), "finishSignWithAsk", ProtoHelper.buildReq(req));
            final KeyStoreSignResult rspContent = (KeyStoreSignResult) ProtoHelper.parseRspContent(rsp, KeyStoreSignResult.class);
            if(rspContent == null){
                return new ApiResult<>(ResultCode.FAILURE,new SignResult());
            }else{
                IoTService.SignResult signResult = new SignResult(
                        rspContent.getRawData().toByteArray(),
                        rspContent.getSignData().toByteArray(),
                        rspContent.getRawDataLength(),
                        rspContent.getSignDataLength());
                return new ApiResult<>(new ResultCode(rsp), signResult);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "finishSignWithAsk", e);
            return new ApiResult<>(ResultCode.FAILURE,new SignResult());
        }

    }

    /**
     * jsonStr is passed through unparsed as proxyInfo and is written in full to the debug log; the
     * result is the status code, or -3001.
     */
    @Override
    public ApiResult<Integer> setProxy(String jsonStr){
        Logger2.debugTagged(TAG, "setProxy jsonStr" + jsonStr);
        IoTProtocol.SetProxyReq req = IoTProtocol.SetProxyReq.newBuilder().setProxyInfo(jsonStr).build();
        try {
            IoTProtocol.CommonRsp rsp =
                    mRemoteCaller.invoke(getLocalClient(), "setProxy", ProtoHelper.buildReq(req));
            if (rsp != null) {
                return new ApiResult<>(new ResultCode(rsp), rsp.getHeader().getStatusCode());
            } else {
                return new ApiResult<>(ResultCode.FAILURE, -3001);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "setProxy", e);
            return new ApiResult<>(ResultCode.FAILURE, -3001);
        }
    }

    /**
     * Adapts a CommonRspCallback response to the caller's ResultCallback. It is static and keeps
     * only the callback; the api argument is not stored.
     */
    public static class SendCallback implements CommonRspCallback {

        public final ResultCallback callback;

        public SendCallback(LinkApiImpl api, ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(IoTProtocol.CommonRsp rsp) {
            Logger2.debugTagged(TAG, "sendCommonRequest rsp received");
            // A null response is reported through onFailed with -3001.
            if (rsp != null) {
                // Status 0 means success, and the header status message is the value given to
                // onSuccess. Any other code is passed through with its message.
                if (rsp.getHeader().getStatusCode() == 0) {
                    callback.onSuccess(rsp.getHeader().getStatusMessage());
                } else {
                    callback.onFailed(rsp.getHeader().getStatusCode(),
                            rsp.getHeader().getStatusMessage());
                }
            } else {
                callback.onFailed(-3001, "IotService返回内容为空");
            }
        }
    }
}
