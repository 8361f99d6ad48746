/*
 * Runs the face login after authentication and reports the outcome in a local broadcast with
 * action ACTION_ON_FACE_DETECE_FINISH, which carries the login result map. onAuthResult switches
 * the activity to the paying page and calls handleAfterPayLogic. That method builds a task from
 * FaceLoginProcess: a face login step, plus an OAuth code step and a union-id step when OAuth is
 * needed. The login callback sends each outcome to handleSuccess or handleError. Both write status
 * keys into the result map, send the broadcast, and then update or reset the activity.
 */
package face.sdk.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.belvelio.utils.ActivityUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.face.model.FaceSessionParams;
import d.d.v.log.XlogHelper;
import app.face.login.FaceLoginProcess;
import app.location.ReqCallback;
import app.tts.CodeParams;
import app.facepay.presenter.PaymentCallback;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.wxpay.userinfo.WxUserInfo;
import app.device.util.AppGlobal;
import app.common.flow.function.ActionFunction;
import app.common.flow.task.Completer;
import app.common.flow.task.TaskBuilder;
import app.common.flow.task.TaskFactory;
import app.common.flow.util.Pair2;

import java.util.HashMap;
import java.util.Map;

public class LoginLogic implements PaymentCallback {

    /**
     * Checked with ActivityUtil.isActivityAlive before any UI call made after the asynchronous
     * login work.
     */
    public final BelveLioBaseActivity activity;

    /**
     * Supplies user info and the login response for the union-id request and for filling the
     * result map.
     */
    public final BelveLioPresenterImpl presenter;

