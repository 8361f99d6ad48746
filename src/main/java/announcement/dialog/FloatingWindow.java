/*
 * Base for the announcement overlays: each instance adds one content view directly to the
 * WindowManager. Callers use scheduleShow() and scheduleDismiss(), which post messages to a
 * main-looper handler so that show() and dismiss() run on the main thread in the order requested.
 * show() builds the view once through the subclass's createView(). A successful dismiss() clears
 * both the view and the context, so the instance cannot be shown again. Subclasses hook onShown()
 * and onDismissed() and set gravity, animation and background before showing.
 */
package announcement.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import d.d.v.log.XlogHelper;

public abstract class FloatingWindow {
    protected Context context;
    protected View contentView;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    /**
     * For windowAnimations, backgroundColor and verticalMargin, zero means unset, and show() then
     * leaves the platform default.
     */
    protected int windowAnimations;
    protected int backgroundColor;
    protected int gravity;
    private float verticalMargin;

    /**
     * Bound to the main looper whatever thread builds the window, so show() and dismiss() always
     * run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SHOW:
                    show();
                    break;
                case WHAT_DISMISS:
                    dismiss();
                    break;
            }
        }
    };

    private static final int WHAT_SHOW = 0x2;
    private static final int WHAT_DISMISS = 0x3;

    public FloatingWindow( Context context) {
        this.context = context;
    }

    protected void onShown() {
    }

    protected void onDismissed() {
    }

    public void scheduleDismiss() {
        handler.sendEmptyMessage(WHAT_DISMISS);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    protected abstract View createView();

    protected void show() {
        if (context == null) {
            XlogHelper.logWarnMessage("WindowView", "handleShow:context == null");
            return;
        }

        // contentView is built only on the first show. A null view from createView() aborts before
        // the window manager is touched.
        if (contentView == null) {
            contentView = createView();
            if (contentView == null) {
                XlogHelper.logWarnMessage("WindowView", "handleShow:contentView == null");
                return;
            }
        }

        if (backgroundColor != 0) {
            contentView.setBackgroundColor(backgroundColor);
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = gravity;
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Window type by API level: 26 and up use TYPE_APPLICATION_OVERLAY, 24–25 use TYPE_PHONE,
        // and 23 and below use TYPE_TOAST.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (verticalMargin != 0) {
            layoutParams.verticalMargin = verticalMargin;
        }
        // The overlay takes no key input, and touches outside it pass through to the windows
        // behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (windowAnimations != 0) {
            layoutParams.windowAnimations = windowAnimations;
        }
        // A BadTokenException from addView is logged and onShown() is not called, while
        // contentView stays assigned.
        try {
            windowManager.addView(contentView, layoutParams);
            onShown();
            XlogHelper.logDebug("WindowView", "handleShow");
        } catch (WindowManager.BadTokenException ex) {
            XlogHelper.logError("WindowView", ex);
        }
    }

    /**
     * Reflects only whether a view exists and is marked visible, not whether addView succeeded.
     */
    public boolean isShowing() {
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    public void scheduleShow() {
        handler.sendEmptyMessage(WHAT_SHOW);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void dismiss() {
        // On success the view and context are nulled before onDismissed(), so later show() calls
        // return at the context check. If removeView throws IllegalArgumentException, both are
        // kept.
        if (contentView != null && context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                windowManager.removeView(contentView);
                contentView = null;
                context = null;
                onDismissed();
                XlogHelper.logDebug("WindowView", "remove view successful");
            } catch (IllegalArgumentException ex) {
                XlogHelper.logError("WindowView", ex);
            }
        } else {
            XlogHelper.logWarnMessage("WindowView", "handleDismiss:contentView or context is null");
        }
    }

    public void setVerticalMargin(float verticalMargin) {
        this.verticalMargin = verticalMargin;
    }
}
