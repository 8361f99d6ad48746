/*
 * Shows toast text by adding the view of a platform Toast to the WindowManager directly, then
 * hiding it after a set time with a short fade. State is static and shared by every instance:
 * showingToast is the toast whose view is in the window, mainHandler runs show and hide on the
 * main thread, and fadeAnimator is the current fade. show posts handleShow; handleShow adds the
 * view, or retexts the one already shown, and schedules handleCancel; handleCancel fades the view
 * and then removes it unless a newer hide was scheduled in the meantime.
 */
package pay.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;

public class SimpleToast {
    /**
     * Created on the main looper by the first constructor call and then shared, so handleShow and
     * handleCancel always run on the main thread.
     */
    public static Handler mainHandler;
    public static Toast showingToast;
    private static ObjectAnimator fadeAnimator;

    /**
     * Milliseconds from a show until its hide begins; the 300 ms fade comes after that.
     */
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
        // Any value other than LENGTH_SHORT and LENGTH_LONG keeps the 2000 ms default.
        if (duration == Toast.LENGTH_SHORT) {
            this.durationMs = 2000L;
        } else if (duration == Toast.LENGTH_LONG) {
            this.durationMs = 3500L;
        }
        // A view and layout params are built only when nothing is showing. Otherwise the instance
        // reuses showingToast, its view and that view's layout params.
        if (showingToast == null) {
            // Made with the application context; only its view and setText are used, and the short
            // length given here does not time the hide.
            this.toast = Toast.makeText(context.getApplicationContext(), sequence, Toast.LENGTH_SHORT);
            this.view = this.toast.getView();
            this.layoutParams = new WindowManager.LayoutParams();
            this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            this.layoutParams.format = PixelFormat.TRANSLUCENT;
            this.layoutParams.windowAnimations = -1;
            this.layoutParams.setTitle("");
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // Raised 200 px from the bottom by y.
            this.layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            this.layoutParams.y = 200;
            int sdkInt = Build.VERSION.SDK_INT;
            // Above API 23, a type is set only when overlay permission is granted. Older releases
            // use TYPE_TOAST.
            if (sdkInt > Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(AppGlobal.getContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                }
            } else {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            this.toast = showingToast;
            this.view = showingToast.getView();
            // This cast holds because the showing view was added to the window with
            // WindowManager.LayoutParams.
            this.layoutParams = (WindowManager.LayoutParams) this.view.getLayoutParams();
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Does nothing but log when the toast or view is null, for example on an instance whose
     * earlier hide already cleared its view.
     */
    public final void handleShow() {
        if (this.toast != null && this.view != null) {
            if (showingToast == null) {
                XlogHelper.logDebug("SimpleToast", "handleShow, add to window and show");
                showingToast = this.toast;
                // Alpha is reset because a cancelled fade may have left the view partly faded.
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
            // The token SimpleToast.class is shared by all instances, so this drops any earlier
            // pending hide and the newest show decides when the text goes; with two short shows
            // 1000 ms apart, the hide runs 2000 ms after the second.
            mainHandler.removeCallbacksAndMessages(SimpleToast.class);
            mainHandler.postAtTime(this.hideRunnable, SimpleToast.class, SystemClock.uptimeMillis() + this.durationMs.longValue());
            // Cancelling a fade calls its onAnimationEnd, which then finds the hide posted just
            // above and returns; posting first is what keeps the view in the window.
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
            // Fades this instance's view, which handleShow points at the shown view when one was
            // already in the window.
            ObjectAnimator duration = ObjectAnimator.ofFloat(this.view, "alpha", 1.0f, 0.0f).setDuration(300L);
            duration.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A show during the fade has posted a new hide, so the view stays.
                    if (SimpleToast.mainHandler != null && SimpleToast.mainHandler.hasMessages(0, SimpleToast.class)) {
                        return;
                    }
                    XlogHelper.logDebug("SimpleToast", "handleCancel, remove from window");
                    if (SimpleToast.mainHandler != null) {
                        SimpleToast.mainHandler.removeCallbacksAndMessages(SimpleToast.class);
                    }
                    // Clearing showingToast lets the next show build and add a new view.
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
        // Can be called from any thread; handleShow itself runs later on the main thread.
        mainHandler.post(this.showRunnable);
    }
}
