/*
 * Sends two protobuf requests for an authorization step, one querying the user's permit info and
 * one confirming the permit, through TdiService, and turns each reply into an event on
 * OtpStateMachine. The constructor reads authinfo, face_sid and an optional auth_scene from an
 * argument map. Each public request method adds the current session id and a fresh trace id, then
 * hands sendRequest a callback object. The callbacks hold the state machine, and the string
 * provider for confirmation, weakly. They parse the reply and send an event carrying the retry
 * count and, on failure, an AuthError or NetworkError under KEY_FAIL_REASON_EXCEPTION.
 */
package app.face.auth.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.awesomesdk.fragment.authorization.errors.AuthError;
import com.tencent.belvelio.awesomesdk.fragment.authorization.errors.NetworkError;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.device.util.StringUtils;
import app.device2.TdiService;
import app.face.auth.model.AuthViewModel;
import app.face.session.SessionManager;
import app.location.ReqCallback;
import d.d.v.log.XlogHelper;
import app.otp.OtpStateMachine;
import app.resources.drawable.StringIds;
import app.resources.drawable2.AppStrings;
import common.res.CommonStringIds;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AuthorizationHandler {

    /**
     * Supplies localized failure text, but only to ConfirmInfoCallback; FetchInfoCallback reads
     * its text from AppStrings instead.
     */
    public final StringProvider context;
    public final OtpStateMachine stateMachine;
    public final TdiService requestSender;
    public final String authInfo;
    public final String faceSid;
    /**
     * Sent as the permit scene in the query and copied into FetchInfoCallback so the view model is
     * built for the same scene.
     */
    public final int authScene;

    public AuthorizationHandler(StringProvider context,
                                OtpStateMachine stateMachine,
                                TdiService requestSender,
                                Map<String, Object> arguments) {
        this.context = context;
        this.stateMachine = stateMachine;
        this.requestSender = requestSender;

        // A missing or null authinfo or face_sid throws NullPointerException, and a non-String
        // value throws ClassCastException, so the handler can't be built without both.
        this.authInfo = Objects.requireNonNull(((String) arguments.get("authinfo")));
        this.faceSid = Objects.requireNonNull(((String) arguments.get("face_sid")));

        // auth_scene is optional and defaults to 0
        int tAuthScene = 0;
        // Only an Integer is accepted; a Long or String value under auth_scene is silently ignored
        // and leaves the scene at 0.
        if (arguments.containsKey("auth_scene")&&arguments.get("auth_scene") instanceof Integer) {
            tAuthScene = (int) arguments.get("auth_scene");
        }
        this.authScene = tAuthScene;
        XlogHelper.logInfo("AuthorizationHandler", "AuthorizationHandler: auth_scene=" + authScene);
    }

    /**
     * remainRetryCount is not used in the request itself; it is carried through the callback so
     * every resulting event reports how many retries the caller has left.
     */
    public void confirmAuthorizationInfo(int remainRetryCount) {
        String sessionId = SessionManager.getSessionId();
        // A new 16-character nonce per call, so each attempt gets its own trace id in the log line
        // and the request.
        String traceId = StringUtils.generateNonce(16);
        XlogHelper.logFatal("AuthorizationHandler", "[confirmAuthorizationInfo] sessionId=%s, traceId=%s", sessionId, traceId);
        WxPayTdiInterface.ConfirmPermitReq authorizationReq = WxPayTdiInterface.ConfirmPermitReq.newBuilder()
                .setAuthinfo(authInfo)
                .setFaceSid(faceSid)
                .setSessionId(sessionId)
                .setTraceId(traceId)
                .build();
        // The callback keeps only weak references, so this handler's strong fields are what keep
        // the state machine and provider alive while the request is pending.
        ReqCallback<ByteString> callback = new ConfirmInfoCallback(remainRetryCount, stateMachine, context);
        requestSender.sendRequest(4542, authorizationReq.toByteArray(), callback);
    }

    public void fetchAuthorizationInfo(int remainRetryCount) {
        String sessionId = SessionManager.getSessionId();
        String traceId = StringUtils.generateNonce(16);
        XlogHelper.logFatal("AuthorizationHandler", "[fetchAuthorizationInfo] sessionId=%s, traceId=%s", sessionId, traceId);
        WxPayTdiInterface.QueryUserPermitInfoReq queryUserPermitInfoReq = WxPayTdiInterface.QueryUserPermitInfoReq.newBuilder()
                .setAuthinfo(authInfo)
                .setFaceSid(faceSid)
                .setPermitScene(authScene)
                .setSessionId(sessionId)
                .setTraceId(traceId)
                .build();
        ReqCallback<ByteString> callback = new FetchInfoCallback(remainRetryCount, authScene, stateMachine);
        requestSender.sendRequest(4837, queryUserPermitInfoReq.toByteArray(), callback);
    }

    public int getAuthScene() {
        return authScene;
    }

    /**
     * Result handler for the permit-info query; every path that reaches the state machine sends
     * either EVENT_REAL_NAME_INFO_FETCHED or EVENT_FAIL_TO_QUERY_REAL_NAME_INFO.
     */
    public static class FetchInfoCallback implements ReqCallback<ByteString> {

        public final int remainRetryCount;
        public final int permitScene;
        /**
         * Held weakly so a pending request does not keep a torn-down state machine alive; a late
         * reply after collection is dropped without any event.
         */
        public final WeakReference<OtpStateMachine> stateMachineRef;

        public FetchInfoCallback(int remainRetryCount, int permitScene, OtpStateMachine stateMachine) {
            this.remainRetryCount = remainRetryCount;
            this.permitScene = permitScene;
            this.stateMachineRef = new WeakReference<>(stateMachine);
        }

        @Override
        public void onReqSuccess(ByteString msg) {
            Map<String, Object> arguments = new HashMap<>();
            // Added before any branch, so the success, server-failure and parse-failure events all
            // carry the retry count.
            arguments.put("key_remain_retry_count", remainRetryCount);

            OtpStateMachine stateMachine = stateMachineRef.get();
            if (stateMachine == null) {
                XlogHelper.logInfo("AuthorizationHandler", "[onReqSuccess] state machine destroyed");
                return;
            }

            try {
                WxPayTdiInterface.QueryUserPermitInfoResp resp = WxPayTdiInterface.QueryUserPermitInfoResp.parseFrom(msg);
                String returnCode = resp.getReturnCode();
                long errCode = resp.getErrCode();
                String errMsg = resp.getReturnMsg();
                String promptMsg = resp.getPromptMsg();

                XlogHelper.logInfo("AuthorizationHandler", "FetchInfoCallback onReqSuccess: " +
                        "returnCode=" + returnCode +
                        ", errCode=" + errCode +
                        ", returnMsg=" + errMsg +
                        ", promptMsg=" + promptMsg);

                // The constant is on the left so a null return code falls into the failure branch
                // instead of throwing; the match is exact and case-sensitive.
                if ("SUCCESS".equals(returnCode)) {
                    arguments.put("key_auth_view_model", AuthViewModel.fromPermitInfo(permitScene, resp));
                    stateMachine.sendEvent("EVENT_REAL_NAME_INFO_FETCHED", arguments);
                } else {
                    // A non-empty server prompt is shown as is; an empty one falls back to the
                    // generic load-failure string.
                    String failMessage = TextUtils.isEmpty(promptMsg) ? AppStrings.getString(CommonStringIds.real_info_load_fail) : promptMsg;
                    // Zero means no code: errCode 0 gives a null fail code, while errCode 268
                    // gives "268".
                    String failCode = errCode == 0L ? null : String.valueOf(errCode);
                    AuthError authError = new AuthError(failMessage, failCode);
                    arguments.put("KEY_FAIL_REASON_EXCEPTION", authError);
                    stateMachine.sendEvent("EVENT_FAIL_TO_QUERY_REAL_NAME_INFO", arguments);
                }
            } catch (InvalidProtocolBufferException e) {
                XlogHelper.logErrorMessage("AuthorizationHandler", "FetchInfoCallback onReqSuccess: " + e);
                // An unparsable reply is reported with the same event as a server-side failure,
                // but with the generic message and no code.
                AuthError authError = new AuthError(AppStrings.getString(CommonStringIds.real_info_load_fail), null);
                arguments.put("KEY_FAIL_REASON_EXCEPTION", authError);
                stateMachine.sendEvent("EVENT_FAIL_TO_QUERY_REAL_NAME_INFO", arguments);
            }
        }

        @Override
        public void onReqFailed(String errorMsg) {
            XlogHelper.logInfo("AuthorizationHandler", "FetchInfoCallback onReqFailed: errorMsg=" + errorMsg);
            OtpStateMachine stateMachine = stateMachineRef.get();
            if (stateMachine == null) {
                XlogHelper.logInfo("AuthorizationHandler", "[onReqSuccess] state machine destroyed");
                return;
            }

            Map<String, Object> arguments = new HashMap<>();
            // NetworkError rather than AuthError lets the state machine tell a transport failure
            // from a rejection returned by the server.
            NetworkError error = new NetworkError(AppStrings.getString(CommonStringIds.real_info_load_fail));
            arguments.put("KEY_FAIL_REASON_EXCEPTION", error);
            arguments.put("key_remain_retry_count", remainRetryCount);
            stateMachine.sendEvent("EVENT_FAIL_TO_QUERY_REAL_NAME_INFO", arguments);
        }
    }

    /**
     * Result handler for the permit confirmation; every outcome is sent as
     * EVENT_AUTH_RESULT_FETCHED, and failure is marked only by the presence of
     * KEY_FAIL_REASON_EXCEPTION.
     */
    public static class ConfirmInfoCallback implements ReqCallback<ByteString> {

        public final int remainRetryCount;
        public final WeakReference<OtpStateMachine> stateMachineRef;
        public final WeakReference<StringProvider> contextRef;

        public ConfirmInfoCallback(int remainRetryCount, OtpStateMachine stateMachine, StringProvider context) {
            this.remainRetryCount = remainRetryCount;
            this.stateMachineRef = new WeakReference<>(stateMachine);
            this.contextRef = new WeakReference<>(context);
        }

        /**
         * The log line below formats %d with String.format under the default locale; the
         * annotation silences the lint warning for that.
         */
        @SuppressLint("DefaultLocale")
        @Override
        public void onReqSuccess(ByteString msg) {
            Map<String, Object> arguments = new HashMap<>();
            arguments.put("key_remain_retry_count", remainRetryCount);

            OtpStateMachine stateMachine = stateMachineRef.get();
            StringProvider context = contextRef.get();
            // Both references are needed, because failure messages come from the provider; if
            // either has been collected the reply is dropped and no event is sent.
            if (stateMachine == null || context == null) {
                XlogHelper.logInfo("AuthorizationHandler", "[onReqSuccess] state machine or context destroyed");
                return;
            }

            try {
                WxPayTdiInterface.ConfirmPermitResp resp = WxPayTdiInterface.ConfirmPermitResp.parseFrom(msg);
                String returnCode = resp.getReturnCode();
                long errCode = resp.getErrCode();
                String errMsg = resp.getReturnMsg();
                String promptMsg = resp.getPromptMsg();

                XlogHelper.logInfo("AuthorizationHandler", String.format("ConfirmInfoCallback onReqSuccess: " +
                                "returnCode=%s, errCode=%d, returnMsg=%s, promptMsg=%s",
                        returnCode, errCode, errMsg, promptMsg));
                if ("SUCCESS".equals(returnCode)) {
                    // Success sends an empty immutable map, so unlike the failure paths it carries
                    // neither a fail reason nor the retry count built above.
                    stateMachine.sendEvent("EVENT_AUTH_RESULT_FETCHED", Collections.emptyMap());
                } else {
                    // Falls back to the provider's fail_to_auth text when the server sends no
                    // prompt, and uses the same zero-means-no-code rule for errCode as the query
                    // callback.
                    String failMessage = TextUtils.isEmpty(promptMsg) ? context.getString(StringIds.fail_to_auth) : promptMsg;
                    String failCode = errCode == 0L ? null : String.valueOf(errCode);
                    AuthError authError = new AuthError(failMessage, failCode);
                    arguments.put("KEY_FAIL_REASON_EXCEPTION", authError);
                    stateMachine.sendEvent("EVENT_AUTH_RESULT_FETCHED", arguments);
                }
            } catch (InvalidProtocolBufferException e) {
                XlogHelper.logErrorMessage("AuthorizationHandler", "ConfirmInfoCallback onReqSuccess: " + e);
                // A malformed confirmation reply becomes an AuthError with the generic text and no
                // code, under the same event name as a server rejection.
                AuthError authError = new AuthError(context.getString(StringIds.fail_to_auth), null);
                arguments.put("KEY_FAIL_REASON_EXCEPTION", authError);
                stateMachine.sendEvent("EVENT_AUTH_RESULT_FETCHED", arguments);
            }
        }

        @Override
        public void onReqFailed(String errorMsg) {
            XlogHelper.logInfo("AuthorizationHandler", "ConfirmInfoCallback onReqFailed: errorMsg=" + errorMsg);
            OtpStateMachine stateMachine = stateMachineRef.get();
            StringProvider context = contextRef.get();
            if (stateMachine == null || context == null) {
                XlogHelper.logInfo("AuthorizationHandler", "[onReqSuccess] state machine or context destroyed");
                return;
            }

            Map<String, Object> arguments = new HashMap<>();
            // Transport failures use a distinct "not available" message rather than fail_to_auth,
            // and they also carry the retry count so the state machine can decide whether to
            // retry.
            NetworkError error = new NetworkError(context.getString(StringIds.real_name_auth_not_available));
            arguments.put("KEY_FAIL_REASON_EXCEPTION", error);
            arguments.put("key_remain_retry_count", remainRetryCount);
            stateMachine.sendEvent("EVENT_AUTH_RESULT_FETCHED", arguments);
        }
    }
}
