/*
 * A RelativeLayout that renders a successful payment result and its follow-up controls. It
 * inflates the result layout and then waits for showTradeDetails, which stores the trade data and
 * picks the full or the reduced top section. It next inflates one of two bottom bars, holding a
 * follow checkbox and a countdown close button, and then shows an optional operation banner on the
 * main thread. Later calls read the stored trade data, checkbox and button: updateCountTime drives
 * the countdown, the hide and reshow methods toggle the bottom controls, and reportExposure
 * records the visible text.
 */
package com.tencent.belvelio.widget.result.view.success;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.belvelio.business.market.operation.view.OperationDisplayView;

import app.device2.FontManager;
import app.device2.ViewUtils;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.pay.result.PayResultSuccessViewParams;
import app.pay.result.PayReturnIntent;
import app.pay.result.ResultText;
import pay.result.view.DiscountInfoView;
import pay.result.view.PayResultTextBuilder;
import app.payresult.coupon.CouponOperationModule;
import app.payresult.coupon.OperationShowCallback;
import app.payresult.coupon.PayResultOperationBasicModule;
import app.payresult.coupon.PayResultOperationParams;
import app.payresult.coupon.PayResultRedpackModule;
import app.report.FunctionReport;
import app.report3.ChainReporter;
import report.function.FunctionReportImpl;
import app.resources.DimenRes;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import d.d.v.log.XlogHelper;

import java.text.DecimalFormat;
import java.util.List;

public class SuccessSdkView extends RelativeLayout {

    private static final java.lang.String TAG_FLAG="SuccessSdkView";
    /**
     * Set once in initView from the orientation at construction; it is not updated when the
     * configuration changes later.
     */
    public Boolean landscape = false;

    /**
     * Last countdown value, clamped to zero or more by updateCountTime; reshowNormalCloseBtn
     * reuses it so a reshown button shows the current count.
     */
    public int countTime = 0;

    public TextView costText;    //消费金额
    public TextView sellerText;    //商户名称
    public RelativeLayout optionsWrap;
    public TextView succeedText;
    public RelativeLayout markedPriceWrap; // 标记价
    public TextView markedPriceLabel,markedPriceText;
    public RelativeLayout marketRateWrap;  //市场折扣
    public TextView marketRateLabel,marketRateText;
    public RelativeLayout payRateWrap; //支付折扣
    public TextView payRateLabel,payRateText;
    public LinearLayout discountPriceInfo; // 优惠
    public CheckBox  followIcon;           // 收藏了商户
    public Button  closeButton;          //倒计时剩余
    public Handler mainHandler;            //view主线程
    public PayResultSuccessViewParams tradeDetail; // 处理交易详情
    public OperationShowCallback operationPresenter;
    public PayReturnIntent payContext;
    public CouponOperationModule discountOperation;  // 优惠券
    public PayResultRedpackModule redpackOperation;  // 红包
    /**
     * Set anew on each posted operation run in showPayResultOperationView; stays null until that
     * runnable runs, which the hide path checks for.
     */
    public PayResultOperationBasicModule operationCallback; // 支付结果
    public View.OnClickListener clickBtnListener; // 点击回调

    /**
     * Must be called before showTradeDetails, because layoutBottomView copies the listener onto
     * the close button only once, at inflation.
     */
    public void setClickBtnListener(View.OnClickListener clickBtnListener) {
        this.clickBtnListener = clickBtnListener;
    }

    public SuccessSdkView(Context context) {
        super(context);
        initView(context);
    }

