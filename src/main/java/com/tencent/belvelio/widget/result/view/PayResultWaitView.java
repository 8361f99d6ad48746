/*
 * Shows the payment-pending screen with a spinning pointer, a close control and a watermark.
 * Construction inflates the layout, builds an endlessly repeating rotation animator and starts it
 * at once. Detaching from the window stops a running spinner and sets a flag, so that the next
 * attach restarts it. Setting the visibility to GONE stops the spinner, clears that flag and posts
 * a task to the main thread that hides and silences the operation module.
 */
package com.tencent.belvelio.widget.result.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.belvelio.widget.watermask.WaterMaskView;

import app.device2.FontManager;
import d.d.v.log.XlogHelper;
import app.payresult.coupon.QueryResultOperationModule;
import app.device.util.ThreadManager;
import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

public class PayResultWaitView extends FrameLayout {
    private static final String TAG = "PayResultWaitView";

    private LinearLayout mCloseLayout;
    private ObjectAnimator mRotateAnimator;
    /**
     * True only between a detach that stopped a running spinner and the next attach; GONE clears
     * it so that a later attach does not restart the spinner.
     */
    private boolean mRotateCancelledOnDetach;
    /**
     * Null-checked when used; while it is null the hide task does nothing.
     */
    private QueryResultOperationModule mOperationView;

    public PayResultWaitView(Context context) {
        super(context);
        initView(context);
    }

    public PayResultWaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayResultWaitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setClickBtnListener(View.OnClickListener listener) {
        if (null != mCloseLayout) {
            // Setting a listener replaces any earlier one on the close layout.
            mCloseLayout.setOnClickListener(listener);
        }
    }

    /**
     * Only GONE stops the spinner and hides the operation module, and INVISIBLE leaves both
     * running. Making the view visible again does not restart the animation, because it is started
     * only in initView and, after a detach stopped it, on the next attach.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == View.GONE) {
            hideQueryResultOperationView();
            cancelRotateAnimation();
            // Cleared so that a detach-then-attach sequence does not resume a spinner that GONE
            // has stopped.
            mRotateCancelledOnDetach = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRotateCancelledOnDetach) {
            mRotateCancelledOnDetach = false;
            // start restarts the rotation from 0 degrees rather than resuming at the angle where
            // it stopped.
            startRotateAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set only if the animator had been started, so a spinner already stopped by
        // GONE stays stopped after reattach.
        if (null != mRotateAnimator && mRotateAnimator.isStarted()) {
            mRotateCancelledOnDetach = true;
            cancelRotateAnimation();
        }
        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        XlogHelper.logDebug(TAG, "LposPayResultWaitView initView");

        LayoutInflater.from(context).inflate(LayoutRes.v_pay_result_wait, this);

        mCloseLayout = findViewById(ResourceIds.pay_wait_close);
        mCloseLayout.setClickable(true);

        TextView waitDot = findViewById(ResourceIds.pay_waiting_dot);
        ImageView mRotatePointer = findViewById(ResourceIds.pay_wait_logo_rotate_pointer);

        // One full turn every 2000 ms, repeated forever; with the accelerate-decelerate
        // interpolator each turn eases in and out, so the pointer slows near 0 and 360 degrees.
        mRotateAnimator = ObjectAnimator.ofFloat(mRotatePointer, "rotation", 0, 360);
        mRotateAnimator.setDuration(2000);
        mRotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        TextView payWaitTopTip = findViewById(ResourceIds.pay_wait_text_top);
        // The typeface comes from FontManager by file name and applies only to the top tip text.
        payWaitTopTip.setTypeface(FontManager.getInstance().getFont("PingFang-Medium.ttf"));

        WaterMaskView wmTextView = findViewById(ResourceIds.wm_text);
        // Shifts the watermark up relative to its current Y; this runs once per instance because
        // initView is called only from the constructors.
        wmTextView.setY(wmTextView.getY() - getResources().getDimension(DimenRes.lpos_pay_result_watermask_vertical_offset));

        // The spinner starts as soon as the view is built, even before it is attached or shown.
        startRotateAnimation();
    }

    private void startRotateAnimation() {
        if (null != mRotateAnimator) {
            mRotateAnimator.start();
        }
    }

    private void cancelRotateAnimation() {
        if (null != mRotateAnimator) {
            mRotateAnimator.cancel();
        }
    }

    /**
     * 隐藏查询结果运营模块
     */
    private void hideQueryResultOperationView() {
        XlogHelper.logInfo(TAG, "[hideQueryResultOperationView]");

        // Posted rather than run directly, so the module fields are read when the task runs on the
        // main thread, not when GONE is set.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (mOperationView != null) {
                    // The basic operation view is hidden first, then its audio and its animation
                    // are stopped.
                    mOperationView.hideQueryResultBasicOperation();
                    mOperationView.stopQueryResultAudio();
                    mOperationView.stopQueryResultAnimation();
                }
            }
        });
    }
}