    public LoginLogic(BelveLioBaseActivity activity, BelveLioPresenterImpl presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void onAuthResult(HashMap rspLoginMap, BelvelioUser user, FaceSessionParams sessionParams, CodeParams codeParams) {
        XlogHelper.logInfo("BaseSdkWxaLoginLogic", "[doFaceLoginRelatedCallBack]");
        // The PAY_LOADING dialog closes and the paying page shows before the login task is built,
        // so that page is on screen while the steps run.
        activity.closeDialogMode(BelveLioBaseActivity.DIALOG_MODE.PAY_LOADING);
        activity.switchPage(BelveLioBaseActivity.PAGE_MODE.PAYING);
        handleAfterPayLogic(rspLoginMap, sessionParams, codeParams);
    }

    /**
     * @param rspLoginMap 授权登录的map结果
     */
    public final void handleAfterPayLogic(HashMap rspLoginMap,
            FaceSessionParams sessionParams,
            CodeParams codeParams) {
        // A null or empty map, or missing code params, ends the flow with only a toast, shown only
        // if the activity is alive; this path sends no broadcast.
        if (null == rspLoginMap
                || rspLoginMap.isEmpty()
                || null == codeParams) {
            if (ActivityUtil.isActivityAlive(activity)) {
                XlogHelper.logErrorMessage("BaseSdkWxaLoginLogic",
                        "[handleAfterPayLogic] cb data is empty");
                activity.showToast("ACTION_ON_FACE_DETECT_ERROR");
            }
            return;
        }
        //封装公共功能发送广播
        final LocalBroadcastManager helper = LocalBroadcastManager.getInstance(AppGlobal.getContext());
        final Intent intent = new Intent();
        // handleSuccess and handleError write their status keys into this same map object before
        // they send this intent.
        intent.putExtra("KEY_RSP_FACE_INTENT_INFO", rspLoginMap);
        intent.setAction("ACTION_ON_FACE_DETECE_FINISH");

        //登录回调
        FaceLoginProcess.FaceLoginCallback loginCallback =
                new FaceLoginProcess.FaceLoginCallback() {
                    @Override
                    public void onErrorWithExtras(String _openId,
                            Map<String, String> errMsg) {
                        // onErrorWithExtras receives the open id and an extras map and leads to
                        // handleSuccess, where the open id arrives as _oAuthCode and the extras as
                        // the union-id info.
                        XlogHelper.logInfo("BaseSdkWxaLoginLogic", "[onSuc]");
                        handleSuccess(_openId, errMsg, codeParams, rspLoginMap, intent, helper);
                    }

                    @Override
                    public void onSuccess() {
                        // onSuccess carries no data and is routed to handleError with the message
                        // "internal err".
                        XlogHelper.logErrorMessage("BaseSdkWxaLoginLogic", "[onInnerError]");
                        handleError(codeParams, rspLoginMap, intent, helper, "internal err");
                    }

                    @Override
                    public void onError(String errMsg) {
                        XlogHelper.logErrorMessage("BaseSdkWxaLoginLogic", "[onLoginError] : " + errMsg);
                        handleError(codeParams, rspLoginMap, intent, helper, errMsg);
                    }
                };

        FaceLoginProcess loginProcess = new FaceLoginProcess(loginCallback, codeParams, rspLoginMap);
        TaskBuilder task = loginProcess.startProcess();
        // startProcess can return null; then no steps are added and no listeners are registered
        // here.
        if (task != null) {
            // With OAuth the steps are added in the order face login, OAuth code, then union id.
            // In both branches the listeners are registered only after all steps are added.
            if (loginProcess.needsOAuth()) {
                task.addStep(loginProcess.createFaceLoginStep());
                task.addStep(loginProcess.createOAuthCodeStep());
                task.addStep(createUnionIdCallback());
                loginProcess.registerListeners(task);
            } else {
                task.addStep(loginProcess.createFaceLoginStep());
                loginProcess.registerListeners(task);
            }
        }
    }

    public final ActionFunction<Pair2<String, Map<String, String>>, String> createUnionIdCallback() {
        return new ActionFunction<Pair2<String, Map<String, String>>, String>() {
            @Override
            public Pair2<String, Map<String, String>> call(final String s) {
                // The completer is filled by the asynchronous request callback below, and this
                // step waits on it before returning.
                final Completer output = TaskFactory.createCompleter();
                XlogHelper.logInfo("BaseSdkWxaLoginLogic", "[getUnionID] doGetUnionID");
                WxUserInfo userInfo = presenter.getUserInfoHolder();
                TdiApiProto.TdiLoginResponse loginResponse = presenter.getLoginResponse();
                // A missing login response sends an empty verify buffer instead of failing the
                // step.
                presenter.getUnionIdRequest(userInfo.getFaceSid(),loginResponse != null ? loginResponse.getVerifyBuffer() : ByteString.EMPTY, userInfo.getOpenId(),
                        userInfo.getSubOpenId(), userInfo.getNickName(),
                        new ReqCallback<ByteString>() {
                            @Override
                            public void onReqSuccess(ByteString rsp) {
                                try {
                                    WxPayTdiInterface.GenUnionIdRespBusinessData mGenUnionIdRspBusiData =
                                        WxPayTdiInterface.GenUnionIdRespBusinessData.parseFrom(rsp);
                                    // The return code, return message and prompt message are
                                    // protobuf bytes fields decoded as UTF-8.
                                    String unionidCode = mGenUnionIdRspBusiData.getReturnCode().toStringUtf8();
                                    String unionidRetMsg = mGenUnionIdRspBusiData.getReturnMsg().toStringUtf8();
                                    String unionidPromtMsg = mGenUnionIdRspBusiData.getPromptMsg().toStringUtf8();
                                    XlogHelper.logInfo("BaseSdkWxaLoginLogic", "unionidCode:" + unionidCode + ",unionidRetMsg:"+ unionidRetMsg +",unionidPromtMsg:" +unionidPromtMsg+",unionidErrorCode:"+mGenUnionIdRspBusiData.getErrCode());
                                    Map<String,String> unionidMap = new HashMap<>();
                                    // Only the return code and the prompt message go into the map;
                                    // the return message and error code are only logged.
                                    unionidMap.put("unionid_code",unionidCode);
                                    unionidMap.put("unionid_msg",unionidPromtMsg);
                                    // Passes the incoming string on, paired with the union-id map,
                                    // as the step's result.
                                    output.setResult(s,unionidMap);
                                } catch (Exception e) {
                                    // Any failure while parsing or reading the response becomes a
                                    // step error instead of leaving the network callback as an
                                    // exception.
                                    output.setError("[getUnionID] onReqFailed : 会员识别:获取unionid请求解析失败");
                                    XlogHelper.logError("BaseSdkWxaLoginLogic",e);
                                }
                            }

                            @Override
                            public void onReqFailed(String errMsg) {
                                // A failed request also becomes a step error, with the request's
                                // message appended.
                                output.setError("[getUnionID] onReqFailed : " + errMsg);
                                XlogHelper.logErrorMessage("BaseSdkWxaLoginLogic",
                                        "getUnionID" + errMsg);
                            }
                        });
                // Waits on the completer filled by one of the two callbacks above.
                output.await();
                return null;
            }
        };
    }

    /**
     * oAuth授权码请求成功，或oauth不开启时登录接口请求成功时进入处理流程
     *
     * @param _oAuthCode oauth授权码
     */
    public final void handleSuccess(final String _oAuthCode,Map<String,String> _unionid_info,
            final CodeParams _codeParams,
            final HashMap _rspLoginMap,
            Intent _intent,
            final LocalBroadcastManager _helper) {
        //异常结束
        if (null == _codeParams
                || null == _rspLoginMap
                || _rspLoginMap.isEmpty()
                || _intent == null
                || _helper == null) {
            // When any argument is missing, a new finish intent still goes out so listeners learn
            // the login ended, with status 0 and "internal error" when the map exists. If the map
            // is null, the extra is null.
            XlogHelper.logErrorMessage("BaseSdkWxaLoginLogic", "[handleSuc] err return");
            // Falls back to the app-wide broadcast manager when none was passed.
            LocalBroadcastManager localBroadcastHelper = (_helper == null) ? LocalBroadcastManager.getInstance(AppGlobal.getContext()) : _helper;
            Intent intent = new Intent();
            if (_rspLoginMap != null) {
                _rspLoginMap.put("face_login_status", "0");
                _rspLoginMap.put("face_login_err_msg", "internal error");
            }
            intent.putExtra("KEY_RSP_FACE_INTENT_INFO", _rspLoginMap);
            intent.setAction("ACTION_ON_FACE_DETECE_FINISH");
            localBroadcastHelper.sendBroadcast(intent);
            return;
        }

        // Logs only whether a code is present, never the code itself.
        XlogHelper.logInfo("BaseSdkWxaLoginLogic", "[handleSuc] with oAuthCode exist:" + !TextUtils.isEmpty(_oAuthCode));

        //若为oauth登录, 则未获取到oauth_code时, 不发送成功广播
        if (_codeParams.isFacePayLoginWithOAuth() && TextUtils.isEmpty(_oAuthCode)) {
            // An OAuth login without a code is recorded as a failure with status 0, but the
            // broadcast is still sent below.
            XlogHelper.logErrorMessage("BaseSdkWxaLoginLogic",
                    "[handleSuc] need oAuth, but oAuth not exist");
            _rspLoginMap.put("face_login_status", "0");
            _rspLoginMap.put("face_login_err_msg", "can`t get oauth code");

        } else {
            XlogHelper.logInfo("BaseSdkWxaLoginLogic",
                    "[handleSuc] notify real suc!");
            // Status "1" is set when OAuth is off, or when it is on and a code exists.
            _rspLoginMap.put("face_login_status", "1");

            if (_codeParams.isFacePayLoginWithOAuth()) {
                _rspLoginMap.put("face_login_oauth_code", _oAuthCode);

                //使用face_code的hashCode作为payToken, 将其放入map中返回
                String payToken = "";
                if (_rspLoginMap.containsKey("face_code") && _rspLoginMap.get("face_code") instanceof String) {
                    // The pay token is the decimal hashCode of the face_code string. For example,
                    // "abc".hashCode() is 96354, stored as "96354". When face_code is missing or
                    // not a String, the token stays empty.
                    payToken = String.valueOf(((String) _rspLoginMap.get("face_code")).hashCode());
                }
                _rspLoginMap.put("face_login_pay_token", payToken);
                // Union-id fields are filled only on the OAuth path and only with a non-empty
                // union-id map; null entries become empty strings.
                if (_unionid_info != null && !_unionid_info.isEmpty()) {
                    String unionidCode = _unionid_info.get("unionid_code");
                    String unionidMsg = _unionid_info.get("unionid_msg");
                    WxUserInfo userInfo = presenter.getUserInfoHolder();
                    BelveLioPresenterImpl.fillResultMap(_rspLoginMap,
                            "SUCCESS", "SUCCESS",
                            userInfo.getFaceSid(),
                            userInfo.getOpenId(),
                            userInfo.getSubOpenId(),
                            userInfo.getNickName(),
                            (unionidCode == null ? "" : unionidCode),
                            (unionidMsg == null ? "" : unionidMsg));
                }
            }
        }

        //抹去登录请求时的face_code
        _rspLoginMap.remove("face_code");

        //发送广播
        _helper.sendBroadcast(_intent);
        // face_code was removed from the map before this broadcast, after its hash was taken, so
        // listeners receive the status keys but not the code.
        XlogHelper.logInfo("BaseSdkWxaLoginLogic",
                "[handleSuc] notify service over!");

        //处理sdk界面
        if (ActivityUtil.isActivityAlive(activity)) {
            // Only a live activity gets the countdown update; a destroyed one is skipped.
            activity.updateCountdown(500L);
        }
    }

    /**
     * Uses the same guard and fallback broadcast as handleSuccess. Otherwise it marks the map as
     * failed with the given message, sends the shared intent, and returns a live activity to its
     * entry page.
     */
    public final void handleError(final CodeParams _codeParam,
            final HashMap _rspLoginMap,
            final Intent _intent,
            final LocalBroadcastManager _helper,
            final String _errMsg) {
        //异常结束
        if (null == _codeParam
                || null == _rspLoginMap
                || _rspLoginMap.isEmpty()
                || _intent == null
                || _helper == null) {
            XlogHelper.logErrorMessage("BaseSdkWxaLoginLogic", "[handleError] err return");
            // Same fallback as handleSuccess: a new finish intent with "internal error", sent
            // through the app-wide manager if none was passed.
            LocalBroadcastManager brocaster = (_helper == null) ? LocalBroadcastManager.getInstance(AppGlobal.getContext()) : _helper;
            Intent intent = new Intent();
            if (_rspLoginMap != null) {
                _rspLoginMap.put("face_login_status", "0");
                _rspLoginMap.put("face_login_err_msg", "internal error");
            }
            intent.putExtra("KEY_RSP_FACE_INTENT_INFO", _rspLoginMap);
            intent.setAction("ACTION_ON_FACE_DETECE_FINISH");
            brocaster.sendBroadcast(intent);
            return;
        }

        //登录失败
        _rspLoginMap.put("face_login_status", "0");
        // A null _errMsg is stored as is, because HashMap accepts null values.
        _rspLoginMap.put("face_login_err_msg", _errMsg);

        //发送广播
        _helper.sendBroadcast(_intent);
        XlogHelper.logInfo("BaseSdkWxaLoginLogic", "[handleError] notify service over!");

        //切换回入口界面
        if (ActivityUtil.isActivityAlive(activity)) {
            // onPageEnter runs only while the activity is alive; a destroyed activity is left
            // alone.
            activity.onPageEnter();
        }
    }
}