    public SuccessSdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuccessSdkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Runs from every constructor. It only binds the always-present views; the option rows, follow
     * checkbox and close button are looked up later, once trade data arrives.
     */
    public final void initView(Context context){
        mainHandler = new Handler(Looper.getMainLooper());
        // Every value other than portrait, including undefined and square, is treated as
        // landscape.
        landscape = !(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        XlogHelper.logDebug(TAG_FLAG,"initView isLand: " + this.landscape);
        LayoutInflater.from(context).inflate(LayoutRes.v_pay_result_success_sdk,this);
        costText = (TextView) findViewById(ResourceIds.cost_txt);
        sellerText =(TextView) findViewById(ResourceIds.seller_txt);
        ImageView ivSucced =(ImageView) findViewById(ResourceIds.succeed_icon);
        succeedText = (TextView) findViewById(ResourceIds.succeed_txt);
        optionsWrap = (RelativeLayout) findViewById(ResourceIds.options_wrap);

    }

    /**
     * Resolves through the application context rather than this view's context, so it works from
     * the static getCheckboxSize too.
     */
    public static int getDimenPixels(int resid){
        return AppGlobal.getContext().getResources().getDimensionPixelSize(resid);
    }

    public CheckBox getFollowIcon() {
        return followIcon;
    }

    public RelativeLayout getOptionsLayout(){
        return optionsWrap;
    }

    /**
     * Full top section: shows amount and merchant, then turns on only the option rows whose title
     * and value are both non-empty. Returns true when any row, a discount or an operation banner
     * needs the options area, which then selects the options-style bottom bar.
     */
    public final boolean showNormalWxPayTopView(){
        XlogHelper.logDebug(TAG_FLAG,"[showNormalWxPayTopView]");
        this.costText.setVisibility(View.VISIBLE);
        this.sellerText.setVisibility(View.VISIBLE);
        DecimalFormat df0 = new DecimalFormat("0.00");

        // 字符字体变更
        final int totalFee = tradeDetail.getTotalFee();
        final int discountFee =  tradeDetail.getDiscountFee();
        // Amounts are in cents: totalFee 1000 and discountFee 250 give (1000-250)/100.0 = 7.5,
        // formatted as "7.50", so the paid amount shown is the fee after discount.
        String discountFeeStr = df0.format((double)(totalFee- discountFee)/100.0);
        costText.setText("\u00a5"+discountFeeStr);
        costText.setTypeface(FontManager.getInstance().getFont("WeChatSansSS-Medium.ttf"));
        sellerText.setText(this.tradeDetail.getMerchantName());

        final String payRateTxt = tradeDetail.getPayRateTitle();
        final String payRate=tradeDetail.getPayRate();
        final String marketRateTxt = tradeDetail.getReferRateTitle();
        final String marketRate = tradeDetail.getReferRate();
        final String markedPriceTxt = tradeDetail.getMarkedPriceTitle();
        final String markedPrice = tradeDetail.getMarkedPrice();
        // Same three title-and-value pairs tested below, plus any discount or active banner; a row
        // needs both strings, so a value with an empty title stays hidden.
        boolean hasOptionWrap = (!TextUtils.isEmpty(payRate) && !TextUtils.isEmpty(payRateTxt)) ||
                (!TextUtils.isEmpty(marketRate) && !TextUtils.isEmpty(marketRateTxt)) ||
                (!TextUtils.isEmpty(markedPrice) && !TextUtils.isEmpty(markedPriceTxt)) ||
                discountFee > 0 || hasOperationView();

        if (hasOptionWrap){
            optionsWrap.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(payRate) && !TextUtils.isEmpty(payRateTxt)) {
                payRateWrap = (RelativeLayout) optionsWrap.findViewById(ResourceIds.pay_rate_wrap);
                payRateWrap.setVisibility(View.VISIBLE);
                payRateLabel = (TextView)optionsWrap.findViewById(ResourceIds.pay_rate_label);
                payRateLabel.setText(payRateTxt);
                payRateText = (TextView)optionsWrap.findViewById(ResourceIds.pay_rate_txt);
                payRateText.setText(payRate);
            }
            if (!TextUtils.isEmpty(marketRate) && !TextUtils.isEmpty(marketRateTxt)) {
                marketRateWrap = (RelativeLayout) optionsWrap.findViewById(ResourceIds.market_rate_wrap);
                marketRateWrap.setVisibility(View.VISIBLE);
                marketRateLabel = (TextView)optionsWrap.findViewById(ResourceIds.market_rate_label);
                marketRateLabel.setText(marketRateTxt);
                marketRateText = (TextView)optionsWrap.findViewById(ResourceIds.market_rate_txt);
                marketRateText.setText(marketRate);
                // setFlags replaces the paint's whole flag set, so strike-through and
                // anti-aliasing are the only flags left on this text.
                marketRateText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            if (!TextUtils.isEmpty(markedPrice) && !TextUtils.isEmpty(markedPriceTxt)) {
                markedPriceWrap = (RelativeLayout) optionsWrap.findViewById(ResourceIds.marked_price_wrap);
                markedPriceWrap.setVisibility(View.VISIBLE);
                markedPriceLabel = (TextView)optionsWrap.findViewById(ResourceIds.marked_price_label);
                markedPriceLabel.setText(markedPriceTxt);
                markedPriceText = (TextView)optionsWrap.findViewById(ResourceIds.marked_price_txt);
                markedPriceText.setText(markedPrice);
            }



            // Only a positive discount shows the struck-through original price and the promotion
            // list; with discountFee 0 the options area may still show for rates or a banner.
            if (discountFee > 0) {
                optionsWrap.findViewById(ResourceIds.origin_price_wrap).setVisibility(View.VISIBLE);
                String originPrice = df0.format((double)totalFee/100.0);
                TextView originPriceText = (TextView) optionsWrap.findViewById(ResourceIds.origin_price_txt);
                originPriceText.setText("\u00a5"+originPrice);
                originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                originPriceText.setTypeface(FontManager.getInstance().getFont("WeChatSansStd-Medium.ttf"));

                // 显示优惠字段并重新构造固定布局
                optionsWrap.findViewById(ResourceIds.discount_price_wrap).setVisibility(View.VISIBLE);
                discountPriceInfo = (LinearLayout) optionsWrap.findViewById(ResourceIds.sdk_discount_price_info);
                List<ResultText> promotions = tradeDetail.getPromotionInfoList();

                if (promotions != null && promotions.size() > 0) {
                    for (int i = 0; i < promotions.size(); i++) {
                        ResultText promotionTxt = promotions.get(i);
                        DiscountInfoView discountInfoView = new DiscountInfoView(this.getContext());
                        // bind gets true only for the first entry; entries whose bind returns
                        // false are skipped, so the list can end up shorter than promotions.
                        boolean visable = discountInfoView.bind(promotionTxt, (i==0));
                        if (visable) {
                            // Every added promotion view reuses the container's own layout params
                            // object, cast as RelativeLayout params.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) discountPriceInfo.getLayoutParams();
                            discountPriceInfo.addView(discountInfoView,params);
                        }
                    }
                } // end promotions != null && promotions.size() > 0
            }
            // 横屏
            if (landscape){
                // In landscape, with options present, the top block gets a separate top margin to
                // make room for the options area.
                LinearLayout topViewWrap = (LinearLayout)this.findViewById(ResourceIds.foundation_top_layout);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topViewWrap.getLayoutParams();
                params.topMargin = getDimenPixels(DimenRes.sdk_pay_result_foundation_margin_top_option);
                topViewWrap.setLayoutParams(params);
            }
            XlogHelper.logDebug(TAG_FLAG,"has options wrap");
            return true;
        } else {

            XlogHelper.logDebug(TAG_FLAG,"no options wrap");
            return false;
        }
    }
    // 简约版
    public final boolean showSimplifiedWxPayView(){
        XlogHelper.logDebug(TAG_FLAG,"[showSimplifiedWxPayView]");
        costText.setVisibility(View.GONE);
        sellerText.setVisibility(View.GONE);
        boolean hasOptionWrap = hasOperationView();
        optionsWrap.setVisibility(hasOptionWrap ? View.VISIBLE : View.GONE);
        return hasOptionWrap;
    }

    /**
     * 是否有操作条播放
     * @return true 有播放
     */
    public final boolean hasOperationView() {
        // Reads tradeDetail with no null check, so showTradeDetails must have run first. An
        // activity counts only with its show flag set and a show time above zero; a time of 0
        // means no banner.
        PayResultOperationParams operationParams = tradeDetail.getActivityInfo();
        if (operationParams != null){
            if (operationParams.isOperationShowFlag() && operationParams.getOperationShowTime() > 0){
                return true;
            }
        }
        return false;
    }


    public final void updateCloseTimeCount(final int timeCount) {
        // The null and visibility checks make this a no-op before the bottom bar exists or while
        // the button is hidden.
        if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
            XlogHelper.logDebugFormat(TAG_FLAG,"[updateCloseTimeCount] timeCount:%d",timeCount);
            closeButton.setText(PayResultTextBuilder.buildCloseButtonText(getContext(),timeCount));
        }
    }

