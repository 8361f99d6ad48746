/*
 * Popup shown during the double check, with a spinning icon while the face is compared and a check
 * mark that fades in on success. The methods that clear or show animations post their work to the
 * main thread through ThreadManager, so callers on other threads can use them.
 * startRotateAnimation instead posts on the icon view itself.
 */
package app.doublecheck;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.device.util.ThreadManager;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;
import app.session.WxBaseDialog;
import ui.animation.Flip3DAnimation;

public class DoubleCheckDialog extends WxBaseDialog {


    public final View rootView;
    public final ImageView detectWaitingIcon; // 转圈的动画图标
    public final ImageView arrowLogoView; // 对勾图标

    public DoubleCheckDialog(Context context) {
        super(context, StyleRes.DoubleCheckDialog);
        setContentView(LayoutRes.popup_double_checking);

        // The views are looked up once after setContentView, so the layout must contain these ids.
        rootView = findViewById(ResourceIds.root);
        detectWaitingIcon = (ImageView) findViewById(ResourceIds.detect_waiting_icon);
        arrowLogoView = (ImageView) findViewById(ResourceIds.arrow_logo_iv);
    }


    // 清理等待动画
    public void clearWaitingAnimation() {
        ThreadManager.getInstance().postToMainThread(new Runnable(){
            @Override public void run() {
                detectWaitingIcon.clearAnimation();
            }
        });


    }

    /**
     * Clears both icons in one posted task; as with clearWaitingAnimation, the clearing happens
     * later on the main thread, not when this method returns.
     */
    public void clearAnimations() {
        ThreadManager.getInstance().postToMainThread(new Runnable(){
            @Override public void run() {
                arrowLogoView.clearAnimation();
                detectWaitingIcon.clearAnimation();
            }
        });
    }

    // 开始转圈
    public void startRotateAnimation() {
        // Delayed 50 ms on the view's queue. The pivot is read from the icon's current width and
        // height when this runs, so an icon that still has zero size would pivot at 0,0.
        detectWaitingIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.setVisibility(View.VISIBLE);
                detectWaitingIcon.setVisibility(View.VISIBLE);

                // 沿Y轴旋转
                float centerX = detectWaitingIcon.getWidth() / 2.0f;
                float centerY = detectWaitingIcon.getHeight() / 2.0f;
                long duration = 375;
                // Each turn goes from 0 to 180 degrees about the Y axis in 375 ms and repeats
                // without end until the animation is cleared.
                Flip3DAnimation rotation = new Flip3DAnimation(0, 180, centerX, centerY, 0f, Flip3DAnimation.AXIS_Y, true);
                Flip3DAnimation rotation2 = new Flip3DAnimation(0, 180, centerX, centerY, 0f, Flip3DAnimation.AXIS_Y, true);
                Flip3DAnimation rotation3 = new Flip3DAnimation(0, 180, centerX, centerY, 0f, Flip3DAnimation.AXIS_Y, true);
                rotation.setDuration(duration);
                rotation.setRepeatCount(Animation.INFINITE);
                rotation2.setDuration(duration);
                rotation2.setRepeatCount(Animation.INFINITE);
                rotation3.setDuration(duration);
                rotation3.setRepeatCount(Animation.INFINITE);
                detectWaitingIcon.startAnimation(rotation);
            }
        }, 50L);
    }

    // 展示对勾
    public void showArrowLogo(final int durationMillis) {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                clearWaitingAnimation();
                arrowLogoView.setVisibility(View.VISIBLE);
                // Fades the check mark from transparent to opaque over durationMillis, and
                // setFillAfter keeps it opaque after the fade ends.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(durationMillis);
                arrowLogoView.startAnimation(alphaAnimation);
            }
        });
    }

}
