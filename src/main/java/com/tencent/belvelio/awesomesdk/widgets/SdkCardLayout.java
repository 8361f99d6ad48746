/*
 * A card container that inflates a shared background and runs the per-page close countdown. Child
 * views are looked up only in onAttachedToWindow. Until then countDownView and horizontalTopBlock
 * stay null, and text and visibility updates are skipped. startPageCountDown records the page
 * mode, adjusts the background, picks the close handler, and starts or cancels the countdown under
 * CountdownManager.FIRST_CODE. Each tick drives the progress listener and the close-button label,
 * and reaching zero sends a timeout report and onDismiss. Several methods cast the context to
 * SdkModeFrameActivity, so the view must live inside that activity.
 */
package com.tencent.belvelio.awesomesdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.presenter.BelveLioBaseActivity.PAGE_MODE;

import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.resources.drawable.DrawableIds;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.ResDimen;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.countdown2.CountdownManager;
import d.d.v.log.XlogHelper;
import app.facepay.presenter.PaymentViewCallbacks;
import app.report.FunctionReport;
import app.device2.ViewUtils;

public class SdkCardLayout extends FrameLayout implements View.OnClickListener, PaymentViewCallbacks {

    /**
     * Set by startPageCountDown and null before the first call.
     */
    public PAGE_MODE pageMode;
    /**
     * Found only after attach, so the countdown text stays blank if the view is not yet attached.
     */
    public TextView countDownView;
    public View horizontalTopBlock;
    /**
     * Either the page's own handler or a default one that opens the timeout page.
     */
    public ViewClickListener closeListener;
    /**
     * Receives each tick and the dismiss event. It may be null.
     */
    public ProgressListener countDownListener;

    public SdkCardLayout(Context context) {
        super(context);
        inflateBackground(context);
    }

