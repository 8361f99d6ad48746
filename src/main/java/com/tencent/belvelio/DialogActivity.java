package com.tencent.belvelio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.belvelio.utils.ActivityUtil;

import app.device2.ErrorUtils;
import app.device2.LocationSettingsOpener;
import app.device2.ProcessUtils3;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import app.network.p2p.P2PIpcCenter;
import app.proxy.MainProcModuleProxy;
import app.proxy.MiniAppModuleProxy;
import app.session.BaseActivity;
import app.resources.drawable2.AppStrings;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.dialog.ConfirmDialog;
import app.ui.dialog.TipsDialog.ClickListener;
import pay.toast.ToastWrapper;
import app.resources.StringIds;

/**
 * 展示一些错误信息
 */
public class DialogActivity extends BaseActivity {
    /**
     * The "next_action", "text" and "error_code" extras decide which dialog showForAction builds.
     */
    private static final String TAG = "DialogActivity";

    public ConfirmDialog dialog;
    public ConfirmDialog belveViaDialog;
    public int nextAction = 0;
    public String text;
    public String errorCode;

    public Handler handler;

    /**
     * 跳转到设置中心对悬浮窗改写的授权页面
     */
    public static void goToOverlaySettings(DialogActivity activity) {
        activity.openOverlaySettings();
    }

