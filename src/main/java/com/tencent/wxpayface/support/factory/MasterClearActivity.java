/*
 * Screen for a factory reset. A tap on the initiate button calls SystemUtils.doMasterClear. When
 * that returns true, a loading dialog is shown and a 30 s timeout is armed. When it returns false,
 * the user gets a toast and failure sub code 2 is reported with face error code 271378721. All
 * results go out through ChainReporter asynchronously. onDestroy drops any pending timeout so it
 * cannot fire after the screen is gone.
 */
package com.tencent.wxpayface.support.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.utils.ActivityUtil;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.resources.drawable2.DrawableIds;
import app.session.BaseActivity;
import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import app.res.drawable.StringResources;
import app.device2.SystemUtils;
import app.dialog.LoadingDialog;
import pay.toast.ToastWrapper;

public class MasterClearActivity extends BaseActivity implements android.view.View.OnClickListener {
    public LoadingDialog clearDialog;
    /**
     * It is bound to the main looper, so the timeout runs on the UI thread where the dialog and
     * toast can be used.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds one report under the "face.app.master.clear.result" key, carrying the codes, the
     * message, 0L and the "face_error" tag, then sends it without waiting.
     */
    public static void sendClearResult(final int faceErrorCode, final int subErrorCode, final String subErrorMsg) {
        final ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("face.app.master.clear.result", "", faceErrorCode, subErrorCode, subErrorMsg,
                0L, "face_error");
        reporter.reportAsync();
    }

    public static void launch(final Context context) {
        final Intent intent = new Intent(context, MasterClearActivity.class);
        if (!(context instanceof Activity)) {
            // Required when launching from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtil.startActivityAuto(context, intent);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view.getId() == IdRes.initiate_master_clear) {
            boolean ret= SystemUtils.doMasterClear(this);
            XlogHelper.logDebug("LposMasterClearActivity", "doMasterClear ret: " + ret);
            if (ret) {
                // show dialog
                if (clearDialog != null) {
                    clearDialog.show();
                    // If the device has not reset within 30000 ms, the dialog is dismissed, the user
                    // is told to retry, and sub code 1 is reported.
                    timeoutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            XlogHelper.logDebug("LposMasterClearActivity", "doMasterClear time out");
                            clearDialog.dismiss();
                            String s=getString(StringResources.reset_factory_timeout_retry_again);
                            ToastWrapper.makeToast(MasterClearActivity.this, s, Toast.LENGTH_LONG).show();
                            MasterClearActivity.reportClearResult(271378721, 1, s);
                        }
                    }, 30000L);
                }
            } else {
                String s=getString(StringResources.reset_factory_fail_retry_later);
                ToastWrapper.makeToast(this, s, Toast.LENGTH_LONG).show();
                // An immediate failure reports sub code 2. A timeout reports sub code 1, with the
                // same face error code.
                MasterClearActivity.sendClearResult(271378721, 2, s);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("恢复出厂设置");
        setContentView(InspectLayouts.activity_lpos_master_clear);
        if (DeviceManager.isDualDisplay()) {
            ((ViewGroup) findViewById(IdRes.master_clear_root)).setBackgroundResource(DrawableIds.lpos_setting_background_pro);
            ((TextView) findViewById(IdRes.master_clear_desc)).setTextColor(-1);
            ((TextView) findViewById(IdRes.also_erases_external)).setTextColor(-1);
        }
        findViewById(IdRes.initiate_master_clear).setOnClickListener(this);
        clearDialog = new LoadingDialog(this);
    }

    @Override
    public void onDestroy() {
        // This runs before super, so a pending timeout cannot dismiss the dialog or show a toast
        // after the activity is destroyed.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean shouldApplyThemeBar() {
        return true;
    }

    @Override
    public boolean shouldHideSystemUi() {
        return false;
    }

    @Override
    public boolean shouldEnableHomeButton() {
        return true;
    }

    /**
     * Delegates directly to sendClearResult with the same arguments.
     */
    public static void reportClearResult(final int faceErrorCode, final int subErrorCode, final String subErrorMsg) {
        sendClearResult(faceErrorCode, subErrorCode, subErrorMsg);
    }
}