    public SdkCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateBackground(context);
    }

    public SdkCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateBackground(context);
    }

    public PAGE_MODE getPageMode() {
        return pageMode;
    }


    /**
     * 填充背景
     *
     * @param context 上下文
     */
    public final void inflateBackground(Context context) {
        // attachToRoot is true, so the background is added straight into this FrameLayout.
        LayoutInflater.from(context).inflate(LayoutRes.layout_sdk_bg, this, true);
    }

    /**
     * inflate title bar
     *
     * @param context
     */
    public void inflateTitleBar(Context context) {
        // Adds the title bar layout as a further child on top of the background.
        LayoutInflater.from(context).inflate(LayoutRes.layout_sdk_title_bar, this, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after all children exist, so the findViewById lookups can succeed.
        initViews();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        XlogHelper.logDebug("SdkCardLayout", "call onClick, viewId = " + vid);
        // Only the close/countdown view is handled here. Clicks on any other view are logged and
        // ignored.
        if (vid == ViewIds.v_sdk_card_layout_count_down) {
            FunctionReport.getInstance().addClickData(ViewUtils.getReportPageType(v), "v_close", "v_close",
                    "", "", "", "");
            if (closeListener != null) {
                closeListener.onViewClick(v);
            }
        }
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        horizontalTopBlock = findViewById(ViewIds.v_sdk_horizontal_top_block);
        View closeView = findViewById(ViewIds.v_sdk_card_layout_count_down);
        countDownView = findViewById(ViewIds.tv_sdk_card_layout_count_down);

        // The layout may not contain the close view, so a missing view is skipped.
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
    }

    public void startPageCountDown(final PAGE_MODE pageMode, final int lastTime, ProgressListener progressListener,
                  ViewClickListener leftBtnListener, boolean isShowHorizontalBlock, final boolean onlyLast10s) {
        XlogHelper.logDebug("SdkCardLayout", "call startPageCountDown, sdkMode = " + pageMode.name() + ", count = " + lastTime);
        this.pageMode = pageMode;
        // Clears the old label before a new countdown so stale seconds never show.
        resetCountDownText();
        setHorizontalBlockVisible(isShowHorizontalBlock);
        adjustHorizontalBgSize(pageMode);
        countDownListener = progressListener;
        // Without a page listener, a default is used that casts the context to
        // SdkModeFrameActivity and shows its timeout page.
        if (leftBtnListener != null) {
            XlogHelper.logDebug("SdkCardLayout", "call startPageCountDown, use page listener");
            closeListener = leftBtnListener;
        } else {
            XlogHelper.logDebug("SdkCardLayout", "call startPageCountDown, use default listener");
            closeListener = new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    XlogHelper.logDebug("SdkCardLayout", "call onClickCancelCard");
                    ((SdkModeFrameActivity)getContext()).showTimeOutPage();
                }
            };
        }
        // A lastTime of -1 means no countdown: the label is cleared and any countdown under
        // FIRST_CODE is cancelled.
        if (lastTime == -1) {
            XlogHelper.logDebug("SdkCardLayout", "call startPageCountDown, no need countdown");
            setCountDownText(-1);
            CountdownManager.cancelCountdown(CountdownManager.FIRST_CODE);
            return;
        }
        XlogHelper.logDebug("SdkCardLayout", "call startPageCountDown, start countdown");
        CountdownManager.startCountdown(CountdownManager.FIRST_CODE, lastTime, new CountdownManager.CountdownCallback() {
            @Override
            public void onTick(int remainingTime) {
                // The progress listener gets every tick, including ticks whose number is hidden by
                // onlyLast10s.
                if (countDownListener != null) {
                    countDownListener.onProgress(remainingTime);
                }
                if (remainingTime <= 0) {
                    XlogHelper.logDebug("SdkCardLayout", "call startPageCountDown, countdown finish");
                    setCountDownValue(SdkCardLayout.this, -1);
                } else if (!onlyLast10s || remainingTime <= 10) {
                    XlogHelper.logDebugFormat("SdkCardLayout", "call startPageCountDown, countdown:%d",
                            new Object[]{remainingTime});
                    setCountDownValue(SdkCardLayout.this, remainingTime);
                }
                // Reporting and onDismiss happen only at exactly 0. A negative value only clears
                // the label.
                if (remainingTime == 0) {
                    FunctionReport.getInstance().addExposureData(ViewUtils.getReportPageType(SdkCardLayout.this), "", "timeout_quit", "", "", "", "");

                    if (countDownListener != null) {
                        XlogHelper.logDebug("SdkCardLayout", "call startPageCountDown, countdown trigger listener");
                        countDownListener.onDismiss();
                    }
                }
            }
        });
    }

    /**
     * Cancels first, then clears the label on the main thread, so this can be called from any
     * thread.
     */
    public void finishCountDown() {
        CountdownManager.cancelCountdown(CountdownManager.FIRST_CODE);
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                setCountDownValue(SdkCardLayout.this, -1);
            }
        });
    }

    public static void setCountDownValue(SdkCardLayout sdkCardLayout, int countDown) {
        sdkCardLayout.setCountDownText(countDown);
    }

    /**
     * Does nothing before attach, because countDownView is still null.
     */
    public final void resetCountDownText() {
        if (countDownView != null) {
            setCountDownText(-1);
        }
    }

    /**
     * 设置倒计时文案
     *
     * @param count 倒计时时长
     */
    public final void setCountDownText (int count) {
        if (countDownView != null) {
            // -1 means a blank label. Any other value is formatted into the sdk_card_close_second
            // string.
            if (count == -1) {
                countDownView.setText("");
            } else {
                countDownView.setText(AppGlobal.getContext().getString(StringIds.sdk_card_close_second, count));
            }
        }
    }

    /**
     * 设置水平布局状态
     *
     * @param visible 是否可视
     */
    public final void setHorizontalBlockVisible (boolean visible) {
        // Landscape leaves the block untouched. The cast requires an SdkModeFrameActivity context.
        if (((SdkModeFrameActivity)getContext()).isLandscape()) {
            return;
        }
        if (horizontalTopBlock != null) {
            horizontalTopBlock.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public final void adjustHorizontalBgSize(PAGE_MODE sdkPageMode) {
        if (((SdkModeFrameActivity)getContext()).isLandscape()) {
            return;
        }
        XlogHelper.logDebugFormat("SdkCardLayout", "[adjustHorizontalBgSize] sdkPageMode:%s", new Object[]{sdkPageMode.name()});
        // These four modes use the vertical arrow filling the parent. Every other mode gets the
        // horizontal arrow at fixed dimension sizes.
        boolean isCustomUI = sdkPageMode == PAGE_MODE.CONFIRM_PAY
                || sdkPageMode == PAGE_MODE.SDK_MEMBER_LOGINED
                || sdkPageMode == PAGE_MODE.ABSTRACT_LOADING || sdkPageMode == PAGE_MODE.QUERY_MELDETO_STATUS;
        ImageView imageView = findViewById(ViewIds.iv_sdk_framework_arrow);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (!isCustomUI) {
            imageView.setImageResource(DrawableIds.icon_sdk_layout_horizontal_arrow);
            params.width = getResources().getDimensionPixelOffset(ResDimen.wx412dp);
            params.height = getResources().getDimensionPixelOffset(ResDimen.wx495dp);
        } else {
            imageView.setImageResource(DrawableIds.icon_sdk_layout_vertical_arrow);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The modified params must be set again for the new size to take effect.
        imageView.setLayoutParams(params);
    }
}
