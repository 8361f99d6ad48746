/*
 * Shows a red-pack overlay on the pay-success screen, sends the request that opens it, and passes
 * the outcome back to the overlay. register validates and stores the parameters, then has
 * viewListener add the view after a delay. The view's clicks return through the
 * RedpackEventListener methods, which log report events and post on EventBus. Opening or retrying
 * calls sendReceivedRedPackReq, which starts a 6-second FaceTimerManager countdown and sends the
 * request; RedPackRequestCallback parses the reply and hands it to receivedCallback, which drives
 * viewListener. The shared timedOut flag makes any reply that arrives after onAlarm be dropped,
 * and register must run before any other call because every path reads the fields it stores.
 */
package app.payresult.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.countdown.FaceTimerManager;
import app.dialog.LoadingDialog;
import app.device.util.ThreadManager;
import app.face.session.SessionManager;
import app.location.ReqCallback;
import app.pay.result.PayResultSuccessViewParams;
import app.pay.result.PayReturnIntent;
import app.protocol.sign.WxpayTdiApiManagerWrapper;
import app.report3.ChainReporter;
import d.d.v.log.XlogHelper;
import app.event.EventBus;
import operation.redpack.view.OperationRedPackView;
import report.function.FunctionReportImpl;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功页面领取红包 module 代理类
 */
public class PayResultRedpackModule implements OperationRedPackView.RedpackEventListener, FaceTimerManager.CountDownListener {

    /**
     * Tag for every log line in this module; getTag also returns it to the timer manager.
     */
    private static final String TAG = "PayResultOperationRedpackModule";

    /**
     * Failure reasons handed to the view and mapped to report ids by getDisplayId and
     * getRetryClickId. The two fail_* values come from mapErrorToReason, and limit comes from one
     * server error code. Cash and free are never produced in this class; they only reach
     * getDisplayId as the reason the view passes to onRedpackCollected.
     */
    private static final String REASON_NETWORK = "fail_network";
    private static final String REASON_REQ = "fail_req";
    private static final String REASON_CASH = "cash";
    private static final String REASON_FREE = "free";
    private static final String REASON_LIMIT = "limit";

    /**
     * UI steps the module drives. The implementation built in the constructor posts each view
     * change to the main thread.
     */
    public interface RedPackViewListener {
        void showRedPackPage();
        void hideRedPackView();
        void showReceivedSuccessAnim(WxPayTdiInterface.OpenRedPacketResp resp);
        void showRedPackFailure(String reason);
    }

    /**
     * Outcome of the open request. Failures carry a business error code, which mapErrorToReason
     * turns into one of the fail_* reasons.
     */
    public interface RedPackReceivedCallback {
        void onRequestSucceeded(WxPayTdiInterface.OpenRedPacketResp resp);
        void onRequestFailed(int bsErrorCode, String errorMsg);
    }

    /**
     * These fields are stored by register and read from callbacks, so they are null until register
     * succeeds.
     */
    public ViewGroup parentView;
    public Context context;
    public PayReturnIntent queryParams;
    public PayResultSuccessViewParams successParams;
    /**
     * Created inside showRedPackPage's delayed task, so it stays null until that delay has passed.
     */
    public OperationRedPackView redPackView;
    public RedPackViewListener viewListener;
    /**
     * Created lazily by the first showLoadingDialog and reused for every later show and hide.
     */
    public LoadingDialog loadingDialog;
    /**
     * Set by onAlarm and cleared at the start of each request. RedPackRequestCallback drops any
     * reply while it is true.
     */
    public boolean timedOut = false;
    /**
     * False after register and true after the first retry click. It is passed to the view's opened
     * and failed calls.
     */
    public boolean retrying = false;

