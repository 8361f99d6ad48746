/*
 * Shows a centered loading dialog whose icon spins while it is visible. The layout and window
 * gravity are set once in the constructor; show attaches a lazily built rotation, and hide stops
 * it and dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;
import app.session.WxBaseDialog;

public class LoadingDialog extends WxBaseDialog {
    public ImageView loadingIcon;
    public RotateAnimation rotateAnimation;

    public LoadingDialog(Context context) {
        super(context, StyleRes.Loading);
        initView();
    }

    @Override
    public void hide() {
        // Clears the animation and then dismisses rather than merely hiding, so the next show has
        // to attach the animation again, which it does.
        loadingIcon.clearAnimation();
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public final void initView() {
        setContentView(LayoutRes.vs_main_easy_loading);
        loadingIcon = (ImageView) findViewById(ResourceIds.loading_icon);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    @Override
    public void show(){
        // Built once and reused: a full 0 to 360 degree turn about the icon's center every 1000 ms
        // at constant speed, repeating without end because the repeat count is -1.
        if (rotateAnimation == null){
            rotateAnimation = new RotateAnimation(0f, 360f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        loadingIcon.setAnimation(rotateAnimation);
        super.show();
    }
}
