/*
 * Runs over-the-air upgrade tasks. Tasks with no install start time start at once, and tasks with
 * a start time wait in pendingTasks until startFlowOta moves the due ones into a priority queue
 * ordered by finish action. If any due task installs asynchronously, the upgrade screen opens and
 * an operator start drives handleNextTask, which runs one task at a time and moves on as
 * performOta receives status reports; otherwise every queued task is handed to OTAManager in one
 * pass. An operator reboot saves a start time and trace id, uploads chain reports and reboots, and
 * onSystemRebooted later reports how long the restart took.
 */
package ota.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.ota.OTAEntity;
import com.tencent.belvelio.iotcommon.proxy.ota.IOTAApi;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotservice.ota.constants.OTAConstants;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;
import com.tencent.belvelio.iotservice.ota.view.process.UpgradeProcessActivity;

import app.log2.LogFacade;
import app.thread.ThreadManager;
import belvelio.net.ApiManager;
import app.location.ReqCallback;
import iot.api.base.ProtoHelper;
import app.report2.ChainReporter;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;
import iot.ota.manager.OTAManager;
import ota.task.OTAUtils;
import ota.task.ReportUtils;
import app.activity.ActivityCenter;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SysTorroVexManager {

    /**
     * One hour in milliseconds, added to a deferred self-update APK's install start time so that
     * registerTask keeps it pending for another hour.
     */
    public static long postponeMillis = 3600000L;

    /**
     * Holder-class singleton: the instance is created when InstanceHolder is first initialised,
     * which getInstance triggers on its first call.
     */
    public static class InstanceHolder {
        public static SysTorroVexManager instance = new SysTorroVexManager();

        public static SysTorroVexManager get() {
            return instance;
        }
    }

    public static SysTorroVexManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Static flag that launchUpgradeActivity sets to true each time it opens the screen; this
     * class never clears it, so only setUiRunning(false) from elsewhere lets registerTask accept
     * immediate tasks again.
     */
    public static AtomicBoolean uiRunning = new AtomicBoolean(false);

    /**
     * Scheduled tasks that are not yet due, keyed by task id; a later registration with the same
     * id and a different download MAC replaces the entry.
     */
    public HashMap<Integer, OTAUpdateInfo> pendingTasks = new HashMap<>();

    public static boolean isUiRunning() {
        return uiRunning.get();
    }

    /**
     * Becomes true once any successful task reaches its restart action; it is sent to the screen
     * as the FINISH value and cleared by resetState.
     */
    public boolean anySuccess = false;

    //trace id
    public String traceId;
    //升级开始时间
    public long installStartMillis;

    //按升级完成动作排序
    public Comparator<OTAUpdateInfo> taskComparator = new Comparator<OTAUpdateInfo>() {
        @Override
        public int compare(OTAUpdateInfo o1, OTAUpdateInfo o2) {
            // Orders tasks by ascending finish action, so poll returns the smallest action first;
            // tasks with equal actions come out in no fixed order.
            return o1.getUpgradeFinishAction().compareTo(o2.getUpgradeFinishAction());
        }
    };

    /**
     * Null until the first flow starts; a non-empty queue marks a running flow and makes
     * startTaskNow and shouldAbortFlow refuse new work.
     */
    public Queue<OTAUpdateInfo> taskQueue;
    /**
     * The one task awaiting status reports; performOta drops reports for any other id, and the
     * timeout runnable compares against it by identity.
     */
    public OTAUpdateInfo currentTask;

    /**
     * Static forwarders let the inner callback class and the anonymous runnables and callbacks
     * reach instance methods.
     */
    public static OTAUpdateInfo getCurrentTask(SysTorroVexManager upgradeManager) {
        return upgradeManager.currentTask;
    }

    public static void invokeCancel(SysTorroVexManager upgradeManager) {
        upgradeManager.handleOperatorCancel();
    }

    public static void invokeStart(SysTorroVexManager upgradeManager) {
        upgradeManager.handleOperatorStart();
    }

    public static void invokeReboot(SysTorroVexManager upgradeManager) {
        upgradeManager.handleOperatorReboot();
    }

    public static void dispatchPerform(SysTorroVexManager upgradeManager,
                                       int id,
                                       IoTProtocol.PerformStatus performStatus,
                                       String performInfo) {
        upgradeManager.performOta(id, performStatus, performInfo);
    }

    public static void dispatchFail(SysTorroVexManager upgradeManager, String reason) {
        upgradeManager.handleOperatorFail(reason);
    }


    /**
     * Bound to its enclosing manager: start runs the queued tasks, cancel drops them, reboot
     * records timing and reboots, and fail only reports the reason.
     */
    public class OperatorCallbacks {
        public void requestCancel() {
            invokeCancel(SysTorroVexManager.this);
        }

        public void requestStart() {
            invokeStart(SysTorroVexManager.this);
        }

        public void requestReboot() {
            invokeReboot(SysTorroVexManager.this);
        }

        public void requestFail(String reason) {
            dispatchFail(SysTorroVexManager.this, reason);
        }
    }

    public OperatorCallbacks operatorCallbacks = new OperatorCallbacks();

    public OperatorCallbacks getOperatorCallbacks() {
        return operatorCallbacks;
    }


    /**
     * 登记升级任务，未设置安装开始时间的任务立即执行
     */
    public void registerTask(OTAUpdateInfo info) {
        // A null task is logged, reported and dropped.
        if (info == null) {
            LogFacade.error("SysTorroVexMgr", "call registerSysOTATask, info is null");
            ReportUtils.reportValue("iot.service.ota.v2.sys.manager.register", 271378826,
                    "call startFlowOTA, but mRunTaskIdSet is not empty/null, may handling");
            return;
        }

        LogFacade.debug("SysTorroVexMgr", "call registerSysOTATask, id = " + info.getId() +
                ", traceId = " + info.getUpgradeTaskId());

        // A start time of zero or less means install now; while the screen is marked running, the
        // task is discarded rather than stored for later.
        if (info.getInstallStartTime() <= 0) {
            // 立即执行升级
            if (isUiRunning()) {
                LogFacade.warn("SysTorroVexMgr", "call registerSysOTATask atonce, but is running view, " +
                        info.getId());
                return;
            }

            startTaskNow(info);

            return;
        }

        // 判断是否重复下发，重复则舍弃
        OTAUpdateInfo old = pendingTasks.get(info.getId());
        // A repeat of the same id with an equal download MAC is ignored (TextUtils.equals also
        // treats two nulls as equal); a different MAC falls through and overwrites the stored
        // task.
        if (old != null &&
                TextUtils.equals(old.getDownloadMac(), info.getDownloadMac())) {
            LogFacade.info("SysTorroVexMgr", "call registerSysOTATask, and task is already record");
            return;
        }

        LogFacade.info("SysTorroVexMgr", "call registerSysOTATask, fwId = " + info.getId());

        ReportUtils.reportValue("iot.service.ota.v2.sys.manager.register", 0, "");

        // register
        pendingTasks.put(info.getId(), info);
    }

    /**
     * 立即执行单个任务，并打开升级界面
     */
    public final void startTaskNow(OTAUpdateInfo info) {
        LogFacade.info("SysTorroVexMgr", "call actionOTANow, taskId = " + info.getUpgradeTaskId());
        // A non-empty queue means a flow is already running, so the new task is dropped instead of
        // replacing it.
        if (taskQueue != null && !taskQueue.isEmpty()) {
            LogFacade.error("SysTorroVexMgr", "call actionOTANow, but mRunTaskIdSet is not empty/null, may handling");
            ReportUtils.reportValue("iot.service.ota.v2.sys.manager.handle", 271378823,
                    "call actionOTANow, but mRunTaskIdSet is not empty/null, may handling");
            return;
        }
        // Initial capacity 10 only sizes the queue at first, since PriorityBlockingQueue grows as
        // needed. Nothing runs yet: the OPEN screen waits for the operator's start, which calls
        // handleNextTask.
        taskQueue = new PriorityBlockingQueue<OTAUpdateInfo>(10, taskComparator);
        taskQueue.add(info);
        LogFacade.debug("SysTorroVexMgr", "call startFlowOTA, times = " + info.getInstallWasteTime());

        ChainReporter reporter = ChainReporter.create();
        reporter.withAction("iot.service.ota.v2.sys.manager.handle");
        reporter.withExtKeyValue1("upgrade_mode",
                String.valueOf(info.getUpgradeMode()));
        reporter.submit();

        launchUpgradeActivity(OTAConstants.CONSTANTS.UPGRADE_STATUS.OPEN,
                "",
                String.valueOf(info.getInstallWasteTime()),
                String.valueOf(info.getUpgradeMode()));
    }

    /**
     * Clears the queue in place instead of nulling it, so later empty checks see an idle manager.
     */
    public final void resetState() {
        anySuccess = false;
        currentTask = null;
        taskQueue.clear();
    }

    /**
     * 下一个升级任务，执行升级
     */
    public final void handleNextTask() {
        LogFacade.debug("SysTorroVexMgr", "call handleNextOTATask, pid = " + Process.myPid());
        // An empty queue means every task has finished: FINISH is shown with anySuccess as its
        // value, and the state is reset for the next flow.
        if (taskQueue == null || taskQueue.isEmpty()) {
            LogFacade.info("SysTorroVexMgr", "call handleNextOTATask, queue empty, mean all task finish!");
            ReportUtils.reportValue("iot.service.ota.v2.sys.manager.finish", 0, "");
            showUpgradeStatus(OTAConstants.CONSTANTS.UPGRADE_STATUS.FINISH,
                    "",
                    String.valueOf(anySuccess));
            resetState();
            return;
        }
        currentTask = taskQueue.poll();
        // poll returns null only when the queue is empty, so the recursive call ends in the finish
        // branch above.
        if (currentTask == null) {
            LogFacade.info("SysTorroVexMgr", "call handleNextOTATask, struct is null, handle next task");
            handleNextTask();
            return;
        }
        final OTAUpdateInfo task = currentTask;
        final int id = task.getId();
        // The install waste time is taken as seconds: 600 becomes a 600000 ms timer. If the same
        // task object is still current when it fires, the task is failed with ACTION_FAIL through
        // performOta, which moves on to the next task; a cancel or a later task makes the identity
        // check fail.
        long delay = task.getInstallWasteTime();

        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (task == currentTask) {
                    LogFacade.error("SysTorroVexMgr", "call handleNextOTATask, task had timeout");
                    ReportUtils.reportValue("iot.service.ota.v2.sys.manager.finish", 271378824, "升级超时失败");
                    dispatchPerform(SysTorroVexManager.this, id,
                            IoTProtocol.PerformStatus.ACTION_FAIL, "升级超时失败");
                } else {
                    LogFacade.debug("SysTorroVexMgr", "call handleNextOTATask, already change task");
                }
            }
        }, delay * 1000);

        // Forced APK tasks are started by sending an ACTION_START perform request whose response
        // is only logged; every other task is announced through notifyReadyUpdate. In both cases
        // progress is expected back through performOta.
        if (task.getContentType() == IoTProtocol.UpgradeType.APK.ordinal() &&
                task.getUpgradeMode() == IoTProtocol.UpgradeMode.FORCE.ordinal()) {

            //上报接收
            IoTProtocol.OtaPerformUpgradeReq req = IoTProtocol.OtaPerformUpgradeReq.newBuilder()
                    .setCommonReq(ProtoHelper.DEFAULT_REQ)
                    .setContentType(IoTProtocol.UpgradeType.valueOf(task.getContentType()))
                    .setId(String.valueOf(id))
                    .setTaskId(task.getUpgradeTaskId())
                    .setPerformStatus(IoTProtocol.PerformStatus.ACTION_START)
                    .setPerformInfo("")
                    .setPerformCode(0)
                    .setPerformMsg("")
                    .build();

            OTAManager.getInstance().performUpgrade(req, new IOTAApi.IOTACallback() {
                @Override
                public void onResponse(int code, String message, GeneratedMessage response) {
                    LogFacade.debug("SysTorroVexMgr", "call handleNextOTATask, task is force start, " + code + "_" + message);
                }
            });

        } else {
            OTAManager.getInstance().notifyReadyUpdate(task);
        }
    }

    /**
     * The reboot record must be saved before reportChain, because each path of reportChain ends in
     * a device reboot.
     */
    public final void handleOperatorReboot() {
        LogFacade.debug("SysTorroVexMgr", "call handleOperatorReboot");
        persistRebootRecord(false);
        reportChain();
    }

    /**
     * Only reports the reason; the queue and current task are left unchanged.
     */
    public final void handleOperatorFail(String reason) {
        LogFacade.debug("SysTorroVexMgr", "call handleOperatorFail");
        ReportUtils.reportValue("iot.service.ota.v2.sys.manager.fail", 0, reason);
    }

    /**
     * After the reset currentTask is null, so an armed timeout runnable sees a different task and
     * does nothing.
     */
    public final void handleOperatorCancel() {
        LogFacade.debug("SysTorroVexMgr", "call handleOperatorCancel");
        resetState();
        ReportUtils.reportValue("iot.service.ota.v2.sys.manager.cancel", 0, "");
    }

    public final void handleOperatorStart() {
        LogFacade.debug("SysTorroVexMgr", "call handleOperatorStart");
        ReportUtils.reportValue("iot.service.ota.v2.sys.manager.start", 0, "");
        handleNextTask();
    }

    /**
     * True when a flow is running (non-empty queue) or nothing is pending; the alarm receiver also
     * checks this before it asks for upgrade timing.
     */
    public boolean shouldAbortFlow() {
        if (taskQueue != null && !taskQueue.isEmpty()) {
            LogFacade.error("SysTorroVexMgr", "call startFlowOTA, but mRunTaskIdSet is not empty/null, may handling");
            ReportUtils.reportValue("iot.service.ota.v2.sys.manager.handle", 271378822,
                    "call startFlowOTA, but mRunTaskIdSet is not empty/null, may handling");
            return true;
        }

        if (pendingTasks.isEmpty()) {
            LogFacade.debug("SysTorroVexMgr", "call startFlowOTA, but not any fw should upgrade");
            return true;
        }

        return false;
    }

    /**
     * 开始升级流程
     */
    public void startFlowOta(String traceId) {
        if (shouldAbortFlow()) {
            return;
        }

        // Splits pendingTasks: not-yet-due tasks go to remainPendingTasks, the due APK for this
        // app's own package becomes appTask (the last one seen wins), and every other due task is
        // queued while its waste time, forced mode and async flag are accumulated; null entries
        // are dropped.
        taskQueue = new PriorityBlockingQueue<OTAUpdateInfo>(10, taskComparator);
        HashMap<Integer, OTAUpdateInfo> remainPendingTasks = new HashMap<>();
        int minus = 0;
        int upgradeMode = OTAEntity.UPGRADE_MODE.ADVICE.ordinal();
        OTAUpdateInfo appTask = null;
        OTAUpdateInfo task;
        boolean hasAsyncTask = false;
        LogFacade.debug("SysTorroVexMgr", "call startFlowOTA, count = " + pendingTasks.size());
        for (Integer taskId : pendingTasks.keySet()) {
            task = pendingTasks.get(taskId);
            if (task == null) {
                LogFacade.debug("SysTorroVexMgr", "call startFlowOTA, but id = " + taskId + ", but info null");
                continue;
            }
            if (!SysFwAlarmUtil.isDueNow(task.getInstallStartTime())) {
                LogFacade.debug("SysTorroVexMgr", "call startFlowOTA, not ready " + task.getUpgradeTaskId());
                remainPendingTasks.put(task.getId(), task);
                continue;
            }
            if (task.getContentType() == IoTProtocol.UpgradeType.APK.ordinal() &&
                    TextUtils.equals(task.getPackageName(), GlobalContext.getPackageName())) {
                //app升级 APK,延后处理
                appTask = task;
                continue;
            }
            if (task.getUpgradeMode() == OTAEntity.UPGRADE_MODE.FORCE.ordinal()) {
                upgradeMode = OTAEntity.UPGRADE_MODE.FORCE.ordinal();
            }
            if (task.isAsyncInstall()) {
                hasAsyncTask = true;
            }
            minus += task.getInstallWasteTime();
            taskQueue.add(task);
        }

        // 检测
        if (taskQueue.isEmpty() &&
                appTask == null) {
            LogFacade.debug("SysTorroVexMgr", "call startFlowOTA, but not any task should upgrade");
            return;
        }

        //保留未能执行对应任务
        pendingTasks.clear();
        pendingTasks = remainPendingTasks;

        LogFacade.debug("SysTorroVexMgr", "call startFlowOTA, times = " + minus);

        // The async path opens the screen and leaves the tasks queued for the operator's start.
        // traceId is stored only here, for install-stage reports and the reboot record.
        if (hasAsyncTask) {
            //非静默升级
            LogFacade.debug("SysTorroVexMgr", "call startFlowOTA, sys flow");
            this.traceId = traceId;

            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.ota.v2.sys.manager.handle");
            reporter.withContext("dialog");
            reporter.withExtKeyValue1("upgrade_mode",
                    String.valueOf(upgradeMode));
            reporter.submit();

            launchUpgradeActivity(OTAConstants.CONSTANTS.UPGRADE_STATUS.OPEN,
                    "",
                    String.valueOf(minus),
                    String.valueOf(upgradeMode));
            if (appTask != null) {
                //延后app 安装
                appTask.setInstallStartTime(appTask.getInstallStartTime() + postponeMillis);
                registerTask(appTask);
            }
        } else {
            //静默升级
            LogFacade.debug("SysTorroVexMgr", "call startFlowOTA, silent");
            ReportUtils.reportText("iot.service.ota.v2.sys.manager.handle", "silent");

            // True when no other due task was queued; only then is the self-update APK installed
            // right away, otherwise it is deferred one hour.
            boolean isField = taskQueue == null ||
                    taskQueue.size() == 0;
            // Silent path: drains the queue in comparator order, sending APKs to addInstallTask
            // with an execution log and other tasks to notifyReadyUpdate. currentTask is never set
            // here, so performOta drops reports for these tasks, and the queue ends empty.
            while (taskQueue != null &&
                    taskQueue.peek() != null) {
                //依次执行其他任务
                task = taskQueue.poll();
                if (task == null) {
                    continue;
                }

                LogFacade.debug("SysTorroVexMgr",
                        "call startFlowOTA, app, pkg = " + task.getPackageName());

                if (task.getContentType() == IoTProtocol.UpgradeType.APK.ordinal()) {
                    LogFacade.debug("SysTorroVexMgr", "call startFlowOTA, exec app install");
                    OTAManager.getInstance().addInstallTask(new OTAUpdateQueueStruct(task,
                            new OTAExecuteLog(task.getUpgradeTaskId(),
                                    task.getSessionId(),
                                    task.getPackageName(),
                                    task.getOldVersion())));
                } else {
                    LogFacade.debug("SysTorroVexMgr", "call startFlowOTA, exec fw return");
                    OTAManager.getInstance().notifyReadyUpdate(task);
                }
            }

            if (appTask != null) {
                if (isField) {
                    //调用app更新
                    OTAManager.getInstance().addInstallTask(new OTAUpdateQueueStruct(appTask,
                            new OTAExecuteLog(appTask.getUpgradeTaskId(),
                                    appTask.getSessionId(),
                                    appTask.getPackageName(),
                                    appTask.getOldVersion())));
                } else {
                    //延后app 安装
                    appTask.setInstallStartTime(appTask.getInstallStartTime() + postponeMillis);
                    registerTask(appTask);
                }
            }
        }
    }

    /**
     * 通过监听回调，判断顺序
     */
    public final void performOta(int id,
                                 IoTProtocol.PerformStatus performStatus,
                                 String performInfo) {
        LogFacade.debug("SysTorroVexMgr", "call performOTA, id = " + id
                + ", status = " + performStatus.name() + ", info = " + performInfo);
        // Reports not about the current task are dropped, including all reports while no task is
        // current.
        if (currentTask == null ||
                currentTask.getId() != id) {
            LogFacade.error("SysTorroVexMgr", "call performOTA, status is error");
            return;
        }
        // Every status except RUN is chain-reported, using the task's upgrade task id as the trace
        // id.
        if (performStatus != IoTProtocol.PerformStatus.ACTION_RUN) {
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.ota.v2.sys.manager.upgrade.flow");
            reporter.withTraceId(currentTask.getUpgradeTaskId());
            reporter.withExtKeyValue1("status",
                    performStatus.name());
            reporter.withExtKeyValue2("info",
                    performInfo);
            reporter.submit();
        }

        if (performStatus == IoTProtocol.PerformStatus.ACTION_START) {
            // The START time is the base for the install duration. The screen gets the waste time
            // in whole minutes by integer division, so 150 s shows as "2".
            installStartMillis = System.currentTimeMillis();
            showUpgradeStatus(OTAConstants.CONSTANTS.UPGRADE_STATUS.START,
                    currentTask.getAlias(),
                    String.valueOf(currentTask.getInstallWasteTime() / 60));
            return;
        }
        if (performStatus == IoTProtocol.PerformStatus.ACTION_RUN) {
            //安装过程中, 系统不需要响应其余消息
            return;
        }
        // FAIL and SUCCESS both report the install duration, show a result screen and advance; on
        // SUCCESS, anySuccess is only ever raised, never lowered.
        if (performStatus == IoTProtocol.PerformStatus.ACTION_FAIL) {
            reportInstallResult(false);
            showUpgradeStatus(OTAConstants.CONSTANTS.UPGRADE_STATUS.FAIL,
                    currentTask.getAlias(),
                    "");
            handleNextTask();
            return;
        }
        if (performStatus == IoTProtocol.PerformStatus.ACTION_SUCCESS) {
            reportInstallResult(true);
            anySuccess = anySuccess || OTAUtils.hasReachedRestartAction(currentTask);
            showUpgradeStatus(OTAConstants.CONSTANTS.UPGRADE_STATUS.SUCCESS,
                    currentTask.getAlias(),
                    "");
            handleNextTask();
        } else {
            // Any other status advances to the next task without a result screen.
            LogFacade.error("SysTorroVexMgr", "call performOTA, status is error");
            handleNextTask();
        }
    }

    public final void reportInstallResult(boolean success) {
        if (currentTask == null) {
            return;
        }

        // Measures from the last recorded START time, so the duration depends on a START report
        // having arrived for this task.
        long end = System.currentTimeMillis();
        ReportUtils.reportUpgradeStage(traceId, currentTask.getUpgradeTaskId(),
                currentTask.getId(), OTAConstants.CONSTANTS.UpgradeStage.UPGRADE_STAGE_INSTALL,
                end - installStartMillis,
                success);
    }

    public final void showUpgradeStatus(OTAConstants.CONSTANTS.UPGRADE_STATUS status, String arg1, String arg2) {
        launchUpgradeActivity(status, arg1, arg2, "");
    }

    /**
     * 调用升级中界面
     */
    public final void launchUpgradeActivity(OTAConstants.CONSTANTS.UPGRADE_STATUS status,
                                            String arg1,
                                            String arg2,
                                            String arg3) {
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context. The
        // status is sent as its enum ordinal, so the screen must decode it with the same enum
        // order.
        Intent intent = new Intent(GlobalContext.getContext(), UpgradeProcessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putInt("upgrade_status", status.ordinal());

        bundle.putString("upgrade_name", arg1);
        bundle.putString("upgrade_value1", arg2);
        bundle.putString("upgrade_value2", arg3);
        intent.putExtras(bundle);

        ActivityCenter.getInstance().startActivity(GlobalContext.getContext(),
                "UpgradeProcessActivity",
                intent,
                true);

        SysTorroVexManager.setUiRunning(true);
    }

    public static void setUiRunning(boolean running) {
        uiRunning.set(running);
    }

    public void handleSysOta(String id, IoTProtocol.PerformStatus perform, String info) {
        // CONTINUE and DEFAULT are treated as START, which resets the install start time and shows
        // the START screen again.
        if (perform == IoTProtocol.PerformStatus.ACTION_CONTINUE
                || perform == IoTProtocol.PerformStatus.ACTION_DEFAULT) {
            LogFacade.debug("SysTorroVexMgr", "call handleSysOTA, change CONTINUE to START");
            perform = IoTProtocol.PerformStatus.ACTION_START;
        }

        // The catch covers the id parse, where a non-numeric id throws NumberFormatException
        // reported with code -1, and also any exception thrown inside performOta.
        try {
            performOta(Integer.parseInt(id), perform, info);
        } catch (Exception ex) {
            LogFacade.errorWithException("SysTorroVexMgr", ex);
            ReportUtils.reportValue("iot.service.ota.v2.sys.manager.handle", -1, "ID转换失败");
        }
    }

    /**
     * Sets up the firmware alarm again through SysFwAlarmUtil, then reports the restart time saved
     * before the reboot.
     */
    public void onSystemRebooted() {
        SysFwAlarmUtil.registerAlarmReceiver();
        SysFwAlarmUtil.scheduleFwAlarm();
        persistRebootRecord(true);
    }

    /**
     * With done false, the current time and traceId are saved. With done true, a saved time above
     * zero is reported as the restart duration (saved 1000, now 91000 gives 90000 ms) and both
     * keys are cleared, so each recorded reboot is reported once.
     */
    public void persistRebootRecord(boolean done) {
        if (!done) {
            SharedPrefUtils.saveLong(GlobalContext.getContext(),
                    "key_sp_record_reboot_start_time",
                    System.currentTimeMillis());
            SharedPrefUtils.saveString(GlobalContext.getContext(),
                    "key_sp_record_sys_ota_trace_id",
                    traceId);
        } else {
            long start = SharedPrefUtils.getLong(GlobalContext.getContext(),
                    "key_sp_record_reboot_start_time",
                    0L);
            if (start > 0) {
                LogFacade.debug("SysTorroVexMgr", "call reportRebootUseTime");

                String traceId = SharedPrefUtils.getString(GlobalContext.getContext(),
                        "key_sp_record_sys_ota_trace_id",
                        "");
                ReportUtils.reportUpgradeStage(traceId,
                        "",
                        0,
                        OTAConstants.CONSTANTS.UpgradeStage.UPGRADE_STAGE_RESTART,
                        System.currentTimeMillis() - start,
                        true);

                SharedPrefUtils.saveLong(GlobalContext.getContext(),
                        "key_sp_record_reboot_start_time",
                        0L);
                SharedPrefUtils.saveString(GlobalContext.getContext(),
                        "key_sp_record_sys_ota_trace_id",
                        "");
            }
        }
    }

    /**
     * 上报链路数据后重启设备
     */
    public final void reportChain() {
        // Every path below ends in rebootDevice: no reports, a request failure, a success or an
        // exception thrown by sendRequest.
        JsonArray arr = ChainReporter.create().drainReports(false);

        if (arr == null || arr.size() == 0) {
            LogFacade.debug("SysTorroVexMgr", "array is empty");
            rebootDevice();
            return;
        }

        LogFacade.debug("SysTorroVexMgr", "array size : " + arr.size());

        JsonObject json = new JsonObject();
        // The drained reports are sent wrapped as one object under "nodes".
        json.add("nodes", arr);

        try {
            ApiManager.getInstance().sendRequest(json.toString(), new ReqCallback<Object>() {
                @Override
                public void onReqFailed(String s) {
                    LogFacade.error("SysTorroVexMgr", "doChainReportApi onReqFailed, " + (TextUtils.isEmpty(s) ? "" : s));

                    invokeRebootDevice(SysTorroVexManager.this);
                }

                @Override
                public void onReqSuccess(Object o) {
                    String sResult = o.toString();
                    LogFacade.debug("SysTorroVexMgr", "doChainReportApi onReqSuccess sResult:" + sResult);
                    try {
                        // return_code and return_msg are read only for logging; a missing field or
                        // non-JSON body throws, is logged, and the reboot still follows.
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(sResult).getAsJsonObject();
                        LogFacade.debug("SysTorroVexMgr", "doChainReportApi result | retCode: " +
                                jsonObject.get("return_code").getAsString() + " retMsg: " +
                                jsonObject.get("return_msg").getAsString());
                    } catch (Exception ex) {
                        LogFacade.errorWithException("SysTorroVexMgr", ex);
                    }
                    invokeRebootDevice(SysTorroVexManager.this);
                }
            });
        } catch (Exception e) {
            LogFacade.errorWithException("SysTorroVexMgr", e);
            rebootDevice();
        }
    }

    public static void invokeRebootDevice(SysTorroVexManager upgradeManager) {
        upgradeManager.rebootDevice();
    }

    /**
     * PowerManager.reboot needs the REBOOT permission; the null reason asks for a normal restart.
     */
    public final void rebootDevice() {
        ((PowerManager) GlobalContext.getContext().getSystemService(Context.POWER_SERVICE)).reboot(null);
    }
}
