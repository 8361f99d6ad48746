/*
 * Shows the payment success screen. Construction inflates the layout, caches the root layout and
 * the host context, and sets up the go-back layout, two close controls, the mCloseMpButton button
 * and the follow checkbox, leaving all of them GONE. setClickBtnListener puts one listener on all
 * four clickable views. The two buttons with layout listeners each widen their tap area through a
 * TouchDelegate on their parent, recomputed on the main thread after every layout. A private
 * callback hands coupon and redpack operation modules the cached root layout and host context so
 * they can show themselves.
 */
package com.tencent.belvelio.widget.result.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import d.d.v.log.XlogHelper;
import app.pay.result.PayResultSuccessViewParams;
import app.pay.result.PayReturnIntent;
import app.payresult.coupon.CouponOperationModule;
import app.payresult.coupon.OperationShowCallback;
import app.payresult.coupon.PayResultRedpackModule;
import app.resources.DimenRes;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

// 支付结果 - 成功界面
public class PayResultSuccessView extends FrameLayout {
    private static final String TAG = "PayResultSuccessView";

    private RelativeLayout mRootLayout;
    /**
     * The context passed to the constructor, kept for the operation modules rather than read back
     * from the view.
     */
    private Context mHostContext;

    private Button mCloseMpButton;
    private CheckBox mFollowCheckBox;
    private Button mCloseBottomButton;

    /**
     * Used only to post tap-area updates to the UI thread after a layout pass finishes.
     */
    private Handler mMainHandler;

    private LinearLayout mGoBackToFrontLayout;

    private LinearLayout mCloseAltLayout;

    public PayResultSuccessView(Context context) {
        super(context);
        initView(context);
    }

    public PayResultSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayResultSuccessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setClickBtnListener(View.OnClickListener listener) {
        // All four views share the same listener, so the listener has to tell them apart by the
        // View it receives if they need different handling.
        if (null != mGoBackToFrontLayout) {
            mGoBackToFrontLayout.setOnClickListener(listener);
        }

        if (null != mCloseBottomButton) {
            mCloseBottomButton.setOnClickListener(listener);
        }

        if (null != mCloseAltLayout) {
            mCloseAltLayout.setOnClickListener(listener);
        }

        if (null != mCloseMpButton) {
            mCloseMpButton.setOnClickListener(listener);
        }
    }

    private void initView(Context hostContext) {
        XlogHelper.logInfo(TAG, "PayResultSuccessView init");
        // Inflating with this frame as root makes the layout's views children of this view, which
        // the lookups below depend on.
        LayoutInflater.from(hostContext).inflate(LayoutRes.v_pay_result_success, this);

        // The handler is created before the layout listeners that post to it are registered.
        mMainHandler = new Handler(Looper.getMainLooper());
        mHostContext = hostContext;
        mRootLayout = findViewById(ResourceIds.root);

        // Each bind step looks up its view and sets it clickable before setClickBtnListener can
        // attach the shared listener.
        bindGoBackToFrontLayout();
        bindCloseButtons();
        bindCloseMpButton();
        initFollowCheckBox();
    }

    private void bindGoBackToFrontLayout() {
        mGoBackToFrontLayout = findViewById(ResourceIds.go_back_to_frontmp);
        mGoBackToFrontLayout.setClickable(true);
        // Starts GONE, so it takes no taps until it is made visible.
        mGoBackToFrontLayout.setVisibility(View.GONE);
    }

