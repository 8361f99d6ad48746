/*
 * Decides whether a firmware upgrade should start now and, if so, schedules one. run first passes
 * a series of gates: the upgrade switches, an upgrade already in progress, a usable database, and
 * a check already running. nextCanUpgradeTask then queries stored tasks by creation cutoff, and
 * pickAvailableTask tidies their statuses and returns the first NOT_START task. findFwInterface
 * maps that task to a checker from the device map. When both are found and the last scheduling is
 * more than five minutes old, a DoUpgradeFwNowTask is posted after a random delay; the static
 * checkRunning and lastCheckTime are shared by all instances.
 */
package torrovex.check;

import android.os.SystemClock;

import com.tencent.belvelio.torrovex.db.TorroVexDatabase;

import app.torrovex.DoUpgradeFwNowTask;
import app.torrovex.TorroVexManager2;
import torrovex.config.TorroVexConfigs;
import app.fw.upgrade.core.FwChecker;
import torrovex.db.TorroVexDbTask;
import torrovex.model.FwDeviceInfo;
import app.fw.upgrade.util.TorroVexTaskBeanUtils;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.device.util.ThreadManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 升级任务查找和创建的类
 */
public class UpgradeTaskChecker implements Runnable {

    /**
     * Keyed by device identity, so lookups match on device type, provider code and hardware model
     * only, as FwDeviceInfo.equals defines.
     */
    public HashMap<FwDeviceInfo, FwChecker> deviceInfos;
    public TorroVexDatabase database;
    /**
     * When true, nextCanUpgradeTask also tries tasks created before the getNextTwoAm cutoff if the
     * first pass finds nothing.
     */
    public boolean middleNightTask = false;

    /**
     * Static, so overlapping run calls from separate instances see each other; it is set before
     * the task lookup and cleared after scheduling.
     */
    public static boolean checkRunning = false;
    /**
     * Starts five minutes in the past so the first scheduling passes the five-minute gate: at
     * elapsedRealtime 1000 ms the gap is 301000 ms, above 300000.
     */
    public static long lastCheckTime = -TimeUnit.MINUTES.toMillis(5);


    public UpgradeTaskChecker(HashMap<FwDeviceInfo, FwChecker> iFwDeviceInfos, TorroVexDatabase iDatabase, boolean isMiddleNightTask) {
        this.deviceInfos = iFwDeviceInfos;
        this.database = iDatabase;
        this.middleNightTask = isMiddleNightTask;
    }


