/*
 * Coordinates startup initialisation across the main (front) and back-screen processes. A caller
 * binds the controlling process with bindInitProcess, then startInitForAllProcess runs startInit
 * locally and, when needsCrossProcessInit allows it, asks the peer process over IPC to run
 * InitRequestHandler, which calls startInit there. startInit refuses to re-enter while the
 * inProgress flag is set, rebuilds the list of init steps whose process flags match this process,
 * and seeds a tag-to-result map with false. It then adds the steps to a task builder together with
 * progress and completion callbacks. Progress results overwrite map entries, and completion reads
 * the map and clears the in-progress flag, guarded by a read-write lock.
 */
package app.init;

import android.content.Context;
import android.text.TextUtils;

import app.device2.ProcessUtils3;
import app.init.process.BaseInitProcess;
import app.init.process.ProcessFactory;
import d.d.v.ipc.IpcHelper;
import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;

import app.common.ipc.EventCallback;
import app.common.ipc.EventHandler;
import app.common.ipc.task.data.BackScreenEvent;
import app.common.ipc.task.data.BackScreenRequest;
import app.common.flow.task.AsyncTask2;
import app.common.flow.task.TaskBuilder;
import app.common.flow.task.TaskFactory;
import app.common.flow.task.ProcessStep;

import com.tencent.belvelio.manager.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 应用初始化管理类
 * 负责管理应用启动时需要的初始化动作
 */
public class AppInitManager {

    /**
     * Static, yet set only by the private constructor, so it is empty until getInstance first
     * runs; the anonymous callbacks read it through getLogTag.
     */
    private static String logTag = "";

    private static String getLogTag() {
        return logTag;
    }

    //指示当前是否正在初始化
    private volatile boolean inProgress = false;

    //指示本App应该负责初始化哪个进程的模块
    //1为前台，2为背屏
    private int bindingProcess = -1;

    //读写锁
    private ReadWriteLock rwLock = new ReentrantReadWriteLock();

    //当前所有的process
    private volatile ArrayList<BaseInitProcess> processes = new ArrayList<>();

    //当前pipeline状态
    private volatile HashMap<String, Boolean> pipelineStatus = new HashMap<>();

    /**
     * 单例获取接口
     */
    public static AppInitManager getInstance() {
        // The holder class is loaded on the first call, which is when the single instance and its
        // log tag are created.
        return AppInitManagerHolder.getInstance();
    }

    /**
     * 获取需要通知的另一个进程的进程名
     */
    public String getProcessName() {

        // Gives the peer of the running process: main maps to the back-screen process name and
        // back screen to the main name. Any other process gets an empty string.
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {

            return "com.tencent.belvelio:backScreen";

        } else if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {

            return "com.tencent.belvelio";

        } else {
            return "";
        }
    }

    public void onPrepare() {
    }

    /**
     * 初始化流程结束后的收尾处理
     */
    private void handleTerminate() {

        XlogHelper.logInfo(logTag, "[handleTerminate]");

        if (isPipelineSuccess()) {

            XlogHelper.logInfo(logTag, "[handleTerminate] current pipeline finished, all success!");

            // The in-progress flag is cleared on both outcomes, so a later startInit is accepted
            // whether or not every step succeeded; the result only changes what is logged.
            writeInitFlag(false);

        } else {

            //初始化流程失败
            XlogHelper.logErrorMessage(logTag, "[handleTerminate] current pipeline finished, not all success!");

            writeInitFlag(false);
        }
    }

    private boolean isInProgress() {
        // Starts as true, so if taking the read lock throws, callers such as startInit treat
        // initialisation as already running and do not start.
        boolean result = true;

        try {
            if (rwLock != null) {
                rwLock.readLock().lock();
                result = inProgress;
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(logTag, "[isInProgress] error:", e);
        } finally {
            rwLock.readLock().unlock();
        }
        return result;
    }


    /**
     * 检查当前初始化流程是否全部成功
     *
     * @return true：所有事项成功，false：某个事项失败
     */
    private boolean isPipelineSuccess() {
        if (pipelineStatus == null) {
            return false;
        }

        XlogHelper.logFatalArgs(logTag, "[isPipeLineSuc] size:%s", pipelineStatus.size());

        // ANDs every recorded step result: for {A: true, B: false} it returns false. An empty map
        // returns true, because no entry ever clears allSuc.
        boolean allSuc = true;

        Iterator<Map.Entry<String, Boolean>> iterator = pipelineStatus.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = iterator.next();
            allSuc = allSuc && entry.getValue();
            XlogHelper.logFatalArgs(logTag, "[isPipeLineSuc] tag:%s, status:%s", entry.getKey(), entry.getValue());
        }

        return allSuc;
    }

