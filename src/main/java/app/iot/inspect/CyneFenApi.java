/*
 * Implements two device queries on top of the shared RemoteCaller. Each wraps the request string
 * in its own protobuf request, sends it asynchronously under a fixed remote method name, and turns
 * the reply into a result object or a failure for the caller's ResultCallback. A reply counts as
 * success when ProtoHelper judges it so, and its content bytes are then parsed into the
 * method-specific response type. Callbacks may run on the caller's thread when the service is
 * unavailable, or on a binder thread after a remote reply.
 */
package app.iot.inspect;

import app.iot.connect.ClientStub;
import app.iot.connect.CommonRspCallback;
import app.iot.connect.IoTConnecter;

import com.tencent.belvelio.iot.sdk.IoTProtocol;

import iot.api.base.BaseIoTApi;
import iot.api.base.ProtoHelper;
import iot.api.contract.DeviceQueryApi;
import iot.result.ResultCallback;

public class CyneFenApi extends BaseIoTApi implements DeviceQueryApi {
    /**
     * 设备查询能力接口
     * @param stub stub
     * @param connecter connector
     */
    public CyneFenApi(ClientStub stub, IoTConnecter connecter) {
        // Passes API_DEVICE, the client stub and the connection to BaseIoTApi, which provides the
        // mRemoteCaller and getLocalClient used below.
        super(API_DEVICE, stub, connecter);
    }

    @Override
    public void queryInspectData(String request, final ResultCallback<InspectResult> callback) {
        // Protobuf string setters reject null with a NullPointerException, so a null request is
        // sent as an empty string.
        if (request == null) {
            request = "";
        }
        IoTProtocol.CyneFenReq cyneFenReq =
                IoTProtocol.CyneFenReq.newBuilder().setInspectParam(request).build();
        mRemoteCaller.invokeAsync(getLocalClient(),
                "doCyneFen",
                ProtoHelper.buildReq(cyneFenReq), new CommonRspCallback() {
            @Override
            public void onResponse(IoTProtocol.CommonRsp rsp) {
                if (rsp != null && ProtoHelper.isSuccess(rsp)) {
                    IoTProtocol.CyneFenRsp cyneFenRsp =
                            ProtoHelper.parseBytes(
                                    rsp.getContent().toByteArray(),
                                    IoTProtocol.CyneFenRsp.class);
                    InspectResult result =
                            new InspectResultImpl(
                                    cyneFenRsp.getResultCode(),
                                    cyneFenRsp.getResultMsg(),
                                    cyneFenRsp.getInspectData(),
                                    cyneFenRsp.getTraceInfo()
                            );
                    callback.onSuccess(result);
                } else if (rsp != null) {
                    // A non-success reply passes its header status code and message straight to
                    // the caller.
                    callback.onFailed(rsp.getHeader().getStatusCode(), rsp.getHeader().getStatusMessage());
                } else {
                    // Covers a null reply, reported as -3001 with a fixed message.
                    callback.onFailed(-3001, "IoT服务不可用");
                }
            }
        });
    }

    @Override
    public void queryConfigData(String request, final ResultCallback<ConfigResult> callback) {
        // Same null-to-empty rule as queryInspectData, for the same protobuf setter reason.
        if (request == null) {
            request = "";
        }

        IoTProtocol.CyneFenConfigReq cyneFenConfigReq =
                IoTProtocol.CyneFenConfigReq.newBuilder().setConfigParam(request).build();
        mRemoteCaller.invokeAsync(getLocalClient(), "loadCyneFenConfig", ProtoHelper.buildReq(cyneFenConfigReq), new CommonRspCallback() {
            @Override
            public void onResponse(IoTProtocol.CommonRsp rsp) {
                if (rsp != null && ProtoHelper.isSuccess(rsp)) {
                    // Success, status and null handling match queryInspectData, but the content is
                    // parsed as CyneFenConfigRsp and wrapped in InspectConfigResultImpl.
                    IoTProtocol.CyneFenConfigRsp cyneFenConfigRsp = ProtoHelper.parseBytes(rsp.getContent().toByteArray(), IoTProtocol.CyneFenConfigRsp.class);
                    InspectConfigResultImpl result = new InspectConfigResultImpl(cyneFenConfigRsp.getResultCode(), cyneFenConfigRsp.getResultMsg(), cyneFenConfigRsp.getConfigData(), cyneFenConfigRsp.getTraceInfo());
                    callback.onSuccess(result);
                } else if (rsp != null) {
                    callback.onFailed(rsp.getHeader().getStatusCode(), rsp.getHeader().getStatusMessage());
                } else {
                    callback.onFailed(-3001, "IoT服务不可用");
                }
            }
        });
    }
}
