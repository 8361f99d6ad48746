package pay.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;

/**
 * A toast whose view is added straight to the WindowManager. Only one static showingToast exists,
 * so a show while one is visible swaps the text and restarts the timer.
 */
public class SimpleToast {
    public static Handler mainHandler;
    public static Toast showingToast;
    private static ObjectAnimator fadeAnimator;

    public Long durationMs = 2000L;

    public WindowManager.LayoutParams layoutParams;

    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleToast.this.handleShow();
        }
    };

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleToast.this.handleCancel();
        }
    };

    public Toast toast;
    public CharSequence text;
    public View view;
    public WindowManager windowManager;

    public SimpleToast(Context context, CharSequence sequence, int duration) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.text = sequence;
        // 0 and 1 match Toast.LENGTH_SHORT and LENGTH_LONG. Any other value keeps the 2000 ms
        // default.
        if (duration == 0) {
            this.durationMs = 2000L;
        } else if (duration == 1) {
            this.durationMs = 3500L;
        }
        // A view and layout params are built only when nothing is showing. Otherwise the instance
        // reuses showingToast, its view and that view's layout params.
        if (showingToast == null) {
            this.toast = Toast.makeText(context.getApplicationContext(), sequence, 0);
            this.view = this.toast.getView();
            this.layoutParams = new WindowManager.LayoutParams();
            this.layoutParams.height = -2;
            this.layoutParams.width = -2;
            this.layoutParams.format = -3;
            this.layoutParams.windowAnimations = -1;
            this.layoutParams.setTitle("");
            // 152 = FLAG_NOT_FOCUSABLE (8) | FLAG_NOT_TOUCHABLE (16) | FLAG_KEEP_SCREEN_ON (128).
            this.layoutParams.flags = 152;
            // 81 = Gravity.BOTTOM | CENTER_HORIZONTAL, raised 200 px by y.
            this.layoutParams.gravity = 81;
            this.layoutParams.y = 200;
            int sdkInt = Build.VERSION.SDK_INT;
            // Above API 23, a type is set only when overlay permission is granted. 2038 is
            // TYPE_APPLICATION_OVERLAY (API 26+) and 2002 is TYPE_PHONE. Older releases use 2005,
            // TYPE_TOAST.
            if (sdkInt > 23) {
                if (Settings.canDrawOverlays(AppGlobal.getContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        this.layoutParams.type = 2038;
                    } else {
                        this.layoutParams.type = 2002;
                    }
                }
            } else {
                this.layoutParams.type = 2005;
            }
        } else {
            this.toast = showingToast;
            this.view = showingToast.getView();
            this.layoutParams = (WindowManager.LayoutParams) this.view.getLayoutParams();
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public final void handleShow() {
        if (this.toast != null && this.view != null) {
            if (showingToast == null) {
                XlogHelper.logDebug("SimpleToast", "handleShow, add to window and show");
                showingToast = this.toast;
                this.view.setAlpha(1.0f);
                showingToast.setText(this.text);
                this.windowManager.addView(this.view, this.layoutParams);
            } else {
                XlogHelper.logDebug("SimpleToast", "handleShow, but toast is already showing, just setText and reset duration");
                // A toast built before the showing one was added takes its view, so its hide
                // removes the view that is in the window.
                this.toast = showingToast;
                this.view = showingToast.getView();
                this.view.setAlpha(1.0f);
                showingToast.setText(this.text);
            }
            // Drops any pending hide, so the display time counts again from now.
            mainHandler.removeCallbacksAndMessages(SimpleToast.class);
            mainHandler.postAtTime(this.hideRunnable, SimpleToast.class, SystemClock.uptimeMillis() + this.durationMs.longValue());
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
            return;
        }
        XlogHelper.logDebug("SimpleToast", "handleShow, but toast view is null: " + this.view);
    }

    public final void handleCancel() {
        XlogHelper.logDebug("SimpleToast", "handleCancel");
        try {
            // Fades out over 300 ms, and the view is removed only when the fade ends.
            ObjectAnimator duration = ObjectAnimator.ofFloat(this.view, "alpha", 1.0f, 0.0f).setDuration(300L);
            duration.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A show during the fade has posted a new hide, so the view stays.
                    if (SimpleToast.mainHandler != null && SimpleToast.mainHandler.hasMessages(0, SimpleToast.class)) {
                        return;
                    }
                    XlogHelper.logDebug("SimpleToast", "handleCancel, remove from window");
                    // Clears the shared state, so the next SimpleToast builds a fresh view and
                    // window.
                    if (SimpleToast.mainHandler != null) {
                        SimpleToast.mainHandler.removeCallbacksAndMessages(SimpleToast.class);
                    }
                    if (SimpleToast.showingToast != null) {
                        SimpleToast.showingToast.cancel();
                        SimpleToast.showingToast = null;
                    }
                    if (SimpleToast.this.view != null) {
                        SimpleToast.this.windowManager.removeView(SimpleToast.this.view);
                        SimpleToast.this.view = null;
                    }
                }
            });
            fadeAnimator = duration;
            duration.start();
        } catch (IllegalArgumentException ex) {
            XlogHelper.logErrorTrace("SimpleToast", "handleCancel error", ex);
        }
    }

    public static SimpleToast create(Context context, CharSequence sequence, int duration) {
        return new SimpleToast(context, sequence, duration);
    }

    public synchronized void show() {
        // Posting lets show be called from any thread, while handleShow always runs on the main
        // looper.
        mainHandler.post(this.showRunnable);
    }
}
