/*
 * Delivers queued commands to per-app handlers on one background thread that the constructor
 * starts. dispatchCmd adds a command to a DelayQueue, so a command becomes takeable only once its
 * delay has elapsed. The loop then fails expired commands, hands the rest to the handler
 * registered for the target app id, and reports dispatched or failed to the listener. cancelCmd
 * either pulls a still-queued command out of the queue or asks the target's handler to cancel it.
 */
package iot.cmd;

import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iotservice.cmd.model.CmdModel;

import app.log2.LogFacade;
import app.device.service.iot.cmd.api.CmdSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.DelayQueue;

/**
 * 负责按照顺序向其它模块分发命令；
 */
public class CmdDispatcher implements CmdSource {

    private static final String TAG = "CmdDispatcher";

    private DispatchListener listener;
    /**
     * Starts out false, so the loop delivers commands even before start(); start() only clears it.
     */
    private boolean paused;
    private final Map<String, CmdApi.CmdListener> cmdHandlers = new HashMap<>();
    // 当前以单队列方式分发指令
    private final DelayQueue<CmdModel> pendingQueue = new DelayQueue<>();
    // 轮询释放任务
    private final Runnable dispatchLoop = new Runnable() {
        @Override
        public void run() {
            while (!Thread.interrupted()) {
                try {
                    // Each pass waits five seconds before taking, so three commands that are all
                    // ready need at least fifteen seconds to go out.
                    Thread.sleep(5_000);
                    if (paused) {
                        continue;
                    }
                    LogFacade.debug(TAG, "wait cmd, total size: " + pendingQueue.size());
                    // take() blocks until a queued command's delay has elapsed and returns the one
                    // whose delay ran out longest ago.
                    CmdModel cmd = pendingQueue.take();
                    if (cmd == null) {
                        continue;
                    }
                    LogFacade.debug(TAG, "wait cmd ret: " + cmd.toShortString());
                    // Expiry is checked at delivery, so a command that expired while it waited is
                    // reported as failed and never reaches its handler.
                    if (cmd.isExpired()) {
                        notifyFailed(cmd, 271378760, "指令已过期");
                        continue;
                    }
                    // 查找目标应用注册的指令处理器
                    CmdApi.CmdListener cmdListener = getCmdHandler(cmd.getTargetAppId());
                    LogFacade.debug(TAG, "take cmd handler: " + cmdListener);
                    if (cmdListener != null) {
                        // The dispatched notice follows the handler call; if onNewCmd throws a
                        // RuntimeException, that exception is logged below and no notice is sent.
                        cmdListener.onNewCmd(cmd.getCmdId(), cmd.getCmdName(), cmd.getContent());
                        notifyDispatched(cmd);
                    } else {
                        // 目标应用服务未注册或未绑定
                        notifyFailed(cmd, 271378762, "目标App没有注册指令服务");
                    }
                } catch (InterruptedException e) {
                    LogFacade.errorWithStack(TAG, "thread exception", e);
                } catch (RuntimeException e) {
                    LogFacade.errorWithStack(TAG, "dispatch exception", e);
                }
            }
        }
    };
    private final Thread dispatchThread = new Thread(dispatchLoop);

    public CmdDispatcher() {
        dispatchThread.start();
    }

    @Override
    public boolean start() {
        LogFacade.debug(TAG, "start");
        paused = false;
        return true;
    }

    @Override
    public void setListener(DispatchListener listener) {
        LogFacade.debug(TAG, "setListener: " + listener);
        this.listener = listener;
    }

    @Override
    public boolean addCmdHandler(String target, CmdApi.CmdListener cmdHandler) {
        LogFacade.debug(TAG, "addCmdHandler: " + target + ", handler: " + cmdHandler);
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        synchronized (cmdHandlers) {
            cmdHandlers.put(target, cmdHandler);
            return true;
        }
    }

    public CmdApi.CmdListener getCmdHandler(String target) {
        LogFacade.debug(TAG, "getCmdHandler: " + target);
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        synchronized (cmdHandlers) {
            return cmdHandlers.get(target);
        }
    }

    @Override
    public boolean dispatchCmd(CmdModel cmdModel) {
        LogFacade.debug(TAG, "dispatchCmd: " + cmdModel + ", total: " + pendingQueue.size());
        synchronized (pendingQueue) {
            // The contains check and the offer share the queue lock so that an equal command is
            // not queued twice; a duplicate returns false.
            if (!pendingQueue.contains(cmdModel)) {
                return pendingQueue.offer(cmdModel);
            }
        }
        return false;
    }

    @Override
    public boolean cancelCmd(CmdModel cmdModel) {
        LogFacade.debug(TAG, "cancelCmd: " + cmdModel);
        // A command that is no longer queued is treated as delivered, so its cancel is forwarded
        // to the handler; only a command still in the queue is reported as cancelled. True is
        // returned either way, even with no handler.
        boolean isCancelCmdRemote = true;
        synchronized (pendingQueue) {
            if (pendingQueue.contains(cmdModel)) {
                pendingQueue.remove(cmdModel);
                isCancelCmdRemote = false;
            }
        }
        if (isCancelCmdRemote) {
            CmdApi.CmdListener cmdListener = getCmdHandler(cmdModel.getTargetAppId());
            LogFacade.debug(TAG, "cancel by remote handler: " + cmdListener);
            if (cmdListener != null) {
                cmdListener.onCancelCmd(cmdModel.getCmdId(), cmdModel.getCmdName());
            }
        } else {
            LogFacade.debug(TAG, "cancel success! removed from queue");
            notifyCancelled(cmdModel);
        }
        return true;
    }

    /**
     * Notices are dropped while no listener is set.
     */
    private void notifyDispatched(CmdModel cmdModel) {
        if (listener != null) {
            listener.onDispatched(cmdModel);
        }
    }

    private void notifyFailed(CmdModel cmdModel, int errCode, String errMsg) {
        if (listener != null) {
            listener.onDispatchFailed(cmdModel, errCode, errMsg);
        }
    }

    private void notifyCancelled(CmdModel cmdModel) {
        if (listener != null) {
            listener.onCancelled(cmdModel);
        }
    }
}
