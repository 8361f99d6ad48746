/*
 * Bridges command handling to CmdCenter. Local handlers are kept in a map keyed by command name,
 * and this module registers itself once with CmdCenter under the service's own package. It then
 * routes each new or cancelled command to the matching handler. Remote packages register their
 * listeners with CmdCenter directly instead. All report methods funnel through the eight-argument
 * reportCmdInfo, filling unused progress or error fields with 0 and empty strings.
 */
package com.tencent.belvelio.iotservice.cmd;

import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iotcommon.proxy.cmd.CmdModuleApi;

import app.util.GlobalContext;
import iot.cmd.CmdCenter;
import iot.cmdinfo.CmdInfo;

import java.util.HashMap;
import java.util.Map;

public class CmdModule extends com.tencent.belvelio.iotcommon.proxy.module.Module<CmdModuleApi> implements CmdModuleApi, CmdApi.CmdListener {

    /**
     * Keyed by command name. A later registration for the same name replaces the earlier one.
     */
    public Map<String, CmdApi.CmdListener> mOrderMap;
    /**
     * False until setLocalCmdHandler first runs; nothing here resets it.
     */
    public boolean mInit;

    public CmdModule() {
        mOrderMap = new HashMap<String, CmdApi.CmdListener>();
    }

    @Override
    public CmdModuleApi getApiInterface() {
        return this;
    }

    @Override
    public boolean reportCmdCanceled(String cmdId) {
        // A cancel is reported as FAILED with the user-cancelled error code and message, not as a
        // separate state.
        return reportCmdInfo(cmdId, CmdApi.CmdState.FAILED, "", 0, "", CmdInfo.USER_CANCELED.getErrCode(), CmdInfo.USER_CANCELED.getErrMsg());
    }

    @Override
    public boolean reportCmdExecuting(String cmdId, int resultCode, String failedInfo) {
        // The code and text passed in go into the progress fields, not the error fields.
        return reportCmdInfo(cmdId, CmdApi.CmdState.EXECUTING, "", resultCode, failedInfo, 0, "");
    }

    @Override
    public boolean reportCmdFailed(String cmdId, int resultCode, String failedInfo) {
        return reportCmdInfo(cmdId, CmdApi.CmdState.FAILED, "", 0, "", resultCode, failedInfo);
    }

    @Override
    public boolean reportCmdInfo(String cmdId, CmdApi.CmdState cmdState, String resultData, int progressCode, String progressInfo, int errorCode, String errorInfo) {
        // Passes a null ReportCallback and defers to the full overload.
        return reportCmdInfo(cmdId, cmdState, resultData, progressCode, progressInfo, errorCode, errorInfo, null);
    }

    @Override
    public boolean reportCmdInfo(String cmdId, CmdApi.CmdState cmdState, String resultData, int progressCode, String progressInfo, int errorCode, String errorInfo, ReportCallback reportCallback) {
        return CmdCenter.obtain().reportCmdInfo(cmdId, cmdState, resultData, progressCode, progressInfo, errorCode, errorInfo, reportCallback);
    }

    @Override
    public boolean reportCmdSuccess(String cmdId, String resultData) {
        return reportCmdInfo(cmdId, CmdApi.CmdState.SUCCESS, resultData, 0, "", 0, "");
    }

    @Override
    public boolean setLocalCmdHandler(String cmdName, CmdApi.CmdListener cmdListener) {
        mOrderMap.put(cmdName, cmdListener);
        // register this module once as the handler for the service's own package
        if (!mInit) {
            CmdCenter.obtain().addCmdHandler(GlobalContext.getIotServicePackage(), this);
            mInit = true;
        }

        return true;
    }

    @Override
    public boolean setRemoteCmdHandler(String pkgName, CmdApi.CmdListener cmdListener) {
        return CmdCenter.obtain().addCmdHandler(pkgName, cmdListener);
    }

    @Override
    public boolean start() {
        return CmdCenter.obtain().start();
    }

    @Override
    public void onCancelCmd(String requestId, String cmdName) {
        // Command names with no registered handler, or mapped to null, are silently ignored.
        if (mOrderMap.containsKey(cmdName)) {
            CmdApi.CmdListener cmd = mOrderMap.get(cmdName);
            if (cmd != null) {
                cmd.onCancelCmd(requestId, cmdName);
            }
        }
    }

    @Override
    public void onNewCmd(String requestId, String cmdName, String params) {
        // Dispatch works the same way as for cancellation: the handler is looked up by command
        // name only, and the request id and params are passed through unchanged.
        if (mOrderMap.containsKey(cmdName)) {
            CmdApi.CmdListener cmd = mOrderMap.get(cmdName);
            if (cmd != null) {
                cmd.onNewCmd(requestId, cmdName, params);
            }
        }
    }
}
