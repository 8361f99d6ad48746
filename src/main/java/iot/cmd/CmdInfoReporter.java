/*
 * Uploads command state asynchronously and merges rapid changes. reportCmd captures the command's
 * current info object and posts it with a one second delay to a single-thread looper, or to the
 * main looper when there is none. When the message runs, the request is dropped with a failure
 * callback if the command's info object has since been replaced, so only the latest of several
 * quick updates is sent. doReport serialises the command, sends an UPDATE_COMMAND_STATE request
 * and treats only a return_msg of success as a good answer. A failed request for a final state is
 * retried once.
 */
package iot.cmd;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iotservice.cmd.model.CmdModel;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import java.lang.ref.WeakReference;

import iot.api.RequestCallback;
import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.device.service.iot.cmd.api.CmdReporter;
import iot.cmdinfo.CmdInfo;
import app.feature.util.JsonParser2;

/**
 * 异步上报
 */
public class CmdInfoReporter implements CmdReporter {

    private static final String TAG = "CmdInfoReporter";

    /**
     * 单线程延时一秒处理上报
     */
    private final Handler handler;

    /**
     * Pairs a command with the info object it had when reportCmd ran; that reference is compared
     * by identity when the message fires.
     */
    private static class ReportRequest {
        public CmdInfo reportInfo;
        public ReportResultCallback callback;
        public CmdModel cmdModel;

        public ReportRequest(CmdModel cmdModel, CmdInfo reportInfo, ReportResultCallback callback) {
            this.cmdModel = cmdModel;
            this.reportInfo = reportInfo;
            this.callback = callback;
        }
    }

    private static class ReportHandler extends Handler {
        /**
         * Weak reference so that pending messages do not keep the reporter reachable; once it is
         * gone, messages are discarded without a callback.
         */
        private WeakReference<CmdInfoReporter> reporterRef;

        ReportHandler(Looper looper, CmdInfoReporter reporter) {
            super(looper);
            reporterRef = new WeakReference<>(reporter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CmdInfoReporter reporter = reporterRef.get();
            if (reporter == null) {
                LogFacade.error(TAG, "report is null");
                return;
            }
            final ReportRequest req = (ReportRequest) msg.obj;
            if (req == null || req.cmdModel == null) {
                LogFacade.error(TAG, "report data is not valid: " + req);
                return;
            }
            // Example: info A is reported at 0 ms and info B at 300 ms; at 1000 ms A's message
            // finds B on the command and fails A's callback, and at 1300 ms B is sent.
            if (req.reportInfo != req.cmdModel.getInfo()) {
                LogFacade.error(TAG, "report data is changed: " + req.reportInfo + " -> " + req.cmdModel.getInfo());
                if (req.callback != null) {
                    req.callback.onFailed(271378758, "too often to update");
                }
                return;
            }
            reporter.doReport(req.cmdModel, req.callback);
        }
    }

    /**
     * 上报
     */
    public CmdInfoReporter() {
        Looper singleThreadLooper = ThreadManager.getInstance().getSingleThreadLooper();
        if (singleThreadLooper == null) {
            singleThreadLooper = Looper.getMainLooper();
        }
        handler = new ReportHandler(singleThreadLooper, this);
    }

    @Override
    public boolean reportCmd(CmdModel cmdModel, ReportResultCallback callback) {
        LogFacade.debug(TAG, "report: " + cmdModel.toShortString() + ", " + cmdModel.getInfo());
        final Message msg = handler.obtainMessage();
        msg.obj = new ReportRequest(cmdModel, cmdModel.getInfo(), callback);
        // 延时频繁上报
        handler.sendMessageDelayed(msg, 1_000);
        return true;
    }

    private void doReport(final CmdModel cmdModel, final ReportResultCallback callback) {
        LogFacade.debug(TAG, "do report: " + cmdModel.toShortString() + ", " + cmdModel.getInfo());
        String params = buildInfoJson(cmdModel);
        IoTIlinkApiManager.getInstance().sendCommonRequest("UPDATE_COMMAND_STATE", params, new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String response) {
                LogFacade.debug(TAG, "report req success");
                String retMsg = new JsonParser2(response).getString("return_msg", "");
                // A response without return_msg reads as an empty string and is handled as a
                // failure carrying that empty message.
                if (TextUtils.equals(retMsg, "success")) {
                    CmdUtils.reportChain(cmdModel, "faceapp.iot.cmd.update.result", 0, 0, "", 0);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    CmdUtils.reportChain(cmdModel, "faceapp.iot.cmd.update.result",
                            271378757, 0, retMsg, 0);
                    if (callback != null) {
                        callback.onFailed(271378757, retMsg);
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogFacade.error(TAG, "report req failed: " + errorMsg);
                // The sent flag limits the retry to one. The first failure of a final-state report
                // sets it and re-queues through reportCmd, with the same delay and identity check.
                // A second failure, or any failure of a non-final state, goes to the callback.
                if (CmdStates.isFinal(cmdModel.getInfo().getState()) && !cmdModel.getSent()) {
                    // 首次终态上报失败，重试上报一次
                    LogFacade.debug(TAG, "retry report");
                    cmdModel.setSent(true);
                    reportCmd(cmdModel, callback);
                } else {
                    LogFacade.debug(TAG, "end report and notify");
                    if (callback != null) {
                        callback.onFailed(271378758, errorMsg);
                    }
                }
                // A failure chain event is sent for every failed attempt, including the one that
                // starts a retry.
                CmdUtils.reportChain(cmdModel, "faceapp.iot.cmd.update.result", 271378758, 0, errorMsg, 0);

            }
        });
    }

    public String buildInfoJson(CmdModel cmdModel) {
        // A null command or info produces an empty string, which doReport still sends as params.
        if (cmdModel == null || cmdModel.getInfo() == null) {
            return "";
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", cmdModel.getCmdId());
        jsonObject.addProperty("seq", cmdModel.getInfoSeq());
        // The state is sent as its numeric code from CmdStates; seq comes from the command, not
        // from the info.
        jsonObject.addProperty("state", CmdStates.getCode(cmdModel.getInfo().getState()));
        jsonObject.addProperty("business_state", cmdModel.getInfo().getBsState());
        jsonObject.addProperty("business_data", cmdModel.getInfo().getBsData());
        jsonObject.addProperty("business_result", cmdModel.getInfo().getBsResult());
        jsonObject.addProperty("error_code", cmdModel.getInfo().getErrCode());
        jsonObject.addProperty("error_msg", cmdModel.getInfo().getErrMsg());
        LogFacade.debug(TAG, "infoJson: " + jsonObject);
        return jsonObject.toString();
    }

}