    public final void showForAction() {
        XlogHelper.logInfo(TAG, "[doUI]");
        // This error code takes precedence over next_action. Only a toast is shown and no dialog
        // is built.
        if (String.valueOf(271378710).equals(errorCode)) {
            XlogHelper.logInfo(TAG, "[doUI] ERR_FACE_MP_SAME_APPID_RT_EXIST");
            ToastWrapper.makeToast(this, StringIds.mini_app_still_running, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // 12 and 14 show the repair dialog and 13 the running dialog. 20 shows the P2P tip and 19
        // the location prompt. Anything else goes through showDialog.
        switch (nextAction) {
            case 14:
                XlogHelper.logInfo(TAG, "[doUI] ACTION_MP_LOGIN_INPROGRESS_NEED_REPAIR");
                showRepairDialog(text, errorCode);
                break;
            case 12:
                XlogHelper.logInfo(TAG, "[doUI] ACTION_MP_RUNNING_ERR_NEED_REPAIR");
                showRepairDialog(text, errorCode);
                break;
            case 13:
                XlogHelper.logInfo(TAG, "[doUI] ACTION_MP_RUNNING_ERR_NEED_WAITING");
                showRunningDialog(text, errorCode);
                break;
            case 20:
                XlogHelper.logInfo(TAG, "[doUI] ACTION_WX_P2P_TIP");
                showBelveViaDialog(text);
                break;
            case 19:
                XlogHelper.logInfo(TAG, "[doUI] ACTION_SHOW_LOCATION_SETTING");
                showLocationSettingDialog(text);
                break;
            default:
                XlogHelper.logInfo(TAG, "[doUI] go with default");
                showDialog(text, errorCode);
                break;
        }
    }

    public final void openOverlaySettings() {
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())));
    }

    /**
     * Only the default path is posted through the handler. The other dialogs are built directly in
     * onCreate.
     */
    public final void showDialog(String text, String errorCode) {
        handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowDialogTask(this, errorCode, text));
    }

    /**
     * The second button, "点击修复", acts only for 12 or 14, which are the only values showForAction
     * passes here. 12 resets and then restarts the runtime. 14 also finishes a tracked main
     * activity and prepares the process first.
     */
    public final void showRepairDialog(String text, String errorCode) {
        dialog = new ConfirmDialog(DialogActivity.this);
        dialog.showWithFeedback(errorCode, new ClickListener() {
            @Override
            public void onClick(View v) {
                ErrorUtils.showErrorPage(DialogActivity.this, errorCode);
            }
        }, text, "点击修复", new ClickListener() {
            @Override
            public void onClick(View v) {
                if (nextAction == 12) {
                    MiniAppModuleProxy.INSTANCE.getApi().resetRuntime();
                    MiniAppModuleProxy.INSTANCE.getApi().restartRuntime();
                    dialog.dismiss();
                    DialogActivity.this.finish();
                } else if (nextAction == 14) {
                    //try to see if actually it's on main view
                    dialog.dismiss();
                    // If finding or finishing the main activity fails, it is logged and the repair
                    // still continues.
                    try {
                        Activity mainActivity = (Activity) ActivityTracker.getInstance()
                                .findActivityByClass(MainProcModuleProxy.INSTANCE.getApi().getMainActivityClass());
                        if (null != mainActivity) {
                            XlogHelper.logErrorMessage(TAG, "[startGetFaceCode] " +
                                    "detected act is still there, try to distroy!");
                            mainActivity.finish();
                        }
                    } catch (Exception finishMainAct) {
                        XlogHelper.logErrorTrace(TAG, "[showRepairTips] " +
                                "err happens when kill mainact : ", finishMainAct);
                    }
                    // The order is prepareProcess, then resetRuntime, then restartRuntime.
                    MiniAppModuleProxy.INSTANCE.getApi().prepareProcess();
                    MiniAppModuleProxy.INSTANCE.getApi().resetRuntime();
                    MiniAppModuleProxy.INSTANCE.getApi().restartRuntime();
                    DialogActivity.this.finish();
                }
            }
        });
    }

    public final void showRunningDialog(String text, String errorCode) {
        dialog = new ConfirmDialog(DialogActivity.this);
        dialog.showWithFeedback(errorCode, new ClickListener() {
            @Override
            public void onClick(View v) {
                ErrorUtils.showErrorPage(DialogActivity.this, errorCode);
            }
        }, text, getString(StringIds.dialog_btn_known), new ClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogActivity.this.finish();
            }
        });
    }

    private static class ShowDialogTask implements Runnable {
        private final DialogActivity activity;
        private final String errorCode;
        private final String text;

        public ShowDialogTask(DialogActivity activity, String errorCode, String text) {
            this.activity = activity;
            this.errorCode = errorCode;
            this.text = text;
        }

        @Override
        public void run() {
            activity.dialog = new ConfirmDialog(activity);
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
                // This close listener dismisses before acting. 1 kills the process, 2 opens
                // overlay settings, 3 shows a toast, clears "istdi" and finishes, and any other
                // value finishes.
                task.activity.dialog.dismiss();
                int nextAction = this.task.activity.nextAction;
                switch (nextAction) {
                    case 1:
                        ProcessUtils3.killSelf();
                        break;
                    case 2:
                        DialogActivity.goToOverlaySettings(task.activity);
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
        nextAction = intent.getIntExtra("next_action", 0);
        text = intent.getStringExtra("text");
        errorCode = intent.getStringExtra("error_code");
        showForAction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler work is cleared and any dialog still showing is dismissed here.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (belveViaDialog != null) {
            belveViaDialog.dismiss();
        }
    }

    /**
     * The button finishes the activity first and then uses the application context. Location
     * settings open only when GPS is off.
     */
    public final void showLocationSettingDialog(String text) {
        XlogHelper.logInfo(TAG, "showLocationSettingDialog");
        try {
            dialog = new ConfirmDialog(this);
            dialog.showDialog(text, AppStrings.getString(StringIds.dialog_btn_confirm),
                    new ClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Guards finish against an activity that is already finishing or destroyed.
                    if (ActivityUtil.isActivityAlive(DialogActivity.this)) {
                        finish();
                    }
                    boolean isGpsEnable = LocationSettingsOpener.isGpsEnabled(AppGlobal.getContext());
                    XlogHelper.logInfo(TAG, "showLocationSettingDialog isGpsEnable:" +
                            isGpsEnable);
                    if (!isGpsEnable) {
                        LocationSettingsOpener.openLocationSettings(AppGlobal.getContext());
                    }
                }
            });
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
        }
    }

    public final void showBelveViaDialog(String text) {
        XlogHelper.logInfo(TAG, "showWxP2PDialog");
        try {
            // With empty text no dialog is shown, only a warning is logged, and the activity is
            // not finished here.
            if (!TextUtils.isEmpty(text)) {
                belveViaDialog = new ConfirmDialog(this);
                // The dialog has no error code and no confirm listener. Return-home is noted only
                // while the activity is alive.
                belveViaDialog.showWithFeedback("", null, text, "好的", new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        belveViaDialog.dismiss();
                        if (ActivityUtil.isActivityAlive(DialogActivity.this)) {
                            P2PIpcCenter.getInstance().noteReturnHome();
                            finish();
                        }
                    }
                });
            } else {
                XlogHelper.logWarnMessage(TAG, "[showBelveViaDialog] text is empty");
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[showBelveViaDialog] error:", e);
        }
    }
}
