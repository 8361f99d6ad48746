/*
 * Base for one app-initialisation step that runs as a flow task. call() creates a Completer, then,
 * on the init thread, starts it, arms a countdown of getTimeout() and runs the subclass's
 * doProcess(). The step ends when doProcess or its callbacks call notifySuccess or notifyError, or
 * when the countdown fires onAlarm with an error. A lock-guarded flag lets only the first of these
 * proceed. That outcome stops the countdown, becomes a parcelable InitResult that goes to
 * InitStatusManager in this process or over IPC, and is set on the Completer to finish the task.
 */
package app.init.process;

import android.os.Parcel;
import android.os.Parcelable;

import app.countdown.FaceTimerManager;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.device2.ProcessUtils3;
import app.init.AppInitManager;
import app.init.InitStatusManager;

import com.tencent.belvelio.manager.DeviceManager;

import app.common.ipc.task.data.BackScreenEvent;
import app.common.ipc.EventCallback;
import app.common.ipc.EventHandler;
import app.common.flow.function.ActionFunction;
import app.common.flow.task.Completer;
import app.common.flow.task.TaskFactory;
import d.d.v.ipc.IpcHelper;
import d.d.v.log.XlogHelper;

public abstract class BaseInitProcess implements ActionFunction<Void, Void>, FaceTimerManager.CountDownListener {

    /**
     * Each step's own tag (its process name and screen), which its results carry.
     */
    public String tag;

