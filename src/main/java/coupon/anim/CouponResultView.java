/*
 * Bottom overlay panel that shows the result of a payment coupon, either as a struck-through
 * original price with a discounted price or as a red-pack name and amount, picked from the status
 * in the coupon JSON. The constructor inflates the shell layout and only the portrait or landscape
 * stub that matches the current configuration. It then sizes the content box for that orientation
 * and binds the text views. Callers then use setCouponInfos to fill texts and the countdown
 * length, and startAnim to slide the panel in, move the card and start a once-per-second countdown
 * on the close button. The countdown or a tap on that button ends in closeView, which stops
 * ticking and hands control to the CouponAnimCallback.
 */
package coupon.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import d.d.v.log.XlogHelper;
import app.report3.StatisticReporter;
import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

public class CouponResultView extends FrameLayout implements
        View.OnClickListener {
    private static final String TAG = "CouponResultView";

    /**
     * Milliseconds used by both the slide-in and the card move in startAnim.
     */
    private static final int COUPON_ANIM_DURATION = 1000;

    /**
     * A style of 0 shows discountLayout; any other value shows couponLayout, as decided in
     * updateModeVisibility.
     */
    private static final int STYLE_DISCOUNT = 0;
    private static final int STYLE_COUPON = 1;

    /**
     * Public so CouponView2 can reuse the same orientation codes; orientationMode is set from the
     * configuration in initViews.
     */
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    public LinearLayout discountLayout;
    public LinearLayout couponLayout;

    public RelativeLayout contentView;
    public RelativeLayout cardContent;

    public TextView origin_price_text; // 原来的价格
    public TextView discount_price_text;
    public TextView discount_tip_text;
    public TextView coupon_name_text; // 红包名字
    public TextView coupon_number_text; // 红包金额
    public TextView coupon_tip_text; // 红包提示语

    public TextView confirmButton;

    /**
     * Decremented on each tick by countdownRunnable, so a run uses it up; setCouponInfos replaces
     * it with the coupon's show_time.
     */
    public int maxConfirmTime = 10; // 展示的最常时间 10s

    public ViewStub portraitStub;
    public ViewStub landscapeStub;

    public CouponAnimCallback animCallback;

    /**
     * Guards startAnim against a second start while a countdown is running; closeView clears it.
     */
    public boolean isCounting = false;
    /**
     * Trace with maxConfirmTime 2: startAnim shows 2 and posts the first tick. The ticks at 1 s, 2
     * s and 3 s show 2, 1 and 0. The 3 s tick calls closeView instead of reposting, leaving the
     * field at -1.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            confirmButton.setText("关闭 (" + maxConfirmTime + "秒)");
            XlogHelper.logInfo(TAG, "mConfirmTime: " + maxConfirmTime);
            if (maxConfirmTime > 0) {
                postDelayed(this, 1000);
            } else {
                closeView();
            }
            maxConfirmTime--;

        }
    };

    /**
     * Set in startAnim and read in onClick to report how many milliseconds the panel was on
     * screen.
     */
    public long startTime = 0;
    public int styleMode = STYLE_DISCOUNT;
    public int orientationMode = ORIENTATION_PORTRAIT;

    public CouponResultView(Context context) {
        super(context);
        initViews();

    }

    /**
     * Applies visibility at once; updateModeVisibility does nothing until initViews has bound both
     * layouts.
     */
    private void setStyleMode(int style) {
        XlogHelper.logInfo(TAG, "setStyleMode: " + style);
        styleMode = style;
        updateModeVisibility();
    }

    /**
     * Attached only to the slide-in animator, so callers get onAnimationEnd when the panel reaches
     * place at 1000 ms, while the delayed card move still runs until 1200 ms.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animCallback != null) {
                animCallback.onAnimationEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    /**
     * Content height for the current orientation; startAnim also uses it as the slide-in start
     * offset, so the panel begins exactly one content height lower. Returns 0 for an unknown mode.
     */
    private int getViewContentHeight() {
        int result = 0;
        switch (orientationMode) {
            case ORIENTATION_PORTRAIT:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx813dp);
                break;
            case ORIENTATION_LANDSCAPE:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx612dp);
                break;
        }
        return result;
    }

    /**
     * Portrait fills the whole screen width; landscape uses a fixed dimension.
     */
    private int getViewContentWidth() {
        int result = 0;
        switch (orientationMode) {
            case ORIENTATION_PORTRAIT:
                result = getResources().getDisplayMetrics().widthPixels;
                break;
            case ORIENTATION_LANDSCAPE:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx930dp);
                break;
        }
        return result;
    }

    /**
     * Reports elapsed display time with the style as the key value, then closes the panel the same
     * way the countdown does.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.tv_confirm_button) {
            StatisticReporter.reportItemWithCount(
                    "face.app.pay.success.coupon.result.appear.time",
                    "" + styleMode, (int) (System.currentTimeMillis() - startTime));
            closeView();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Keeps exactly one of the two layouts visible once both are bound.
     */
    public final void updateModeVisibility() {
        if (discountLayout != null && couponLayout != null) {
            if (styleMode == STYLE_DISCOUNT) {
                discountLayout.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only one stub is inflated, so this view keeps one orientation's layout for its whole life;
     * nothing here swaps it after a rotation.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(
                LayoutRes.view_coupon_result_layout, this, true);
        portraitStub = (ViewStub) findViewById(ResourceIds.v_stub_portaint);
        landscapeStub = (ViewStub) findViewById(ResourceIds.v_stub_landscape);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationMode = ORIENTATION_PORTRAIT;
            portraitStub.inflate();

        } else {
            orientationMode = ORIENTATION_LANDSCAPE;
            landscapeStub.inflate();

        }
        contentView = (RelativeLayout) findViewById(ResourceIds.rl_view_content);
        // If the content view has no params yet, a zero-sized set is made and then overwritten
        // with the orientation-specific width and height.
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(0, 0);
        }

        params.width = getViewContentWidth();
        params.height = getViewContentHeight();
        contentView.setLayoutParams(params);

        cardContent = (RelativeLayout) findViewById(ResourceIds.rl_card_content);
        confirmButton = (TextView) findViewById(ResourceIds.tv_confirm_button);
        confirmButton.setOnClickListener(this);

        discountLayout = (LinearLayout) findViewById(ResourceIds.ll_discont_content);
        couponLayout = (LinearLayout) findViewById(ResourceIds.ll_coupon_content);

        // 折扣模式
        origin_price_text = (TextView) findViewById(ResourceIds.tv_origin_price);
        // setPaintFlags sets the whole flag set, so any other flags on this text are replaced by
        // strike-through plus anti-aliasing.
        origin_price_text.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        discount_price_text = (TextView) findViewById(ResourceIds.tv_discount_price);
        discount_tip_text = (TextView) findViewById(ResourceIds.tv_discount_tip);

        // 红包模式
        coupon_name_text = (TextView) findViewById(ResourceIds.tv_coupon_name);
        coupon_number_text = (TextView) findViewById(ResourceIds.tv_coupon_number);
        coupon_tip_text = (TextView) findViewById(ResourceIds.tv_coupon_tip);
        // Applies the default discount style so only one layout shows before any coupon info
        // arrives.
        updateModeVisibility();

    }

    /**
     * Resting Y position of the card in pixels, the end value of the card move in startAnim.
     */
    private int getCardEndMarginTop() {
        int result = 0;
        switch (orientationMode) {
            case ORIENTATION_PORTRAIT:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx169dp);
                break;
            case ORIENTATION_LANDSCAPE:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx116dp);
                break;
        }
        return result;
    }

    /**
     * Starting Y position of the card; both orientations read the same dimension.
     */
    private int getCardOriginMarginTop() {
        int result = 0;
        switch (orientationMode) {
            case ORIENTATION_PORTRAIT:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx368dp);
                break;
            case ORIENTATION_LANDSCAPE:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx368dp);
                break;
        }
        return result;
    }

    public void setAnimCallback(CouponAnimCallback callback) {
        animCallback = callback;
    }

    /**
     * No range check: a value of 0 or below makes the first tick, 1 s after startAnim, show it and
     * call closeView.
     */
    public void setMaxmConfirmTime(int time) {
        maxConfirmTime = time;
    }

    /**
     * couponInfo must not be null, because it is logged with toString first. Amounts are in cents:
     * a totalFee of 1234 becomes "¥12.34". A status other than 1 or 2 changes nothing, leaving the
     * default style and countdown.
     */
    public void setCouponInfos(long totalFee, JsonObject couponInfo) {
        XlogHelper.logInfo(TAG, "setInfos, totalFee : " + totalFee + " couponInfo: " + couponInfo.toString());
        int status = CouponUtil.getStatus(couponInfo);
        if (status == 1) {
            setStyleMode(STYLE_DISCOUNT);
            setPriceTexts("¥" + String.format("%.2f", totalFee * 0.01),
                    CouponUtil.getStatus1Info(couponInfo),
                    "¥" + String.format("%.2f", CouponUtil.getDiscountPrice(couponInfo) * 0.01));
            setMaxmConfirmTime(CouponUtil.getShowTime(couponInfo));
        } else if (status == 2) {
            setStyleMode(STYLE_COUPON);
            setCouponTexts(CouponUtil.getRedPackName(couponInfo),
                    "¥" + String.format("%.2f", CouponUtil.getDiscountPrice(couponInfo) * 0.01),
                    CouponUtil.getStatus2Info(couponInfo));
            setMaxmConfirmTime(CouponUtil.getShowTime(couponInfo));
        }
    }

    /**
     * Runs two animators side by side: the whole view moves from one content height down to
     * translationY 0, and the card moves 200 ms later. The countdown then starts.
     */
    public void startAnim() {
        XlogHelper.logInfo(TAG, "startAnim, isCounting : " + isCounting);
        if (isCounting) {
            return;
        } else {
            isCounting = true;
        }
        startTime = System.currentTimeMillis();

        ObjectAnimator openCoverAnim = ObjectAnimator.ofFloat(this,
                "translationY", new float[]{
                        getViewContentHeight(), 0});
        openCoverAnim.setDuration(COUPON_ANIM_DURATION);
        openCoverAnim.addListener(animatorListener);
        // The "Y" property sets the card's absolute Y within its parent, so both values are
        // positions, not offsets.
        ObjectAnimator cardAnim = ObjectAnimator.ofFloat(cardContent, "Y",
                getCardOriginMarginTop(), getCardEndMarginTop());
        cardAnim.setDuration(COUPON_ANIM_DURATION);
        cardAnim.setStartDelay(200);

        openCoverAnim.start();
        cardAnim.start();

        StatisticReporter.reportItemWithValue(
                "face.app.pay.success.coupon.result.open.count", styleMode);

        confirmButton.setText("关闭 (" + maxConfirmTime + "秒" + ")");
        // The first label is shown at once; the first tick follows 1 s later.
        postDelayed(countdownRunnable, 1000);
    }

    public final void setPriceTexts(String origin, String discountTip, String discountPrice) {
        origin_price_text.setText(origin);
        discount_price_text.setText(discountPrice);
        discount_tip_text.setText(discountTip);
    }

    public final void setCouponTexts(String couponName, String couponNumber, String couponTip) {
        coupon_name_text.setText(couponName);
        coupon_number_text.setText(couponNumber);
        coupon_tip_text.setText(couponTip);

    }

    /**
     * Reached from the last tick or from the button. It drops any pending tick so no tick runs
     * after close and clears isCounting so startAnim can run again. It reverses no animation;
     * removing the view is left to the callback.
     */
    public final void closeView() {
        XlogHelper.logInfo(TAG, "doClose");
        isCounting = false;
        removeCallbacks(countdownRunnable);
        if (animCallback != null) {
            animCallback.onClose();
        }
    }
}
