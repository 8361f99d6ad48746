/*
 * Shows a centered payment-progress dialog that spins a loading icon and then plays a timed
 * success sequence before dismissing itself. The constructor inflates the layout, caches the views
 * and puts them in the loading state; show() resets that state and attaches an endless rotation to
 * the loading icon. The caller may set the icon and texts, then call playSuccessAnimation(), which
 * fades the loading views, pops in the success icon, fades in the brand text and, about 1.5 s
 * after the call, hides the views and dismisses through clearAnimationsAndDismiss().
 */
package com.tencent.belvelio.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import d.d.v.log.XlogHelper;
import app.session.WxBaseDialog;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;

public class PaySuccessDialog extends WxBaseDialog {
    /**
     * Spins while loading and is faded out at the start of the success sequence.
     */
    public ImageView loadingIcon;
    public ImageView successIcon;
    /**
     * Success caption, hidden during loading and faded in after the icon settles.
     */
    public TextView brandText;
    /**
     * Caption shown beside the spinner during loading.
     */
    public TextView loadingBrandText;
    public RelativeLayout loadingWrap;

    public enum DialogStatus {
        START_LOAD,
        SHOW_SUCCESS,
        STOP_LOAD
    }

    public PaySuccessDialog(Context context) {
        super(context, StyleRes.Loading);
        setContentView(LayoutRes.vs_main_succeed_loading);
        this.loadingIcon = (ImageView) findViewById(ResourceIds.succeed_loading_icon);
        this.successIcon = (ImageView) findViewById(ResourceIds.succeed_icon);
        this.brandText = (TextView) findViewById(ResourceIds.succeed_brand);
        this.loadingBrandText = (TextView) findViewById(ResourceIds.succeed_loading_brand);
        this.loadingWrap = (RelativeLayout) findViewById(ResourceIds.succeed_loading_wrap);
        // Runs before the first show() so the success views start out hidden.
        showLoadingViews();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void hide() {
        this.loadingIcon.clearAnimation();
        super.dismiss();
    }

    /**
     * Final step of the success sequence; clears all three animated views so no animation outlives
     * the dialog.
     */
    public void clearAnimationsAndDismiss() {
        this.loadingIcon.clearAnimation();
        this.brandText.clearAnimation();
        this.successIcon.clearAnimation();
        super.dismiss();
    }

    public void setLoadingWrapVisibility(int wrapViewVisibility) {
        this.loadingWrap.setVisibility(wrapViewVisibility);
    }

    @Override
    public void show() {
        showLoadingViews();
        // Mode 1 means relative to the view itself, so 0.5f, 0.5f spins the icon about its own
        // center, one full turn per 1000 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setRepeatCount(-1); // Infinite repeat
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        this.loadingIcon.setAnimation(rotateAnimation);
        super.show();
    }

    public final void showLoadingViews() {
        this.successIcon.setVisibility(View.GONE);
        this.brandText.setVisibility(View.GONE);
        this.loadingIcon.setVisibility(View.VISIBLE);
        this.loadingBrandText.setVisibility(View.VISIBLE);
        this.loadingIcon.setAlpha(1.0f);
        this.loadingBrandText.setAlpha(1.0f);
    }

    /**
     * Resizes the success icon to the given pixel size and replaces its background with resId. Any
     * exception, such as the view's layout params not being RelativeLayout.LayoutParams, is logged
     * and not rethrown.
     */
    public void setSuccessIcon(int resId, int width, int height) {
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.successIcon.getLayoutParams();
            params.height = height;
            params.width = width;
            this.successIcon.setLayoutParams(params);
            this.successIcon.setBackground(null);
            this.successIcon.setBackgroundResource(resId);
        } catch (Exception exception) {
            XlogHelper.logErrorMessage("PaySuccessDialog", exception.getMessage());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void setLoadingBrandText(String loadText) {
        this.loadingBrandText.setText(loadText);
    }

    /**
     * Null or empty text is ignored and the existing caption is kept.
     */
    public void setBrandText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.brandText.setText(text);
        }
    }

    /**
     * Runs the sequence on a fixed timeline: the loading text and icon fade out over 100 ms, the
     * success icon starts at 100 ms, grows to 120% in 250 ms and shrinks to 100% in 100 ms (ending
     * near 450 ms), the brand text fades in over 50 ms (near 500 ms), and 1000 ms after that both
     * views are hidden and the dialog is dismissed.
     */
    public void playSuccessAnimation() {
        this.brandText.setVisibility(View.VISIBLE);
        // Made visible at alpha 0 so it takes its layout space now and is revealed later only by
        // the alpha fade.
        this.brandText.setAlpha(0.0f);
        this.loadingBrandText.animate().alpha(0.0f).setDuration(100L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                loadingBrandText.setVisibility(View.GONE);
            }
        });
        this.loadingIcon.animate().alpha(0.0f).setDuration(100L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingIcon.setVisibility(View.GONE);
            }
        });
        // The 100 ms delay matches the fade-out length, so the success icon appears once the
        // loading views are gone.
        this.successIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scale from 0 to 1.2 about the view's own center (mode 1 with 0.5f pivots).
                final ScaleAnimation inflateScale = new ScaleAnimation(0.0f, 1.2f, 0.0f, 1.2f, 1, 0.5f, 1, 0.5f);
                inflateScale.setDuration(250L);
                inflateScale.setInterpolator(new DecelerateInterpolator());
                final ScaleAnimation deflateScale = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, 1, 0.5f, 1, 0.5f);
                deflateScale.setDuration(100L);
                deflateScale.setInterpolator(new DecelerateInterpolator());

                // 二段动画分别是从0%~120%,120%~100% 依次启动
                inflateScale.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The second scale is chained from the first one's end so the two stages
                        // play one after the other instead of together.
                        deflateScale.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                brandText.animate().alpha(1.0f).setDuration(50L).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        successIcon.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                successIcon.setVisibility(View.GONE);
                                            }
                                        }, 1000L);
                                        // Both runnables share the 1000 ms delay, so the icon and
                                        // caption vanish together before the dismiss.
                                        brandText.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                brandText.setVisibility(View.GONE);
                                                clearAnimationsAndDismiss();
                                            }
                                        }, 1000L);
                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        successIcon.setAnimation(deflateScale);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // Made visible here because showLoadingViews() left it GONE.
                successIcon.setVisibility(View.VISIBLE);
                successIcon.setAnimation(inflateScale);
            }
        }, 100L);
    }
}
