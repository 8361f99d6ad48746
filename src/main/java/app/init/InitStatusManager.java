/*
 * Tracks initialisation progress per stage and reports it to registered listeners. refreshStages
 * rebuilds the stage list from the buildReport of every process that ProcessFactory returns, under
 * a shared lock. onResultUpdate posts each incoming step result to the IPC thread, where
 * handleProgressResult finds the stage whose id equals the result's processId and records the
 * result there. A stage stays waiting until results from as many distinct process flags as it
 * expects have arrived, then settles as success or failed. At that point each live listener gets a
 * stage update and, once every stage has all its events, a final all-finished call; listeners are
 * held through weak references and pruned once cleared.
 */
package app.init;

import android.text.TextUtils;

import app.init.process.BaseInitProcess;
import app.init.process.ProcessFactory;
import d.d.v.log.XlogHelper;
import app.device.util.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 初始化进度管理器
 */
public class InitStatusManager {

    private static String statusTag = "NAppInit-WxfaceInitStatusManager";

    public static String getStatusTag() {
        return statusTag;
    }

    //同步锁
    private Object lock = new Object();

    //监听器列表
    private ArrayList<WeakReference<Listener>> listeners = new ArrayList<>();

    //阶段信息
    private ArrayList<Stage> stages = new ArrayList<>();

    /**
     * Private; the single instance comes from the holder class on first getInstance.
     */
    private InitStatusManager() {
    }

    //局部单例
    private static class StatusManagerHolder {
        private static final InitStatusManager instance = new InitStatusManager();

        public static InitStatusManager getInstance() {
            return instance;
        }
    }

    public static InitStatusManager getInstance() {
        return StatusManagerHolder.getInstance();
    }