    /**
     * 检查当前app是否是初始化主进程
     *
     * @return true：是，false：否
     */
    public boolean isInitProcess() {

        //不同屏数（单双屏）时，主控进程可以不同
        if (DeviceManager.isDualDisplay()) {
            //双屏情况下负责初始化后屏进程
            return bindingProcess == 2;
        } else {
            //单屏情况下仅初始化前屏进程
            return bindingProcess == 1;
        }
    }

    /**
     * Maps the running process to a bit value: 1 for main, 2 for back screen, 0 otherwise.
     * refreshList ANDs this with each step's flags, so 0 selects no steps.
     */
    public int getProcessFlag() {

        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return 1;
        } else if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 绑定初始化进程
     * @param context 程序上下文信息
     */
    public void bindInitProcess(Context context) {
        // A null context leaves bindingProcess unchanged, -1 unless an earlier call set it.
        if (context == null) {
            return;
        }

        //根据当前进程确定主控进程
        if (ProcessUtils3.isMainProcess(context)) {
            bindingProcess = 1;
            XlogHelper.logInfo(logTag, "[bindInitProcess] main control process:front");
        } else if (ProcessUtils3.isBackScreenProcess(context)) {
            bindingProcess = 2;
            XlogHelper.logInfo(logTag, "[bindInitProcess] main control process:back");
        } else {
            // -1 matches neither value isInitProcess compares against, so an unbound process is
            // never treated as the init process.
            bindingProcess = -1;
            XlogHelper.logErrorMessage(logTag, "[bindInitProcess] main control process:error");
        }
    }

    //初始化管理类的私有对象，初次加载时初始化
    private static class AppInitManagerHolder {
        /**
         * Built on first access; the constructor picks the log tag from whichever process is
         * detected at that moment.
         */
        private static final AppInitManager instance = new AppInitManager();

        public static AppInitManager getInstance() {
            return instance;
        }
    }

