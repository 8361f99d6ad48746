/*
 * Drives a face login, optionally followed by fetching an OAuth code, and reports the outcome to a
 * FaceLoginCallback. startProcess checks the inputs and returns a fresh TaskBuilder, or returns
 * null after answering the callback itself. createFaceLoginStep and createOAuthCodeStep build the
 * step functions; each sends one request through TdiSessionManager and waits on a Completer that
 * its ReqCallback completes or fails. registerListeners then attaches the error listener and,
 * depending on needsOAuth, either the OAuth result listener or the plain success listener. All
 * three listeners end in the callback: completion reaches onErrorWithExtras and failures reach
 * onError.
 */
package app.face.login;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.tencent.ilink.tdi.TdiApiProto;

import d.d.v.log.XlogHelper;
import app.location.ReqCallback;
import app.protocol.sign.TdiSessionManager;
import app.tts.CodeParams;
import app.common.flow.task.AsyncTask2;
import app.common.flow.task.Completer;
import app.common.flow.task.TaskBuilder;
import app.common.flow.task.TaskFactory;
import app.common.flow.function.ActionFunction;
import app.common.flow.task.ProcessStep;
import app.common.flow.util.Pair2;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理刷脸登录流程
 * doFaceLogin，需要OAuth时再getOAuthCode
 */
public class FaceLoginProcess {
    public final FaceLoginCallback callback;
    public final CodeParams user;
    /**
     * Only checked for null or empty in startProcess; its contents are not read here.
     */
    public final HashMap params;

    /**
     * 监听get oauth code的状态
     */
    public final AsyncTask2.CompletionCallback<Pair2<String, Map<String, String>>> resultListener = new AsyncTask2.CompletionCallback<Pair2<String, Map<String, String>>>() {
        @Override
        public void onComplete(Pair2<String, Map<String,String>> result) {
            String errorInfo = result.getFirst();
            Map<String, String> params = result.getSecond();
            dispatchResult(errorInfo,params);
        }
    };

    /**
     * 不需要OAuth时的完成监听
     */
    public final AsyncTask2.CompletionCallback<Object> successListener = new AsyncTask2.CompletionCallback<Object>() {
        @Override
        public void onComplete(Object o) {
           // Completion without OAuth also goes through onErrorWithExtras, with a null message and
           // a null map.
           dispatchResult(null,null);
        }
    };

    public final AsyncTask2.ErrorCallback<Object> errorListener = new AsyncTask2.ErrorCallback<Object>() {
        @Override
        public void onError(Object errorInfo) {
            // Failures whose payload is not a String are reported as "unknown error".
            String errorTip = "unknown error";
            if (errorInfo instanceof String) {
                errorTip = (String) errorInfo;
            }
            dispatchError(errorTip);
        }
    };

    public interface FaceLoginCallback {
        void onSuccess();

        void onError(String errorTip);

        void onErrorWithExtras(String errorTip, Map<String, String> params);
    }

    public FaceLoginProcess(FaceLoginCallback callback, CodeParams user, HashMap params) {
        this.callback = callback;
        this.user = user;
        this.params = params;
    }

    public final void dispatchError(String errorTip) {
        if (callback != null) {
            callback.onError(errorTip);
        }
    }

    public final void dispatchResult(String msg, Map<String, String> params) {
        if (callback != null) {
            callback.onErrorWithExtras(msg, params);
        }
    }

    public TaskBuilder<Void> startProcess() {
        XlogHelper.logInfo("FaceLoginProcess", "[doFaceLogicProcess]");
        if (callback == null) {
            XlogHelper.logErrorMessage("FaceLoginProcess", "[doFaceLogicProcess] empty cb");
            return null;
        }
        if (params == null || params.isEmpty() || user == null) {
            // Invalid input is reported through onSuccess, so the caller proceeds as if login
            // passed, and no task is built.
            callback.onSuccess();
            XlogHelper.logErrorMessage("FaceLoginProcess", "[doFaceLogicProcess] input param invalid");
            return null;
        }

        // The OAuth step sends the value from getOAuthRecvAppId. When it is empty, the whole
        // process is skipped as a success.
        if (user.isFacePayLoginWithOAuth() && TextUtils.isEmpty(user.getOAuthRecvAppId())) {
            callback.onSuccess();
            XlogHelper.logErrorMessage("FaceLoginProcess", "[doFaceLogicProcess] need get oAuth but recv appid is empty");
            return null;
        }

        // Null is returned on every early exit above, so callers must check the result before
        // chaining steps.
        return TaskFactory.createTask();
    }

