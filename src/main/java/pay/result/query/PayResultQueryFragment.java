/*
 * Drives a payment-result page. While PayResultManager queries, it shows a spinning wait view with
 * optional operation content, then switches to a success, timeout or failure view as listener
 * callbacks arrive. updateView stores the result mode in pageMode2, and that value later decides
 * whether countdown expiry and card clicks stop the query or close the page. A success fills trade
 * details and may build a subscribe JSON body. confirmClose then either passes the close action
 * straight to setSessionCode or first sends a membership request, blocking further closes through
 * subscribing. EventBus card-state and red-pack events restart or cap the countdown, and
 * createPageView must run before onPageShown because it fills rootView7, context and arguments.
 */
package pay.result.query;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.business.market.operation.view.OperationDisplayView;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.utils.ActivityUtil;
import com.tencent.belvelio.widget.result.view.success.SuccessSdkView;

import app.media.AppRuntimeWrapper;
import d.d.v.netreq.BelveLioApiManager;
import app.payresult.coupon.CouponOperationModule;
import app.payresult.coupon.OperationConfigModel;
import app.payresult.coupon.OperationShowCallback;
import app.payresult.coupon.PayResultOperationParams;
import app.payresult.coupon.PayResultRedpackModule;
import app.payresult.coupon.QueryResultOperationModule;
import app.payresult.coupon.RedPackOpenedParam;
import app.operation.config.OperationConfigUtil;
import coupon.anim.CouponAnimCallback;
import coupon.anim.CouponUtil;
import coupon.anim.CouponWindowManager;
import app.report.FunctionReport;
import app.facepay.presenter.PaymentViewCallbacks;
import app.event.EventBus;
import app.event.EventCenter;
import app.event.EventMessage;
import d.d.v.log.XlogHelper;
import app.location.ReqCallback;
import app.protocol.sign.WxpayLoginKeeper;
import app.tts.CodeParams;
import app.dialog.LoadingDialog;
import app.pay.result.PayResultInfo;
import app.pay.result.PayResultSuccessViewParams;
import app.pay.result.PayReturnIntent;
import app.pay.query.PayResultManager;
import pay.toast.ToastWrapper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import report.function.FunctionReportImpl;
import app.face.pay.sdk.R;
import app.memberphone.SdkPageFragment;
import d.d.v.face.util.SdkViewUtils;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.device.util.TimeConsumingStatistics;
import app.device2.FontManager;
import app.device2.ViewUtils;

/**
 * Added to PayResultManager's listeners in initData and removed in onPageHidden and onDestroy.
 * Subscribed to EventBus in initEventCenter and unsubscribed in onDestroy.
 */
