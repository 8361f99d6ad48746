/*
 * Publishes the command API as a binder and turns its two supported calls into calls on the
 * command module proxy. start first starts the proxy, then registers cmdApi under the same name
 * getApiName reports, so lookups through ServiceManager reach it. The synchronous setCmdHandler
 * needs a caller already known to ClientInfoManager and installs a RemoteCmdHandler for that
 * caller's package. The asynchronous reportCmdInfo decodes a CmdInfo, maps its numeric state to a
 * CmdApi.CmdState and forwards the report, answering once the module reports success or failure.
 * Any other API name answers NOT_IMPLEMENTED_RSP.
 */
package iot.servicemanager.cmd;

import static iot.api.base.ProtoHelper.CLIENT_ERROR_RSP;
import static iot.api.base.ProtoHelper.ILLEGAL_ARG_RSP;
import static iot.api.base.ProtoHelper.NOT_IMPLEMENTED_RSP;
import static iot.api.base.ProtoHelper.SUCCESS_RSP;
import static iot.api.base.ProtoHelper.buildRsp;
import static iot.api.base.ProtoHelper.parseBytes;

import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CmdInfo;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CommonReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CommonRsp;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iotcommon.proxy.cmd.CmdModuleApi;
import com.tencent.belvelio.iotcommon.proxy.cmd.CmdModuleProxy;

import app.client.ClientInfo;
import app.client.ClientInfoManager;
import app.iot.connect.CommonRspCallback;
import app.log2.LogFacade;
import iot.cmd.RemoteCmdHandler;
import iot.servicemanager.ServiceManager;
import iot.servicemanager.api.ModuleApi;
import iot.servicemanager.ipc.IoTIpcStub;

public class CmdApiManager implements ModuleApi {

    /**
     * 指令相关接口
     */
    public IoTIpcStub cmdApi = new IoTIpcStub() {
        @Override
        public CommonRsp handleRequest(IoTClientAIDL client, String cmdAipName, CommonReq req)  {
            // The lookup is by the caller's binder, and an unknown caller gets CLIENT_ERROR_RSP
            // before the API name is even checked.
            ClientInfo clientInfo = ClientInfoManager.getInstance().getClientByBinder(client);
            if (clientInfo == null) {
                LogFacade.debug("CmdApiManager", "clientInfo is null, return");
                return CLIENT_ERROR_RSP;
            }
            if (TextUtils.equals("setCmdHandler", cmdAipName)) {
                LogFacade.debug("CmdApiManager", "setRemoteCmdHandler");
                // Each call wraps the caller's client binder in a new RemoteCmdHandler; the
                // request body req is not read.
                CmdModuleProxy.getImpl().setRemoteCmdHandler(clientInfo.getPackageName(),new RemoteCmdHandler(client));
                return SUCCESS_RSP;
            } else {
                return NOT_IMPLEMENTED_RSP;
            }
        }

        @Override
        public void handleRequestAsync(IoTClientAIDL client, String cmdAipName, CommonReq req, CommonRspCallback rspCallback) {
            if (TextUtils.equals("reportCmdInfo", cmdAipName)) {
                CmdInfo cmdInfo = null;
                try {
                    // Any parse exception is logged and leaves cmdInfo null, which the check below
                    // turns into ILLEGAL_ARG_RSP.
                    cmdInfo = (CmdInfo) parseBytes(req.getContent().toByteArray(), CmdInfo.class);
                } catch (Exception e) {
                    LogFacade.errorWithStack("CmdApiManager", "parse error", e);
                }
                // Id and state must be explicitly present, since proto getters would otherwise
                // yield defaults; the remaining fields are forwarded as read, set or not.
                if (cmdInfo == null || !cmdInfo.hasId() || !cmdInfo.hasState()) {
                    LogFacade.debug("CmdApiManager", "param error, return");
                    rspCallback.onResponse(ILLEGAL_ARG_RSP);
                    return;
                }

                CmdApi.CmdState cmdState = parseCmdState(cmdInfo.getState());
                if (cmdState == null) {
                    LogFacade.debug("CmdApiManager", "cmd state error, return");
                    rspCallback.onResponse(ILLEGAL_ARG_RSP);
                    return;
                }
                LogFacade.debug("CmdApiManager", "reportCmdInfo");
                // The outcome arrives through ReportCallback: a failure answers code -3001 with
                // the module's message, dropping the module's own code, and success answers
                // SUCCESS_RSP.
                CmdModuleProxy.getImpl().reportCmdInfo(cmdInfo.getId(), cmdState, cmdInfo.getBsResult(), cmdInfo.getBsState(),  cmdInfo.getBsData(), cmdInfo.getErrorCode(), cmdInfo.getErrorMsg(), new CmdModuleApi.ReportCallback() {
                    @Override
                    public void onFailed(int code, String message) {
                        LogFacade.debug("CmdApiManager", "reportCmdInfo onFailed");
                        rspCallback.onResponse(buildRsp(-3001, message));
                    }

                    @Override
                    public void onSuccess() {
                        LogFacade.debug("CmdApiManager", "reportCmdInfo onSuccess");
                        rspCallback.onResponse(SUCCESS_RSP);
                    }
                });
            } else {
                rspCallback.onResponse(NOT_IMPLEMENTED_RSP);
            }
        }

        @Override
        public String getApiName() {
            return "com.tencent.belvelio.iot.api.cmd";
        }

        @Override
        public int getPermissionLevel() {
            // 1: check the permission and answer with a denial when it is missing
            return 1;
        }
    };

    public boolean start() {
        CmdModuleProxy.getImpl().start();
        ServiceManager.getInstance().addInnerService("com.tencent.belvelio.iot.api.cmd", cmdApi, false);
        return true;
    }

    /**
     * Compares stateCode with each constant's ordinal, its position in the CmdState declaration,
     * across six constants in a fixed order. For example a code equal to DISPATCHED.ordinal()
     * yields DISPATCHED, while a negative code, or any code matching none of the six, yields null.
     */
    public static CmdApi.CmdState toCmdState(int stateCode) {
        if (CmdApi.CmdState.INIT.ordinal() == stateCode) {
            return CmdApi.CmdState.INIT;
        } else if (CmdApi.CmdState.RECEIVED.ordinal() == stateCode) {
            return CmdApi.CmdState.RECEIVED;
        } else if (CmdApi.CmdState.DISPATCHED.ordinal() == stateCode) {
            return CmdApi.CmdState.DISPATCHED;
        } else if (CmdApi.CmdState.EXECUTING.ordinal() == stateCode) {
            return CmdApi.CmdState.EXECUTING;
        } else if (CmdApi.CmdState.SUCCESS.ordinal() == stateCode) {
            return CmdApi.CmdState.SUCCESS;
        } else if (CmdApi.CmdState.FAILED.ordinal() == stateCode) {
            return CmdApi.CmdState.FAILED;
        }
        return null;
    }

    /**
     * Delegates to toCmdState, so unmatched codes also give null here, which reportCmdInfo answers
     * with ILLEGAL_ARG_RSP.
     */
    public static CmdApi.CmdState parseCmdState(int stateCode) {
        return CmdApiManager.toCmdState(stateCode);
    }

    /**
     * The static field is created when the JVM first initializes this holder, normally on the
     * first getInstance call, and that initialization runs once.
     */
    public static class CmdApiManagerHolder {
        public static CmdApiManager instance = new CmdApiManager();

        public static CmdApiManager getInstance() {
            return instance;
        }
    }

    public static CmdApiManager getInstance() {
        return CmdApiManagerHolder.getInstance();
    }
}