    /**
     * The tag suffix depends on which process builds the step: -Front in the main process, -Back
     * in the back-screen process, -Unknown otherwise. getProcessName() is called from this
     * constructor, before subclass fields are initialised, so overrides must not read subclass
     * fields.
     */
    public BaseInitProcess() {
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            tag = getProcessName() + "-Front";
        } else if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            tag = getProcessName() + "-Back";
        } else {
            tag = getProcessName() + "-Unknown";
        }
    }

    /**
     * Set in call() and completed by whichever notification wins. If a notification arrives while
     * it is still null, the result is still dispatched but no task is completed.
     */
    public Completer callback;
    /**
     * Guards notified, so the timeout, success and error paths report at most one result even when
     * they run on different threads.
     */
    public Object lock = new Object();
    public volatile boolean notified = false;

    /**
     * Set by ProcessFactory and copied into every result and into the report stage.
     */
    public int processId;
    public String processName;

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    /**
     * Called by FaceTimerManager when the countdown armed in registerListeners runs out. It
     * reports a fixed timeout message and code through notifyError, which ignores the call if the
     * step has already finished.
     */
    @Override
    public void onAlarm() {
        XlogHelper.logInfo(tag, "[timesUp]");
        notifyError("初始化超时", 271378678);
    }

    public abstract void doProcess();

    /**
     * 实现延时timeout
     */
    public int getTimeout() {
        // Default passed to startCountDown; DCheckProcess overrides it with 15.
        return 35;
    }

    public abstract String getProcessName();

    public abstract int getProcessFlags();

    /**
     * On a dual display the stage value counts how many of the two process bits, 1 and 2, are set
     * in getProcessFlags(): flags 3 gives 2, and flags 1 gives 1. On a single display the value is
     * 1 whatever the flags are.
     */
    public InitStatusManager.Stage buildReport() {
        int[] processFlags = new int[]{1, 2};
        int result;
        if (DeviceManager.isDualDisplay()) {
            result = 0;
            for (int processFlag : processFlags) {
                if ((processFlag & getProcessFlags()) != 0) {
                    result++;
                }
            }
        } else {
            result = 1;
        }
        return new InitStatusManager.Stage(processId, result);
    }

    /**
     * 返回初始化所属进程类型（这里特指运行在主屏进程，读写屏进程）
     */
    public final int getProcessType() {
        // This value becomes processFlag in every InitResult the step creates; -1 means neither
        // known process.
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return 1;
        } else if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            return 2;
        } else {
            return -1;
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Only the first notification gets past the flag. The flag is set inside the lock but the
     * remaining work runs outside it, and the Completer gets the result before complete() is
     * called.
     */
    public void notifySuccess() {
        XlogHelper.logDebug(tag, "[notifySuc] processId:" + processId);
        synchronized (lock) {
            if (notified) {
                XlogHelper.logErrorMessage(tag, "[notifySuc] already notified IGNORE");
                return;
            }
            notified = true;
        }

        // Stops and removes the countdown so the timer no longer runs for a finished step.
        unregisterListeners();
        InitResult result = createSuccessResult(processId, getProcessType());
        dispatchResult(result);
        if (callback != null) {
            XlogHelper.logDebug(tag, "[notifySuc] mario is not null");
            callback.setResult(result);
            callback.complete();
        }
    }

    /**
     * Called on the init thread just before doProcess(), so the countdown also covers asynchronous
     * callbacks that finish the step later.
     */
    public void registerListeners() {
        FaceTimerManager.getInstance().addClient(this);
        FaceTimerManager.getInstance().startCountDown(this, getTimeout());
    }

    /**
     * Pauses the countdown with true and then drops this client; reached only from the
     * notification that wins.
     */
    public void unregisterListeners() {
        FaceTimerManager.getInstance().pauseCountDown(this, true);
        FaceTimerManager.getInstance().removeClient(this);
    }

    /**
     * Follows the same single-shot rule as notifySuccess; errMsg and errCode travel in the result.
     */
    public void notifyError(String errMsg, int errCode) {
        XlogHelper.logErrorFormat(tag, "[notifyErr] msg:%s, errCode:%s", errMsg, errCode);
        synchronized (lock) {
            if (notified) {
                XlogHelper.logErrorMessage(tag, "[notifyErr] already notified IGNORE");
                return;
            }
            notified = true;
        }

        unregisterListeners();
        InitResult result = createErrorResult(processId, errMsg, errCode, getProcessType());
        dispatchResult(result);
        if (callback != null) {
            XlogHelper.logDebug(tag, "[notifyErr] mario is not null");
            callback.setResult(result);
            callback.complete();
        }
    }

    /**
     * processFlag receives getProcessType() from its callers, so it is 1, 2 or -1, not the step's
     * getProcessFlags().
     */
    public InitResult createSuccessResult(int processId, int processFlag) {
        InitResult result = new InitResult();
        result.success = true;
        result.tag = tag;
        result.processId = processId;
        result.processFlag = processFlag;
        return result;
    }

    @Override
    public Void call(Void input) {
        XlogHelper.logDebugFormat(tag, "[call] start processId:%s", processId);
        // Posted to the init thread, so call() returns at once and the result comes later through
        // the Completer, which is taken here on the step's thread (only there does the task
        // hand it out).
        callback = TaskFactory.create();
        ThreadManager.getInstance().postToInitThread(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logDebug(tag, "[call] process in init thread");
                // In a process that is neither main nor back-screen only a warning is logged; the
                // step still starts and runs.
                if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
                    processName = "AppInit";
                } else if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
                    processName = "AppInit";
                } else {
                    XlogHelper.logWarnMessage(tag, "[call] weird process, ignored");
                }
                // start() comes before the countdown and doProcess(), so the task is already
                // running before any notification can complete it.
                callback.start();
                registerListeners();

                doProcess();
            }
        });
        return null;
    }

    @Override
    public void onTick(int curCountDown, int totalCountDown) {
        XlogHelper.logWarn(tag, "[onCountDown] curCountDown:%s, totalCountDown:%s", curCountDown, totalCountDown);
    }

    public final void dispatchResult(final InitResult result) {
        // The result goes to the observer in this process, or over IPC to the init process
        if (AppInitManager.getInstance().isInitProcess()) {
            InitStatusManager.getInstance().onResultUpdate(result);
            XlogHelper.logInfo(tag, "[updateResultToObserver] update result to current process");
        } else {
            // Sends the result asynchronously to the process that AppInitManager names, where
            // RemoteUpdateResultTask passes it to InitStatusManager. The callback only logs a null
            // or failed reply, and the step's completion does not wait for it.
            IpcHelper.getInstance().invokeAsync(AppInitManager.getInstance().getProcessName(), result,
                    RemoteUpdateResultTask.class,
                    new EventCallback<BackScreenEvent>() {
                        @Override
                        public void onCallback(BackScreenEvent event) {
                            XlogHelper.logInfo(tag, "[updateResultToObserver] update result to remote process");
                            if (event == null || !event.success) {
                                XlogHelper.logErrorMessage(tag, "[updateResultToObserver] remote update failed");
                            }
                        }
                    });
        }
    }

    /**
     * Same as createSuccessResult, but success is false and the error text and code are added.
     */
    public InitResult createErrorResult(int processId, String errMsg, int errCode, int processFlag) {
        InitResult result = new InitResult();
        result.processId = processId;
        result.success = false;
        result.tag = tag;
        result.errMsg = errMsg;
        result.errCode = errCode;
        result.processFlag = processFlag;
        return result;
    }

    /**
     * Runs in the receiving process for dispatchResult's IPC call. It forwards the result to the
     * local InitStatusManager and replies with success. A null result or callback is logged and
     * dropped without a reply.
     */
    public static class RemoteUpdateResultTask implements EventHandler<InitResult, BackScreenEvent> {
        @Override
        public void handle(InitResult event, EventCallback<BackScreenEvent> callback) {
            if (event == null || callback == null) {
                XlogHelper.logWarnMessage("NAppInit-RemoteUpdateResultTask", "[RemoteUpdateResultTask] invalid result");
                return;
            }

            InitStatusManager.getInstance().onResultUpdate(event);
            callback.onCallback(new BackScreenEvent(true));
        }
    }

    /**
     * Outcome of one step, sent across processes as a Parcelable; errMsg and errCode are set only
     * on failure.
     */
    public static class InitResult implements Parcelable {

        public boolean success = false;
        public String errMsg;
        public int errCode;

        public String tag;
        public int processId;
        public int processFlag;

        public InitResult() {
        }

        @Override
        public String toString() {
            return "Result{" +
                    "suc=" + success +
                    ", errMsg='" + errMsg + '\'' +
                    ", errCode=" + errCode +
                    ", tag='" + tag + '\'' +
                    ", processId=" + processId +
                    ", processFlag=" + processFlag +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor's read order; success travels as
            // one byte, 1 or 0.
            dest.writeByte((byte) (success ? 1 : 0));
            dest.writeString(errMsg);
            dest.writeInt(errCode);
            dest.writeString(tag);
            dest.writeInt(processId);
            dest.writeInt(processFlag);
        }

        public InitResult(Parcel in) {
            // Any non-zero byte is read as success.
            success = in.readByte() != 0;
            errMsg = in.readString();
            errCode = in.readInt();
            tag = in.readString();
            processId = in.readInt();
            processFlag = in.readInt();
        }

        public static final Creator<InitResult> CREATOR = new Creator<InitResult>() {
            @Override
            public InitResult createFromParcel(Parcel source) {
                return new InitResult(source);
            }

            @Override
            public InitResult[] newArray(int size) {
                return new InitResult[size];
            }
        };
    }
}
