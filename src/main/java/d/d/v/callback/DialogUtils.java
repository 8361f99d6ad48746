/*
 * Builds confirmation dialogs that close themselves after a countdown. Each show method creates a
 * ConfirmDialog and wraps the caller's button listeners so the dialog is dismissed after each
 * click. It then calls bindCountDown, which registers a FaceTimerManager listener. When the timer
 * alarms, the dialog is dismissed and the timeout listener runs. Any dismissal, by button or by
 * alarm, unregisters the timer listener through the dialog's dismiss listener.
 */
package d.d.v.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import d.d.v.log.XlogHelper;
import app.dialog.ConfirmDialog;
import app.ui.dialog.TipsDialog;
import app.countdown.FaceTimerManager;

public class DialogUtils {

    public static void showDialog(Activity activity, String extraTitle, String title,
            String ok, final View.OnClickListener okListener, int count,
            final View.OnClickListener timeoutListener) {
        final ConfirmDialog successDialog = new ConfirmDialog(activity);
        successDialog.showWithFeedback(
                title, null,
                extraTitle,
                ok,
                new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller's listener runs while the dialog is still open, and the
                        // dismiss that follows triggers the timer cleanup set up in bindCountDown.
                        okListener.onClick(v);
                        successDialog.dismiss();
                    }
                });
        // On timeout, timeoutListener gets a null view, so it must not rely on its argument.
        bindCountDown(successDialog, count, timeoutListener);
    }

    public static void showNeutralDialog(Activity activity, String extraTitle, String title,
            String ok, final View.OnClickListener okListener,
            String cancel, final View.OnClickListener cancelListener, int count,
            final View.OnClickListener timeoutListener) {
        final ConfirmDialog successDialog = new ConfirmDialog(activity);
        successDialog.showWithFeedbackAndErrCode(
                title, null,
                extraTitle,
                ok, cancel,
                new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        okListener.onClick(v);
                        successDialog.dismiss();
                    }
                },
                new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.onClick(v);
                        successDialog.dismiss();
                    }
                });
        // On timeout, timeoutListener gets a null view, so it must not rely on its argument.
        bindCountDown(successDialog, count, timeoutListener);
    }

    /**
     * count is handed to FaceTimerManager.startCountDown as the countdown length, so its unit is
     * whatever that manager uses.
     */
    public static void bindCountDown(TipsDialog successDialog, int count, View.OnClickListener listener) {
        final FaceTimerManager.CountDownListener countDownListener = new FaceTimerManager.CountDownListener() {
            @Override
            public void onTick(int left, int total) {
                XlogHelper.logWarn("DialogUtils", "[onCountDown] %s/%s", left, total);
            }

            @Override
            public void onAlarm() {
                // Dismissing first lets the dismiss listener unregister this client before the
                // timeout listener is called with a null view.
                successDialog.dismiss();
                listener.onClick(null);
            }

            @Override
            public String getTag() {
                // The tag is this listener object's hash code as a string, so tags differ per
                // bound dialog unless two hashes collide.
                return String.valueOf(hashCode());
            }
        };
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                XlogHelper.logInfo("DialogUtils", "[onDismiss] ");
                FaceTimerManager.getInstance().removeClient(countDownListener);
            }
        });
        // The client is registered before its countdown starts, and it is removed only by the
        // dismiss listener above.
        FaceTimerManager.getInstance().addClientWithFlag(countDownListener, false);
        FaceTimerManager.getInstance().startCountDown(countDownListener, count);
    }
}
