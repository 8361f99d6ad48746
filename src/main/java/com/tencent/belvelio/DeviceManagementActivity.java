package com.tencent.belvelio;

import android.app.Activity;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;

import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManager;

import app.device.control.DeviceControlManager;
import app.device.control.FacePresentation;
import app.device.control.LinkPrepareManager;
import app.device.DeviceControlView;
import app.device2.SystemUtils;
import d.d.v.log.XlogHelper;
import app.session.BaseActivity;
import app.device.util.AppGlobal;

/**
 * 设备管理页面
 */
public class DeviceManagementActivity extends BaseActivity {
    private static final String TAG = "DeviceContorlManager";

    /**
     * Starts at 1 so a missing extra means finish.
     */
    public int nextAction = 1;

    public DeviceControlView contentView;

    public FacePresentation presentationDialog;

    /**
     * Shows the face presentation on the last presentation display. It does nothing when there is
     * none.
     */
    public final void showOnPresentationDisplay(Intent data) {
        DisplayManager displayManager = (DisplayManager) AppGlobal.getContext().getSystemService(DISPLAY_SERVICE);
        if (displayManager != null) {
            Display[] displays = displayManager
                    .getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
            if ((displays != null ? displays.length : 0) < 1) {
                return;
            }

            Display display = displays[displays.length - 1];
            presentationDialog = new FacePresentation(AppGlobal.getContext(), display, data);
            presentationDialog.show();
        }
    }

    @Override
    public void onKeyboardTrackerEvent(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XlogHelper.logInfo(TAG, "onActivityResult: " + resultCode);

        // Only RESULT_OK queries registration. ilink is initialised only if it is not yet
        // initialised and the device is registered, so repeated results do not re-init it.
        if (Activity.RESULT_OK == resultCode) {
            XlogHelper.logInfo(TAG, "doStartDeviceCheckRegistRequest");
            DeviceControlManager.getInstance().queryRegistration(new DeviceControlManager.RegistCallback() {
                @Override
                public void onComplete() {
                    if (!ILinkInterfaceManager.getInstance().isInit()) {
                        if (DeviceControlManager.registered) {
                            XlogHelper.logInfo(TAG, "cq: doStartDeviceCheckRegistRequest success init ilink");
                            LinkPrepareManager.getInstance().doInitIlink();
                            SystemUtils.afterIlinkInit();
                        }
                    }
                }
            }, true);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XlogHelper.logDebug(TAG, "oncreate");
        contentView = new DeviceControlView(this);
        Intent intent = getIntent();
        if (intent == null) {
            this.finish();
            return;
        }
        // Any positive value finishes, as in onNewIntent; 0 or below shows the view.
        nextAction = intent.getIntExtra("next_action", 1);
        if (nextAction > 0) {
            XlogHelper.logInfo(TAG, "mNextAction > 0 finish");
            if (presentationDialog != null) {
                presentationDialog.dismiss();
            }
            finish();
            return;
        }
        contentView.setPara(intent);
        setContentView(contentView);
        // The secondary display gets the same intent as the main view.
        if (DeviceManager.isDualDisplay()) {
            showOnPresentationDisplay(intent);
        }
    }

    @Override
    public void onDestroy() {
        DeviceControlView view = this.contentView;
        if (view != null) {
            // The countdown is cancelled before super.onDestroy so it stops with the activity.
            view.cancelCountDown();
        }
        if (presentationDialog != null) {
            presentationDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XlogHelper.logInfo(TAG, "onNewIntent ");
        if (null == intent) {
            this.finish();
            return;
        }
        nextAction = intent.getIntExtra("next_action", 1);
        // Only a value of 0 or below reaches setPara, so a new intent with 2 finishes rather than
        // updating the view.
        if (nextAction > 0) {
            XlogHelper.logInfo(TAG, "mNextAction > 0 finish");
            if (presentationDialog != null) {
                presentationDialog.dismiss();
            }
            finish();
            return;
        }

        if (contentView != null) {
            contentView.setPara(intent);
        }
    }

    @Override
    public String getPageId() {
        return "bs_device_locked";
    }
}