    /**
     * 设置 关闭小程序按钮监听并放大点击区域
     */
    private void bindCloseMpButton() {
        mCloseMpButton = findViewById(ResourceIds.close_mp);
        mCloseMpButton.setClickable(true);
        // Hidden at first; the layout listener below still fires once the button is laid out after
        // being shown.
        mCloseMpButton.setVisibility(View.GONE);
        // Recomputed on every layout, so the enlarged area follows the button when it moves or
        // resizes.
        mCloseMpButton.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, final int oldBottom) {
                XlogHelper.logDebug(TAG, "mp close button onLayoutChange");

                final View parent = (View) mCloseMpButton.getParent();
                if (null != parent) {
                    // Posting waits until the current layout pass ends, so the hit rect and
                    // measured size are final.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect bounds = new Rect();

                            mCloseMpButton.getHitRect(bounds);

                            float extraTapAreaWidth = mCloseMpButton.getMeasuredWidth();
                            float extraTapAreaHeight = mCloseMpButton.getMeasuredHeight();

                            // For a 60 by 60 button each side grows by 15, giving a 90 by 90 touch
                            // area; the float result is truncated when stored in the int fields.
                            bounds.left -= extraTapAreaWidth / 4;
                            bounds.right += extraTapAreaWidth / 4;

                            bounds.top -= extraTapAreaHeight / 4;
                            bounds.bottom += extraTapAreaHeight / 4;

                            // A view holds one TouchDelegate, so this replaces any delegate the
                            // parent already had.
                            parent.setTouchDelegate(new TouchDelegate(bounds, mCloseMpButton));
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置按钮监听并放大点击区域
     */
    private void bindCloseButtons() {
        mCloseAltLayout = findViewById(ResourceIds.close_btn_alt);
        // Unlike the bottom button, this layout gets no enlarged tap area; it is clickable only
        // within its own bounds.
        mCloseAltLayout.setClickable(true);
        mCloseAltLayout.setVisibility(View.GONE);

        mCloseBottomButton = findViewById(ResourceIds.close_btn_bottom);
        mCloseBottomButton.setClickable(true);
        mCloseBottomButton.setVisibility(View.GONE);
        // Same quarter-size enlargement as the mCloseMpButton button, recomputed after each
        // layout.
        mCloseBottomButton.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, final int oldBottom) {
                XlogHelper.logDebug(TAG, "normal close button onLayoutChange");

                final View parent = (View) mCloseBottomButton.getParent();
                if (null != parent) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect bounds = new Rect();

                            mCloseBottomButton.getHitRect(bounds);

                            float extraTapAreaWidth = mCloseBottomButton.getMeasuredWidth();
                            float extraTapAreaHeight = mCloseBottomButton.getMeasuredHeight();

                            bounds.left -= extraTapAreaWidth / 4;
                            bounds.right += extraTapAreaWidth / 4;

                            bounds.top -= extraTapAreaHeight / 4;
                            bounds.bottom += extraTapAreaHeight / 4;

                            // Replaces any TouchDelegate previously set on this parent.
                            parent.setTouchDelegate(new TouchDelegate(bounds, mCloseBottomButton));
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化"关注"Checkbox
     */
    private void initFollowCheckBox() {
        mFollowCheckBox = findViewById(ResourceIds.follow_icon);
        // Always starts unchecked and hidden on a new instance.
        mFollowCheckBox.setChecked(false);
        mFollowCheckBox.setVisibility(View.GONE);

        // getDimension returns pixels as a float; the cast truncates it, and the same size is used
        // for width and height so the drawable is square.
        int targetSize = (int) (getResources().getDimension(DimenRes.lpos_pay_result_follow_checkbox_size));
        Drawable checkboxDrawable = getResources().getDrawable(DrawableRes.pay_result_checkbox_style);
        // setCompoundDrawables draws using the drawable's own bounds, so without this call the box
        // would have empty bounds.
        checkboxDrawable.setBounds(0, 0, targetSize, targetSize);
        mFollowCheckBox.setCompoundDrawables(checkboxDrawable, null, null, null);
    }

    private RelativeLayout getRootLayout() {
        return mRootLayout;
    }

    private Context getHostContext() {
        return mHostContext;
    }

    public interface ResultCallback {
    }

    private final ResultCallback mResultCallback = new ResultCallback() {
    };

    /**
     * 支付结果运营-优惠券/红包回调
     */
    private final OperationShowCallback mShowOperationCouponCallback = new OperationShowCallback() {
        @Override
        public void showOperation(CouponOperationModule model, PayResultSuccessViewParams payResultSuccessViewParams, PayReturnIntent payReturnIntent) {
            XlogHelper.logInfo(TAG, "[showPayResultOperationCoupon]");

            // Skips when either the module or the cached root layout is null; the root comes from
            // the lookup done in initView.
            if (model != null && getRootLayout() != null)
                model.showPayResultCoupon(getRootLayout(), getHostContext(), payResultSuccessViewParams, payReturnIntent);
        }

        @Override
        public void showOperation(PayResultRedpackModule model, PayResultSuccessViewParams payResultSuccessViewParams, PayReturnIntent payReturnIntent) {
            XlogHelper.logInfo(TAG, "[showPayResultOperationRedpack]");

            if (model != null && getRootLayout() != null)
                model.register(getRootLayout(), getHostContext(), payResultSuccessViewParams, payReturnIntent);
        }
    };
}