public class PayResultQueryFragment extends SdkPageFragment
        implements PayResultManager.PayResultListener, EventCenter.EventSubscriber {
    private static final String TAG = "PayResultQueryFragment";
    /**
     * Inflated page root set in createPageView; every view lookup in this class goes through it,
     * so it must exist before initView, updateLayoutSize or the delayed operation runnable run.
     */
    public View rootView7;
    public TextView waitHintText;
    public ImageView failLogo;
    public TextView failTitle;
    public TextView failSubText;
    public ViewGroup waitView;
    public ViewGroup failView;
    public SuccessSdkView successView;
    public ObjectAnimator rotateAnimator;
    public Context context;
    /**
     * Last mode passed to updateView, reset to 0 by initData. 0 means still waiting, so timeout
     * stops the query and a card click cancels it; any other value means a result is on screen, so
     * both close the page with ACTION_ON_SEND_PAY_RESULT.
     */
    public int pageMode2 = 0;
    /**
     * Close action stored when a subscribe request starts; subscribeCallback hands it to
     * setSessionCode once the request answers.
     */
    public String pendingAction;
    /**
     * Subscribe request body built by buildAuthParams. When empty, confirmClose skips subscription
     * even if the follow box is checked; initData clears it for each new session.
     */
    public String paramsJson = "";
    public Bundle arguments;
    public LoadingDialog loadingDialog;
    /**
     * True from the start of a subscribe request until its callback, or until the 3-second timer
     * finds the dialog still showing. While true, confirmClose returns at once, so repeated close
     * requests are dropped rather than queued.
     */
    public Boolean subscribing = false;
    /**
     * Seconds taken from the success activity info, used as the countdown cap for card-state and
     * red-pack events. It is only written when a positive show time arrives, so it otherwise keeps
     * its earlier value.
     */
    public int operationShowTime = 0;
    /**
     * Last countdown second, clamped at 0 (e.g. -2 is stored as 0); event 31004 compares it
     * against operationShowTime.
     */
    public int timeOutVal = 0;
    /**
     * Created anew by each showQueryResultOperationView call that displays content; stays null
     * until then, which hideQueryResultOperationView checks.
     */
    public QueryResultOperationModule operationPresenter;

    /**
     * Both branches clear subscribing, hide the dialog and toast only if it is still showing, then
     * pass pendingAction to setSessionCode, so the close continues whatever the response says.
     */
    public ReqCallback<Object> subscribeCallback = new ReqCallback<Object>() {

        @Override
        public void onReqSuccess(Object obj) {
            Log.d(TAG, "doSubscribe onReqSuccess");
            subscribing = false;
            // Any exception while reading the dialog or parsing return_code and return_msg lands
            // in the catch, which still calls setSessionCode so the page is not left open.
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.hide();
                    String str = PayResultQueryFragment.this.getString(R.string.subscribe_success);
                    ToastWrapper.makeToast(context, str, Toast.LENGTH_LONG).show();
                }
                String respJson = obj.toString();
                JsonParser parser = new JsonParser();
                JsonObject jResult = parser.parse(respJson).getAsJsonObject();
                String retCode = jResult.get("return_code").getAsString();
                String retMsg = jResult.get("return_msg").getAsString();

                Log.d(TAG, "doSubscribe jResult:" + jResult);
                XlogHelper.logErrorMessage(TAG, "doSubscribe result| retCode:" + retCode + " msg:" + retMsg);
                PayResultQueryFragment.this.setSessionCode(pendingAction);
            } catch (Exception e) {
                e.printStackTrace();
                PayResultQueryFragment.this.setSessionCode(pendingAction);
            }
        }

        @Override
        public void onReqFailed(String errMsg) {
            Log.d(TAG, "doSubscribe onReqFailed" + errMsg);
            subscribing = false;
            // With no SDK activity, the failure path does nothing at all, including not calling
            // setSessionCode.
            if ((PayResultQueryFragment.this.getSdkActivity() != null)) {
                try {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.hide();
                        String msg = PayResultQueryFragment.this.getString(R.string.subscribe_fail);
                        ToastWrapper.makeToast(context, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PayResultQueryFragment.this.setSessionCode(pendingAction);
            }
        }
    };

    /**
     * Passed to successView.showTradeDetails. Both overloads return early when the module or
     * successView is null; a coupon module draws into the success view's options layout, while a
     * red-pack module registers against the whole success view.
     */
    public OperationShowCallback operationListener = new OperationShowCallback() {
        @Override
        public void showOperation(CouponOperationModule module, PayResultSuccessViewParams params, PayReturnIntent intent) {
            XlogHelper.logInfo(TAG, "[showPayResultOperationCoupon]");
            if (module == null || successView == null) {
                return;
            }
            module.showPayResultCoupon(successView.getOptionsLayout(), context, params, intent);
        }

        @Override
        public void showOperation(PayResultRedpackModule module, PayResultSuccessViewParams params, PayReturnIntent intent) {
            XlogHelper.logInfo(TAG, "[showPayResultOperationRedpack]");
            if (module == null || successView == null) {
                return;
            }
            module.register(successView, context, params, intent);
        }
    };

    /**
     * Each countdown tick goes to updateCountdown. On dismissal, pageMode2 picks the path: 0 stops
     * the query for overtime, any other mode closes with the send-result action.
     */
    @Override
    public PaymentViewCallbacks.ProgressListener getCardTheme() {
        return new PaymentViewCallbacks.ProgressListener() {
            @Override
            public void onProgress(int second) {
                XlogHelper.logDebugFormat(TAG, "[onSdkCountDown] second:%d", second);
                updateCountdown(second);
            }

            @Override
            public void onDismiss() {
                XlogHelper.logDebug(TAG, "[onSdkTimeOut]");
                if (pageMode2 == 0) {
                    PayResultManager.getInstance().stopForOvertime(true, false);
                } else {
                    confirmClose("ACTION_ON_SEND_PAY_RESULT");
                }
            }
        };
    }

    /**
     * The clamped value goes to timeOutVal, but the raw second is passed to the success view, and
     * only while that view is visible.
     */
    public final void updateCountdown(final int second) {
        timeOutVal = second > 0 ? second : 0;
        if ((successView != null) && (successView.getVisibility() == View.VISIBLE)) {
            successView.updateCountTime(second);
        }
    }

    @Override
    public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
        return BelveLioBaseActivity.PAGE_MODE.PAYING;
    }

    /**
     * A card click cancels the query while waiting (pageMode2 0), and sends the result once any
     * result mode is shown.
     */
    @Override
    public PaymentViewCallbacks.ViewClickListener getCardStyle() {
        return new PaymentViewCallbacks.ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (pageMode2 != 0) {
                    confirmClose("ACTION_ON_SEND_PAY_RESULT");
                } else {
                    confirmClose("ACTION_ON_USER_QUERY_CANCEL");
                }
            }
        };
    }

    @Override
    public boolean shouldShowCloseButton() {
        return false;
    }

    @Override
    public void onPageShown() {
        initData();
    }

    /**
     * Stops the spinner and operation content, detaches from PayResultManager, then calls
     * confirmClose. Because confirmClose can start a subscribe request when the follow box is
     * checked, hiding the page may still trigger a network call.
     */
    @Override
    public void onPageHidden() {
        stopRotateAnimation();
        hideQueryResultOperationView();
        if (isPresentationMode()) {
            rootView7.setVisibility(View.GONE);
        }

        PayResultManager.getInstance().stopForOvertime(false, false);
        PayResultManager.getInstance().removeListener(this);
        confirmClose("ACTION_ON_USER_CANCEL");
    }

    public final void hideQueryResultOperationView() {
        XlogHelper.logInfo(TAG, "[hideQueryResultOperationView]");
        // Posted to the main thread so callers on any thread can use it; it does nothing until an
        // operation presenter exists.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (operationPresenter != null) {
                    operationPresenter.hideQueryResultBasicOperation();
                    operationPresenter.stopQueryResultAnimation();
                    operationPresenter.stopQueryResultAudio();
                }
            }
        });
    }

    /**
     * Restores the portrait card size, reports the start time, resets pageMode2, registers the
     * listener and shows the wait view built from the current arguments. arguments must already
     * hold KEY_QUERY_BUNDLE from createPageView, onArgumentsUpdated or loadPageData.
     */
    public final void initData() {
        Boolean isLandscape = false;
        XlogHelper.logDebug(TAG, "[initData]");
        updateLayoutSize(isLandscape);
        long startTime = TimeConsumingStatistics.getPointConsuming("ON_PAY_RESULT_START_TOTAL_COSTING");
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.payresultpage.start.time");
        reporter.setTimestamp(startTime);
        reporter.reportAsync();
        pageMode2 = 0;
        setRecognizeState(BelveLioRecognizeManager.RECOGNIZE_STATE.RECOGNIZE_SUCCESS);
        PayResultManager.getInstance().addListener(this);
        Bundle bundle = (Bundle) arguments.getParcelable("KEY_QUERY_BUNDLE");
        // Rebuilt from arguments on every call, so the latest bundle delivered by
        // onArgumentsUpdated or loadPageData is used.
        PayReturnIntent params = new PayReturnIntent(bundle);
        showPayResultWaitView(params);
        // isLandscape is false here, so this clears subscribing; clearing paramsJson keeps a new
        // session from reusing the previous subscribe body.
        subscribing = isLandscape;
        paramsJson = "";
    }

    /**
     * One CardState code and four RedPack codes are subscribed, all handled in onEventUIThread;
     * unsubscribe(this) in onDestroy removes them together.
     */
    public final void initEventCenter() {
        XlogHelper.logInfo(TAG, "[initEventCenter]");
        EventBus.getInstance().subscribe(this, "CardState", 30001);
        EventBus.getInstance().subscribe(this, "RedPack", 31002);
        EventBus.getInstance().subscribe(this, "RedPack", 31003);
        EventBus.getInstance().subscribe(this, "RedPack", 31001);
        EventBus.getInstance().subscribe(this, "RedPack", 31004);
    }

    /**
     * Needs rootView7 inflated. It leaves the wait view visible and the fail and success views
     * gone, matching the PAYING state.
     */
    public final void initView() {
        XlogHelper.logInfo(TAG, "[initView]");
        waitView = (ViewGroup) rootView7.findViewById(R.id.sdk_pay_result_wait);
        waitView.setVisibility(View.VISIBLE);
        waitHintText = (TextView) waitView.findViewById(R.id.pay_hint_txt);

        Typeface face = FontManager.getInstance().getFont("PingFang-Medium.ttf");
        waitHintText.setTypeface(face);

        failView = (ViewGroup) rootView7.findViewById(R.id.sdk_pay_result_fail);
        failView.setVisibility(View.GONE);
        failLogo = (ImageView) failView.findViewById(R.id.pay_result_logo);
        failTitle = (TextView) failView.findViewById(R.id.pay_result_txt);
        failSubText = (TextView) failView.findViewById(R.id.sub_txt);

        ImageView animWaitLogo = (ImageView) rootView7.findViewById(R.id.pay_wait_logo_rotate_pointer);
        // One full turn every 2000 ms, repeated indefinitely, so it keeps spinning until
        // stopRotateAnimation cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(animWaitLogo, "rotation", new float[]{0.0F, 360.0F}).setDuration(2000L);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        successView = (SuccessSdkView) rootView7.findViewById(R.id.sdk_pay_result_success);
        successView.setVisibility(View.GONE);
        successView.setClickBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the count_time_bottom button closes the page; other clicks reported by the
                // success view are ignored here.
                if (view.getId() == R.id.count_time_bottom) {
                    XlogHelper.logInfo(TAG, "[onClick] click close button");
                    confirmClose("ACTION_ON_SEND_PAY_RESULT");
                }
            }
        });
    }

    public final void startRotateAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.start();
        }
    }

    public final void reportFailTitle() {
        if (failTitle != null) {
            reportTextExposure(failTitle);
        }
    }

    public final void reportSuccessFollowIcon() {
        if (successView != null) {
            successView.reportExposure();
            reportViewExposure(successView.getFollowIcon());
        }
    }

    /**
     * true selects the success-result dimensions and false the generic result card; initData
     * passes false and showSuccessDetails passes true.
     */
    public final int getCardWidth(Context pContext, boolean isLandscape) {
        if (isLandscape) {
            return SdkViewUtils.getPixelSize(pContext, R.dimen.success_result_card_layout_width);
        }
        return SdkViewUtils.getPixelSize(pContext, R.dimen.result_card_layout_width);
    }

    public final int getCardHeight(Context pContext, boolean isLandscape) {
        if (isLandscape) {
            return SdkViewUtils.getPixelSize(pContext, R.dimen.success_result_card_layout_height);
        }
        return SdkViewUtils.getPixelSize(pContext, R.dimen.result_card_layout_height);
    }

    public final void reportTextExposure(TextView textView) {
        // Exposure is recorded only when ViewUtils judges the view exposable for its current
        // wording, so an empty or hidden title may add nothing.
        if (ViewUtils.isViewExposable(textView, ViewUtils.getViewWording(textView))) {
            FunctionReport.getInstance().addExposureData(ViewUtils.getViewId(textView), ViewUtils.getViewKey(textView), "content_view",
                    "wording", ViewUtils.getViewWording(textView), "", "");
        }
    }

    public final void reportViewExposure(View view) {
        if (ViewUtils.isViewReportable(view)) {
            FunctionReport.getInstance().addExposureData(ViewUtils.getViewId(view), ViewUtils.getViewKey(view), "content_view",
                    "wording", ViewUtils.getViewWording(view), "", "");
        }
    }

    /**
     * The follow-icon state is reported first, even when there is no success view. Subscription
     * starts only when the follow box is visible, checked and paramsJson is non-empty; otherwise
     * the action goes straight to setSessionCode. For example, a visible but unchecked box closes
     * directly.
     */
    public final void confirmClose(String action) {
        XlogHelper.logDebug(TAG, "[doConfirmClose]");
        if (subscribing) {
            XlogHelper.logDebug(TAG, "[doConfirmClose] waiting subscribe");
            return;
        }
        CheckBox followBox = null;
        if (successView != null) {
            followBox = successView.getFollowIcon();
        }
        FunctionReport.getInstance().reportFollowIconState(ActivityUtil.getActivityDisplayId(getActivity()), followBox);

        if ((followBox != null) && (followBox.getVisibility() == View.VISIBLE)) {
            if (followBox.isChecked() && (!TextUtils.isEmpty(paramsJson))) {
                pendingAction = action;
                subscribing = true;
                XlogHelper.logDebug(TAG, "doSubscribe paramsJson length:" + paramsJson.length());
                // The dialog is created lazily on the main thread and reused across closes.
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(context);
                        }
                        loadingDialog.show();
                    }
                });
                // Closes the page after 3 seconds whether or not the subscribe request has answered
                ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike subscribeCallback, this runnable uses the captured action rather
                        // than pendingAction. It clears subscribing only when it finds the dialog
                        // still showing.
                        try {
                            if (PayResultQueryFragment.this.getSdkActivity() != null) {
                                XlogHelper.logDebug(TAG, "doSubscribe time out");
                                if ((loadingDialog != null) && (loadingDialog.isShowing())) {
                                    loadingDialog.hide();
                                    String errMsg = PayResultQueryFragment.this.getString(R.string.subscribe_fail);
                                    ToastWrapper.makeToast(context, errMsg, Toast.LENGTH_LONG).show();
                                    subscribing = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PayResultQueryFragment.this.setSessionCode(action);
                    }
                }, 3000L);
                XlogHelper.logDebug(TAG, "[doConfirmClose] doSubscribe paramsJson length:" + paramsJson.length());
                // The request sends paramsJson together with the risk-control parameters; its
                // answer goes to subscribeCallback.
                BelveLioApiManager.getInstance().registerMember(paramsJson, AppRuntimeWrapper.getInstance().getRiskControlParamWithHook(), subscribeCallback);

            } else {
                setSessionCode(action);
            }
        } else {
            setSessionCode(action);
        }
    }

    @Override
    public void onTimeout() {
        XlogHelper.logDebug(TAG, "onGetPayResultOverTime");
        // A timeout maps to mode 3, which shows the fail view with a timeout icon and empty sub
        // text.
        updateView(3, null, null);
    }

    @Override
    public String getDefaultPageName() {
        return "pay_check";
    }

    @Override
    public void onPaySuccess(PayResultSuccessViewParams paySuccessParams, String message) {
        XlogHelper.logDebug(TAG, "onGetPayResultSuccess");
        // Full success params are logged only in debug builds.
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logDebug(TAG, "onGetPayResultSuccess paySuccessParams: " + paySuccessParams);
        }
        updateView(1, paySuccessParams, null);
    }

    @Override
    public void onPayError(PayResultInfo payFailInfo, String message) {
        XlogHelper.logDebug(TAG, "onGetPayResultError");
        // An error maps to mode 4, and payFailInfo supplies the prompt and guide text.
        updateView(4, null, payFailInfo);
    }

    @Override
    public void onReversed() {
        // Only logged; the visible view does not change.
        XlogHelper.logDebug(TAG, "onGetPayResultRevoke");
    }

    @Override
    public void onFinishQueryReport(long queryTime) {
    }

    @Override
    public void onDestroy() {
        XlogHelper.logInfo(TAG, "[onDestroy]");
        // Calls super first, then drops all EventBus subscriptions, reports, stops the query
        // without the overtime flag, detaches the listener and logs out with "query_result".
        super.onDestroy();
        EventBus.getInstance().unsubscribe(this);
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("faceapp.facedetect.all", "", 0, 0, "", 0L, "face_run");
        reporter.enableTimeCost();
        reporter.reportAsync();
        PayResultManager.getInstance().stopForOvertime(false, false);
        PayResultManager.getInstance().removeListener(this);
        WxpayLoginKeeper.getInstance().logout("query_result");
    }

    public final void stopRotateAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    // mode 0: still waiting, 1: success, anything else: failure view
    public void updateView(int mode, PayResultSuccessViewParams paySuccessParams, PayResultInfo payFailInfo) {
        FunctionReport.getInstance().reportPageStartAndViewed(ActivityUtil.getActivityDisplayId(getActivity()),
                "pay_result", "", "");
        XlogHelper.logDebugFormat(TAG, "[updateView] mode: %d", mode);
        pageMode2 = mode;
        Bundle bundle = (Bundle) arguments.getParcelable("KEY_QUERY_BUNDLE");
        PayReturnIntent params = new PayReturnIntent(bundle);
        if (mode == 0) {
            showPayResultWaitView(params);
        } else if (mode == 1) {
            showPaySuccessView(paySuccessParams, params);
        } else {
            showFailView(mode, payFailInfo);
        }
    }

    /**
     * Hides the other views first. The spinner and operation content start only when waitView
     * exists, so before initView runs only the page mode changes.
     */
    public final void showPayResultWaitView(PayReturnIntent params) {
        setCurrentPageMode(BelveLioBaseActivity.PAGE_MODE.PAYING);
        if (successView != null) {
            successView.setVisibility(View.GONE);
        }
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        if (waitView != null) {
            XlogHelper.logInfo(TAG, "[showPayResultWaitView]");
            waitView.setVisibility(View.VISIBLE);
            startRotateAnimation();
            showQueryResultOperationView(params);
        }
    }

    /**
     * Two config lookups each report a failure with its own business code and return when null.
     * Content is shown only in compact page mode or when the show flag is false; otherwise the
     * red-pack report is sent. Display is deferred by 250 ms.
     */
    public final void showQueryResultOperationView(PayReturnIntent params) {
        boolean isNewUser = params.isNewUser();
        XlogHelper.logFatalFormat(TAG, "[showQueryResultOperationView] newUser:%b, operationShown:%s, payMode:%d", isNewUser, params.isShowFlag(), params.getPageMode());
        OperationConfigModel configModel = OperationConfigUtil.queryResultOperationConfigModel(params);
        if (configModel == null) {
            XlogHelper.logWarnMessage(TAG, "[showQueryResultOperationView] no config model");
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("facebase.queryresult.operation");
            reporter.setErrorCode(2);
            reporter.setBsErrorCode(268444767);
            reporter.reportAsync();
            return;
        }
        final OperationConfigModel.OperationConfig operationConfig = OperationConfigUtil.queryResultOperationConfig(configModel, params);
        if (operationConfig == null) {
            XlogHelper.logWarnMessage(TAG, "[showQueryResultOperationView] no config");
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("facebase.queryresult.operation");
            reporter.setErrorCode(2);
            reporter.setBsErrorCode(268444768);
            reporter.reportAsync();
            return;
        } else {
            XlogHelper.logFatalFormat(TAG, "[showQueryResultOperationView] has operationConfig:%s", operationConfig.toString());
        }
        if (params.isCompactPageMode() || (!params.isShowFlag())) {
            final OperationConfigModel markedConfigModel = configModel;
            operationPresenter = new QueryResultOperationModule();
            ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // Image or video configs fill the operation display view; any other type only
                    // reports a default event with the activity id. The animation and audio are
                    // played for every type.
                    if ((operationConfig.isImage()) || (operationConfig.isVideo())) {
                        OperationDisplayView displayView = (OperationDisplayView) rootView7.findViewById(R.id.sdk_query_result_operation);
                        operationPresenter.showQueryResultBasicOperation(operationConfig, displayView, markedConfigModel.getActivityId());
                    } else {
                        FunctionReportImpl.getInstance().reportEvent(1, "query_result_operation_default", "content_view", "wording", String.valueOf(markedConfigModel.getActivityId()), "", "");
                    }
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) rootView7.findViewById(R.id.sdk_query_result_animation);
                    operationPresenter.playQueryResultAnimation(operationConfig, lottieAnimationView);
                    operationPresenter.playQueryResultAudio(operationConfig);
                }
            }, 250L);
        } else {
            XlogHelper.logErrorMessage(TAG, "[showQueryResultOperationView] not support redpack");
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("facebase.operation.red.pack");
            reporter.setErrorCode(2);
            reporter.setBsErrorCode(268444765);
            reporter.reportAsync();
        }
    }

    /**
     * Switches the card to landscape dimensions before filling the trade details, then builds the
     * subscribe body and reports exposure. successView must be non-null, which showPaySuccessView
     * checks.
     */
    public void showSuccessDetails(PayResultSuccessViewParams paySuccessParams, PayReturnIntent params) {
        Boolean isLandscape = true;
        XlogHelper.logDebug(TAG, "[showSucDetails]");
        updateLayoutSize(isLandscape);
        successView.showTradeDetails(paySuccessParams, params, operationListener);
        buildAuthParams(paySuccessParams);
        reportSuccessFollowIcon();
    }

    /**
     * Builds the body only when the recommendation is complete, toSubscribeJson returns non-null
     * and a session config exists; otherwise paramsJson keeps its value. Each null source becomes
     * an empty string, so every property is always present.
     */
    public final void buildAuthParams(PayResultSuccessViewParams paySuccessParams) {
        if (paySuccessParams.isRecommendComplete()) {
            JsonObject jParams = paySuccessParams.toSubscribeJson();
            if ((jParams != null) && (getSessionConfig() != null)) {
                CodeParams codeParams = getSessionConfig().getCallbacks().getCodeParams();
                String openId = getSessionConfig().getUserInfoHolder().getOpenId();
                String subOpenId = getSessionConfig().getUserInfoHolder().getSubOpenId();
                jParams.addProperty("authinfo", codeParams.getAuthInfo() != null ? codeParams.getAuthInfo() : "");
                jParams.addProperty("mch_id", codeParams.getMchKey() != null ? codeParams.getMchKey() : "");
                jParams.addProperty("openid", openId != null ? openId : "");
                jParams.addProperty("appid", codeParams.getMchId() != null ? codeParams.getMchId() : "");
                jParams.addProperty("sub_mch_id", codeParams.getMchExtra() != null ? codeParams.getMchExtra() : "");
                jParams.addProperty("sub_openid", subOpenId != null ? subOpenId : "");
                jParams.addProperty("sub_appid", codeParams.getMchName() != null ? codeParams.getMchName() : "");
                paramsJson = jParams.toString();
            }
        }
    }

    /**
     * Hides the other views and fills the fail view for modes 2 to 4. An unhandled mode only logs
     * and leaves the previous logo and texts in place, and the title exposure is reported in every
     * case.
     */
    public final void showFailView(final int mode, PayResultInfo payFailInfo) {
        setCurrentPageMode(BelveLioBaseActivity.PAGE_MODE.PAY_RESULT_OTHER);
        if (successView != null) {
            successView.setVisibility(View.GONE);
        }
        if (waitView != null) {
            waitView.setVisibility(View.GONE);
        }
        if (failView != null) {
            XlogHelper.logFatalFormat(TAG, "[showPayResultFailView] mode:%d", mode);
            failView.setVisibility(View.VISIBLE);
            switch (mode) {
                case 2:
                    failLogo.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_backout));
                    failTitle.setText("订单已撤销");
                    failSubText.setText("款项将自动退回到你的付款账户");
                    break;
                case 3:
                    failLogo.setImageDrawable(getResources().getDrawable(R.drawable.pay_result_timeout));
                    failTitle.setText("请与收银员确认支付结果");
                    failSubText.setText("");
                    break;
                case 4:
                    failLogo.setImageDrawable(getResources().getDrawable(R.drawable.error));
                    String promptStr = "\u652f\u4ed8\u5931\u8d25";
                    String guideStr = "\u8bf7\u4f7f\u7528\u626b\u7801\u652f\u4ed8";
                    if (payFailInfo != null) {
                        promptStr = payFailInfo.getPrompt();
                        guideStr = payFailInfo.getGuide();
                        XlogHelper.logFatalFormat(TAG, "[showErrDetails] PromptMsg:%s, GuideMsg:%s", promptStr, guideStr);
                        // Empty prompt or guide values from payFailInfo are replaced by fixed
                        // texts, so the fail view never shows blank lines for mode 4.
                        if (TextUtils.isEmpty(promptStr)) {
                            promptStr = "支付失败";
                        }
                        failTitle.setText(promptStr);
                        if (TextUtils.isEmpty(guideStr)) {
                            guideStr = "请使用扫码支付";
                        }
                        // Split keeps trailing empties because of the -1 limit, so index 1 always
                        // exists: "A|B|C" shows "A\nB" and drops C, while "A|" shows "A\n".
                        if (guideStr.contains("|")) {
                            String[] guideMsgArray = guideStr.split("\\|", -1);
                            failSubText.setText(guideMsgArray[0] + "\n" + guideMsgArray[1]);
                        } else {
                            failSubText.setText(guideStr);
                        }
                    } else {
                        failTitle.setText("支付失败");
                        failSubText.setText("请使用扫码支付");
                    }
                    break;
                default:
                    XlogHelper.logErrorMessage(TAG, "unhandled error mode");
                    break;
            }
            reportFailTitle();
        }
    }

    @Override
    public void onArgumentsUpdated(int msg, Bundle bundle) {
        super.onArgumentsUpdated(msg, bundle);
        XlogHelper.logInfo(TAG, "handleSdkReOpenEvent: msg=" + msg);
        arguments = bundle;
    }

    /**
     * Resizes the scl_face card; it needs both rootView7 and context to be set.
     */
    public final void updateLayoutSize(Boolean isLandscape) {
        View cardLayout = rootView7.findViewById(R.id.scl_face);
        ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
        params.height = getCardHeight(context, isLandscape);
        params.width = getCardWidth(context, isLandscape);
        cardLayout.setLayoutParams(params);
    }

    @Override
    public void loadPageData(int msg, Bundle bundle) {
        XlogHelper.logInfo(TAG, "handleSdkGlobalEvent: msg=" + msg);
        // Only message 2000 replaces arguments; all other messages are ignored.
        switch (msg) {
            case 2000:
                arguments = bundle;
                break;
            default:
                break;
        }
    }

    @Override
    public View createPageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arguments = getArguments();
        rootView7 = inflater.inflate(R.layout.fragment_pay_result, container, false);
        context = container.getContext();
        initView();
        initEventCenter();
        return rootView7;
    }

    @Override
    public void onEventUIThread(EventMessage eventMessage) {
        XlogHelper.logFatalFormat(TAG, "[onEventUIThread] event:%s", eventMessage.toString());
        String eventName = eventMessage.source;
        int eventCode = eventMessage.code;
        // CardState and RedPack are checked independently, not as else branches.
        if ((eventName.equals("CardState")) && (eventCode == 30001)) {
            restartCountdownWithLimit(operationShowTime);
        }
        if (eventName.equals("RedPack")) {
            switch (eventCode) {
                case 31002:
                    ThreadManager.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (successView != null) {
                                successView.hideSuccessSdkControls();
                            }
                        }
                    });
                    break;
                case 31003:
                    // For 31003, a red-pack show time of 0 or less falls back to
                    // operationShowTime, e.g. 0 uses operationShowTime and 8 uses 8. Payloads of
                    // any other type are ignored.
                    Object payload = eventMessage.data;
                    if (payload instanceof RedPackOpenedParam) {
                        int redPackShowTime = ((RedPackOpenedParam) payload).getRedPackShowTime();
                        restartCountdownWithLimit(redPackShowTime <= 0 ? operationShowTime : redPackShowTime);
                    }
                    break;
                case 31001:
                    restartCountdownWithLimit(operationShowTime);
                    break;
                case 31004:
                    ThreadManager.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (successView != null) {
                                successView.reshowSuccessSdkControls();
                            }
                            XlogHelper.logFatalFormat(TAG, "[restartCountdown] mTimeOutVal:%d, mOperationResultShowTime:%d", timeOutVal, operationShowTime);
                            // Caps the countdown only when more time remains than the operation
                            // time: timeOutVal 20 with operationShowTime 5 restarts at 5, while
                            // timeOutVal 3 is left alone.
                            if (timeOutVal > operationShowTime) {
                                restartCountdownWithLimit(operationShowTime);
                            }
                        }
                    });
                    break;
            }

        }
    }

    @Override
    public boolean hasCardLayout() {
        return true;
    }

    /**
     * The operation show time is used only when the flag is set and the value is positive;
     * otherwise the default success page mode applies. With coupon JSON present, the coupon window
     * opens first and the details wait for it.
     */
    public final void showPaySuccessView(PayResultSuccessViewParams params, PayReturnIntent intent) {
        PayResultOperationParams valParams = params.getActivityInfo();
        if ((valParams != null) && (valParams.isOperationShowFlag()) && (valParams.getOperationShowTime() > 0)) {
            operationShowTime = valParams.getOperationShowTime();
            XlogHelper.logFatalFormat(TAG, "[showPayResultSuccessView] has operation show time:%d", operationShowTime);
            setCurrentPageMode(BelveLioBaseActivity.PAGE_MODE.PAY_RESULT_SUCCESS, operationShowTime);
        } else {
            setCurrentPageMode(BelveLioBaseActivity.PAGE_MODE.PAY_RESULT_SUCCESS);
        }
        if (waitView != null) {
            waitView.setVisibility(View.GONE);
        }
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        if (successView != null) {
            successView.setVisibility(View.VISIBLE);
            JsonObject couponInfo = params.getActivityJson();
            XlogHelper.logInfo(TAG, "[showPayResultSuccessView] couponInfo: " + couponInfo);
            if (couponInfo != null) {
                showCouponView(params, intent, couponInfo);
            } else {
                showSuccessDetails(params, intent);
            }

        }
    }

    /**
     * The coupon window uses the application context. onClose and onAnimationEnd only log, so the
     * details appear either from onOpen or, if showing the coupon throws, immediately from the
     * catch.
     */
    public final void showCouponView(final PayResultSuccessViewParams params, final PayReturnIntent intent, JsonObject couponInfo) {
        try {
            CouponWindowManager.showCouponView(AppGlobal.getContext(), CouponUtil.getDiscountPrice(couponInfo), CouponUtil.getCopywriting(couponInfo),
                    new CouponAnimCallback() {
                        @Override
                        public void onOpen() {
                            XlogHelper.logInfo(TAG, "coupon onReadyToOut");
                            showSuccessDetails(params, intent);
                        }

                        @Override
                        public void onClose() {
                            XlogHelper.logInfo(TAG, "coupon onClose");
                        }

                        @Override
                        public void onAnimationEnd() {
                            XlogHelper.logInfo(TAG, "coupon onAnimEnd");

                        }
                    });
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
            showSuccessDetails(params, intent);
        }
    }
}
