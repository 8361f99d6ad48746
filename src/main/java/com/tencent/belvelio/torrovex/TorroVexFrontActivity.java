/*
 * Hosts the firmware-upgrade view for a stored upgrade task, mirroring the other upgrade activity
 * with the display condition reversed. start launches the activity and records the task
 * statically; onCreate builds the view, adjusts its style on dual-display overseas devices, binds
 * a presenter to the lifecycle and registers with the upgrade manager. In overseas mode on
 * single-display devices, with no upgrade running, onStart shows a confirm dialog. A process event
 * of type 4 finishes the screen.
 */
package com.tencent.belvelio.torrovex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.belvelio.torrovex.presenter.TorroVexPresenter;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.utils.ActivityUtil;

import app.device.util.SdkFlavor;
import app.fw.upgrade.core.ProcessEventListener;
import app.torrovex.TorroVexManager2;
import app.torrovex.TorroVexViewUtils;
import app.torrovex.ui.TorroVexAskDialog;
import app.torrovex.ui.FwUpgradingView;
import app.session.BaseActivity;
import d.d.v.log.XlogHelper;
import torrovex.db.TorroVexDbTask;

import java.lang.ref.WeakReference;

public class TorroVexFrontActivity extends BaseActivity implements ProcessEventListener {
    public TorroVexPresenter presenter;
    public FwUpgradingView upgradeView;
    /**
     * Static, so only one pending task is held, and each start overwrites it; the dialog text in
     * onStart is built from it.
     */
    public static TorroVexDbTask upgradeInfo;
    public TorroVexAskDialog askDialog;

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context ctx, TorroVexDbTask info) {
        Intent it = new Intent(ctx, TorroVexFrontActivity.class);
        if (!(ctx instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtil.startActivityAuto(ctx, it);
        // Assigned after the launch request. Because onStart builds the dialog text from it, the
        // assignment has to land before the new activity reaches onStart.
        upgradeInfo = info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        upgradeView = new FwUpgradingView(this);

        // On dual-display overseas devices the view style is switched before the presenter gets
        // the view. On those devices onStart shows no dialog, because its check requires a single
        // display.
        if (DeviceManager.isDualDisplay() && SdkFlavor.isOverseasMode()){
            upgradeView.setStyleMode(false);
        }

        presenter = new TorroVexPresenter(upgradeView);
        setContentView(upgradeView);
        // Lifecycle binding and manager registration happen after setContentView; the observer is
        // removed again in onStop.
        getLifecycle().addObserver(presenter);
        TorroVexManager2.getInstance().addObserver(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        XlogHelper.logInfo("TorroVexFrontActivity", "onStart");
        //海外可升级模式&&单屏&&当前的升级程序不是在前台执行时，弹确认窗
        if (SdkFlavor.isOverseasMode() && !DeviceManager.isDualDisplay() && !TorroVexManager2.getInstance().isUpgrading()) {
            //显示确认窗
            if (askDialog == null) {
                // Built once per instance and reused on later onStart calls; title and notice
                // reflect the task stored by the last start.
                askDialog = new TorroVexAskDialog(this, TorroVexViewUtils.buildUpgradeTitle(upgradeInfo), TorroVexViewUtils.buildDriverDownloadedNotice(upgradeInfo), "暂不更新", "立即更新");
            }
            WeakReference<Activity> activityRef = new WeakReference<>(this);
            // Cancel reports the refusal to the manager and finishes the activity if the weak
            // reference still resolves; confirm only notifies the manager and keeps the screen.
            askDialog.showWithCallbacks(new TorroVexAskDialog.Callback2(){//cancel
                @Override
                public void onAlarm() {
                    TorroVexManager2.getInstance().onUserCancelTorroVex();
                    if (activityRef != null){
                        Activity activity = activityRef.get();
                        if (activity != null){
                            activity.finish();
                        }
                    }
                }
            }, new TorroVexAskDialog.Callback2(){//confirm
                @Override
                public void onAlarm() {
                    XlogHelper.logInfo("TorroVexFrontActivity", "mTorroVexAskDialog onConfirm click...");
                    TorroVexManager2.getInstance().onUserConfirmTorroVex();
                }
            }, 15);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        TorroVexManager2.getInstance().removeObserver(this);
    }

    @Override
    public void onProcessEvent(ProcessEvent event) {
        // Only event type 4 closes the screen; runOnUiThread keeps finish on the main thread
        // whatever thread delivers the event.
        if(event.type == 4) {
            WeakReference<Activity> activityRef = new WeakReference<>(this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activityRef != null){
                        Activity activity = activityRef.get();
                        if (activity != null){
                            activity.finish();
                        }
                    }
                }
            });
        }
    }
}