    /**
     * Only builds the default viewListener. The fields its methods use are filled by register, so
     * register must come first.
     */
    public PayResultRedpackModule() {
        viewListener = new RedPackViewListener() {
            @Override
            public void showRedPackPage() {
                // genResultInfo returns null when the parameters fail checkValidParams, and in
                // that case nothing is scheduled.
                final OperationRedPackView.ResultInfo resultInfo = genResultInfo();
                if (resultInfo == null) {
                    XlogHelper.logWarnMessage(TAG, "[showRedPackPage] resultInfo null");
                    return;
                }

                final float delay = resultInfo.getShowDelay();
                XlogHelper.logFatal(TAG, "[showRedPackPage] showDelay:%f", delay);
                // The delay is in seconds and is converted to milliseconds, with 1500 ms used when
                // the value is not positive. For example, a showDelay of 2.5 gives 2500 ms, and 0
                // gives 1500 ms. The long cast truncates, so 0.0004 s becomes 0 ms.
                ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view is built here on the main thread, using the context stored by
                        // register, and fills the parent view.
                        redPackView = new OperationRedPackView(context);
                        // Routes the view's click and display events back into this module's
                        // onOpenClicked, onRetryClicked and related methods.
                        redPackView.setRedpackEventListener(PayResultRedpackModule.this);
                        redPackView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        parentView.addView(redPackView);

                        redPackView.showOperationRedPackResult(resultInfo);
                    }
                }, delay > 0 ? (long)(1000 * delay) : 1500);
            }

            @Override
            public void hideRedPackView() {
                // View removal has to happen on the Android main thread, so it is posted rather
                // than run directly.
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        removeRedPackView();
                    }
                });
            }

            @Override
            public void showReceivedSuccessAnim(final WxPayTdiInterface.OpenRedPacketResp resp) {
                // The response is parsed on the calling thread, and only the view update is
                // posted. A null or unparsable response shows nothing.
                final OperationRedPackView.OpenInfo openInfo = parseOpenInfo(resp);
                if (openInfo == null) {
                    XlogHelper.logWarnMessage(TAG, "[showRedPackReceivedSuccessAnim] openInfo null");
                    return;
                }

                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // retrying tells the view whether this result follows a retry click.
                        redPackView.showOperationRedPackOpened(openInfo, retrying);
                    }
                });
            }

            @Override
            public void showRedPackFailure(final String failReason) {
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reason string is one of the REASON_* constants chosen by
                        // receivedCallback.
                        redPackView.showRedPackOpenFailed(failReason, retrying);
                    }
                });
            }
        };
    }

    /**
     * Stops after logging and reporting if successParams or queryParams is unusable. Otherwise it
     * stores all four inputs, resets retrying and schedules the overlay. parentView and context
     * are not checked here.
     */
    public void register(ViewGroup parentView,
                         Context context,
                         PayResultSuccessViewParams successParams,
                         PayReturnIntent queryParams) {
        // Rejects a null successParams, a null activity info or null red-pack params. The report
        // goes out with the same action and codes as the queryParams check below.
        if (!checkValidParams(successParams)) {
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("facebase.operation.red.pack");
            chainReporter.setErrorCode(2);
            chainReporter.setBsErrorCode(268443206);
            chainReporter.setAppSession((null != successParams) ? successParams.toString() : "");
            chainReporter.reportAsync();
            XlogHelper.logErrorMessage(TAG, "[register] params invalid");
            return;
        }

        if (null == queryParams) {
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("facebase.operation.red.pack");
            chainReporter.setErrorCode(2);
            chainReporter.setBsErrorCode(268443206);
            chainReporter.setAppSession((null != successParams) ? successParams.toString() : "");
            chainReporter.reportAsync();
            XlogHelper.logErrorMessage(TAG, "[register] query params invalid");
            return;
        }

        // getActivityInfo and getRedPackParams are non-null here because checkValidParams has just
        // passed.
        XlogHelper.logDebug(TAG, "[register] redPackParams:%s",
                successParams.getActivityInfo().getRedPackParams());

        this.parentView = parentView;
        this.context = context;
        this.successParams = successParams;
        this.queryParams = queryParams;
        // Each new registration starts outside retry mode.
        this.retrying = false;

        if (null != viewListener) {
            viewListener.showRedPackPage();
        }
    }

    /**
     * Only detaches the view from the parent. redPackView still references it afterwards, and
     * nothing happens if register never stored a parent.
     */
    public void removeRedPackView() {
        XlogHelper.logDebug(TAG, "[removeOperationRedpack]");

        if (null != parentView) {
            parentView.removeView(redPackView);
        }
    }

    /**
     * Copies six values from the red-pack params into the view model: name becomes the tip text,
     * title becomes the button text, and showDelay is kept in seconds. Returns null when the
     * parameters are invalid.
     */
    public final OperationRedPackView.ResultInfo genResultInfo() {
        if (!checkValidParams(successParams)) {
            XlogHelper.logErrorMessage(TAG, "[genRedPackResultInfo] params invalid");
            return null;
        }

        PayResultOperationParams.RedPackParams params = successParams.getActivityInfo().getRedPackParams();
        String brand = params.getBrandName();
        String logoUrl = params.getBrandLogoUrl();
        String imageUrl = params.getImageUrl();
        String tip = params.getName();
        String button = params.getTitle();
        float delay = params.getShowDelay();
        return new OperationRedPackView.ResultInfo(brand, logoUrl, imageUrl, tip, button, delay);
    }

    /**
     * Builds the opened-state model from the response's showInfo JSON. Returns null for a null
     * response, an empty showInfo or malformed JSON, and callers then skip the view update.
     */
    public final OperationRedPackView.OpenInfo parseOpenInfo(WxPayTdiInterface.OpenRedPacketResp resp) {
        if (null == resp) {
            XlogHelper.logWarnMessage(TAG, "[parseRedPackOpenInfo] resp null");
            return null;
        }

        String showInfo = resp.getShowInfo();
        if (TextUtils.isEmpty(showInfo)) {
            XlogHelper.logWarnMessage(TAG, "[parseRedPackOpenInfo] showinfo null");
            return null;
        }

        try {
            JSONObject showObj = new JSONObject(showInfo);
            //默认头像 -> auth_info；img_url -> query参数
            String avatarUrl = successParams.getAuthInfo();
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = queryParams.getHeadImgUrl();
            }
            XlogHelper.logFatal(TAG, "[parseRedPackOpenInfo] avatarUrl:%s", avatarUrl);

            // org.json's optString and optInt return an empty string or 0 for missing keys, so a
            // partial payload still builds an OpenInfo. For example, {"fee":1} yields style 1, a
            // free show time of 0 and empty URLs.
            String operationType = showObj.optString("operation_type");
            String bottomImgUrl = showObj.optString("image_url");
            String shortVoiceUrl = showObj.optString("voice");
            String lengthyVoiceUrl = showObj.optString("voice_url");
            String desc = showObj.optString("title");
            // The view uses the numeric fee field as the red-pack style.
            int redPackStyle = showObj.optInt("fee");
            int freeShowTime = showObj.optInt("free_show_time_seconds");

            return new OperationRedPackView.OpenInfo(
                    avatarUrl,
                    operationType,
                    bottomImgUrl,
                    shortVoiceUrl,
                    lengthyVoiceUrl,
                    redPackStyle,
                    desc,
                    freeShowTime);

        } catch (JSONException e) {
            XlogHelper.logErrorMessage(TAG, "[parseRedPackOpenInfo] parse error", e);
            return null;
        }
    }

    /**
     * Runs on the main thread because the dialog is a window tied to the stored context. Repeated
     * calls reuse the same instance.
     */
    public final void showLoadingDialog() {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logDebug(TAG, "[showLoadingDialog]");

                if (null == loadingDialog) {
                    loadingDialog = new LoadingDialog(context);
                }
                loadingDialog.show();
            }
        });
    }

    /**
     * Does nothing if no dialog was ever created. hide keeps the instance so the next
     * showLoadingDialog can reuse it.
     */
    public final void hideLoadingDialog() {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logDebug(TAG, "[hideLoadingDialog]");

                if (null != loadingDialog) {
                    loadingDialog.hide();
                }
            }
        });
    }

    /**
     * Called by the view once the result card is visible. It reports a display event tagged with
     * the activity id and posts event 31002.
     */
    @Override
    public void onResultShown() {
        XlogHelper.logInfo(TAG, "[onRedPackShown]");
        FunctionReportImpl.getInstance().reportEvent(
                1,
                "red_pack_display",
                "content_view",
                "wording",
                String.valueOf(getOperationType()), "", "");

        EventBus.getInstance().post("RedPack", 31002);
    }

    /**
     * Hides the overlay before sending the request. The outcome later comes back through
     * receivedCallback into the same redPackView.
     */
    @Override
    public void onOpenClicked() {
        XlogHelper.logInfo(TAG, "[onRedPackClickOpen] click open redpack");
        FunctionReportImpl.getInstance().reportEventCode(
                1,
                "red_pack_click",
                "click",
                "wording",
                String.valueOf(getOperationType()), "", "");

        if (null != viewListener) {
            viewListener.hideRedPackView();
        }

        EventBus.getInstance().post("RedPack", 31001);

        // Uses the payment's transaction id as the request's trace id. sendReceivedRedPackReq
        // rejects an empty one.
        sendReceivedRedPackReq(String.valueOf(successParams.getTransactionId()));
    }

    /**
     * The report id depends on the reason: fail_network and fail_req each have their own id, and
     * any other reason is reported with an empty id.
     */
    @Override
    public void onRetryClicked(String reason) {
        XlogHelper.logFatal(TAG, "[onRedPackClickRetry] click retry redpack:%s", reason);
        FunctionReportImpl.getInstance().reportEventCode(
                1,
                getRetryClickId(reason),
                "click",
                "wording",
                String.valueOf(getOperationType()), "", "");

        // Stays true for the rest of this registration. The loading dialog shown next is hidden by
        // receivedCallback on either outcome.
        retrying = true;
        showLoadingDialog();

        EventBus.getInstance().post("RedPack", 31001);
        sendReceivedRedPackReq(String.valueOf(successParams.getTransactionId()));
    }

    @Override
    public void onRedpackCollected(String reason, int redPackStyle, int redPackShowTime) {
        XlogHelper.logFatal(TAG, "[onRedPackOpened] redpackType:%s, redPackStyle:%d, redPackShowTime:%d",
                reason, redPackStyle, redPackShowTime);
        FunctionReportImpl.getInstance().reportEvent(
                1,
                getDisplayId(reason),
                "content_view",
                "wording",
                String.valueOf(getOperationType()), "", "");

        RedPackOpenedParam param = new RedPackOpenedParam(redPackStyle, redPackShowTime);
        EventBus.getInstance().post("RedPack", 31003, param);
    }

    /**
     * Close before any result is displayed. It reports, posts event 31004 and detaches the view.
     */
    @Override
    public void onCloseClicked() {
        XlogHelper.logInfo(TAG, "[onRedPackClickClose] click close redpack");
        FunctionReportImpl.getInstance().reportEvent(
                1,
                "red_pack_close_before_display",
                "click",
                "wording",
                String.valueOf(getOperationType()), "", "");

        EventBus.getInstance().post("RedPack", 31004);

        removeRedPackView();
    }

    /**
     * Close after a result is displayed. It differs from onCloseClicked only in its report id and
     * the extra redpack_type/reason pair.
     */
    @Override
    public void onBottomCloseClicked(String reason) {
        XlogHelper.logFatal(TAG, "[onRedPackClickCloseBottom] click close redpack:%s", reason);
        FunctionReportImpl.getInstance().reportEvent(
                1,
                "red_pack_close_after_display",
                "click",
                "wording",
                String.valueOf(getOperationType()), "redpack_type", reason);

        EventBus.getInstance().post("RedPack", 31004);

        removeRedPackView();
    }

    /**
     * Forwards the countdown to the view's bottom close button only while a result is showing.
     * Calls made before the view exists, or while no result is up, are ignored.
     */
    public void updateTimeCount(int timeCount) {
        if ((null != redPackView) && (redPackView.isAnyResultShowing())) {
            XlogHelper.logDebug(TAG, "[updateRedpackTimeCount] timeCount:%d", timeCount);
            redPackView.updateBottomCloseTimeCount(timeCount);
        }
    }

    /**
     * Per-second ticks are ignored; only the final alarm matters.
     */
    @Override
    public void onTick(int remainderS, int totalS) {
        //don't care
    }

    /**
     * Fires when the 6-second countdown from sendReceivedRedPackReq ends. Its code maps to
     * fail_network, and the failure path hides the loading dialog and shows that reason. Setting
     * timedOut then makes RedPackRequestCallback drop the late reply.
     */
    @Override
    public void onAlarm() {
        XlogHelper.logErrorMessage(TAG, "[timesUp] overtime");

        if (null != receivedCallback) {
            receivedCallback.onRequestFailed(268443384, "overtime");
        }

        this.timedOut = true;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Returns the activity id that tags every report, or 0 when successParams or its activity info
     * is missing.
     */
    public final int getOperationType() {
        if (null != successParams) {
            PayResultOperationParams operationParams = successParams.getActivityInfo();
            if (null != operationParams) {
                return operationParams.getActivityId();
            }
        }

        return 0;
    }

    /**
     * Turns failure codes into view reasons. Only the request-failure code and the overtime code
     * give fail_network, and every other code, known or not, gives fail_req. For example,
     * 268443384 gives fail_network and 268443206 gives fail_req.
     */
    public final String mapErrorToReason(int bsErrorCode) {
        switch (bsErrorCode) {
            // authInfo missing, traceId missing, params invalid, result null or unparsable
            case 268443206:
            case 268443383:
            case 268443205:
            case 268443204:
                return REASON_REQ;
            // request failed
            case 268443207:
                return REASON_NETWORK;
            // overtime
            case 268443384:
                return REASON_NETWORK;
            default:
                return REASON_REQ;
        }
    }

    /**
     * Unknown reasons give an empty id. A null reason throws NullPointerException, as with any
     * Java switch on a String.
     */
    public final String getDisplayId(String reason) {
        switch (reason) {
            case REASON_CASH:
                return "red_pack_cash_display";
            case REASON_FREE:
                return "red_pack_free_display";
            case REASON_LIMIT:
                return "red_pack_limit_display";
            case REASON_NETWORK:
                return "red_pack_fail_network_display";
            case REASON_REQ:
                return "red_pack_fail_req_display";
            default:
                return "";
        }
    }

    public final String getRetryClickId(String reason) {
        switch (reason) {
            case REASON_NETWORK:
                return "red_pack_click_fail_network_retry";
            case REASON_REQ:
                return "red_pack_click_fail_req_retry";
            default:
                return "";
        }
    }

    /**
     * Checks the three levels in order and logs the first one that is missing. All three must be
     * non-null before getRedPackParams can be used.
     */
    public final boolean checkValidParams(PayResultSuccessViewParams params) {
        if (null == params) {
            XlogHelper.logErrorMessage(TAG, "[checkValidRedPackParams] successParams is null");
            return false;
        }

        PayResultOperationParams operationParams = params.getActivityInfo();
        if (null == operationParams) {
            XlogHelper.logErrorMessage(TAG, "[checkValidRedPackParams] operationParams is null");
            return false;
        }

        if (null == operationParams.getRedPackParams()) {
            XlogHelper.logErrorMessage(TAG, "[checkValidRedPackParams] redPackParams is null");
            return false;
        }

        return true;
    }

    /**
     * Each of the three precondition checks reports its own error code and fails through
     * receivedCallback, so the view still shows a fail_req state. queryParams must be non-null,
     * which register guarantees.
     */
    public final void sendReceivedRedPackReq(String transactionId) {
        XlogHelper.logDebug(TAG, "[sendReceivedRedPackReq]");

        String authInfoStr = queryParams.getAuthInfo();
        if (TextUtils.isEmpty(authInfoStr)) {
            XlogHelper.logErrorMessage(TAG, "[sendReceivedRedPackReq] authInfo str is null");
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("facebase.operation.red.pack");
            chainReporter.setErrorCode(2);
            chainReporter.setBsErrorCode(268443204);
            chainReporter.reportAsync();
            if (null != receivedCallback) {
                receivedCallback.onRequestFailed(268443204, "authInfo str is null");
            }
            return;
        }

        if (TextUtils.isEmpty(transactionId)) {
            XlogHelper.logErrorMessage(TAG, "[sendReceivedRedPackReq] traceId is null");
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("facebase.operation.red.pack");
            chainReporter.setErrorCode(2);
            chainReporter.setBsErrorCode(268443205);
            chainReporter.reportAsync();
            if (null != receivedCallback) {
                receivedCallback.onRequestFailed(268443205, "traceId is null");
            }
            return;
        }

        if (!checkValidParams(successParams)) {
            XlogHelper.logErrorMessage(TAG, "[sendReceivedRedPackReq] params invalid");
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("facebase.operation.red.pack");
            chainReporter.setErrorCode(2);
            chainReporter.setBsErrorCode(268443206);
            chainReporter.reportAsync();
            if (null != receivedCallback) {
                receivedCallback.onRequestFailed(268443206, "params invalid");
            }
            return;
        }

        PayResultOperationParams.RedPackParams params = successParams.getActivityInfo().getRedPackParams();
        XlogHelper.logFatal(TAG, "[sendReceivedRedPackReq] sessionId:%s, traceId:%s",
                SessionManager.getSessionId(), transactionId);

        // Reports the red-pack auth value sent with this request.
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction("facebase.redpack.req.params");
        chainReporter.setTraceAndSession("red_pack_auth", params.getAuth());
        chainReporter.reportAsync();

        // Clears timedOut, then removes and re-adds this client so that a repeated request is not
        // registered twice before a fresh 6-second countdown starts.
        timedOut = false;
        FaceTimerManager.getInstance().removeClient(this);
        FaceTimerManager.getInstance().addClient(this);
        FaceTimerManager.getInstance().startCountDown(this, 6);//预留6s网络时间，如果网络超过6秒则认为超时

        // The request carries the query's auth info and openid, the current session id, the
        // transaction id as trace id, and the red-pack auth from the activity params.
        WxPayTdiInterface.OpenRedPacketReq req = WxPayTdiInterface.OpenRedPacketReq.newBuilder()
                .setAuthinfo(authInfoStr)
                .setSessionId(SessionManager.getSessionId())
                .setTraceId(transactionId)
                .setRedpackAuth(params.getAuth())
                .setOpenid(queryParams.getOpenId())
                .build();

        // 4988: open red pack request command id
        WxpayTdiApiManagerWrapper.getInstance().sendAppReqAutoDegrade(
                4988,
                req.toByteArray(),
                requestCallback);
    }

    /**
     * Holds only a weak reference, so a pending request does not keep this module reachable. If
     * the module has been collected, the reply is ignored.
     */
    public RedPackRequestCallback requestCallback = new RedPackRequestCallback(new WeakReference<>(this));

    /**
     * Network callback for the open request. It turns a transport reply into a receivedCallback
     * success or failure.
     */
    public static class RedPackRequestCallback implements ReqCallback<ByteString> {

        public WeakReference<PayResultRedpackModule> presenterRef;

        public RedPackRequestCallback(WeakReference<PayResultRedpackModule> ref) {
            presenterRef = ref;
        }

        @Override
        public void onReqSuccess(ByteString result) {
            XlogHelper.logInfo(TAG, "[sendReceivedRedPackReq] onReqSuccess!");

            PayResultRedpackModule presenter = null != presenterRef ? presenterRef.get() : null;
            if (null == presenter) {
                return;
            }

            // Detaches the module from the timer first, so the alarm cannot fire after a reply has
            // been handled.
            FaceTimerManager.getInstance().removeClient(presenter);
            // Once onAlarm has reported overtime, the reply is dropped so the view does not
            // receive a second outcome.
            if (presenter.timedOut) {
                XlogHelper.logErrorMessage(TAG, "[sendReceivedRedPackReq] onReqSuccess: overtime");
                return;
            }

            // A null payload counts as a request failure, which mapErrorToReason turns into
            // fail_req.
            if (null == result) {
                XlogHelper.logInfo(TAG, "[sendReceivedRedPackReq] onReqSuccess: result is null!");
                if (null != presenter.receivedCallback) {
                    presenter.receivedCallback.onRequestFailed(
                            268443383, "result is null");
                }
                return;
            }

            // The catch covers parsing and the onRequestSucceeded call. An exception in either one
            // becomes a failure report with the same code.
            try {
                WxPayTdiInterface.OpenRedPacketResp resp =
                        WxPayTdiInterface.OpenRedPacketResp.parseFrom(result);

                if (null != presenter.receivedCallback) {
                    presenter.receivedCallback.onRequestSucceeded(resp);
                }

            } catch (Exception e) {
                XlogHelper.logErrorMessage(TAG, "[sendReceivedRedPackReq] onReqSuccess: parse exception ", e);
                if (null != presenter.receivedCallback) {
                    presenter.receivedCallback.onRequestFailed(
                            268443383, "result parse error");
                }
            }
        }

        @Override
        public void onReqFailed(String error) {
            XlogHelper.logErrorMessage(TAG, "[sendReceivedRedPackReq] onReqFailed:" + error);

            PayResultRedpackModule presenter = null != presenterRef ? presenterRef.get() : null;
            if (null == presenter) {
                return;
            }

            FaceTimerManager.getInstance().removeClient(presenter);
            // A transport failure after the overtime alarm is dropped for the same reason as a
            // late success.
            if (presenter.timedOut) {
                XlogHelper.logErrorMessage(TAG, "[sendReceivedRedPackReq] onReqFailed overtime");
                return;
            }

            // Transport errors use the request-failed code, which maps to fail_network. The raw
            // error text becomes the report's session field.
            if (null != presenter.receivedCallback) {
                presenter.receivedCallback.onRequestFailed(
                        268443207, error);
            }
        }
    }

    /**
     * Final stage of both paths. It always hides the loading dialog first, then picks what the
     * view shows.
     */
    public RedPackReceivedCallback receivedCallback = new RedPackReceivedCallback() {
        @Override
        public void onRequestSucceeded(WxPayTdiInterface.OpenRedPacketResp resp) {
            hideLoadingDialog();

            if (null == resp) {
                XlogHelper.logErrorMessage(TAG, "[IRedPackReceivedInterface] onReqSuc: resp is null");
                if (null != viewListener) {
                    viewListener.showRedPackFailure(REASON_REQ);
                }
                return;
            }

            XlogHelper.logDebug(TAG, "[IRedPackReceivedInterface] onReqSuc: resp is [%s]",
                    resp.toString());
            // Protobuf string getters return an empty string rather than null, so the exact,
            // case-sensitive comparison is enough. Any other return code goes to the error branch.
            if (resp.getReturnCode().equals("SUCCESS")) {
                if (null != viewListener) {
                    viewListener.showReceivedSuccessAnim(resp);
                }
            } else {
                // Only 268443045, the claim limit, gives the limit reason. 268443043 and every
                // other code show fail_req, and every non-SUCCESS reply is reported.
                long bsErrCode = resp.getErrCode();
                if (bsErrCode == 268443043L) {
                    if (null != viewListener) {
                        viewListener.showRedPackFailure(REASON_REQ);
                    }
                } else if (bsErrCode == 268443045L) {//领取限制
                    if (null != viewListener) {
                        viewListener.showRedPackFailure(REASON_LIMIT);
                    }
                } else {//其他报错
                    XlogHelper.logDebug(TAG, "[IRedPackReceivedInterface] onReqSuc: unhandled " +
                            "error. returnCode:%s, errCode:%d, returnMsg:%s", resp.getReturnCode(),
                            bsErrCode, resp.getReturnMsg());

                    if (null != viewListener) {
                        viewListener.showRedPackFailure(REASON_REQ);
                    }
                }

                ChainReporter chainReporter = ChainReporter.newInstance();
                chainReporter.setAction("facebase.operation.red.pack");
                chainReporter.setErrorCode(2);
                // The long error code is narrowed to int, which keeps only its low 32 bits.
                chainReporter.setBsErrorCode((int)resp.getErrCode());
                chainReporter.setAppSession(resp.getReturnMsg());
                chainReporter.reportAsync();
            }
        }

        @Override
        public void onRequestFailed(int bsErrorCode, String errorMsg) {
            // Reports the code and message, then shows the reason from mapErrorToReason. For
            // example, the authInfo-missing code 268443204 shows fail_req.
            XlogHelper.logDebug(TAG,
                    "[IRedPackReceivedInterface] onReqFail: bsErrorCode[%d], errorMsg[%s]",
                    bsErrorCode, errorMsg);
            hideLoadingDialog();
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("facebase.operation.red.pack");
            chainReporter.setErrorCode(2);
            chainReporter.setBsErrorCode(bsErrorCode);
            chainReporter.setAppSession(errorMsg);
            chainReporter.reportAsync();

            if (null != viewListener) {
                viewListener.showRedPackFailure(mapErrorToReason(bsErrorCode));
            }
        }
    };
}
