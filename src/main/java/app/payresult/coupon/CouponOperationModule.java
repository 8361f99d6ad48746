/*
 * Shows a tappable coupon image at the bottom of the payment result screen, requests the coupon
 * when it is tapped, and shows and speaks the result. showPayResultCoupon fills the activity
 * parameters from the payment data and, if a coupon should be shown, showCouponOperation adds the
 * image, which slides in and waits for a tap. A tap switches to the loading image and calls
 * requestCoupon, which sends command 5014 with this module as callback. onReqSuccess or
 * onReqFailed then lead to showCouponOperationImage in mode 4 with card state 0 (received), 1
 * (timeout image) or 2 (the other failure image).
 */
package app.payresult.coupon;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import app.device.util.DeviceUtils;
import app.event.EventBus;
import app.face.session.SessionManager;
import d.d.v.log.XlogHelper;
import app.pay.result.PayResultSuccessViewParams;
import app.pay.result.PayReturnIntent;
import app.location.ReqCallback;
import app.protocol.sign.WxpayTdiApiManagerWrapper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import report.function.FunctionReportImpl;
import app.resources.DrawableRes;
import app.tts.TTSEngine;

/**
 * 领取卡券模块
 */

public class CouponOperationModule implements View.OnClickListener, ReqCallback<ByteString> {
    private static final String TAG = "PayResultOperationCouponModule";

    public Context mContext;
    public PayReturnIntent mPayInfo;
    public ViewGroup mContainer;
    public PayResultOperationParams mParams;
    public ImageView mCouponImage;
    /**
     * Holds the module only through a weak reference, so a pending speech callback does not keep
     * the module alive; once it is collected the callback does nothing.
     */
    public CouponSpeakCallback mTtsCallback = new CouponSpeakCallback(new WeakReference<CouponOperationModule>(this));
    /**
     * Written only by the speech callback, which stores the session id reported on success.
     */
    public int mCardState;

    /**
     * Listener for the result speech started by playResultTts; it logs both outcomes and only the
     * success path touches the module.
     */
    public static class CouponSpeakCallback implements TTSEngine.TtsListener {
        public WeakReference<CouponOperationModule> moduleRef;
        public CouponSpeakCallback(WeakReference<CouponOperationModule> moduleRef) {
            this.moduleRef = moduleRef;
        }

        @Override
        public void onSuccess(String tts, String path, int sessionId) {
            XlogHelper.logFatal(TAG, "[CouponAudioPlayCallback] onSpeakSuc, streamId:%d, tts:%s"
                    + ", path:%s", sessionId, tts, path);
            CouponOperationModule module = null;
            if (moduleRef != null) {
                module = moduleRef.get();
            }

            if (module == null) {
                return;
            }

            module.mCardState = sessionId;
        }

        @Override
        public void onError(String tts, int sessionId) {
            XlogHelper.logErrorMessage(TAG, "[CouponAudioPlayCallback] onSpeakFailed, tts:%s,"
                    + " errCode:%d", tts, sessionId);
        }
    }


    /**
     * 显示领取中的加载图片。
     */
    public final void showLoadingImage() {
        mCouponImage.setImageResource(DrawableRes.card_receive_loading);
    }

