/*
 * Shows a short text message in its own overlay window, added directly through WindowManager and
 * taken down again after 1.8 seconds. A Handler on the main looper drives the flow: message 0
 * shows the view, and message 1 removes it. Message 1 also finishes the hosting PopupToastActivity
 * 500 ms later, when that activity built the toast. startActivityWithText launches that activity
 * in a new task with the text as an extra. When the activity first gains window focus, it builds a
 * PopupToast for itself and shows it at once.
 */
package com.tencent.belvelio.widget.toast;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.StyleRes;
import app.device.util.ThreadManager;
import app.session.BaseActivity;
import d.d.v.log.XlogHelper;

public class PopupToast {
    /**
     * Runs on the main looper, so show and removal run on the UI thread whichever thread calls
     * showDelayed.
     */
    public Handler handler;
    /**
     * Set only when the constructor's context is a PopupToastActivity; otherwise it stays null and
     * dismissal finishes nothing.
     */
    public PopupToastActivity activity;
    public String text;
    public TextView textView;

    public PopupToast(Context context) {
        if (context instanceof PopupToastActivity) {
            activity = (PopupToastActivity)context;
        }
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        textView.setTextColor(context.getResources().getColor(ColorRes.white));
        textView.setGravity(Gravity.CENTER);
        textView.setShadowLayer(0.01f, 3, 6, Color.parseColor("#99000000"));
        textView.setBackgroundResource(DrawableRes.bg_corner_close_face_toast);
        // setPadding takes raw pixels, so this padding does not scale with screen density, unlike
        // the dip text size.
        textView.setPadding(106, 33, 106, 33);

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // What 0 comes from showDelayed; what 1 is posted by addWindowView only after
                // addView succeeds.
                if (msg.what == 0) {
                    show();
                }
                else if (msg.what == 1) {
                    removeView(true);
                }
            }
        };
    }

    public final void show() {
        if (textView == null || textView.getContext() == null) {
            return;
        }
        // Stops a second show message from adding the same view again and scheduling another
        // removal.
        if (textView.isAttachedToWindow()) {
            return;
        }
        // A view with a parent that is not attached is removed with shouldFinish false, so the
        // activity is not finished here.
        removeIfAttached();
        addWindowView();
    }

    public final void addWindowView() {
        WindowManager wm = (WindowManager)textView.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        getStatusBarHeight();
        params.width  = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Picks the overlay type by API level: 23 and below use TYPE_TOAST, 24 and 25 use
        // TYPE_PHONE, and 26 and up use TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // The window never takes focus, and touches outside it go to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.windowAnimations = StyleRes.PopupToastAnimation;

        // The text is read when the view is shown, so setText called before the show message runs
        // still takes effect.
        textView.setText(text);
        try {
            wm.addView(textView, params);
            // 1.8秒后移除
            handler.sendEmptyMessageDelayed(1, 1800);
            XlogHelper.logDebug("PopupToast", "init view successful");
        } catch (WindowManager.BadTokenException e) {
            XlogHelper.logError("PopupToast", e);
        }
    }

    public final int getStatusBarHeight() {
        Context context = textView.getContext();
        Resources res = context.getResources();
        int statusBarHeight;
        // Looks up the framework dimension by name; getIdentifier returns 0 when the name is not
        // found, and then the height is 0.
        int statusBarHeightId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = res.getDimensionPixelSize(statusBarHeightId);
        } else {
            statusBarHeight = 0;
        }
        return statusBarHeight;
    }

    public final void removeIfAttached() {
        if (textView.getParent() != null) {
            removeView(false);
        }
    }

    /**
     * Passes true only from the timed what-1 message; removeIfAttached passes false.
     */
    public final void removeView(final boolean shouldFinish) {
        WindowManager wm = (WindowManager)textView.getContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            // Removes the view synchronously; WindowManager throws IllegalArgumentException if the
            // view is not attached to it.
            wm.removeViewImmediate(textView);
            XlogHelper.logDebug("PopupToast", "remove view successful");

            // The finish is deferred 500 ms, so the activity outlives the removed view briefly.
            ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && shouldFinish) {
                        activity.finish();
                    }
                }
            }, 500);
        } catch (IllegalArgumentException e) {
            XlogHelper.logError("PopupToast", e);
        }
    }

    public static void startActivityWithText(final Context context, final String text) {
        Intent intent = new Intent(context,PopupToastActivity.class);
        intent.putExtra("toast_text", text);
        // NEW_TASK lets a non-activity context, such as an application context, start the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Each call builds a fresh instance with its own handler; the delay is in milliseconds and is
     * passed to sendEmptyMessageDelayed.
     */
    public static void showTextFor(final Context context, final String text, final long delay) {
        final PopupToast popupToast = new PopupToast(context);
        popupToast.setText(text);
        popupToast.showDelayed(delay);
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void showDelayed(final long delay) {
        handler.sendEmptyMessageDelayed(0, delay);
    }

    public static class PopupToastActivity extends BaseActivity {
        /**
         * Focus can return many times, for example after a dialog closes; this flag keeps it to
         * one toast per activity instance.
         */
        public boolean toastShown;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // requestWindowFeature must run before content is set, so it comes before the base
            // class onCreate.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            if (hasFocus && !toastShown) {
                toastShown = true;
                showTextFor(this, getIntent().getStringExtra("toast_text"), 0);
            }
        }
    }
}
