/*
 * Keeps the firmware upgrade task list for registered devices and relays upgrade progress to
 * listeners. registerTorroVexObserver stores each device with its checker in the shared observers
 * map, registers the device with the OTA module and schedules a one-time delayed
 * UpgradeTaskChecker. New firmware arrives through onProcessEvent(PathConfigHolder), which prunes
 * and updates the Room task table, starts a single nightly alarm check and reports the task.
 * Progress arrives through onProcessEvent(ProcessEvent), which broadcasts it, and on success or
 * failure deletes the flow's task, reports the result and schedules a device sync. setInitializer
 * must run before registration.
 */
package app.torrovex;

import android.text.TextUtils;

import androidx.room.Room;

import com.tencent.belvelio.torrovex.db.TorroVexDatabase;

import d.d.v.log.XlogHelper;

import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.device.util.SharePrefUtils;
import app.device.util.ThreadManager;
import app.device2.TorroVexSyncHelper;
import app.device2.VersionUtils;
import app.fw.upgrade.core.FwChecker;
import app.fw.upgrade.core.FwEnvironment;
import app.fw.upgrade.core.FwMarker;
import app.fw.upgrade.core.ProcessEventListener;
import app.fw.upgrade.util.TorroVexDeviceInfoUtil;
import app.fw.upgrade.util.TorroVexTaskBeanUtils;
import app.inspect.listener.StateListener;
import app.proxy.AppModuleProxy;
import app.proxy.OtaModuleProxy;
import app.report3.ChainReporter;
import app.tts.PathConfigHolder;
import torrovex.check.UpgradeTaskChecker;
import torrovex.config.TorroVexConfigs;
import torrovex.db.TorroVexDbTask;
import torrovex.model.FwDeviceInfo;
import torrovex.model.TorroVexTask;
import torrovex.model.WeakRefCollection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TorroVexManager2 implements ProcessEventListener, FwMarker, StateListener, CheckTaskManager.Callback2 {

    /**
     * While null, registration logs and returns, isInitialized returns false and
     * reportTaskToInitializer does nothing.
     */
    public FwEnvironment initializer;

    /**
     * The same map instance is passed to every UpgradeTaskChecker built here. A device registered
     * later is added to that same map.
     */
    public HashMap<FwDeviceInfo, FwChecker> observers = new HashMap<>();
    //是否正在升级
    public boolean upgrading = false;

    /**
     * Built with main-thread queries allowed, so every DAO call here runs on the caller's thread.
     * Destructive migration means a schema version change drops all stored tasks.
     */
    public TorroVexDatabase database;

    /**
     * Read and written only through getLatestTask and setLatestTask; nothing in this class assigns
     * it otherwise.
     */
    public TorroVexDbTask latestTask = null;

    /**
     * Started at most once by startMiddleNightCheckAfterFwRecv. It calls back onAlarm through
     * Callback2.
     */
    public CheckTaskManager afterFwRecvChecker;
    /**
     * The most recent progress event. addObserver replays it to each new listener so that listener
     * starts from the current state.
     */
    public ProcessEvent lastState = null;
    /**
     * Every add, remove and iteration synchronizes on this collection itself.
     */
    public WeakRefCollection<ProcessEventListener> observerList = new WeakRefCollection<>();

    //自从注册以后，是否已经开始检测升级任务。自注册开始后只检测一次。
    public boolean timeCheckerStartedAfterRegister = false;

    //自从通知收到新版本固件以后，是否已经开始检测升级任务.自收到通知开始后只检测一次。
    public boolean timeCheckerStartedAfterFwRecv = false;

    /**
     * The last task passed to the receive report. A task with the same model and version is not
     * reported again.
     */
    public TorroVexDbTask pendingTask;

    /**
     * Set by setFlow. Its current task is what the success and failure handling deletes and
     * reports, and onUserConfirmTorroVex starts it.
     */
    public DoUpgradeFwNowTask flow;
    //创建单例对象
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded. Because the constructor opens the database,
         * the first getInstance call pays that cost.
         */
        public static TorroVexManager2 instance = new TorroVexManager2();

        public static TorroVexManager2 getInstance() {
            return instance;
        }
    }

    //对外的访问点
    public static TorroVexManager2 getInstance() {
        return TorroVexManager2.InstanceHolder.getInstance();
    }

    /**
     * Needs AppGlobal's context to be ready, since the database is opened here.
     */
    public TorroVexManager2() {
        // 创建FWUpgradeDatabase 数据库
        database = Room.databaseBuilder(AppGlobal.getContext(),
                TorroVexDatabase.class,
                "TorroVexManager.db")
                .allowMainThreadQueries().fallbackToDestructiveMigration().build();

        afterFwRecvChecker = new CheckTaskManager();
    }

    /**
     * 收到新固件后，启动定时检测。
     * 注意，如果已经开始检测了，就不会再开始新的检测了。
     */
    public final synchronized void startMiddleNightCheckAfterFwRecv() {
        XlogHelper.logInfo(TAG,
                "startMiddleNightCheckAfterFwRecv, isTimeCheckerStartedAfterFwRecv: "
                        + timeCheckerStartedAfterFwRecv);

        // Runs before the once-only guard. In a debug build with local debug on, every call queues
        // one more checker 10000 ms later.
        if(AppModuleProxy.getApi().isDebug() && TorroVexConfigs.getInstance().isLocalDebugOpen()){
            //本地调试用
            ThreadManager.getInstance().postTaskOnSingleThreadDelay(
                    new UpgradeTaskChecker(
                            observers, database, TorroVexConfigs.getInstance().isLocalDebugOpen()), 10000);
        }

        // The alarm check is started only once per process, however many firmware notices arrive.
        if (timeCheckerStartedAfterFwRecv)
            return;
        timeCheckerStartedAfterFwRecv = true;

        afterFwRecvChecker.startAlarmChecker(this);
    }


    /**
     * 发起设备固件查询后，延迟一段时间检测升级任务。
     * 注意自注册开始只会执行一次。
     */
    public final synchronized void startTimeCheckerAfterRegister() {
        XlogHelper.logInfo(TAG,
                "startTimeCheckerAfterRegister, isTimeCheckerStartedAfterRegister: "
                        + timeCheckerStartedAfterRegister);

        if (timeCheckerStartedAfterRegister)
            return;
        timeCheckerStartedAfterRegister = true;

        // Defaults to 120000 ms. Local debug takes priority over overseas mode: local debug gives
        // 30000 ms, otherwise overseas gives 60000 ms.
        long delayTime = 120000;

        if (TorroVexConfigs.getInstance().isLocalDebugOpen())
            delayTime = 30000;
        else if (SdkFlavor.isOverseasMode())
            delayTime = 60000;

        ThreadManager.getInstance().postTaskOnSingleThreadDelay(
                new UpgradeTaskChecker(
                        observers, database, TorroVexConfigs.getInstance().isLocalDebugOpen()), delayTime);
    }


    /**
     * 注册固件升级信息model
     *
     * @param iDeviceInfo
     */
    public void registerTorroVexObserver(FwDeviceInfo iDeviceInfo, FwChecker fwChecker) {

        // Checks run in order: initializer, then arguments, then process environment. Device info
        // is reported before the completeness check, so an incomplete device is still reported but
        // never stored or registered.
        if (initializer == null) {
            XlogHelper.logErrorMessage(TAG, "mInitializer == null");
            return;
        }

        if (iDeviceInfo == null || fwChecker == null) {
            XlogHelper.logErrorMessage(TAG, "registerTorroVexObserver param is null");
            return;
        }

        if (!initializer.checkEnvironment(AppGlobal.getContext())) {
            XlogHelper.logWarnMessage(TAG, "registerTorroVexObserver but not main process, return ....");
            return;
        }

        reportDeviceInfo(iDeviceInfo);


        XlogHelper.logInfo(TAG, "registerTorroVexObserver: " + iDeviceInfo.toString());

        if (!iDeviceInfo.isComplete()) {
            XlogHelper.logErrorMessage(TAG, "iDeviceInfo info is invalid");
            return;
        }

        // A device whose key equals an existing one replaces that device's checker in the map.
        this.observers.put(iDeviceInfo, fwChecker);

        XlogHelper.logInfo(TAG,
                "json: " + TorroVexDeviceInfoUtil.toBundle(iDeviceInfo).toString());

        // Passes this manager as the OTA callback, together with the device bundle built from the
        // same info.
        OtaModuleProxy.INSTANCE.getApi().register(AppGlobal.getContext().getApplicationContext(), // 使用 application context
                TorroVexDeviceInfoUtil.toBundle(iDeviceInfo), this);

        // The first successful registration schedules the delayed check; later registrations rely
        // on it.
        startTimeCheckerAfterRegister();
    }


    //收到新固件
    @Override
    public synchronized void onProcessEvent(PathConfigHolder iPathConfigHolder) {
        //解析iPathConfigHolder
        TorroVexTask newTask = TorroVexDeviceInfoUtil.parseQueryResponse(iPathConfigHolder);
        // An unparsable response stores and reports nothing.
        if (newTask == null) {
            return;
        }

        XlogHelper.logInfo(TAG, "onFirmwareUpgrade: " + newTask.toString());

        // Each new record starts as NOT_START, stamped with the current time, and its last date
        // field set to the epoch.
        TorroVexDbTask newDbTask =
                new TorroVexDbTask(newTask.deviceType,
                        newTask.providerCode,
                        newTask.hardwareModel,
                        newTask.fwVersion,
                        new Date(),
                        "NOT_START",
                        newTask.fwPath,
                        newTask.fileMd5,
                        new Date(0)
                );

        //删除升级失败的任务
        deleteExpiredFailedTasks();
        //删除db中 依然存在的旧版本未开始的任务
        deleteNoUseUpgradeTasks(newDbTask);
        //更新或插入最新的升级任务，db中旧版本的未开始任务会被删除
        updateOrInsertUpgradeTask(newDbTask);
        //启动定时检测
        startMiddleNightCheckAfterFwRecv();
        //上报收到的升级任务
        reportRecvUpgradeTask(newDbTask);
    }



    public final void reportRecvUpgradeTask(TorroVexDbTask dbTask) {
        if (dbTask == null) {
            return;
        }
        if (TextUtils.isEmpty(dbTask.hardwareModel) || TextUtils.isEmpty(dbTask.fwVersion)){
            return;
        }
        // Suppresses a duplicate receive report when the same model and version arrives again in a
        // row.
        if (pendingTask != null && pendingTask.hardwareModel != null && pendingTask.fwVersion != null && pendingTask.hardwareModel.equals(dbTask.hardwareModel) && pendingTask.fwVersion.equals(dbTask.fwVersion)){
            return;
        }
        pendingTask = dbTask;
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.fw.recv.upgrade.task");
        reporter.setAppSession(dbTask.hardwareModel);
        reporter.setExtValue2(dbTask.fwVersion);
        reporter.reportAsync();
    }

    /**
     * Sends two reports: one with the serial number and SDK version, one with the type, provider,
     * model and current firmware version.
     */
    public final void reportDeviceInfo(FwDeviceInfo iDeviceInfo) {
        if (iDeviceInfo == null) {
            return;
        }
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.fw.upgrade.device.info.sdk.version");
        reporter.setAppSession(iDeviceInfo.deviceSn);
        reporter.setExtValue1(iDeviceInfo.sdkVersion);
        reporter.reportAsync();

        ChainReporter fwInfoReporter = ChainReporter.newInstance();
        fwInfoReporter.setAction("face.app.device.fw.info.report");
        fwInfoReporter.setBsErrorCode(iDeviceInfo.deviceType);
        fwInfoReporter.setAppSession(iDeviceInfo.providerCode);
        fwInfoReporter.setExtValue1(iDeviceInfo.hardwareModel);
        fwInfoReporter.setExtValue2(iDeviceInfo.currentFwVersion);
        fwInfoReporter.reportAsync();
    }

    /**
     * Example: the table holds NOT_START 1.2 and 1.3 arrives. No stored version is at least 1.3,
     * so 1.2 is deleted and 1.3 is inserted. If any stored task, in any status, has version 1.3 or
     * higher, nothing is inserted. Lower-version tasks in other statuses are kept.
     */
    public final void updateOrInsertUpgradeTask(TorroVexDbTask iNewTask) {
        XlogHelper.logInfo(TAG, "updateOrInsertTorroVexDBTaskByFwInfo");

        try {
            // 查询同一设备的升级记录
            List<TorroVexDbTask> taskList = database.getTaskDao()
                    .findByDeviceProviderModel(iNewTask.deviceType, iNewTask.providerCode, iNewTask.hardwareModel);

            if (taskList != null && taskList.size() > 0) {
                if (AppModuleProxy.getApi().isDebug()) {
                    XlogHelper.logInfo(TAG, "updateOrInsertTorroVexDBTaskByFwInfo，"
                            + " exist:" + TorroVexTaskBeanUtils.dumpTasks(taskList, 10));
                }
                //遍历db中的任务
                for (TorroVexDbTask oldTask : taskList) {
                    //db中已有相同或更高版本的任务，则不再插入
                    if (VersionUtils.compareVersion(oldTask.fwVersion, iNewTask.fwVersion) >= 0){
                        // Returns at the first equal or higher stored version, before any deletion
                        // takes place.
                        XlogHelper.logInfo(TAG, "iNewTask already exit in db, no more need insert");
                        return;
                    }
                }
                //删除旧版本升级任务
                for (TorroVexDbTask oldUpgradeTask : taskList){
                    // Only NOT_START tasks are removed; tasks already in progress or finished stay
                    // in the table.
                    if (oldUpgradeTask.upgradeStatus.equals("NOT_START")) {
                        database.getTaskDao().delete(oldUpgradeTask);
                    }
                }
                //插入新升级任务
                database.getTaskDao().insertAll(iNewTask);
            } else {
                //直接插入db中
                database.getTaskDao().insertAll(iNewTask);
            }
        } catch (Exception e) {
            // Any DAO or comparison exception is logged and the table is left as it was at the
            // moment of failure.
            XlogHelper.logError(TAG, e);
        }
    }

    /**
     * 删除升级失败的任务
     */
    public synchronized void deleteExpiredFailedTasks() {
        // Runs first in onProcessEvent(PathConfigHolder), so tasks that ended in COMPLETE_FAILED
        // never block or shadow a new task.
        try {
            XlogHelper.logInfo(TAG, "deleteAllExpireFailedTask");
            List<TorroVexDbTask> taskList = database.getTaskDao().getAll();

            if (taskList == null || taskList.size() <= 0)
                return;
            XlogHelper.logInfo(TAG, "before deleteAllExpireFailedTask size: " + taskList.size());
            for (TorroVexDbTask task : taskList) {
                //只删除状态为失败的任务
               if (task.upgradeStatus.equals("COMPLETE_FAILED")) {
                    XlogHelper.logInfo(TAG, "lastUpgradeTime expired...: " + task.toString());
                    database.getTaskDao().delete(task);
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.toString());
        }
    }

    /**
     * 删除db中对应固件重复的未开始任务，只保留版本最高的
     * @param iNewTask
     */
    public final void deleteNoUseUpgradeTasks(TorroVexDbTask iNewTask) {
        // Keeps only the highest-version NOT_START task for the same type, provider and model.
        // Example: the stored order is 1.0, 1.2, 1.1. Kept starts as 1.0. Then 1.2 is higher, so
        // 1.0 is deleted and 1.2 is kept. Then 1.1 is not higher than 1.2, so 1.1 is deleted.
        // Equal versions also lose to the kept task.
        XlogHelper.logInfo(TAG, "deleteNoUseUpgradeTask");

        try {
            List<TorroVexDbTask> taskList = database.getTaskDao().findByDeviceProviderModel(iNewTask.deviceType, iNewTask.providerCode, iNewTask.hardwareModel);
            //查找出所有状态为 未开始的任务
            List<TorroVexDbTask> notStartTaskList = new LinkedList<TorroVexDbTask>();
            for (TorroVexDbTask task : taskList) {
                if (task.upgradeStatus.equals("NOT_START")) {
                    notStartTaskList.add(task);
                }
            }
            // With zero or one NOT_START task there is nothing to prune.
            if(notStartTaskList.size() <= 1)
                return;

            TorroVexDbTask firstItem = notStartTaskList.get(0);
            //按版本大小比较，删除较低或相同版本的任务
            for(int i = 1; i < notStartTaskList.size(); i ++){
                if(VersionUtils.compareVersion(
                        notStartTaskList.get(i).fwVersion, firstItem.fwVersion) <= 0) {
                    database.getTaskDao().delete(notStartTaskList.get(i));
                    XlogHelper.logInfo(TAG, "删除未开始的，相同版本的任务: " + notStartTaskList.get(i).toString());
                }
                else{
                    // The newer task replaces the kept one, and later tasks are compared against
                    // it.
                    database.getTaskDao().delete(firstItem);
                    firstItem = notStartTaskList.get(i);
                }
            }
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
        }
    }



    /**
     * Passes true as the checker flag, where the other call sites pass isLocalDebugOpen. Runs on
     * the thread pool rather than the single thread.
     */
    @Override
    public void onAlarm() {
        XlogHelper.logInfo(TAG, "onAlarmTimeRecvMiddleNight");
        ThreadManager.getInstance().executeOnThreadPool(
                new UpgradeTaskChecker(observers, database, true));
    }

    //仅类内部使用
    private final static String TAG = "TorroVexManager";

    public TorroVexDbTask getLatestTask() {
        return latestTask;
    }

    private final static String LAST_FW_UPGRADE_SUCCESS_INFO = "com.tencent.belvelio.torrovex.last.fw.upgrade.success.info";
    /**
     * Returns true only when the stored success string equals formatTaskInfo of this task exactly.
     * An empty stored string or a null task gives false.
     */
    public boolean isUpgradeTaskHadSuccess(TorroVexDbTask task){
        //获取上次升级成功的信息
        String localUpgradeSuccessInfo = SharePrefUtils.getString(
                AppGlobal.getContext(), LAST_FW_UPGRADE_SUCCESS_INFO, "");
        XlogHelper.logInfo(TAG, "isUpgradeTaskHadSuccess localInfo: " + localUpgradeSuccessInfo);

        if(TextUtils.isEmpty(localUpgradeSuccessInfo)){
            return false;
        }

        String strThisUpgradeInfo = formatTaskInfo(task);
        if(TextUtils.isEmpty(strThisUpgradeInfo)){
            return false;
        }

        if(localUpgradeSuccessInfo.equals(strThisUpgradeInfo)){
            return true;
        }

        return false;
    }

    /**
     * Empty until saveLastTorroVexSuccessInfo has run once.
     */
    public String getLastUpgradeSuccessTime(){
        return SharePrefUtils.getString(AppGlobal.getContext(),
                "com.tencent.belvelio.torrovex.last.fw.upgrade.success.time", "");
    }

    /**
     * Skips both writes for a null task. Otherwise it stores the task string, then a timestamp
     * with milliseconds and time-zone offset.
     */
    public final void saveLastTorroVexSuccessInfo(TorroVexDbTask task){
        String strThisUpgradeInfo = formatTaskInfo(task);
        if(TextUtils.isEmpty(strThisUpgradeInfo))
            return;

        SharePrefUtils.putString(AppGlobal.getContext(),
                LAST_FW_UPGRADE_SUCCESS_INFO, strThisUpgradeInfo);

        String strCurrentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(new Date());
        XlogHelper.logInfo(TAG, "saveLastTorroVexSuccessInfo: "
                + strThisUpgradeInfo + " time: " + strCurrentTime);

        SharePrefUtils.putString(AppGlobal.getContext(),
                "com.tencent.belvelio.torrovex.last.fw.upgrade.success.time",
                strCurrentTime);
    }

    /**
     * Example: type 1, provider P, model M and version 1.2 give
     * "type:1,provider:P,model:M,fwVersion:1.2". A null task gives "" so that callers treat it as
     * no info.
     */
    public static String formatTaskInfo(TorroVexDbTask task){
        if(task == null)
            return "";
        return String.format("type:%s,provider:%s,model:%s,fwVersion:%s",
                String.valueOf(task.deviceType),
                task.providerCode,
                task.hardwareModel,
                task.fwVersion);
    }

    public boolean isInitialized(){
        if(initializer != null)
            return initializer.isEnabled();
        return false;
    }

    /**
     * Clears the upgrading flag, dispatches ProcessEvent.start() through onProcessEvent, then
     * sends a CANCEL result report.
     */
    public void onUserCancelTorroVex() {
        XlogHelper.logInfo(TAG, "onUserCancelTorroVex");
        this.upgrading = false;
        onProcessEvent(ProcessEvent.start());
        reportUpgradeResult(null, false, true);

    }

    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
    }

    @Override
    public void onProcessEvent(ProcessEvent processEvent) {
        // Stored before broadcasting, so an addObserver call during the broadcast replays this
        // event.
        this.lastState = processEvent;

        //通知所有的观察者
        synchronized (observerList) {
            //加锁避免 ConcurrentModificationException
            for (ProcessEventListener l : observerList) {
                // Listeners run on the caller's thread while the observerList lock is held.
                l.onProcessEvent(processEvent);
            }
        }

        //处理状态：3 为升级成功，2 为升级失败
        if (processEvent.type == 3) {
            // Type 3 is treated as success and type 2 as failure. Other types are only broadcast.
            TorroVexManager2.getInstance().setUpgrading(false);
            if (this.flow != null) {
                TorroVexDbTask currentTask = this.flow.getTask();
                if (currentTask != null) {
                    XlogHelper.logInfo(TAG, "upgrade fw: " + currentTask.toString() + " success");

                    // The finished task is removed from the table before the success report and
                    // before the success info is saved.
                    deleteUpgradeTask(currentTask);
                    reportUpgradeResult(currentTask, true, false);
                    //记录最近一次升级成功的固件信息
                    saveLastTorroVexSuccessInfo(currentTask);
                }

                //清除调试开关
                if (currentTask != null && !TorroVexConfigs.getInstance().isStressTest()) {
                    // Device type 1 clears the local camera switch and type 2 clears the scanner
                    // switch. Both are left on during a stress test.
                    if (currentTask.deviceType == 1)
                        TorroVexConfigs.getInstance().setLocalCameraOpen(false);
                    else if (currentTask.deviceType == 2)
                        TorroVexConfigs.getInstance().setLocalScannerOpen(false);
                }
            }

            try {
                List<TorroVexDbTask> taskList = database.getTaskDao().getAll();
                XlogHelper.logInfo(TAG, "after upgrade fw success, db content: "
                        + TorroVexTaskBeanUtils.dumpTasks(taskList, 10));
            } catch (Exception e) {
                XlogHelper.logError(TAG, e);
            }
            // Success and failure both end with a device sync one second later.
            scheduleDeviceSync();
        } else if (processEvent.type == 2) {
            // A failed task is deleted here as well, so the table no longer holds it. No success
            // info is saved on this path.
            TorroVexManager2.getInstance().setUpgrading(false);
            if (this.flow != null) {
                TorroVexDbTask currentTask = this.flow.getTask();
                if (currentTask != null) {
                    deleteUpgradeTask(currentTask);
                    reportUpgradeResult(currentTask, false, false);
                }
            }

            try {
                List<TorroVexDbTask> taskList = database.getTaskDao().getAll();
                XlogHelper.logInfo(TAG, "upgrade fw failed: "
                        + TorroVexTaskBeanUtils.dumpTasks(taskList, 10));
            } catch (Exception e) {
                XlogHelper.logError(TAG, e);
            }
            scheduleDeviceSync();
        }
    }

    public final void scheduleDeviceSync(){
        // Queued on the single-thread executor with a delay of 1000 ms.
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
            @Override
            public void run() {
                TorroVexSyncHelper.sync(AppGlobal.getContext());
            }
        }, 1000);
    }

    public final void deleteUpgradeTask(TorroVexDbTask currentTask) {
        // Returns quietly for a null task; DAO failures are only logged.
        if (database == null || currentTask == null)
            return;
        try {
            database.getTaskDao().delete(currentTask);

        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
        }
    }

    public void setFlow(DoUpgradeFwNowTask task){
        this.flow = task;
    }

    /**
     * A null listener is ignored. The last state is replayed outside the lock, directly on the
     * caller's thread.
     */
    public void addObserver(ProcessEventListener l) {

        if (l == null)
            return;

        synchronized (observerList) {
            observerList.add(l);
        }

        //记录了上一次的升级状态，如果有新观察到状态，则立即返回已有最近状态，使得最新的观察状态立即生效
        if (lastState != null)
            l.onProcessEvent(lastState);
    }

    public void removeObserver(ProcessEventListener l) {
        synchronized (observerList) {
            observerList.remove(l);
        }
    }

    public void reportStartUpgrade(TorroVexDbTask task) {
        if (task == null) {
            return;
        }
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.fw.start.upgrade");
        reporter.setAppSession(task.hardwareModel);
        reporter.setExtValue2(task.fwVersion);
        reporter.reportAsync();
    }

    /**
     * A user cancel ignores the task and reports CANCEL. Otherwise a null task reports nothing,
     * and the report key is provider-model-version.
     */
    public final void reportUpgradeResult(TorroVexDbTask task, boolean isSuccess, boolean isUserCancel) {
        if (!isUserCancel){
            if (task == null) {
                return;
            }
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("face.app.fw.upgrade.result");
            reporter.setExtKey2(task.providerCode + "-" + task.hardwareModel + "-" + task.fwVersion);
            reporter.setAppSession(isSuccess ? "SUCCESS" : "FAILED");
            reporter.reportAsync();

            return;
        }

        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.fw.upgrade.result");
        reporter.setAppSession("CANCEL");
        reporter.reportAsync();
    }

    public void setInitializer(FwEnvironment initializer){
        this.initializer = initializer;
    }

    /**
     * Does nothing until setFlow has supplied a flow.
     */
    public void onUserConfirmTorroVex() {
        XlogHelper.logInfo(TAG, "onUserConfirmTorroVex");
        if(this.flow != null)
            this.flow.startUpgrade();
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    /**
     * Removes the listener from observerList, as removeObserver does, but returns early on null.
     */
    public void deleteNoUseUpgradeTasksForListener(ProcessEventListener listener) {
        if (listener == null){
            return;
        }
        synchronized (observerList) {
            observerList.remove(listener);
        }
    }

    public void setLatestTask(TorroVexDbTask latestTask) {
        this.latestTask = latestTask;
    }

    /**
     * Hands the task to the initializer's prepare method; does nothing while no initializer is
     * set.
     */
    public void reportTaskToInitializer(TorroVexDbTask latestTask) {
        if (initializer != null){
            initializer.prepare(latestTask);
        }
    }
}
