/*
 * A Runnable that carries one stored firmware task through a series of gates and starts the
 * upgrade. run checks its arguments and the shared upgrading flag on TorroVexManager2. Unless
 * local debug is on, it also checks the remote switch and the success history, then the file MD5
 * and handler.check. It wakes the screen, waits one second and checks the foreground state. It
 * then registers itself as the flow with TorroVexManager2 and either hands the task to the
 * initializer (overseas mode) or broadcasts and calls realDoTorroVex. realDoTorroVex checks again
 * through the handler, records the attempt in the database and sets the upgrading flag.
 */
package app.torrovex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.belvelio.torrovex.db.TorroVexDatabase;

import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import torrovex.config.TorroVexConfigs;
import app.fw.upgrade.core.FwChecker;
import app.fw.upgrade.core.ProcessEventListener;
import torrovex.db.TorroVexDbTask;
import app.fw.upgrade.util.ClassNameUtils;
import app.fw.upgrade.util.TorroVexTaskBeanUtils;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 *
 * 立即执行固件升级的任务
 *
 */
public class DoUpgradeFwNowTask implements Runnable {

    public TorroVexDbTask task;
    public FwChecker handler;
    public TorroVexDatabase database;

    /**
     * Any argument may be null. run returns at once in that case, and realDoTorroVex clears the
     * upgrading flag if task or handler is null.
     */
    public DoUpgradeFwNowTask(TorroVexDbTask task, FwChecker handler, TorroVexDatabase database) {
        this.task = task;
        this.handler = handler;
        this.database = database;
    }

    /**
     * Returns the same task object held in the field, not a copy.
     */
    public TorroVexDbTask getTask() {
        return task;
    }

    /**
     *
     * 下一步开启流程，尝试开启升级！
     *
     */
    public void startUpgrade() {
        realDoTorroVex();
    }

    /**
     *
     * 实际执行固件升级...
     *
     */
    public final synchronized void realDoTorroVex() {
        try {
            if(TorroVexManager2.getInstance().isUpgrading()){
                return;
            }

            TorroVexDbTask i = task;
            if(handler == null || i == null){
                TorroVexManager2.getInstance().setUpgrading(false);
                XlogHelper.logErrorMessage("DoUpgradeFwNowTask", "realDoTorroVex fwDeviceUpgradeInterface is null...");
                return;
            }

            // A success event is sent before checkWithListener runs, and a second success or a
            // failure event follows depending on its result.
            TorroVexManager2.getInstance().onProcessEvent(ProcessEventListener.ProcessEvent.success());

            // TorroVexManager2 itself is passed as the process listener for the upgrade.
            if (!handler.checkWithListener(i, TorroVexManager2.getInstance())) {
                XlogHelper.logErrorMessage("DoUpgradeFwNowTask", "fwDeviceUpgradeInterface.doTorroVexNow failed..");
                TorroVexManager2.getInstance().onProcessEvent(ProcessEventListener.ProcessEvent.failure());
                TorroVexManager2.getInstance().setUpgrading(false);
                return;
            }else{
                TorroVexManager2.getInstance().onProcessEvent(ProcessEventListener.ProcessEvent.success());
            }

            // The task is written back with its new lastUpgradeTime only after the handler has
            // accepted it, so a rejected task leaves the database untouched.
            i.lastUpgradeTime = new Date();
            database.getTaskDao().insert(i);

            // The flag is set after the insert. If the insert throws, the catch below logs it and
            // the flag is not set here.
            TorroVexManager2.getInstance().setUpgrading(true);

            // 上报本次启动升级任务
            TorroVexManager2.getInstance().reportStartUpgrade(task);


        } catch (Exception e) {
            XlogHelper.logError("DoUpgradeFwNowTask", e);
        }
    }