    /**
     * 添加监听者
     *
     * @param listener 监听器对象
     */
    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }

        //执行监听器添加
        addListenerImpl(listener);
    }

    /**
     * 移除监听者
     *
     * @param listener 监听器对象
     */
    public void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }

        //移除监听器
        removeListenerImpl(listener);
    }

    /**
     * 刷新当前的阶段信息
     */
    public void refreshStages() {
        try {
            if (lock == null || stages == null) {
                return;
            }

            // Stages are rebuilt from scratch, so results recorded before a refresh are discarded
            // and later results count against fresh waiting stages.
            synchronized (lock) {
                //刷新
                stages.clear();

                int waitingEvents = 0;
                ArrayList<BaseInitProcess> holders = ProcessFactory.getAllProcesses();
                if (!holders.isEmpty()) {
                    for (BaseInitProcess p : holders) {
                        Stage stage = p.buildReport();
                        stages.add(stage);

                        // Only logged: for two stages expecting 1 and 2 events the total is 3.
                        waitingEvents += stage.expectedEvents;
                    }
                }

                XlogHelper.logFatalArgs(getStatusTag(), "[refreshStages] waitingEvents:%s", waitingEvents);
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(getStatusTag(), "[refreshStages] error:", e);
        }
    }

    public void onResultUpdate(final BaseInitProcess.InitResult result) {
        if (result == null) {
            XlogHelper.logErrorMessage(statusTag, "[onResultUpdate] invalid result");
            return;
        }

        // Handling moves to the IPC thread, so listener callbacks run there rather than on the
        // caller's thread.
        XlogHelper.logFatalArgs(getStatusTag(), "[onResultUpdate] result:%s", result);

        //投放到ipc线程中执行
        ThreadManager.getInstance().postToIpcThread(new Runnable() {
            @Override
            public void run() {
                //更新管理器当前的进度状态
                handleProgressResult(result);
            }
        });
    }

    /**
     * 监听器添加过程
     *
     * @param listener 监听器对象
     */
    private void addListenerImpl(Listener listener) {
        try {
            if (listener != null && lock != null && listeners != null) {

                //加同步锁
                synchronized (lock) {
                    //以弱引用保存监听器
                    WeakReference<Listener> weakObj = new WeakReference<>(listener);
                    // There is no duplicate check: adding the same listener twice stores two
                    // references, and it is then notified twice per update.
                    listeners.add(weakObj);
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(statusTag, "[addListenerImpl] error:", e);
        }
    }

    private void removeListenerImpl(Listener listener) {
        try {
            if (listener != null && lock != null && listeners != null) {
                // Shares the lock with handleProgressResult, so a removal cannot run while
                // listeners are being notified from another thread.
                synchronized (lock) {
                    Iterator<WeakReference<Listener>> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        Listener l = iterator.next().get();
                        if (l == null) {
                            iterator.remove();
                        } else {
                            // Removal matches by getTag() rather than by identity and stops at
                            // the first live match, so of two listeners sharing a tag only one is
                            // removed. Cleared references met along the way are pruned.
                            if (TextUtils.equals(listener.getTag(), l.getTag())) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(statusTag, "[removeListenerImpl] error:", e);
        }
    }

    /**
     * 判断是否接收到了所有阶段事件
     * @return true：全部接收完成，false：还有部分没有接收到
     */
    final boolean isAllEventsReceived() {
        // With no stages the loop never runs and the result is true.
        boolean result = true;

        for (Stage p : stages) {
            //MARK：这里依靠短路原则避免后面的判断，要求isEventsFinished没有其他副作用
            result = result && p.isEventsFinished();
        }

        return result;
    }

    /**
     * 检查所有阶段状态
     * @return  true：所有阶段都成功，false：有阶段失败
     */
    final boolean isAllSuccess() {
        // A stage still waiting has status 0 and counts as not successful, so this is true only
        // when every stage reached status 1.
        boolean result = true;

        for (Stage p : stages) {
            //这个判定还可以作为提前中止考虑，只要有一个
            //出错就不再有实际作用的，但为了好读性，先不做特殊处理了
            result = result && p.isSuccess();
        }

        return result;
    }

    /**
     * 处理进度结果
     * @param result 对应的进程结果
     */
    final void handleProgressResult(BaseInitProcess.InitResult result) {
        // Relies on onResultUpdate having rejected a null result before posting.
        XlogHelper.logFatalArgs(statusTag, "[handleProgressResult] tag:%s", result.tag);

        try {
            if (lock != null && listeners != null) {

                //加同步锁
                synchronized (lock) {

                    //寻找到对应的节点操作
                    Stage curStage = null;

                    //遍历查找当前的阶段信息对象
                    for (Stage stage : stages) {
                        // The result's processId is compared with each stage's stageId; the first
                        // match wins.
                        if (stage.matchesStage(result.processId)) {
                            curStage = stage;
                            break;
                        }
                    }

                    if (curStage == null) {
                        //找不到
                        XlogHelper.logErrorArgs(statusTag, "[handleProgressResult] can not find target stage for result tag:%s", result.tag);
                        // A result is dropped when no stage matches, for example when it arrives
                        // before refreshStages has built that stage.
                        return;
                    }

                    //添加当前阶段结果
                    curStage.addProcessResult(result);

                    // Status is 0 while waiting, 1 on success and -1 on failure.
                    XlogHelper.logFatalArgs(statusTag, "[handleProgressResult] curStage:%s, curStageStatus:%s", curStage.stageId, curStage.status);

                    //判定当前是否已经全部完成
                    if (!curStage.isWaiting()) {
                        //检查所有阶段的状态
                        boolean isAllSuc = isAllSuccess();

                        XlogHelper.logFatalArgs(statusTag, "[handleProgressEvents] isAllSuc:%s", isAllSuc);

                        //更新监听器
                        Iterator<WeakReference<Listener>> iterator = listeners.iterator();
                        // Listeners are called while the lock is held, so callbacks from other
                        // threads into addListener or removeListener wait until notification ends.
                        while (iterator.hasNext()) {
                            Listener l = iterator.next().get();
                            if (l == null) {
                                iterator.remove();
                            } else {
                                //更新操作实现
                                l.onStageUpdate(curStage.stageId, curStage.isSuccess(), curStage.errorCode, curStage.errorMsg);

                                // Every listener gets the update whenever the matched stage is no
                                // longer waiting after this result.
                                XlogHelper.logFatalArgs(statusTag, "[handleProgressEvents] update result for stage:%s", curStage.stageId);

                                //接收到了所有步骤的更新结果，需要返回最终结果给到监听器
                                if (isAllEventsReceived()) {
                                    // isAllSuc was computed once before the loop, so every
                                    // listener in this pass receives the same final value.
                                    if (isAllSuc) {
                                        XlogHelper.logInfo(statusTag, "[handleProgressEvents] finally ALL SUC COMPLETE");
                                        l.onAllFinished(true);
                                    } else {
                                        XlogHelper.logInfo(statusTag, "[handleProgressEvents] finally ALL COMPLETE WITH ERRORS");
                                        l.onAllFinished(false);
                                    }
                                }
                            }
                        }

                    } else {
                        XlogHelper.logInfo(statusTag, "[handleProgressEvents] the current stage is still waiting");
                    }
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(statusTag, "[handleProgressEvents] error:", e);
        }
    }

    /**
     * 进度管理器的监听器类型
     */
    public interface Listener {

        /**
         * 某个阶段更新
         * @param stageId 阶段id
         * @param suc 成功 or 失败
         * @param errCode 错误码，一般来说全部初始化结束后可以获取最后一次的错误码
         * @param errMsg 错误信息，全部初始化结束后可以获取最后一次的错误信息
         */
        void onStageUpdate(int stageId, boolean suc, int errCode, String errMsg);

        /**
         * 所有阶段已处理结束
         * @param success true：全部阶段执行成功，false：有阶段执行失败
         */
        void onAllFinished(boolean success);

        /**
         * 获取当前监听器的tag，用于区分多个监听者
         * @return 当前listener的tag内容
         */
        String getTag();

    }

    /**
     * 阶段信息类，用于表征初始化流程中的阶段
     */
    public static class Stage {

        //该阶段对应的阶段id
        public int stageId;

        //最终的处理状态
        public int status = 0;
        /**
         * Keep their defaults until a failure arrives; each failure recorded while the stage is
         * waiting overwrites them, so the last one wins.
         */
        public int errorCode = 0;
        public String errorMsg = "success";

        //阶段上绑定的结果数量
        public int expectedEvents;
        /**
         * Counted only while the stage is waiting; together they can reach at most expectedEvents,
         * because each process flag is accepted once.
         */
        public AtomicInteger successCount;
        public AtomicInteger failCount;

        //已接收结果的process对应的flag
        public HashSet<Integer> processFlags;

        /**
         * expectedEvents is the number of distinct process flags that must report before the stage
         * settles.
         */
        public Stage(int stageId, int expectedEvents) {
            this.stageId = stageId;
            this.expectedEvents = expectedEvents;

            successCount = new AtomicInteger(0);
            failCount = new AtomicInteger(0);
            processFlags = new HashSet<>();
        }

        public void addProcessResult(BaseInitProcess.InitResult result) {

            // A second result with the same processFlag is ignored, so each process counts once
            // towards expectedEvents.
            if (processFlags.contains(result.processFlag)) {
                //事件已经有过处理记录
                XlogHelper.logWarn(getStatusTag(), "[addProcessResult] already contain the processFlog for result:%s", result.tag);
                return;
            } else {
                processFlags.add(result.processFlag);
            }

            // Once the status is 1 or -1 it is final; a result from a new flag is still added to
            // processFlags above but changes no count or status.
            if (!isFailed() && !isSuccess()) {
                //这里只接受初始态的进行写，有结果后禁止写入数据
                XlogHelper.logDebugArgs(getStatusTag(), "[addProcessResult] result.suc:%s, isRecEventFinished:%s", result.success, isEventsFinished());

                if (!result.success) {
                    failCount.incrementAndGet();

                    //同时更新最终状态
                    if (isEventsFinished()) {
                        // A failure does not settle the stage early: status becomes -1 only once
                        // every expected process has reported.
                        this.status = -1;
                    }

                    //更新错误信息
                    updateErrInfo(result);
                } else {
                    successCount.incrementAndGet();

                    //设置最终状态
                    if (isEventsFinished()) {
                        // With expectedEvents 2, two successes from flags 1 and 2 give
                        // successCount 2 and status 1; a failure then a success gives successCount
                        // 1, so status -1.
                        if (successCount.get() == expectedEvents) {
                            this.status = 1;
                        } else {
                            this.status = -1;
                        }
                    }
                }

            } else {
                XlogHelper.logDebugArgs(getStatusTag(), "[addProcessResult] isFailed:%s, isSuc:%s", isFailed(), isSuccess());
            }
        }

        /**
         * Copies the failing result's code and message into the stage; these are what listeners
         * receive in onStageUpdate.
         */
        private void updateErrInfo(BaseInitProcess.InitResult result) {
            if (result == null) {
                XlogHelper.logErrorMessage(getStatusTag(), "[updateErrInfo] missing error info!");
                return;
            }

            try {
                errorCode = result.errCode;
                errorMsg = result.errMsg;
            } catch (Exception e) {
                XlogHelper.logErrorTrace(getStatusTag(), "[updateErrInfo] error:", e);
            }
        }

        public boolean isWaiting() {
            return status == 0;
        }

        public boolean isFailed() {
            return status == -1;
        }

        public boolean isSuccess() {
            return status == 1;
        }

        public boolean matchesStage(int stageId) {
            return this.stageId == stageId;
        }

        /**
         * Counts distinct process flags received, not successes or failures.
         */
        public boolean isEventsFinished() {
            return processFlags.size() == this.expectedEvents;
        }
    }
}
