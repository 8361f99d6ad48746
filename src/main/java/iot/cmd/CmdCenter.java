/*
 * Coordinates the command pipeline as a process-wide singleton: a receiver feeds commands in, a
 * dispatcher queues them and delivers them to per-app handlers, a map store keeps live commands by
 * id, and a reporter uploads state changes. start() must run before commands flow, because it
 * registers this object as the listener of both the receiver and the dispatcher. Incoming commands
 * are validated; data commands are then stored and queued, while control commands cancel a stored
 * command. Each state change, whether from receiving, from dispatch callbacks or from
 * reportCmdInfo, goes through updateCmdInfo, which applies the info, drops final-state commands
 * from the store and schedules an asynchronous upload.
 */
package iot.cmd;

import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iotcommon.proxy.cmd.CmdModuleApi;
import com.tencent.belvelio.iotservice.cmd.model.CmdModel;

import app.log2.LogFacade;
import app.device.service.iot.cmd.api.CmdDispatcherContract;
import app.device.service.iot.cmd.api.CmdReporter;
import app.device.service.iot.cmd.api.CmdSource;
import app.device.service.iot.cmd.api.CmdStore;
import iot.cmdinfo.CmdInfo;
import app.device.service.iot.cmd.model.CmdIdentity;

public class CmdCenter implements CmdDispatcherContract.CmdSourceListener,
        CmdSource.DispatchListener {

    private static final String TAG = "CmdCenter";

    private final CmdDispatcherContract cmdSource;
    private final CmdSource dispatcher;
    private final CmdStore cmdStore;
    private final CmdReporter reporter;

    /**
     * Holder idiom: the single instance is created when this nested class is first initialised,
     * which happens on the first obtain() call, so no locking is needed.
     */
    private static class CenterHolder {
        private static CmdCenter instance = new CmdCenter();

        public static CmdCenter getInstance() {
            return instance;
        }
    }

    public static CmdCenter obtain() {
        return CenterHolder.getInstance();
    }

    /**
     * Collaborators are fixed at construction; creating the CmdDispatcher already starts its
     * delivery thread before start() is called.
     */
    private CmdCenter() {
        this.cmdSource = new CmdReceiver();
        this.dispatcher = new CmdDispatcher();
        this.cmdStore = new CmdMapStore();
        this.reporter = new CmdInfoReporter();
    }

    /**
     * Listeners are attached before each component starts so that no callback arrives without a
     * listener; the results of both start() calls are ignored and true is returned.
     */
    public boolean start() {
        LogFacade.debug(TAG, "start");
        cmdSource.setListener(this);
        cmdSource.start();
        dispatcher.setListener(this);
        dispatcher.start();
        return true;
    }

    @Override
    public void onCmdReceived(CmdModel cmdModel) {
        LogFacade.debug(TAG, "new cmd: " + cmdModel.toShortString());
        if (!cmdModel.verify()) {
            LogFacade.error(TAG, "new cmd receive error, model is not valid");
            reportReceiveError(cmdModel, CmdInfo.INVALID_PARAM);
            return;
        }
        if (cmdModel.isExpired()) {
            LogFacade.error(TAG, "new cmd receive error, model is expire");
            reportReceiveError(cmdModel, CmdInfo.EXPIRED);
            return;
        }
        if (TextUtils.isEmpty(cmdModel.getTargetAppId())) {
            LogFacade.error(TAG, "new cmd receive error, no target found");
            reportReceiveError(cmdModel, CmdInfo.APP_NOT_FOUND);
            return;
        }
        if (cmdModel.getType() == CmdModel.Type.DATA) {
            handleDataCmd(cmdModel);
        } else if (cmdModel.getType() == CmdModel.Type.CONTROL) {
            handleControlCmd(cmdModel);
        }
    }

    /**
     * Only the cancelCommand name is understood. Success means the target was found, whatever
     * cancelCmd returns, and the outcome goes out as a control exec result event with either a
     * zero code or the failure code plus errMsg.
     */
    private void handleControlCmd(CmdModel cmd) {
        LogFacade.debug(TAG, "handleControlCmd: " + cmd.toShortString());
        boolean isExecuteSuccess = false;
        String errMsg = "target not found";
        if (TextUtils.equals(cmd.getCmdName(), "cancelCommand")) {
            // Content without cmd_id gives an empty id, which the store answers with null, so this
            // ends on the target not found path.
            CmdIdentity identity = CmdIdentity.parse(cmd.getContent());
            CmdModel target = cmdStore.getCmd(identity.getCmdId());
            if (target != null) {
                LogFacade.debug(TAG, "cancelCmd ret: " + dispatcher.cancelCmd(target));
                isExecuteSuccess = true;
            } else {
                LogFacade.error(TAG, "target not found for : " + cmd.getCmdName());
            }
        } else {
            LogFacade.error(TAG, "unknown command for : " + cmd.getCmdName());
            errMsg = "unknown command";
        }
        if (isExecuteSuccess) {
            CmdUtils.reportChain(cmd, "faceapp.iot.order.control.exec.result", 0, 0, "", 0);
        } else {
            CmdUtils.reportChain(cmd, "faceapp.iot.order.control.exec.result", 271378754,
                    0, errMsg, 0);
        }
    }

    /**
     * The cmd is stored only if its id is unseen, so a repeat leaves the first stored model in
     * place. The stored model is the one checked and dispatched below.
     */
    private void handleDataCmd(CmdModel cmd) {
        LogFacade.debug(TAG, "handleDataCmd: " + cmd.toShortString());
        CmdModel target = cmdStore.getCmd(cmd.getCmdId());
        if (target == null) {
            cmdStore.addCmd(cmd);
        } else {
            cmd = target;
        }
        // Only a command whose stored model is still in INIT is reported as received; for a
        // repeated id the check runs on the model already in the store.
        if (cmd.getInfo().getState() == CmdApi.CmdState.INIT) {
            LogFacade.debug(TAG, "this is a new cmd");
            reportReceived(cmd);
        }
        // The state is read again after the receive report, so a command in INIT or RECEIVED is
        // queued, while one past those states is not queued a second time.
        if (cmd.getInfo().getState() == CmdApi.CmdState.INIT
                || cmd.getInfo().getState() == CmdApi.CmdState.RECEIVED) {
            boolean dispatchSuccess = dispatcher.dispatchCmd(cmd);
            LogFacade.debug(TAG, "dispatch ret: " + dispatchSuccess);
        } else {
            LogFacade.warn(TAG, "cmd is dispatched, skip");
        }
    }

    private void reportDispatched(CmdModel cmdModel) {
        updateCmd(cmdModel, CmdInfo.DISPATCHED);
        CmdUtils.reportChain(cmdModel, "faceapp.iot.order.dispatch.result", 0, 0, "", 0);
    }

    private void reportReceived(CmdModel cmdModel) {
        updateCmd(cmdModel, CmdInfo.RECEIVED);
        CmdUtils.reportChain(cmdModel, "faceapp.iot.cmd.receive.result", 0, 0, "", 0);
    }

    /**
     * Receive and dispatch errors record the failing CmdInfo on the command and send a chain event
     * with a nonzero code plus that info's error code and message.
     */
    private void reportReceiveError(CmdModel cmdModel, CmdInfo info) {
        updateCmd(cmdModel, info);
        CmdUtils.reportChain(cmdModel, "faceapp.iot.cmd.receive.result", 271378755,
                info.getErrCode(), info.getErrMsg(), 0);
    }

    private void reportDispatchError(CmdModel cmdModel, CmdInfo info) {
        updateCmd(cmdModel, info);
        CmdUtils.reportChain(cmdModel, "faceapp.iot.order.dispatch.result", 271378756,
                info.getErrCode(), info.getErrMsg(), 0);
    }

    /**
     * Internal state changes pass no callback, so no caller learns whether their upload succeeded.
     */
    private void updateCmd(CmdModel cmdModel, CmdInfo info) {
        updateCmdInfo(cmdModel, info, null);
    }

    @Override
    public void onDispatched(CmdModel cmdModel) {
        reportDispatched(cmdModel);
    }

    @Override
    public void onCancelled(CmdModel cmdModel) {
        updateCmd(cmdModel, CmdInfo.CANCELLED);
        CmdUtils.reportChain(cmdModel, "faceapp.iot.order.cancel.result", 0, 0, "", 0);
    }

    @Override
    public void onDispatchFailed(CmdModel cmdModel, int error, String errorMsg) {
        // A dispatch failure becomes a FAILED info with empty business fields, carrying the
        // dispatcher's error code and message.
        CmdInfo info = new CmdInfo(CmdApi.CmdState.FAILED, "", 0, "", error, errorMsg);
        reportDispatchError(cmdModel, info);
    }

    public boolean addCmdHandler(String targetAppId, CmdApi.CmdListener cmdHandler) {
        LogFacade.debug(TAG, "setCmdHandler: " + targetAppId);
        boolean isSuccess;
        synchronized (dispatcher) {
            isSuccess = dispatcher.addCmdHandler(targetAppId, cmdHandler);
        }
        return isSuccess;
    }

    /**
     * 收到服务及其他服务的指令推送，若指令状态为终态，尝试移除指令.
     * 若指令状态不为终态，保留指令.
     */
    public boolean reportCmdInfo(String cmdId, CmdApi.CmdState cmdState, String businessData,
                                 int businessStateCode, String businessResult, int errorCode,
                                 String errorMsg, CmdModuleApi.ReportCallback reportCallback) {
        CmdInfo info = new CmdInfo(cmdState, businessData, businessStateCode,
                businessResult, errorCode, errorMsg);

        LogFacade.debug(TAG, "reportCmdInfo: id=" + cmdId + ", info=" + info);
        // An empty id fails before the store is consulted.
        if (TextUtils.isEmpty(cmdId)) {
            LogFacade.error(TAG, "reportCmdInfo fail, param error");
            return false;
        }
        // An unknown id fails as well, and this includes commands already removed after reaching a
        // final state.
        CmdModel cmdModel = cmdStore.getCmd(cmdId);
        if (cmdModel == null) {
            LogFacade.debug(TAG, "reportCmdInfo fail, cmd is not found");
            return false;
        }
        return updateCmdInfo(cmdModel, info, reportCallback);
    }

    /**
     * 更新指令状态，终态时移除指令，并异步上报更新结果
     */
    private boolean updateCmdInfo(CmdModel cmdModel, CmdInfo info,
                                  CmdModuleApi.ReportCallback reportCallback) {
        if (cmdModel == null || info == null) {
            LogFacade.debug(TAG, "reportCmdInfo fail, cmd or cmd info is null");
            return false;
        } else if (cmdModel.getInfoSeq() > 100) {
            LogFacade.debug(TAG, "reportCmdInfo fail, cmd seq is max");
            return false;
        }
        // CmdModel.updateInfo decides whether the info is accepted; when it refuses, nothing is
        // removed or uploaded and false is returned.
        boolean isSuccess = cmdModel.updateInfo(info);
        LogFacade.debug(TAG, "updateCmdInfo result: " + isSuccess);
        if (isSuccess) {
            // A command in a final state leaves the store before its upload, so later
            // reportCmdInfo calls for that id return false, and a redelivery with the same id is
            // stored afresh.
            if (CmdStates.isFinal(cmdModel.getInfo().getState())) {
                cmdStore.removeCmd(cmdModel);
            }
            // The upload is only scheduled here: true means the info was applied, and the caller's
            // callback fires later from the reporter.
            reporter.reportCmd(cmdModel, new CmdReporter.ReportResultCallback() {
                @Override
                public void onSuccess() {
                    LogFacade.debug(TAG, "updateCmdInfo success: " + cmdModel.toShortString()
                            + ", " + info.getState());
                    if (reportCallback != null) {
                        reportCallback.onSuccess();
                    }
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    LogFacade.error(TAG, "updateCmdInfo failed: " + cmdModel.toShortString()
                            + ", " + info.getState());
                    if (reportCallback != null) {
                        reportCallback.onFailed(errCode, errMsg);
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }
}