    /**
     * Returns false for a null, destroyed or finishing activity, and true otherwise.
     */
    public boolean checkTopActivityIsValid(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            if (activity.isDestroyed()) {
                return false;
            }
            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     *
     * 确认当前界面是否可以升级固件
     *
     * @return
     */
    public final boolean checkCurrentStatusCanUpgrade() {
        // In overseas mode only the two named top activities allow an upgrade; otherwise it is
        // allowed only while TorroVexManager2 is not initialized.
        if (SdkFlavor.isOverseasMode()) {
            XlogHelper.logInfo("DoUpgradeFwNowTask", "isLpos");
            Activity activity = ActivityTracker.getInstance().getTopFaceActivity();
            if (this.checkTopActivityIsValid(activity)) {
                XlogHelper.logInfo("DoUpgradeFwNowTask",
                        "lpos mode checkTopActivityIsValid topActivity: " + activity.getClass().getSimpleName());
                // 检查页面
                String faceActivityName = ClassNameUtils.getClassName(activity.getClass());
                if (faceActivityName.equals("LposActivity")) {
                    return true;
                } else if (faceActivityName.equals("MiniAppContainerActivity")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                XlogHelper.logInfo("DoUpgradeFwNowTask", "top activity is invalid");
                return false;
            }
        } else {
            XlogHelper.logInfo("DoUpgradeFwNowTask", "not lpos");
            // Outside overseas mode the screen is not inspected at all; only the initialized state
            // of TorroVexManager2 decides.
            if (TorroVexManager2.getInstance().isInitialized()) {
                XlogHelper.logInfo("DoUpgradeFwNowTask", "isFaceRecognizing");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     *
     * 发送广播让前端升级固件
     *
     */
    public final void sendBroadcastShowFront() {
        XlogHelper.logInfo("DoUpgradeFwNowTask", "sendBroadCastShowFront");
        Intent intent = new Intent("com.tencent.belvelio.torrovex.BEGIN_FW_UPGRADE_IN_SERVICE");
        LocalBroadcastManager.getInstance(AppGlobal.getContext()).sendBroadcast(intent); // 进程内广播
    }

    /**
     *
     * 激活屏幕的wakeup flag
     *
     */
    @SuppressLint("InvalidWakeLockTag")
    public void wakeUpScreen() {
        // turn screen on
        PowerManager powerManager = null;
        powerManager = (PowerManager) AppGlobal.getContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "fw-upgrade-wakeup");
        if (wakeLock != null) {
            XlogHelper.logInfo("DoUpgradeFwNowTask", "new wake lock success");
            wakeLock.acquire();
            wakeLock.release();
        }
    }

    @Override
    public void run() {
        try {
            XlogHelper.logInfo("DoUpgradeFwNowTask", "DoUpgradeFwNowTask...");
            // Any null argument ends the task at once, without touching the upgrading flag.
            if ( task == null || handler == null || database == null) {
                return;
            }

            // 判定当前所在的状态
            if ( TorroVexManager2.getInstance().isUpgrading() ) {
                return;
            }

            // Local debug skips only the remote switch and the success history. The MD5 check and
            // handler.check below still apply.
            if (!TorroVexConfigs.getInstance().isLocalDebugOpen()) {
                XlogHelper.logInfo("DoUpgradeFwNowTask", "本地未开启调试开关 校验远端开关");
                if (!TorroVexConfigs.getInstance().isRemoteGlobalOpen()) { // 判定远端的开关是否打开
                    XlogHelper.logInfo("DoUpgradeFwNowTask", "remote fw upgrade close...");
                    return;
                }

                // A task that already succeeded is reported with its model and version and then
                // dropped.
                if (TorroVexManager2.getInstance().isUpgradeTaskHadSuccess(task)) {
                    XlogHelper.logWarnMessage("DoUpgradeFwNowTask",
                            "current task:" + task.toString()
                                    + " has been upgrade success"
                                    + "，"
                                    + " last time: "
                                    + TorroVexManager2.getInstance().getLastUpgradeSuccessTime()
                                    + " fast return..."
                    );

                    // 上报，已经有过升级成功的记录
                    ChainReporter bean = ChainReporter.create();
                    bean.setAction("face.app.fw.upgrade.had.success");
                    bean.setMessage(task.hardwareModel);
                    bean.setDetail(task.fwVersion);
                    bean.report();

                    return;
                }
            }

            // 1. 校验固件文件
            if (!TorroVexTaskBeanUtils.checkFwFileMd5(task)) {
                XlogHelper.logErrorMessage("DoUpgradeFwNowTask", "verify fw file error");
                return;
            }

            // 2. 校验固件是否适用于当前设备
            if (!handler.check(task)) {
                // A task the device rejects is deleted so it is not picked up again. Delete errors
                // are only logged, and the upgrading flag is still cleared.
                try {
                    database.getTaskDao().delete(task);
                } catch (Exception ex) {
                    XlogHelper.logErrorMessage("DoUpgradeFwNowTask", ex.getLocalizedMessage());
                }
                TorroVexManager2.getInstance().setUpgrading(false);
                XlogHelper.logWarnMessage("DoUpgradeFwNowTask", "checkIfFwIsValid false");
                return;
            }

            // SystemClock.sleep blocks the thread running this task for one second before the
            // foreground state is checked.
            wakeUpScreen();
            // 延迟1秒在判定
            SystemClock.sleep(TimeUnit.SECONDS.toMillis(1));

            if (!this.checkCurrentStatusCanUpgrade()) {
                XlogHelper.logInfo("DoUpgradeFwNowTask", "checkCurrentStatuCanUpgrade false");
                TorroVexManager2.getInstance().setUpgrading(false);
                return;
            }

            // 设置当前环境的任务
            TorroVexManager2.getInstance().setFlow(this);

            // 升级执行的条件已经满足，进行升级
            if (SdkFlavor.isOverseasMode()) {
                TorroVexManager2.getInstance().reportTaskToInitializer(task);
            } else {
                // 发送广播，前端升级固件
                sendBroadcastShowFront();
                // The broadcast goes out first, then the upgrade starts synchronously on this
                // thread.
                realDoTorroVex();
            }

            // 存储最后一次正在升级的任务
            TorroVexManager2.getInstance().setLatestTask(task);

        } catch (Exception ex) {
            XlogHelper.logError("DoUpgradeFwNowTask", ex);
        }

    }

}