    /**
     * 私有构造函数
     */
    private AppInitManager() {

        //在构造时根据当前进程确定tag
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            logTag = "NAppInitMgr-Front";
        } else if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            logTag = "NAppInitMgr-Back";
        } else {
            logTag = "NAppInitMgr-Unknown";
        }
    }

    /**
     * 开始初始化pipe
     */
    private void startInit() {

        XlogHelper.logInfo(logTag, "[startInit]");

        if (rwLock == null) {
            return;
        }

        //检查当前进程是否已经在初始化中，如果是则禁止重复初始化
        if (isInProgress()) {
            // Returning here leaves the running pipeline's step list and status map untouched.
            XlogHelper.logErrorMessage(logTag, "[startInit] is in progress, just return");
            return;
        }

        //标志初始化开始
        writeInitFlag(true);

        //加载所有的初始化进程节点
        refreshList();

        //准备pipe处理结果更新的map
        createMapData();

        //创建task对象
        TaskBuilder builder = TaskFactory.createBuilder();

        // Steps are added in the order refreshList stored them, which is ProcessFactory's order
        // after filtering by process flag. All three callbacks use the same ProcessStep.STEP key
        // and differ only by callback type.
        try {
            //添加所有流程
            for (BaseInitProcess p : processes) {
                XlogHelper.logFatalArgs(logTag, "[startInit] STARTING PROCESS:%s", p.getClass().getSimpleName());
                builder.addProcess(p);
            }

            //设置中断回调
            builder.setCallback(ProcessStep.STEP, new AsyncTask2.ErrorCallback() {
                @Override
                public void onError(Object result) {
                    // The error callback only logs and does not touch the status map or the
                    // in-progress flag.
                    XlogHelper.logWarnMessage(getLogTag(), "[startInit] onInterrupt, weird error");
                    //MARK：这里目前只是一个debug接口，实际上没有需要特殊处理的地方
                }
            });

            //设置每一步的更新回调
            builder.setCallback(ProcessStep.STEP, new AsyncTask2.ProgressCallback() {
                @Override
                public void onProgress(Object step) {
                    // Each step result goes to handleProgressUpdate, which accepts only InitResult
                    // objects and records them by tag.
                    XlogHelper.logFatalArgs(getLogTag(), "[startInit] onProgress, result:%s", step);

                    //更新对应的流程管道信息
                    handleProgressUpdate(step);
                }
            });

            //设置完成回调
            builder.setCallback(ProcessStep.STEP, new AsyncTask2.CompletionCallback() {
                @Override
                public void onComplete(Object result) {
                    // Completion is the only place shown where handleTerminate runs, which
                    // evaluates the status map and resets inProgress.
                    XlogHelper.logInfo(getLogTag(), "[startInit] onTerminate");

                    //完成初始化收尾操作
                    handleTerminate();
                }
            });

        } catch (Exception e) {
            // An exception here is only logged; inProgress was already set to true above and stays
            // so.
            XlogHelper.logErrorTrace(logTag, "[startInit] error:", e);
        }
    }

    /**
     * 允许其他进程收到消息后主动触发初始化流程
     */
    public static class InitRequestHandler implements EventHandler<BackScreenRequest, BackScreenEvent> {

        @Override
        public void handle(BackScreenRequest payload, EventCallback<BackScreenEvent> callback) {

            // Without a callback to answer, the request is dropped and no initialisation starts in
            // this process. Otherwise the reply always carries true once startInit has been
            // called, even when it returned early because initialisation was already running.
            if (callback == null) {
                return;
            }

            //某个进程通知需要初始化，这里处理具体操作
            AppInitManager.getInstance().startInit();

            //完成
            callback.onCallback(new BackScreenEvent(true));
        }
    }

    /**
     * 初始化所有进程
     * 执行本进程的初始化，需要时通知其他进程进行初始化
     */
    public void startInitForAllProcess() {

        // The local pipeline is started first; the peer is notified afterwards, so both can run at
        // the same time.
        XlogHelper.logFatalArgs(logTag, "[startInitForAllProcess] curBindingProcess:%s", bindingProcess);

        //执行本进程
        startInit();

        //其他进程需要通知进行初始化
        if (needsCrossProcessInit()) {

            // The peer receives a null payload. The reply is only logged, so a failed notification
            // neither retries nor changes local state.
            XlogHelper.logFatalArgs(logTag, "[startInitForAllProcess] need do init in other process:%s", getProcessName());
            //通知其他进程，执行远程调用事件
            IpcHelper.getInstance().invokeAsync(
                    getProcessName(),
                    null,
                    InitRequestHandler.class,
                    new EventCallback<BackScreenEvent>() {
                        @Override
                        public void onCallback(BackScreenEvent e) {
                            // A null event is treated the same as an event reporting failure.
                            if (e != null && e.success) {
                                XlogHelper.logInfo(getLogTag(), "[startInitForAllProcess] notify other process success!");
                            } else {
                                XlogHelper.logErrorMessage(getLogTag(), "[startInitForAllProcess] notify other process failed!");
                            }
                        }
                    }
            );

        } else {
            //本进程内的Manager处理即可
            XlogHelper.logInfo(logTag, "[startInitForAllProcess] only this process will be fine");
        }
    }

    /**
     * 检查是否需要通知其他进程进行初始化
     * @return true：需要远程调用，false：不需要
     */
    private boolean needsCrossProcessInit() {
        //双屏情况下，后屏进程为主控进程，这种情况下前屏进程需要通知后屏执行
        if (isInitProcess() && DeviceManager.isDualDisplay()) {
            // Reached only when bindingProcess is 2 on a dual-display device, that is, when the
            // back-screen process bound itself as controller; every other case sends no IPC.
            return true;
        }
        return false;
    }

    /**
     * 根据运行的application刷新进程管道信息
     */
    private void refreshList() {

        XlogHelper.logDebug(logTag, "[refreshList]");

        // The write lock is held for the whole rebuild, so isInProgress readers and writeInitFlag
        // wait until the list is complete.
        try {
            //加写锁
            rwLock.writeLock().lock();

            if (processes != null) {
                //刷新
                processes.clear();

                // An empty factory list leaves processes empty, so the builder gets no steps and
                // createMapData seeds no entries.
                ArrayList<BaseInitProcess> refreshList = ProcessFactory.getAllProcesses();
                if (!refreshList.isEmpty()) {

                    for (BaseInitProcess p : refreshList) {
                        XlogHelper.logDebugArgs(logTag, "[refreshList] process:%s, running:%s, curProcessFlag:%s",
                                p.getTag(),
                                p.getProcessFlags(),
                                getProcessFlag());

                        //根据当前进程标记进行过滤
                        if ((p.getProcessFlags() & getProcessFlag()) != 0) {
                            // For example, a step with flags 3 (both bits) is kept in either
                            // process, while a step with flags 2 is kept only where getProcessFlag
                            // returns 2.
                            processes.add(p);
                        }
                    }
                }

                XlogHelper.logInfo(logTag, "[refreshList] current progress list:" + processes.size());
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(logTag, "[refreshList] error:", e);
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * 处理进度更新
     * @param result 更新对应的对象，一般为BaseInitProcess.InitResult类型
     */
    private void handleProgressUpdate(Object result) {

        XlogHelper.logInfo(logTag, "[handleProgressUpdate]");

        // Anything other than an InitResult, including null, is logged and ignored, leaving the
        // status map unchanged.
        if (result != null && result instanceof BaseInitProcess.InitResult) {
            try {
                BaseInitProcess.InitResult realResult = (BaseInitProcess.InitResult) result;

                if (realResult.success) {
                    XlogHelper.logFatalArgs(logTag, "Process Success, tag:%s", realResult.tag);
                } else {
                    XlogHelper.logErrorArgs(logTag, "Process Failed, tag:%s, msg:%s", realResult.tag, realResult.errMsg);
                }

                //对应进程的状态更新
                updatePipelineStatus(realResult.tag, realResult.success);

            } catch (Exception e) {
                XlogHelper.logErrorTrace(logTag, "[handleProgressUpdate] err:", e);
            }
        } else {
            XlogHelper.logErrorMessage(logTag, "[handleProgressUpdate] object not accept");
        }
    }

    /**
     * 写是否在初始化中的标记
     * @param flag 是否在初始化中，true：是，false：否
     */
    private void writeInitFlag(boolean flag) {
        try {
            if (rwLock != null) {
                // Takes the write lock so the change waits for any thread currently reading the
                // flag in isInProgress.
                rwLock.writeLock().lock();
                inProgress = flag;
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(logTag, "[writeInitFlag] error:", e);
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * 创建初始化状态数据
     */
    private void createMapData() {

        try {
            //加写锁
            rwLock.writeLock().lock();

            // A null or tagless step gets no map entry, so its later results are dropped by
            // updatePipelineStatus.
            if (processes != null && !processes.isEmpty()) {
                for (BaseInitProcess p : processes) {
                    if (p != null && !TextUtils.isEmpty(p.getTag())) {
                        // Entries are keyed by the step's tag, which its results carry. The map is
                        // not cleared here, so keys left from an earlier run keep their last value.
                        pipelineStatus.put(p.getTag(), false);
                    }
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(logTag, "[createMapData] error:", e);
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * 更新pipe line的结果信息
     *
     * @param tag     要更新进程的tag
     * @param success 直接存bool，true表示成功，false表示失败
     */
    private void updatePipelineStatus(String tag, boolean success) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // Tags not seeded by createMapData are ignored, so results can only overwrite existing
        // entries and never add new ones to the success check.
        if (!pipelineStatus.containsKey(tag)) {
            return;
        }

        //更新标记信息
        pipelineStatus.put(tag, success);
    }

    public void onRelease() {


    }
}