    /**
     * [创建定时任务入口]
     */
    @Override
    public void run() {
        try {

            XlogHelper.logInfo("UpgradeTaskCheck", "UpgradeTaskCheck run, isMiddleNightTask: " + middleNightTask);

            // Upgrades proceed if either the local debug switch (only readable as true in debug
            // builds) or the remote global switch is on.
            if (!TorroVexConfigs.getInstance().isLocalDebugOpen() && !TorroVexConfigs.getInstance().isRemoteGlobalOpen()) {
                XlogHelper.logInfo("UpgradeTaskCheck", "remote fw upgrade close...");
                return;
            }

            if (TorroVexManager2.getInstance().isUpgrading()) {
                XlogHelper.logInfo("UpgradeTaskCheck", "isFwUpgrading return");
                return;
            }

            if (this.database == null) {
                XlogHelper.logInfo("UpgradeTaskCheck", "mUpgradeDatabase is null return");
                return;
            }

            if (this.database.getTaskDao() == null) {
                XlogHelper.logInfo("UpgradeTaskCheck", "getUpgradeTaskDao is null return");
                return;
            }

            if (UpgradeTaskChecker.checkRunning) {
                XlogHelper.logInfo("UpgradeTaskCheck", "mIsCheckTaskRunning return");
                return;
            }

            UpgradeTaskChecker.checkRunning = true;

            XlogHelper.logInfo("UpgradeTaskCheck", "UpgradeTaskChecker");

            // A null task is logged but does not end the run; findFwInterface then returns null
            // and the scheduling block below is skipped.
            TorroVexDbTask iDBTask = this.nextCanUpgradeTask();
            if (iDBTask == null) {
                XlogHelper.logInfo("UpgradeTaskCheck", "no can upgrade task");
            }

            FwChecker iFwDeviceUpgradeInterface = this.findFwInterface(iDBTask);
            if (iFwDeviceUpgradeInterface == null) {
                XlogHelper.logInfo("UpgradeTaskCheck", "iFwDeviceUpgradeInterface == null");
            }

            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logInfo("UpgradeTaskCheck", "30 minutes is : " + TimeUnit.MINUTES.toMillis(30));
            }

            if (iDBTask != null
                    && iFwDeviceUpgradeInterface != null) {

                // Throttles scheduling to once per five minutes across all instances; Math.abs
                // counts a lastCheckTime ahead of the current clock by its distance.
                if (Math.abs(SystemClock.elapsedRealtime() - UpgradeTaskChecker.lastCheckTime) > TimeUnit.MINUTES.toMillis(5)) {

                    // Spreads start times over [0, 1800000) ms; for example, Math.random()
                    // returning 0.5 gives 900000 ms, fifteen minutes.
                    long delay = (long) (Math.random() * TimeUnit.MINUTES.toMillis(30));

                    if (AppModuleProxy.getApi().isDebug()) {
                        XlogHelper.logWarnMessage("UpgradeTaskCheck", "debug 版本 不用随机时间");
                        delay = 10;
                    }

                    XlogHelper.logErrorMessage("UpgradeTaskCheck", "real create mUpgradeFwNowTask, delay time: " + delay);
                    // Recorded before posting, so a second run within five minutes finds the same
                    // task but schedules nothing.
                    UpgradeTaskChecker.lastCheckTime = SystemClock.elapsedRealtime();
                    DoUpgradeFwNowTask mUpgradeFwNowTask = new DoUpgradeFwNowTask(iDBTask, iFwDeviceUpgradeInterface, this.database);

                    // The delay runs on the single-thread queue, and the upgrade itself is then
                    // handed to the pool so its long work does not block that queue.
                    ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            ThreadManager.getInstance().executeOnThreadPool(mUpgradeFwNowTask);
                        }
                    }, delay);
                }
            }

            // Reached only on the normal path; the early returns above leave before checkRunning
            // is set.
            UpgradeTaskChecker.checkRunning = false;

        } catch (Exception e) {
            XlogHelper.logError("UpgradeTaskCheck", e);
        }

    }


    /**
     * [查找接口方法]
     */
    public final FwChecker findFwInterface(TorroVexDbTask iDBTask) {

        if (this.deviceInfos == null || deviceInfos.size() == 0) {
            XlogHelper.logInfo("UpgradeTaskCheck", "mFwDeviceInfos empty or iDBTask null");
            return null;
        }

        if (iDBTask == null) {
            XlogHelper.logInfo("UpgradeTaskCheck", "mFwDeviceInfos empty or iDBTask null");
            return null;
        }

        // Only the three identity fields matter for the map lookup; the task's firmware version
        // fills the current-version slot, and the remaining fields are blank because equals and
        // hashCode ignore them.
        FwDeviceInfo key = new FwDeviceInfo(
                iDBTask.deviceType,
                iDBTask.providerCode,
                iDBTask.hardwareModel,
                iDBTask.fwVersion,
                "",
                "",
                "",
                ""
        );

        return this.deviceInfos.get(key);
    }


    public final TorroVexDbTask nextCanUpgradeTask() {


        try {

            List<TorroVexDbTask> iDbTasks = null;
            TorroVexDbTask canUpgradeTask = null;

            // Expired failed tasks are pruned first so they are not among the rows queried below.
            TorroVexManager2.getInstance().deleteExpiredFailedTasks();

            List<TorroVexDbTask> iDbTaksAll = this.database.getTaskDao().getAll();
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logInfo("UpgradeTaskCheck", "getNextCanUpgradeTask all task: " + TorroVexTaskBeanUtils.dumpTasks(iDbTaksAll, 10));
            }

            // First pass: tasks created before the cutoff returned by getRecentTwoAm.
            iDbTasks = this.database.getTaskDao().findCreatedBefore(TorroVexTaskBeanUtils.getRecentTwoAm());
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logInfo("UpgradeTaskCheck", "yesterdayStartTasks: " + TorroVexTaskBeanUtils.dumpTasks(iDbTasks, 10));
            }

            canUpgradeTask = pickAvailableTask(iDbTasks);

            if (canUpgradeTask != null) {
                return canUpgradeTask;
            }

            if (this.middleNightTask && canUpgradeTask == null) {
                // Second pass, only for the midnight check, using the cutoff from getNextTwoAm.
                iDbTasks = this.database.getTaskDao().findCreatedBefore(TorroVexTaskBeanUtils.getNextTwoAm());
                if (AppModuleProxy.getApi().isDebug()) {
                    XlogHelper.logInfo("UpgradeTaskCheck", "todayTasks: " + TorroVexTaskBeanUtils.dumpTasks(iDbTasks, 10));
                }

                canUpgradeTask = pickAvailableTask(iDbTasks);
            }

            return canUpgradeTask;

        } catch (Exception e) {
            // Any database or helper exception is logged and yields null, the same result as
            // finding no task.
            XlogHelper.logError("UpgradeTaskCheck", e);
        }

        return null;
    }

    /**
     * Walks the list in order and returns the first task that is NOT_START, either already or
     * after a reset from UPGRADING; a null or empty list gives null.
     */
    public final TorroVexDbTask pickAvailableTask(List<TorroVexDbTask> iDbTasks) {

        try {

            XlogHelper.logInfo("UpgradeTaskCheck", "getNextAvaliableTask : " + TorroVexTaskBeanUtils.dumpTasks(iDbTasks, 10));

            if (iDbTasks != null && iDbTasks.size() > 0) {

                for (TorroVexDbTask iDbTask : iDbTasks) {

                    // Successful tasks are deleted from storage as they are met, so later queries
                    // no longer return them.
                    if (iDbTask.upgradeStatus.equals("COMPLETE_SUCCESS")) {
                        this.database.getTaskDao().delete(iDbTask);
                        continue;
                    }

                    if (iDbTask.upgradeStatus.equals("COMPLETE_FAILED")) {
                        continue;
                    }

                    // A task left in UPGRADING is written back as NOT_START through insert, and
                    // the check just below then picks it in the same pass.
                    if (iDbTask.upgradeStatus.equals("UPGRADING")) {
                        iDbTask.upgradeStatus = "NOT_START";
                        this.database.getTaskDao().insert(iDbTask);
                    }

                    // Statuses other than the four named here are passed over.
                    if (iDbTask.upgradeStatus.equals("NOT_START")) {
                        return iDbTask;
                    }
                }
            }

            return null;
        } catch (Exception e) {
            // A task with a null status throws on equals and lands here, ending the walk with
            // null.
            XlogHelper.logError("UpgradeTaskCheck", e);
        }

        return null;
    }

}