     public boolean needsOAuth() {
        return user != null && user.isFacePayLoginWithOAuth();
     }

    public ActionFunction<Boolean, Void> createFaceLoginStep() {
        return new ActionFunction<Boolean, Void>() {
            @Override
            public Boolean call(Void param) {
                // await is called after the request is sent, so the step waits on this completer,
                // which the callbacks below complete or fail.
                Completer completer = TaskFactory.createCompleter();
                XlogHelper.logInfo("FaceLoginProcess", "[faceLogin] doFaceLogin");
                TdiSessionManager.getInstance().faceLogin(ByteString.EMPTY, new ReqCallback<TdiApiProto.TdiLoginResponse>() {
                    @Override
                    public void onReqSuccess(TdiApiProto.TdiLoginResponse resp) {
                        XlogHelper.logInfo("FaceLoginProcess", "[faceLogin] doFaceLogin suc");
                        // Completes with a one-element array holding TRUE.
                        completer.complete(new Object[]{Boolean.TRUE});
                    }

                    @Override
                    public void onReqFailed(String errorInfo) {
                        XlogHelper.logErrorMessage("FaceLoginProcess", "[faceLogin] doFaceLogin failed:" + errorInfo);
                        completer.fail(errorInfo);
                    }
                });
                completer.await();
                // Returns true even when the login failed; the failure only travels through
                // completer.fail.
                return true;
            }
        };
    }


    /**
     * doGetOAuthCode: 获取OauthCode
     */
    public ActionFunction<String, Boolean> createOAuthCodeStep() {
        return new ActionFunction<String, Boolean>() {
            @Override
            public String call(Boolean aBoolean) {
                Completer completer = TaskFactory.createCompleter();
                XlogHelper.logInfo("FaceLoginProcess", "[getOAuthCode] doGetOAuthCode");
                // The receiving app id, not a code, is what getOAuthCode is sent.
                String authCode = user == null ? "" : user.getOAuthRecvAppId();
                if (TextUtils.isEmpty(authCode)) {
                    XlogHelper.logErrorMessage("FaceLoginProcess", "[getOAuthCode] can`t get oath code");
                    // Fails before any request is sent and returns without awaiting the completer.
                    completer.fail("oauth code is empty");
                    return null;
                }
                TdiSessionManager.getInstance().getOAuthCode(authCode, new ReqCallback<TdiApiProto.TdiGetOAuthCodeResponse>() {
                    @Override
                    public void onReqSuccess(TdiApiProto.TdiGetOAuthCodeResponse resp) {
                        XlogHelper.logInfo("FaceLoginProcess", "[getOAuthCode] getOAuthCode suc");
                        // A null response or an empty UTF-8 code counts as a server failure even
                        // though the request itself succeeded.
                        if (resp == null || TextUtils.isEmpty(resp.getOauthCode().toStringUtf8())) {
                            XlogHelper.logErrorMessage("FaceLoginProcess", "[getOAuthCode] can`t get oauth code");
                            completer.fail("due to server err, cant get oauth code");
                            return;
                        }
                        // The code string is the only element of the completion array.
                        completer.complete(new Object[]{resp.getOauthCode().toStringUtf8()});
                    }

                    @Override
                    public void onReqFailed(String errorInfo) {
                        XlogHelper.logErrorMessage("FaceLoginProcess", "[faceLogin] getOAuthCode failed:" + errorInfo);
                        completer.fail(errorInfo);
                    }
                });
                completer.await();
                // The code is delivered through the completer, not through this return value.
                return null;
            }
        };
    }

    /**
     * Does nothing when task or user is null; errorListener is registered first in both branches,
     * and all of them go on ProcessStep.DEFAULT.
     */
    public void registerListeners(TaskBuilder task) {
        if (task == null || user == null) {
            return;
        }

        // resultListener expects a Pair2 of message and map, while successListener ignores the
        // result.
        if (needsOAuth()) {
            task.addCallback(ProcessStep.DEFAULT, errorListener);
            task.addCallback(ProcessStep.DEFAULT, resultListener);
        } else {
            task.addCallback(ProcessStep.DEFAULT, errorListener);
            task.addCallback(ProcessStep.DEFAULT, successListener);
        }

    }
}
