/*
 * Shows the payment failure screen: construction inflates its layout into this frame, looks up the
 * close button and the watermark, and setClickBtnListener attaches the close click handler. After
 * every layout of the close button, a task posted to the main thread widens the button's touch
 * area by a quarter of its size on each side through a TouchDelegate on its parent. The watermark
 * is moved up once, by a fixed dimension, during construction.
 */
package com.tencent.belvelio.widget.result.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tencent.belvelio.widget.watermask.WaterMaskView;

import d.d.v.log.XlogHelper;
import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

public class PayResultFailView extends FrameLayout {
    private static final String TAG = "PayResultFailView";

    private Button mCloseButton;
    /**
     * Bound to the main looper so that tap-area updates run on the UI thread, after the layout
     * pass that triggered them.
     */
    private Handler mMainHandler;
    private WaterMaskView mWaterMaskView;

    public PayResultFailView(Context context) {
        super(context);
        // Each of the three constructors runs initView, so the child lookups and listeners are in
        // place however the view is created.
        initView(context);

    }

    public PayResultFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayResultFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    //关闭按钮监听
    public void setClickBtnListener(View.OnClickListener listener) {
        if (null != mCloseButton) {
            // Setting a listener replaces any earlier one on the button.
            mCloseButton.setOnClickListener(listener);
        }
    }

    private void initView(Context context) {
        XlogHelper.logDebug(TAG, "PayResultFailView init");
        // Inflating with this frame as root adds the layout's views as children, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(LayoutRes.v_pay_result_fail, this);

        mMainHandler = new Handler(Looper.getMainLooper());

        //设置关闭按钮监听并放大点击区域
        mCloseButton = findViewById(ResourceIds.pay_fail_close);

        mCloseButton.setClickable(true);
        // Fires on every layout of the button, so the enlarged tap area follows its new position
        // and size each time.
        mCloseButton.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, final int oldBottom) {
                XlogHelper.logDebug(TAG, "close button onLayoutChange");

                final View parent = (View) mCloseButton.getParent();
                if (null != parent) {
                    // Deferring the work until after the current layout pass lets getHitRect and
                    // the measured size reflect the finished layout.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect bounds = new Rect();

                            // The hit rect is in the parent's coordinates, which is what a
                            // TouchDelegate installed on that parent expects.
                            mCloseButton.getHitRect(bounds);

                            float extraTapAreaWidth = mCloseButton.getMeasuredWidth();
                            float extraTapAreaHeight = mCloseButton.getMeasuredHeight();

                            // For an 80 by 40 button the rect grows by 20 on the left and right
                            // and by 10 on the top and bottom, so the touch area becomes 120 by
                            // 60; the compound assignment truncates the float result back to int.
                            bounds.left -= extraTapAreaWidth / 4;
                            bounds.right += extraTapAreaWidth / 4;

                            bounds.top -= extraTapAreaHeight / 4;
                            bounds.bottom += extraTapAreaHeight / 4;

                            // A view holds only one TouchDelegate, so this replaces whatever
                            // delegate the parent had before.
                            parent.setTouchDelegate(new TouchDelegate(bounds, mCloseButton));
                        }
                    });
                }
            }
        });

        //调节水印文字位置偏移
        mWaterMaskView = findViewById(ResourceIds.wm_text);
        // The offset is applied relative to the current Y, so it shifts the watermark only once
        // because initView runs once per instance.
        mWaterMaskView.setY(mWaterMaskView.getY() - getResources().getDimension(DimenRes.lpos_pay_result_watermask_vertical_offset));
    }
}
