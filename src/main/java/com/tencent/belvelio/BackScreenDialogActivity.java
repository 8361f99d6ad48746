package com.tencent.belvelio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import app.device2.ErrorUtils;
import app.device2.ProcessUtils3;
import app.session.BaseActivity;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.dialog.ConfirmDialog;
import app.ui.dialog.TipsDialog.ClickListener;
import pay.toast.ToastWrapper;
import app.resources.StringIds;

/**
 * Shows a confirm dialog from the "text" and "error_code" extras. The close button then acts on
 * "next_action".
 */
public class BackScreenDialogActivity extends BaseActivity {
    public ConfirmDialog dialog;
    public int nextAction = 0;
    public String text;
    public String errorCode;

    public Handler handler;

    /**
     * 跳转到设置中心对悬浮窗改写的授权页面
     */
    public static void goToOverlaySettings(BackScreenDialogActivity activity) {
        activity.openOverlaySettings();
    }

    public final void openOverlaySettings() {
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())));
    }


    public final void showDialog(String text, String errorCode) {
        // A new handler is made on each call, and only the last one is cleared in onDestroy.
        handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowDialogTask(this, errorCode, text));
    }

    private static class ShowDialogTask implements Runnable {
        private final BackScreenDialogActivity activity;
        private final String errorCode;
        private final String text;

        public ShowDialogTask(BackScreenDialogActivity activity, String errorCode, String text) {
            this.activity = activity;
            this.errorCode = errorCode;
            this.text = text;
        }

        @Override
        public void run() {
            activity.dialog = new ConfirmDialog(activity);
            // The confirm button opens the error page for this code.
            activity.dialog.showWithFeedback(errorCode, new ConfirmClickListener(this),
                    text, activity.getString(StringIds.dialog_btn_close), new CloseClickListener(this));
        }


        private static class ConfirmClickListener implements ClickListener {
            private final ShowDialogTask task;

            public ConfirmClickListener(ShowDialogTask task) {
                this.task = task;
            }

            @Override
            public void onClick(View v) {
                ErrorUtils.showErrorPage(task.activity, task.errorCode);
            }
        }

        private static class CloseClickListener implements ClickListener {
            private final ShowDialogTask task;

            public CloseClickListener(ShowDialogTask task) {
                this.task = task;
            }

            @Override
            public void onClick(View v) {
                // next_action is read at click time. 1 kills the process without finishing. 2
                // opens overlay settings and finishes. 3 shows a toast, clears "istdi" and
                // finishes. Any other value only finishes.
                int nextAction = this.task.activity.nextAction;
                switch (nextAction) {
                    case 1:
                        ProcessUtils3.killSelf();
                        break;
                    case 2:
                        BackScreenDialogActivity.goToOverlaySettings(this.task.activity);
                        task.activity.finish();
                        break;
                    case 3:
                        ToastWrapper.makeToast(AppGlobal.getContext(),
                                StringIds.downgrade_to_https,
                                Toast.LENGTH_LONG).show();
                        SharePrefUtils.putBoolean(AppGlobal.getContext(), "istdi",
                                false);
                        task.activity.finish();
                        break;
                    default:
                        task.activity.finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        // The default 0 means closing just finishes the activity.
        nextAction = intent.getIntExtra("next_action", 0);
        text = intent.getStringExtra("text");
        errorCode = intent.getStringExtra("error_code");
        showDialog(text, errorCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            // The close listener never dismisses the dialog, so it is dismissed here.
            dialog.dismiss();
        }
    }
}
