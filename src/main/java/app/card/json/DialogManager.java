/*
 * Keeps one shared pair of dialogs, a hint dialog and a loading dialog, that callers show and hide
 * by name. init must run first with a Context, because every show and hide method does nothing
 * while its dialog is still null. showWithText is the main entry point: it puts an error message
 * on the hint dialog, shows it, and posts a delayed hidePrimary to the main thread.
 */
package app.card.json;

import android.content.Context;

import card.hint.CardHintDialog;
import app.device.util.ThreadManager;
import app.dialog.LoadingDialog;

public class DialogManager {
    /**
     * Delay in milliseconds before scheduleAutoHide closes the hint dialog, for example 2000 ms
     * after showWithText.
     */
    public static long hideDelay = 2000L;
    public static long shortDelay = 500L;
    public static volatile DialogManager instance;
    public CardHintDialog primaryDialog;
    public LoadingDialog secondaryDialog;

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again replaces both dialogs, and the old ones are no longer referenced here.
     */
    public void init(Context context) {
        this.primaryDialog = new CardHintDialog(context);
        this.secondaryDialog = new LoadingDialog(context);
    }

    public void showSecondary() {
        LoadingDialog loadingDialog = this.secondaryDialog;
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            this.secondaryDialog.show();
        }
    }

    public void hideSecondary() {
        LoadingDialog loadingDialog = this.secondaryDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.secondaryDialog.hide();
        }
    }

    public void hidePrimary() {
        CardHintDialog cardHintDialog = this.primaryDialog;
        if (cardHintDialog != null && cardHintDialog.isShowing()) {
            this.primaryDialog.hide();
        }
    }

    public void showWithText(String message) {
        CardHintDialog cardHintDialog = this.primaryDialog;
        if (cardHintDialog != null) {
            // A hint that is already visible is hidden first, so the new message is shown afresh
            // rather than stacked on the old one.
            if (cardHintDialog.isShowing()) {
                this.primaryDialog.hide();
            }
            this.primaryDialog.showErrorHint(message);
            this.primaryDialog.show();
            scheduleAutoHide();
        }
    }

    /**
     * Each call posts its own runnable and none is cancelled here, so a hide runs hideDelay after
     * every call.
     */
    public final void scheduleAutoHide() {
        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                DialogManager.this.hidePrimary();
            }
        }, hideDelay);
    }
}