    /**
     * 展示落地卡券。
     */
    public final void showCouponOperation() {
        // Posting to the container runs the view creation on its message queue. It requires
        // showPayResultCoupon to have set mContainer, mContext and mParams first.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logDebug(TAG, "[showCouponOperation]");

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(params);
                imageView.setAdjustViewBounds(true);

                // The click handler compares the clicked view with this field, so the same
                // instance must be both stored and added.
                mCouponImage = imageView;
                mContainer.addView(mCouponImage);
                // Mode 3 with state 0 loads the unclaimed coupon, animates it in and enables taps.
                showCouponOperationImage(3, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        XlogHelper.logDebug(TAG, "[onClick] click coupon");
        // Clearing the listener before the request stops a second tap from sending a duplicate
        // request while the first is pending.
        if (view == mCouponImage) {
            showLoadingImage();

            mCouponImage.setOnClickListener(null);
            requestCoupon();
        }
    }

    /**
     * 请求红包失败
     * @param errInfo 错误信息
     */
    @Override
    public void onReqFailed(String errInfo) {
        XlogHelper.logErrorMessage(TAG, "[sendGetCouponReq] onReqFailed:" + errInfo);
        handleRequestError(errInfo);
    }

    /**
     * Called for mode 4. State 0 loads the received coupon URL stored by handleCouponResponse and
     * falls back to a default drawable if loading fails. States 1 and 2 swap in a local drawable
     * and pin the layout height to the height read before the swap, so the view keeps its size.
     * Any other state changes nothing but the listener.
     */
    public final void showResultImage(int cardState) {
        int height = mCouponImage.getHeight();
        // Tapping is disabled for every result, so a coupon can be requested only once per
        // display.
        mCouponImage.setOnClickListener(null);

        if (cardState == 0) {
            ImageOptions option = new ImageOptions.Builder()
                .setFailureDrawableId(DrawableRes.card_received_default_bg)
                .setConfig(Bitmap.Config.ARGB_8888)
                .build();
            x.image().bind(mCouponImage, mParams.getReceivedCardUrl(), option);
        } else if (cardState == 1 || cardState == 2) {
            mCouponImage.setImageResource(cardState == 1 ?
                    DrawableRes.operation_net_overtime : DrawableRes.operation_card_led_up);

            ViewGroup.LayoutParams params = mCouponImage.getLayoutParams();
            params.height = height;
            mCouponImage.setLayoutParams(params);
        }
    }

    /**
     * mode 3 展示未领取的卡券，mode 4 展示领取结果。
     */
    public final void showCouponOperationImage(final int mode, final int cardState) {
        XlogHelper.logDebug(TAG, "[showCouponOperationImage] mode:%s, cardState:%s", mode, cardState);
        mCouponImage.setVisibility(View.VISIBLE);
        // The reported label stays "never_received_card" for mode 3 and for any unknown mode; only
        // mode 4 reports "received_card". The event is sent in all three cases, with the activity
        // id and card state.
        String click = "never_received_card";
        if (mode == 3) {
            showNotReceivedImage(cardState);
        } else if (mode == 4) {
            showResultImage(cardState);
            click = "received_card";
        } else {
            XlogHelper.logErrorMessage(TAG, "[showCouponOperationImage] something wrong happened");
        }

        FunctionReportImpl.getInstance().reportEvent(1, click, "content_view",
                "wording", String.valueOf(mParams.getActivityId()), "card_state", String.valueOf(cardState));
    }

    /**
     * Only state 0 does visible work. The image is bound from the coupon URL and slides up from
     * the container's height to its resting place over 500 ms. The click listener is attached
     * last. State 1 only logs, leaving the view visible but with no image set here.
     */
    public final void showNotReceivedImage(int cardState) {
        if (cardState == 0) {
            ImageOptions option = new ImageOptions.Builder()
                    .setConfig(Bitmap.Config.ARGB_8888)
                    .build();
            x.image().bind(mCouponImage, mParams.getCouponParams().getImageUrl(), option);


            ObjectAnimator animator = ObjectAnimator.ofFloat(mCouponImage, "translationY",
                    mContainer.getHeight(),  0);
            animator.setDuration(500);
            animator.start();

            mCouponImage.setOnClickListener(this);
        } else if (cardState == 1) {
            XlogHelper.logDebug(TAG, "[showNotReceivedCouponOperationImage] over time");
        }
    }
   

    /**
     * 展示红包结果页
     * @param context UI上下文
     * @param params 展示所需参数
     * @param payInfo 支付数据
     */
    public void showPayResultCoupon(RelativeLayout container, Context context, PayResultSuccessViewParams params,
                                    PayReturnIntent payInfo) {
        XlogHelper.logDebug(TAG, "[showPayResultCouponOperation]");

        mContainer = container;
        mContext = context;
        PayResultOperationParams activityInfo = params.getActivityInfo();

        // Both the activity info and the payment data are needed. Otherwise nothing is shown and a
        // chain report with error code 2 and a fixed business code is sent.
        if (activityInfo != null && payInfo != null) {
            activityInfo.setNewUser(payInfo.isNewUser());
            activityInfo.setOpenId(payInfo.getOpenId());
            // The transaction type set here later chooses which send method requestCoupon uses, or
            // whether it sends at all.
            activityInfo.setTransactionType(genTransactionType(payInfo));
    
            mParams = activityInfo;
            mPayInfo = payInfo;
            // mParams and mPayInfo are stored even when no coupon is shown. The view is built only
            // when shouldShowCoupon agrees.
            if (mParams.shouldShowCoupon()) {
                XlogHelper.logDebug(TAG, "[showPayResultCouponOperation] mParams:%s",
                        mParams.toString());
                showCouponOperation();
            }
        } else {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("facebase.payresult.send.card");
            reporter.setErrorCode(2);
            reporter.setBsErrorCode(268443208);
            reporter.reportAsync();

            XlogHelper.logErrorMessage(TAG, "[showPayResultCouponOperation] invalid params");
        }
    }

    /**
     * Maps the page mode to the transaction type in the request. For example, page mode 9 gives 1
     * and page mode 10 gives 2. Any other mode is logged and gives 0.
     */
    public final int genTransactionType(PayReturnIntent payInfo) {
        int type = 0;
        switch (payInfo.getPageMode()) {
            case 9:
                type = 1;
                break;
            case 10:
                type = 2;
                break;
            default:
                XlogHelper.logErrorMessage(TAG, "[genTransactionType] invalid paymode:%d", payInfo.getPageMode());
                break;
        }
        
        return type;
    }

    /**
     * 请求红包领取。
     */
    public void requestCoupon() {
        // The tap is reported before any check, so it is counted even if the request is never
        // sent.
        FunctionReportImpl.getInstance().reportEvent(1, "click_received_card",
                "click", "wording", String.valueOf(mParams.getActivityId()), "", "");

        String authInfoStr = mPayInfo.getAuthInfo();
        // Without auth info no request is built, and the timeout image (mode 4, state 1) is shown
        // at once.
        if (TextUtils.isEmpty(authInfoStr)) {
            XlogHelper.logDebug(TAG, "[sendGetCouponReq] authInfoStr is null");
            showCouponOperationImage(4, 1);
            return;
        }
        // Posted only when a request is about to be built.
        EventBus.getInstance().postEvent("CardState", 30001);
        String sessionId =  SessionManager.getSessionId();
        int transactionType = mParams.getTransactionType();

        // Combines the session id, the device serial number and the parameters prepared in
        // showPayResultCoupon into the coupon request. The activity id is passed as the coupon
        // auth.
        WxPayTdiInterface.GetCouponsReq req = WxPayTdiInterface.GetCouponsReq.newBuilder()
                .setAuthinfo(authInfoStr)
                .setSessionId(sessionId)
                .setTraceId(mParams.getTraceId())
                .setDeviceSn(DeviceUtils.getSerialNumber())
                .setIsNew(mParams.isNewUser())
                .setTransactionId(mParams.getTransactionId())
                .setTotalFee(mParams.getTotalFee())
                .setTransactionType(transactionType)
                .setCouponAuth(mParams.getActivityId())
                .build();
        XlogHelper.logDebug(TAG, "[sendGetCouponReq] ", "", req.toString(),
                AppModuleProxy.getApi().isDebug());
        XlogHelper.logDebug(TAG, "[sendGetCouponReq] session id: %s, transaction type: %s",
                sessionId, String.valueOf(transactionType));

        // Type 1 uses the auto-degrading send and type 2 the short send, both with command 5014.
        // Type 0 sends nothing and gets no callback, so the loading image set on tap stays.
        if (transactionType == 1) {
            WxpayTdiApiManagerWrapper.getInstance().sendAppReqAutoDegrade(
                    5014, req.toByteArray(), this);
        } else if (transactionType == 2) {
            WxpayTdiApiManagerWrapper.getInstance().sendAppReqShort(
                    5014, req.toByteArray(), this);
        }
    }

    /**
     * 处理红包领取结果
     * @param data 后台数据
     */
    @Override
    public void onReqSuccess(ByteString data) {
        XlogHelper.logInfo(TAG, "[sendGetCouponReq] onReqSuccess!");

        // A null payload is treated like a network failure and shows the timeout image.
        if (data == null) {
            XlogHelper.logInfo(TAG, "[sendGetCouponReq] onReqFailed result is null!");
            handleRequestError("result is null");
        } else {
            handleCouponResponse(data);
        }
    }

    /**
     * 处理领取红包数据
     * @param data 返回的数据
     */
    public final void handleCouponResponse(ByteString data) {
        // Parses the response and picks the result shown. A return code of "SUCCESS" reports
        // success, reads image_url and voice from the show_info JSON, shows state 0 and speaks the
        // voice text. Any other return code is reported as error 2. Of the three error codes
        // checked, the first two show state 2 and the third shows state 1. Other codes leave the
        // loading image unchanged.
        clearPending();

        try {
            WxPayTdiInterface.GetCouponsResp resp = WxPayTdiInterface.GetCouponsResp.parseFrom(data);
            if (resp == null) {
                XlogHelper.logDebug(TAG, "[onReqSuc] resp is null");
                showCouponOperationImage(4, 1);
                return;
            }
            
            String retCode = resp.getReturnCode();
            String retMsg = resp.getReturnMsg();
            long errCode = resp.getErrCode();
            String extInfoJson = resp.getShowInfo();
            
            XlogHelper.logDebug(TAG, "[onReqSuc] returnCode:%s, returnMsg:%s, errCode:%d, showInfo:%s",
                    retCode, retMsg, errCode, extInfoJson);
            if (retCode.equals("SUCCESS")) {
                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setAction("facebase.payresult.send.card");
                reporter.setBsErrorCode((int) errCode);
                reporter.setAppSession(retMsg);
                reporter.setTraceAndSession("return_code", retCode);
                reporter.setInfoPair("show_info", extInfoJson);
                reporter.reportAsync();

                // getString throws if image_url or voice is missing. The catch below only logs, so
                // the loading image then stays, and a missing voice after the image has been set
                // means no speech.
                JSONObject jsonObject = new JSONObject(extInfoJson);
                mParams.setReceivedCardUrl(jsonObject.getString("image_url"));
                showCouponOperationImage(4, 0);
                // The image is updated before the speech starts, so the result shows even if the
                // speech fails.
                playResultTts(jsonObject.getString("voice"));
            } else {
                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setAction("facebase.payresult.send.card");
                reporter.setErrorCode(2);
                reporter.setBsErrorCode((int) errCode);
                reporter.setAppSession(retMsg);
                reporter.setTraceAndSession("return_code", retCode);
                reporter.setInfoPair("show_info", extInfoJson);
                reporter.reportAsync();

                if (errCode == 268440073L) {
                    showCouponOperationImage(4, 2);
                } else if (errCode == 268440074L) {
                    showCouponOperationImage(4, 2);
                } else if (errCode == 268440075L) {
                    showCouponOperationImage(4, 1);
                }
            }
        } catch (Exception e) {
            XlogHelper.logDebug(TAG, "[onReqSuc] exception:%s", e);
        }
    }

    /**
     * 播报红包文案
     * @param tts 文案
     */
    public final void playResultTts(String tts) {
        // An empty text returns without speaking or calling the callback.
        if (TextUtils.isEmpty(tts)) {
            XlogHelper.logWarnMessage(TAG, "[playCouponResultTTS] text null");
            return;
        }

        XlogHelper.logFatal(TAG, "[playCouponResultTTS] ttsText:%s", tts);
        // Speaks with mTtsCallback, whose success handler writes the session id into mCardState.
        TTSEngine.getInstance().speakWithCallback(tts, false,
                0L, mTtsCallback, true);
    }

    /**
     * Shared by the null-payload and request-failure paths. It reports error code 2 with a fixed
     * business code and the error text as the app session, then shows the timeout image (mode 4,
     * state 1).
     */
    public final void handleRequestError(String errInfo) {
        clearPending();

        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.payresult.send.card");
        reporter.setErrorCode(2);
        reporter.setBsErrorCode(268443209);
        reporter.setAppSession(errInfo);
        reporter.reportAsync();
        
        showCouponOperationImage(4, 1);
    }

    /**
     * Called at the start of both result paths. Its body is empty, so it changes no state.
     */
    public final void clearPending() {
    }

}
