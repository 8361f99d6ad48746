/*
 * Hosts the firmware-upgrade view for a stored upgrade task. start records the task statically and
 * launches the activity; onCreate builds the view, binds a presenter to the lifecycle and
 * registers with the upgrade manager. In overseas mode on dual-display devices, with no upgrade
 * already running, onStart shows a confirm dialog. A process event of type 4 finishes the screen,
 * and the manager observer is removed in onStop.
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

public class TorroVexBackActivity extends BaseActivity implements ProcessEventListener {
    public TorroVexPresenter presenter;
    public FwUpgradingView upgradeView;
    /**
     * Static, so only one pending task is held. A later start overwrites it.
     */
    public static TorroVexDbTask upgradeInfo;

    public TorroVexAskDialog askDialog;
    /**
     * The task is stored before launching so that onStart's dialog text builders can read it. A
     * context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context ctx, TorroVexDbTask info) {
        Intent it = new Intent(ctx, TorroVexBackActivity.class);
        if (!(ctx instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        upgradeInfo = info;
        ActivityUtil.startActivityAuto(ctx, it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets the view and then observes the lifecycle, so it receives this
        // activity's lifecycle events from here on.
        upgradeView = new FwUpgradingView(this);
        setContentView(upgradeView);
        presenter = new TorroVexPresenter(upgradeView);
        getLifecycle().addObserver(presenter);
        // Registers for process events; onProcessEvent finishes the activity on type 4.
        TorroVexManager2.getInstance().addObserver(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //海外可升级模式&&双屏&&当前的升级程序不是在前台执行时，弹确认窗
        if (SdkFlavor.isOverseasMode() && DeviceManager.isDualDisplay() && !TorroVexManager2.getInstance().isUpgrading()) {
            //显示确认窗口
            if (askDialog == null) {
                // Built once per instance and reused on later onStart calls. Title and notice come
                // from the static upgradeInfo, so they reflect the task stored by the most recent
                // start.
                askDialog = new TorroVexAskDialog(this, TorroVexViewUtils.buildUpgradeTitle(upgradeInfo), TorroVexViewUtils.buildDriverDownloadedNotice(upgradeInfo), "暂不更新", "立即更新");
            }
            WeakReference<Activity> activityRef = new WeakReference<>(this);
            // Cancel tells the manager the user declined and then finishes this screen through the
            // weak reference; confirm only notifies the manager and leaves the screen open.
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
                    XlogHelper.logInfo("TorroVexBackActivity", "mTorroVexAskDialog onConfirm click...");
                    TorroVexManager2.getInstance().onUserConfirmTorroVex();
                }
            }, 15);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onCreate is the only place that registers, so after this call a stopped activity no
        // longer receives type 4 events.
        TorroVexManager2.getInstance().removeObserver(this);
    }

    @Override
    public void onProcessEvent(ProcessEvent event) {
        // Only event type 4 is acted on. Posting through runOnUiThread keeps finish on the main
        // thread, whichever thread delivers the event.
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
