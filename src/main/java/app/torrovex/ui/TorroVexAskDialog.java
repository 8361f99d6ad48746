/*
 * Modal two-button prompt for a firmware upgrade that can confirm itself after a countdown. The
 * constructor stores the four texts and binds them in initViews; showWithCallbacks then stores the
 * callbacks, shows the dialog and, for a positive countdown, starts countdownRunnable. Button taps
 * and the end of the countdown both go through onCancelClick or onConfirmClick, which dismiss the
 * dialog, drop any queued tick and run the matching callback.
 */
package app.torrovex.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.device.util.ThreadManager;
import d.d.v.log.XlogHelper;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;

public class TorroVexAskDialog extends Dialog implements View.OnClickListener {
    public String title = "";
    public String content = "";
    public String cancelText = "";
    public String confirmText = "";
    /**
     * Seconds left before the automatic confirm; only set when showWithCallbacks gets a positive
     * value.
     */
    public int countdown = 0;

    public Callback2 cancelCallback;
    public Callback2 confirmCallback;

    public TextView cancelView = null;
    public TextView confirmView = null;

    public TorroVexAskDialog(Context context, String title, String content, String cancelText, String confirmText) {
        super(context, StyleRes.torroVexDialog);
        setContentView(LayoutRes.dialog_fw_upgrade_ask_layout);
        // Neither a tap outside the dialog nor the back key does anything, so it only closes
        // through the two buttons or the countdown.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        // Called after the fields are assigned so the views get the given texts, not the empty
        // defaults.
        initViews();
    }

    public final void initViews() {
        ((TextView)findViewById(ResourceIds.tv_dialog_title)).setText(title);
        ((TextView)findViewById(ResourceIds.tv_dialog_content)).setText(content);
        cancelView = (TextView)findViewById(ResourceIds.tv_ask_cancel);
        cancelView.setText(cancelText);
        confirmView = (TextView)findViewById(ResourceIds.tv_ask_confirm);
        confirmView.setText(confirmText);
        cancelView.setClickable(true);
        cancelView.setOnClickListener(this);
        confirmView.setClickable(true);
        confirmView.setOnClickListener(this);
    }

    public void showWithCallbacks(Callback2 cancelCallback, Callback2 confirmCallback, int countdown) {
        this.cancelCallback = cancelCallback;
        this.confirmCallback = confirmCallback;
        super.show();
        // With zero or a negative countdown no timer starts and the dialog waits for a button.
        if (countdown > 0) {
            this.countdown = countdown;
            // The confirm label gets the remaining count in parentheses; for 3 it reads the
            // confirm text followed by "(3秒)".
            confirmView.setText(confirmText+"("+this.countdown+"秒)");
            ThreadManager.getInstance().postToMainThreadDelayed(countdownRunnable, 1000);
        }
    }

    // Ticks once per second on the confirm button and confirms automatically when it reaches zero.
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: starting from 3, ticks at one and two seconds show 2 and 1, and the tick at
            // three seconds reaches 0 and confirms.
            countdown--;
            if (countdown > 0) {
                confirmView.setText(confirmText+"("+countdown+"秒)");
                ThreadManager.getInstance().postToMainThreadDelayed(countdownRunnable, 1000);
            } else {
                // false marks that the confirm came from the countdown rather than a tap.
                onConfirmClick(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.tv_ask_cancel) {
            onCancelClick(true);
        } else if (v.getId() == ResourceIds.tv_ask_confirm) {
            onConfirmClick(true);
        }
    }

    public final void onCancelClick(boolean isUseClick) {
        XlogHelper.logDebug("TorroVexAskDialog", "onCancelClick, isUseClick : " + isUseClick);

        // Once the dialog is dismissed, a later tap or a final countdown tick returns here, so
        // only one callback ever runs.
        if (!isShowing()) {
            XlogHelper.logDebug("TorroVexAskDialog", "isShowing false");
            return;
        }
        // A failing dismiss is logged, and the countdown is still cancelled and the callback still
        // runs.
        try {
            dismiss();
        } catch (Exception ex) {
            XlogHelper.logError("TorroVexAskDialog", ex);
        }
        // Drops any queued tick so a cancelled dialog is never confirmed afterwards by the
        // countdown.
        ThreadManager.getInstance().removeFromMainThread(countdownRunnable);
        if (cancelCallback != null) {
            cancelCallback.onAlarm();
        }
    }

    public final void onConfirmClick(boolean isUseClick) {
        XlogHelper.logDebug("TorroVexAskDialog", "onConfirmClick, isUseClick : " + isUseClick);

        if (!isShowing()) {
            XlogHelper.logDebug("TorroVexAskDialog", "isShowing false");
            return;
        }
        try {
            dismiss();
        } catch (Exception ex) {
            XlogHelper.logError("TorroVexAskDialog", ex);
        }
        // Same as in onCancelClick: the queued tick is dropped before the confirm callback runs.
        ThreadManager.getInstance().removeFromMainThread(countdownRunnable);
        if (confirmCallback != null) {
            confirmCallback.onAlarm();
        }
    }

    /**
     * Callback run once the dialog has been dismissed by the matching button or, for confirm, by
     * the countdown.
     */
    public interface Callback2 {
        void onAlarm();
    }
}
