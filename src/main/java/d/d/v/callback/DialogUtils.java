package d.d.v.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import d.d.v.log.XlogHelper;
import app.dialog.ConfirmDialog;
import app.ui.dialog.TipsDialog;
import app.countdown.FaceTimerManager;

/**
 * Confirm dialogs that close on a button tap or when their countdown runs out.
 */
public class DialogUtils {

    public static void showDialog(Activity activity, String extraTitle, String title1,
            String ok1, final View.OnClickListener listener1, int count,
            final View.OnClickListener listener2) {
        final ConfirmDialog successDialog = new ConfirmDialog(activity);
        successDialog.showWithFeedback(
                title1, null,
                extraTitle,
                ok1,
                new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs first; dismissing then removes the countdown client
                        // through the dismiss listener.
                        listener1.onClick(v);
                        successDialog.dismiss();
                    }
                });
        // On timeout listener2 is called with a null view, so it must not rely on its argument.
        bindCountDown(successDialog, count, listener2);
    }

    public static void showNeutralDialog(Activity activity, String extraTitle, String title1,
            String ok1, final View.OnClickListener listener1,
            String cancel1, final View.OnClickListener listener2, int count,
            final View.OnClickListener listener3) {
        final ConfirmDialog successDialog = new ConfirmDialog(activity);
        successDialog.showWithFeedbackAndErrCode(
                title1, null,
                extraTitle,
                ok1, cancel1,
                new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener1.onClick(v);
                        successDialog.dismiss();
                    }
                },
                new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener2.onClick(v);
                        successDialog.dismiss();
                    }
                });
        // On timeout listener3 is called with a null view, so it must not rely on its argument.
        bindCountDown(successDialog, count, listener3);
    }

    /**
     * Every dismissal, by button or by timeout, removes the timer client, so tapping a button
     * cancels the timeout action.
     */
    public static void bindCountDown(TipsDialog successDialog, int count, View.OnClickListener listener) {
        final FaceTimerManager.CountDownListener listener2 = new FaceTimerManager.CountDownListener() {
            @Override
            public void onTick(int left, int total) {
                XlogHelper.logWarn("DialogUtils", "[onCountDown] %s/%s", left, total);
            }

            @Override
            public void onAlarm() {
                // Dismissing first removes the timer client before the timeout listener runs.
                successDialog.dismiss();
                listener.onClick(null);
            }

            @Override
            public String getTag() {
                // The tag comes from this listener's hash code, so each dialog's countdown gets
                // its own tag.
                return String.valueOf(hashCode());
            }
        };
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                XlogHelper.logInfo("DialogUtils", "[onDismiss] ");
                FaceTimerManager.getInstance().removeClient(listener2);
            }
        });
        FaceTimerManager.getInstance().addClientWithFlag(listener2, false);
        FaceTimerManager.getInstance().startCountDown(listener2, count);
    }
}
