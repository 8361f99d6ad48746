/*
 * Client for the command API channel. setCmdListener stores a listener and registers with the
 * remote side. Incoming onNewCmd and onCancelCmd events arrive as serialized Cmd messages, are
 * parsed and are passed to the listener on the main thread. Progress is reported back through
 * asynchronous reportCmdInfo calls. A disconnect sets handlerPending, and the next connect then
 * registers the stored listener again.
 */
package iot.api.cmd;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;

import app.iot.connect.ClientStub;
import app.iot.connect.CommonRspCallback;
import app.iot.connect.IoTConnecter;
import d.d.v.w0.f.c.log.Logger2;
import iot.api.base.BaseIoTApi;
import iot.api.base.ProtoHelper;
import iot.result.ApiResult;
import iot.result.ResultCallback;
import iot.result.ResultCode;

public class CmdApiImpl extends BaseIoTApi implements CmdApi {
    private static final String TAG = "CmdApiImpl";
    public CmdApi.CmdListener cmdHandler;
    // Set while disconnected so the handler is registered again after reconnecting.
    public boolean handlerPending;

    public CmdApiImpl(ClientStub client, IoTConnecter connecter) {
        super(API_CMD, client, connecter);
    }

    @Override
    public void onIoTConnected() {
        super.onIoTConnected();
        // The first connect never registers anything. Only a connect after a disconnect does, and
        // only if a listener was set. The flag is cleared in every case.
        if ((cmdHandler != null) && (handlerPending)) {
            setCmdListener(cmdHandler);
        }
        handlerPending = false;
    }

    @Override
    public void onIoTDisConnect() {
        super.onIoTDisConnect();
        handlerPending = true;
    }

    @Override
    public void onIoTEvent(String event, final byte[] data) {
        if (event.equals("onNewCmd")) {
            Logger2.debugTagged(TAG, "onNewCmd");
            final IoTProtocol.Cmd cmd = ProtoHelper.parseBytes(data, IoTProtocol.Cmd.class);
            // A message that fails to parse, or that lacks an id or a name, is dropped without
            // notice.
            if ((cmd != null) && (cmd.hasId()) && (cmd.hasName())) {
                if (cmdHandler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Read again on the UI thread because the listener may have been
                            // replaced or cleared after the post.
                            CmdApi.CmdListener handler = CmdApiImpl.this.cmdHandler;
                            if (handler != null) {
                                handler.onNewCmd(cmd.getId(), cmd.getName(), cmd.getBsParam());
                            }
                        }
                    });
                }
            }
        } else if (event.equals("onCancelCmd")) {
            Logger2.debugTagged(TAG, "onCancelCmd");
            final IoTProtocol.Cmd cmd = ProtoHelper.parseBytes(data, IoTProtocol.Cmd.class);
            if ((cmd != null) && (cmd.hasId()) && (cmd.hasName())) {
                if (cmdHandler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            CmdApi.CmdListener handler = CmdApiImpl.this.cmdHandler;
                            if (handler != null) {
                                handler.onCancelCmd(cmd.getId(), cmd.getName());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public ApiResult<Void> setCmdListener(CmdApi.CmdListener listener) {
        // Stored before the remote call, so even when that call fails, onIoTConnected can register
        // it again after a reconnect.
        cmdHandler = listener;
        // A synchronous call with an empty request: only the registration goes to the remote side,
        // never the listener object.
        IoTProtocol.CommonRsp rsp = getRemoteCaller().invoke(getLocalClient(), "setCmdHandler", ProtoHelper.DEFAULT_REQ);
        if (rsp != null) {
            Logger2.debugTagged(TAG, "setCmdHandler rsp: " + rsp.getHeader().getStatusCode());
            return new ApiResult(new ResultCode(rsp), null);
        }
        Logger2.debugTagged(TAG, "setCmdHandler failed");
        return new ApiResult(ResultCode.FAILURE, null);
    }

    public void reportCmdInfo(String id, CmdApi.CmdState state, CmdApi.CmdInfo cmdInfo, final ResultCallback<Void> callback) {
        // Sends the state as its ordinal, so reordering CmdState changes the values on the wire.
        // CmdInfo fields go into the protocol fields as follows: cmdName to bsResult, cmdType to
        // bsState, cmdParam to bsData, timeout to errorCode and cmdData to errorMsg.
        IoTProtocol.CmdInfo info = IoTProtocol.CmdInfo.newBuilder().setId(id).setState(state.ordinal())
                .setBsResult(cmdInfo.getCmdName()).setBsState(cmdInfo.getCmdType()).setBsData(cmdInfo.getCmdParam())
                .setErrorCode(cmdInfo.getTimeout()).setErrorMsg(cmdInfo.getCmdData()).build();

        getRemoteCaller().invokeAsync(getLocalClient(), "reportCmdInfo", ProtoHelper.buildReq(info), new CommonRspCallback() {
            @Override
            public void onResponse(IoTProtocol.CommonRsp rsp) {
                // Without a callback the report is still sent, and only the response is ignored.
                if (callback == null) {
                    return;
                }
                if (rsp != null && ProtoHelper.isSuccess(rsp)) {
                    callback.onSuccess(null);
                } else if (rsp != null) {
                    callback.onFailed(rsp.getHeader().getStatusCode(),rsp.getHeader().getStatusMessage());
                } else {
                    // A null response, with no status at all, is reported using the generic
                    // FAILURE code and message.
                    callback.onFailed(ResultCode.FAILURE.getCode(), ResultCode.FAILURE.getMessage());
                }
            }
        });
    }

    @Override
    public void reportCmdStatus(String id, String cmdName, ResultCallback<Void> callback) {
        CmdApi.CmdInfo.Builder builder = CmdApi.CmdInfo.newBuilder();
        builder.setCmdName(cmdName);
        CmdApi.CmdInfo info = builder.build();
        // Only cmdName is set, so it travels in bsResult along with state SUCCESS.
        reportCmdInfo(id, CmdState.SUCCESS, info, callback);
    }

    @Override
    public void reportCmdResult(String id, int err, String errMsg, ResultCallback<Void> callback) {
        CmdApi.CmdInfo.Builder builder = CmdApi.CmdInfo.newBuilder();
        // Example: reportCmdResult("7", -1, "busy", cb) sends id "7", state FAILED.ordinal(),
        // errorCode -1 and errorMsg "busy".
        builder.setTimeout(err);
        builder.setCmdData(errMsg);
        CmdApi.CmdInfo info = builder.build();
        reportCmdInfo(id, CmdState.FAILED, info, callback);
    }
}
