/*
 * Shows a startup screen that first makes sure the app may draw over other apps, then either
 * forwards to the next screen or shows a tip dialog that closes the activity. onCreate sets the
 * background and calls requestPermissionIfNeed. When the permission is missing, system settings
 * open, and onActivityResult, matched by request code 10, either finishes after a delay or calls
 * chooseJumpActivity. onResume separately toggles the startup view and shows the tip on devices
 * DeviceUtils.isSpecialDevice does not flag. mDialog is shared by showEnvTips and onDestroy.
 */
package com.tencent.belvelio;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tencent.belvelio.manager.DeviceManager;

import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.session.BaseActivity;
import app.resources.drawable2.AppStrings;
import app.dialog.ConfirmDialog;
import app.ui.dialog.TipsDialog.ClickListener;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringIds;

public class StartupActivity extends BaseActivity {
    private static final String TAG = "NAppInit-StartupActivity";
    public ConfirmDialog mDialog;
    public ViewGroup mRootView;
    public ViewStub mStartupViewStub;
    public View mStartupView;
    /**
     * Stays false until the overlay check on API 23 or later passes; it decides whether
     * requestPermissionIfNeed goes straight on to chooseJumpActivity.
     */
    public boolean mCanDrawOverlays = false;

    public final void requestPermissionIfNeed()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (Settings.canDrawOverlays(this))
            {
                mCanDrawOverlays = true;
            }
            else
            {
                mCanDrawOverlays = false;
                XlogHelper.logInfo(TAG, "[requestPermissionIfNeed] draw overlay permission check failed, go to system setting");
                // Opens the system overlay-permission page for this package; request code 10 must
                // match the check in onActivityResult, which resumes the flow once the user
                // returns.
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 10);
            }
        }
        XlogHelper.logFatal(TAG, "[requestPermissionIfNeed] mCanDrawOverlays:%s", new Object[] { Boolean.valueOf(mCanDrawOverlays) });

        // When the permission was missing, nothing more happens here and onActivityResult decides
        // the next step instead.
        if ( mCanDrawOverlays )
        {
            chooseJumpActivity();
        }
    }

    public final void chooseJumpActivity()
    {
        XlogHelper.logDebug(TAG, "[chooseJumpActivity] isAutoStart:%s, isLpos:%s", new Object[] { Boolean.valueOf(DeviceUtils.isSpecialDevice()), Boolean.valueOf(SdkFlavor.isLposMode()) });

        // The two checks are independent: a device can both jump onward and be finished, or
        // neither, leaving this activity on screen.
        if ( DeviceUtils.isSpecialDevice() )
        {
            AppModuleProxy.getApi().jumpToNextActivity(this);
        }

        if ( SdkFlavor.isLposMode() )
        {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ( requestCode == 10 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            if (!Settings.canDrawOverlays(this))
            {
                XlogHelper.logInfo(TAG, "[onActivityResult] SYSTEM_ALERT_WINDOW permission not granted");
                // Denial finishes the activity after a 2000 ms delay, and the isFinishing check
                // skips finish if the activity is already closing.
                ThreadManager.getInstance().postToMainThreadDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!StartupActivity.this.isFinishing())
                        {
                            XlogHelper.logInfo(StartupActivity.TAG, "[onActivityResult] finish activity");
                            StartupActivity.this.finish();
                        }
                    }
                }, 2000L);
            }
            else
            {
                chooseJumpActivity();
            }
        }
    }

    /**
     * Left empty so the back key cannot close the startup screen.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        XlogHelper.logDebug(TAG, "[onCreate]");
        setContentView(LayoutRes.activity_startup);
        mRootView = ( ViewGroup ) findViewById(ResourceIds.startup_root);
        if ( DeviceManager.isDualDisplay() )
        {
            mRootView.setBackgroundResource(DrawableRes.launcher_logo);
        }
        else
        {
            // -1 is 0xFFFFFFFF, opaque white, as an ARGB color int.
            mRootView.setBackgroundColor( -1);
        }
        mStartupViewStub = (ViewStub) findViewById(ResourceIds.viewstub_startup);
        requestPermissionIfNeed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        XlogHelper.logDebug(TAG, "[onDestroy]");
        // Dismissing here keeps the dialog window from outliving the activity.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        XlogHelper.logDebug(TAG, "onNewIntent");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        XlogHelper.logDebug(TAG, "[onPause]");
    }

    @Override
    public void onResume()
    {
        XlogHelper.logDebug(TAG, "[onResume]");
        super.onResume();
        if ( DeviceUtils.isSpecialDevice() )
        {
            if ( mStartupView != null )
            {
                mStartupView.setVisibility(View.GONE);
            }
        }
        else
        {
            // A ViewStub can be inflated only once, so the inflated view is cached in mStartupView
            // and later resumes only change its visibility.
            if ( mStartupView == null )
            {
                mStartupView = mStartupViewStub.inflate();
            }
            if ( mStartupView != null )
            {
                mStartupView.setVisibility(View.VISIBLE);
            }
            // Called on every resume of a non-flagged device, so showEnvTips must replace rather
            // than stack dialogs.
            showEnvTips(AppStrings.getString(StringIds.start_face_pay_by_mch_app));
        }
    }

    public void showEnvTips(final String text)
    {
        XlogHelper.logDebug(TAG, "[showEnvTips] tips:%s", new Object[] { text });
        // Posted to the UI thread because dialogs are view operations, so callers need not already
        // be on it.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Dismisses any earlier dialog before mDialog is replaced, so repeated calls leave
                // only one showing.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                StartupActivity.this.mDialog = new ConfirmDialog(StartupActivity.this);
                mDialog.showDialog(text, getString(StringIds.dialog_confirm), new ClickListener()
                {
                    @Override
                    public void onClick(View text)
                    {
                        // Confirming the tip closes the dialog and ends the activity.
                        mDialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }
}