    // 隐藏正常关闭键
    public final void hideNormalCloseBtn() {
        XlogHelper.logDebug(TAG_FLAG,"[hideNormalCloseBtn]");
        // Also turns off clicks so the hidden button cannot be triggered.
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
            closeButton.setClickable(false);
        }
    }

    public final void hideFollowControls() {
        XlogHelper.logDebug(TAG_FLAG,"[hideFollowControls]");
        if (followIcon != null) {
            followIcon.setVisibility(View.GONE);
        }
    }

    public final void reshowFollowControls() {
        // Safe before showTradeDetails: a null tradeDetail counts as no recommendation and keeps
        // the checkbox hidden.
        boolean hasRecommend = tradeDetail != null && tradeDetail.isRecommendComplete();
        XlogHelper.logDebugFormat(TAG_FLAG,"[reshowFollowControls] hasRecommend:%b", hasRecommend);
        if (followIcon != null) {
            followIcon.setVisibility(hasRecommend ? View.VISIBLE : View.GONE);
        }
    }

    public final void reshowNormalCloseBtn() {
        XlogHelper.logDebug(TAG_FLAG,"[reshowNormalCloseBtn]");
        if (closeButton != null) {
            // Text is rebuilt from countTime before the button shows, since ticks received while
            // hidden were not applied to it.
            closeButton.setText(PayResultTextBuilder.buildCloseButtonText(getContext(),countTime));
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setClickable(true);
        }
    }

    public final void updateRedpackTimeCount(final int timeCount) {
        // Only set when a red-packet banner was created, so ticks are dropped for every other
        // banner type.
        if (redpackOperation != null) {
            XlogHelper.logDebugFormat(TAG_FLAG,"[updateRedpackTimeCount] timeCount:%d",timeCount);
            redpackOperation.updateTimeCount(timeCount);
        }
    }

    /**
     * Checks run on the caller's thread, and the two early exits each send one async error report
     * with a distinct code. Building the banner is posted to the main thread; showBottomView picks
     * which stub receives an image or video banner.
     */
    public final void showPayResultOperationView(final boolean showBottomView) {
        final PayResultOperationParams operationParams = tradeDetail.getActivityInfo();
        if (operationParams == null) {
            XlogHelper.logWarnMessage(TAG_FLAG,"[showPayResultOperationView] no config");
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("facebase.payresult.operation");
            reporter.setErrorCode(2);
            reporter.setBsErrorCode(268444770);
            reporter.reportAsync();
            return;
        } else {
            XlogHelper.logFatalFormat(TAG_FLAG,"[showPayResultOperationView] operationParams:%s",operationParams.toString());
        }

        if (!operationParams.isOperationShowFlag()) {
            XlogHelper.logWarnMessage(TAG_FLAG,"[showPayResultOperationView] no show");
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("facebase.payresult.operation");
            reporter.setErrorCode(2);
            reporter.setBsErrorCode(268444771);
            reporter.reportAsync();
            return;
        }

        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Created before the type branch so the animation call at the end of the run
                // always has a module, whatever the banner type.
                operationCallback = new PayResultOperationBasicModule();
                if (operationParams.isImageType() || operationParams.isVideoType()) {
                        // 重新生成布局
                        OperationDisplayView operationLayout = (OperationDisplayView) ((ViewStub) findViewById(showBottomView ? ResourceIds.options_operation_pay_result_layout : ResourceIds.foundation_operation_pay_result_layout)).inflate();

                        operationCallback.showBasicOperation(operationParams, operationLayout);
                } else if (operationParams.isCouponType()) {
                    // Coupon and red-packet banners are delegated to the presenter passed to
                    // showTradeDetails; without one, nothing is shown for them, though the
                    // animation below still plays.
                    if (operationPresenter != null) {
                        discountOperation = new CouponOperationModule();
                        operationPresenter.showOperation(discountOperation, tradeDetail, payContext);
                    }
                } else if (operationParams.isRedPackType()) {
                    // Red packets are shown only in compact mode or when the show flag is off;
                    // otherwise it reports and returns, and the return skips the animation below.
                    if (payContext.isCompactPageMode() || !payContext.isShowFlag()) {
                        if (operationPresenter != null) {
                            redpackOperation = new PayResultRedpackModule();
                            operationPresenter.showOperation(redpackOperation, tradeDetail, payContext);
                        }
                    } else {
                        XlogHelper.logErrorMessage(TAG_FLAG,"[showPayResultOperationView] not support redpack");
                        ChainReporter reporter = ChainReporter.newInstance();
                        reporter.setAction("facebase.operation.red.pack");
                        reporter.setErrorCode(2);
                        reporter.setBsErrorCode(268444766);
                        reporter.reportAsync();
                        return;
                    }
                } else {
                    // Unknown types create no banner view; they only send a function report keyed
                    // by activity id, then fall through to the animation.
                    FunctionReportImpl.getInstance().reportEvent(1, "pay_result_operation_default", "content_view", "wording", String.valueOf(operationParams.getActivityId()), "", "");
                }

                // 动画显示
                LottieAnimationView lottieAnimation = (LottieAnimationView) findViewById(ResourceIds.sdk_pay_result_animation);
                operationCallback.playAnimation(operationParams, lottieAnimation);
            }
        });
    }

    //隐藏操作条
    public final void hidePayResultOperationView() {
        XlogHelper.logInfo(TAG_FLAG,"[hidePayResultOperationView]");
        // Posted so that it queues behind a pending show runnable on the main thread.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (operationCallback != null) {
                    operationCallback.hideBasicOperation();
                    operationCallback.stopAnimation();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any banner and animation when the view leaves the window.
        hidePayResultOperationView();
    }

    /**
     * Entry point that must precede the other trade-dependent methods. The parameter named
     * operationCallback is stored in operationPresenter, not in the field of the same name.
     * Compact mode takes the full top section; otherwise the reduced one. Its boolean picks both
     * the bottom bar stub and the banner stub.
     */
    public void showTradeDetails(PayResultSuccessViewParams tradeDetail,PayReturnIntent context, final OperationShowCallback operationCallback){
        XlogHelper.logDebug(TAG_FLAG,"[showTradeDetails]");
        this.tradeDetail = tradeDetail;
        this.payContext = context;
        this.operationPresenter = operationCallback;
        boolean showMoreWrap = false;
        if (this.payContext.isCompactPageMode()){
            showMoreWrap = showNormalWxPayTopView();
        }
        else{
            showMoreWrap = showSimplifiedWxPayView();
        }

        layoutBottomView(showMoreWrap);
        showPayResultOperationView(showMoreWrap);
    }

    public void updateCountTime(int time){
        XlogHelper.logDebugFormat(TAG_FLAG,"[updateCountTime] time:%d",time);
        // Negative times clamp to zero: -3 shows as 0. The same value then goes to the close
        // button and the red-packet module.
        countTime = (time <= 0) ? 0 : time;
        updateCloseTimeCount(countTime);
        updateRedpackTimeCount(countTime);
    }

    public static int getCheckboxSize(boolean isLand){
         // Landscape uses the smaller checkbox dimension resource.
         return (isLand) ? getDimenPixels(DimenRes.wx25dp):getDimenPixels(DimenRes.wx45dp) ;
    }
    /**
     * Inflates one of two bottom-bar stubs, so it also relies on a single call per view. It wires
     * the follow checkbox and the close button that later methods toggle.
     */
    public final void layoutBottomView(boolean showMoreWrap){
        ViewStub moreWrap =(ViewStub)findViewById((showMoreWrap) ?ResourceIds.options_bottom_layout:ResourceIds.foundation_bottom_layout);
        View bottomLayout = moreWrap.inflate();
        bottomLayout.setVisibility(VISIBLE);
        followIcon = (CheckBox) bottomLayout.findViewById(ResourceIds.follow_icon);
        followIcon.setChecked(false);
        // The drawable's bounds are set explicitly because setCompoundDrawables uses them as
        // given: a square sized for the orientation.
        Drawable followIconDrawable = this.getResources().getDrawable(DrawableRes.pay_result_checkbox_style);
        followIconDrawable.setBounds(0,0, getCheckboxSize(landscape), getCheckboxSize(landscape));
        followIcon.setCompoundDrawables(followIconDrawable,null,null,null);
        // The checkbox shows only once recommendation data is complete, with its text and checked
        // state from tradeDetail; otherwise it stays gone.
        if (tradeDetail.isRecommendComplete()){
            XlogHelper.logInfo(TAG_FLAG,"[layoutBottomView] show follow icon");
            followIcon.setVisibility(View.VISIBLE);
            followIcon.setText(PayResultTextBuilder.buildFollowText(tradeDetail.getRecommendNickname()));
            followIcon.setChecked(tradeDetail.isRecommended());
        }else {
            followIcon.setVisibility(View.GONE);
            XlogHelper.logDebug(TAG_FLAG,"[layoutBottomView] RecommendInfo is missing");
        }

        closeButton = (Button) bottomLayout.findViewById(ResourceIds.count_time_bottom);
        closeButton.setOnClickListener(clickBtnListener);
        // The touch area is rebuilt on every layout change, so it tracks the button's current size
        // and position.
        closeButton.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                XlogHelper.logDebug(TAG_FLAG,"bottom close button onLayoutChange");
                final View parent = (View)closeButton.getParent();

                if(parent != null) {
                    // enlarge the close button's touch area by a quarter of its size on each side
                    mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Rect rect = new Rect();
                                closeButton.getHitRect(rect);
                                float width = closeButton.getMeasuredWidth();
                                float height = closeButton.getMeasuredHeight();
                                rect.left -= width/4;
                                rect.right += width/4;
                                rect.top -= height/4;
                                rect.bottom += height/4;
                                // A parent holds one touch delegate, so each layout change
                                // replaces the previous one.
                                parent.setTouchDelegate(new TouchDelegate(rect, closeButton));
                            }
                        });

                    }
            }
        });
    }

    /**
     * Hides both bottom controls together.
     */
    public void hideSuccessSdkControls() {
        XlogHelper.logDebug(TAG_FLAG,"[hideSuccessSdkControls]");
        hideNormalCloseBtn();
        hideFollowControls();
    }

    /**
     * Restores them together: the button with its current count, and the checkbox only if
     * recommendation data is complete.
     */
    public void reshowSuccessSdkControls() {
        XlogHelper.logDebug(TAG_FLAG,"[reshowSuccessSdkControls]");
        reshowNormalCloseBtn();
        reshowFollowControls();
    }


    /**
     * Reports the discount text only when the promotion container was built, is visible, and
     * tradeDetail yields non-empty text.
     */
    public final void reportWording() {
        String discountText = tradeDetail.buildDiscountText();
        if (discountPriceInfo != null && discountPriceInfo.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(discountText)) {
            FunctionReport.getInstance().addExposureData(ViewUtils.getViewId(discountPriceInfo), ViewUtils.getViewName(discountPriceInfo), "content_view", "wording", discountText, "", "");
        }
    }

    public final void reportTextExposure(final TextView view) {
       // Whether the view's text counts as exposed is decided by ViewUtils.isExposable.
       final String text = ViewUtils.getViewText(view);

       if(ViewUtils.isExposable(view,text)){
           FunctionReport.getInstance().addExposureData(ViewUtils.getViewId(view), ViewUtils.getViewName(view), "content_view", "wording", text, "", "");

       }
    }

    public void reportExposure(){
        // The rate and price rows are assigned only when showNormalWxPayTopView showed them, so
        // those fields may still be null here.
        reportTextExposure(succeedText);
        reportTextExposure(costText);
        reportWording();
        //markprice
        reportTextExposure(markedPriceText);
        reportTextExposure(marketRateText);
        reportTextExposure(payRateText);
    }
}
