/*
 * Base class for the IoT binder APIs. The final invoke and invokeAsync entry points cache the
 * calling client, apply the permission policy chosen by getPermissionLevel, decode the bytes into
 * a CommonReq and reject requests without a header. Only then do they pass the decoded request to
 * the subclass's handleRequest or handleRequestAsync. Subclasses supply the handlers, the API name
 * that permission checks are keyed on, and the level. Responses go back as serialized CommonRsp
 * bytes, either returned directly or sent through the client's IoTIpcRspAIDL callback.
 */
package iot.servicemanager.ipc;

import static iot.api.base.ProtoHelper.ILLEGAL_HEADER_RSP;
import static iot.api.base.ProtoHelper.PERMISSION_DENIED_RSP;

import android.os.RemoteException;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTIpcAIDL;
import com.tencent.belvelio.iot.sdk.IoTIpcRspAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CommonReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CommonRsp;
import com.tencent.belvelio.iot.sdk.common.IoTRemoteException;

import app.auth2.AuthManager;
import app.client.ClientInfoManager;
import app.iot.connect.CommonRspCallback;
import app.log2.LogFacade;

public abstract class IoTIpcStub extends IoTIpcAIDL.Stub {

    public boolean checkApiPermission(IoTClientAIDL client) {
        // The permission is looked up per client and per getApiName value, so each subclass is
        // checked under its own name.
        boolean result = AuthManager.getInstance().checkPermission(client, getApiName());
        LogFacade.debug("IoTIpcStub", "checkApiPermission result: " + result);
        return result;
    }

    public void requirePermission(IoTClientAIDL client) throws IoTRemoteException {
        if (!checkApiPermission(client)) {
            // Unlike level 1, this throws to the binder caller instead of answering
            // PERMISSION_DENIED_RSP.
            throw new IoTRemoteException("Api Permission Denied");
        }
    }

    @Override
    public final byte[] invoke(IoTClientAIDL client, String api, byte[] paramBytes) throws IoTRemoteException {
        LogFacade.debug("IoTIpcStub", "invoke: " + client + ", cmd: " + api);
        // Caching happens before the permission check, so a client is cached even when it is then
        // denied.
        ClientInfoManager.getInstance().cacheClient(client);
        // 1: answer with a denial, 2: throw, anything else: no check
        switch (getPermissionLevel()) {
            case 1:
                if (!checkApiPermission(client)) {
                    return PERMISSION_DENIED_RSP.toByteArray();
                }
                break;
            case 2:
                requirePermission(client);
                break;
            default:
                LogFacade.warn("IoTIpcStub", "Warning!!! skip permission check is dangerous!!!");
                break;
        }

        CommonReq commonReq = null;
        if (paramBytes != null) {
            try {
                // A decode failure is only printed and leaves commonReq null, so malformed or null
                // bytes get the same ILLEGAL_HEADER_RSP as a request without a header.
                commonReq = CommonReq.parseFrom(paramBytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        // Protobuf returns a default header, not null, for an unset message field, so presence is
        // checked with hasHeader().
        if (commonReq == null || !commonReq.hasHeader()) {
            return ILLEGAL_HEADER_RSP.toByteArray();
        }
        // handleRequest must return a non-null CommonRsp, since its result is serialized directly.
        return handleRequest(client, api, commonReq).toByteArray();
    }

    abstract public CommonRsp handleRequest(IoTClientAIDL client, String api, CommonReq req);


    @Override
    public final void invokeAsync(IoTClientAIDL client, String api,  byte[] paramBytes, IoTIpcRspAIDL rspCallback) throws RemoteException {
        LogFacade.debug("IoTIpcStub", "invokeAsync: " + client + ", cmd: " + api + ", rspCallback: " + rspCallback);
        ClientInfoManager.getInstance().cacheClient(client);
        // 1: answer with a denial, 2: throw, anything else: no check
        switch (getPermissionLevel()) {
            case 1:
                if (!checkApiPermission(client)) {
                    // A RemoteException from the client's callback here propagates out of
                    // invokeAsync, while the later sends below catch it and print it.
                    rspCallback.onResponse(PERMISSION_DENIED_RSP.toByteArray());
                    return;
                }
                break;
            case 2:
                requirePermission(client);
                break;
            default:
                LogFacade.warn("IoTIpcStub", "Warning!!! skip permission check is dangerous!!!");
                break;
        }

        CommonReq commonReq = null;
        if (paramBytes != null) {
            try {
                commonReq = CommonReq.parseFrom(paramBytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        if (commonReq == null || !commonReq.hasHeader()) {
            try {
                rspCallback.onResponse(ILLEGAL_HEADER_RSP.toByteArray());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        // The adapter turns each CommonRsp into bytes for the client's callback. A send that fails
        // with RemoteException is printed and dropped, so the handler cannot tell the response was
        // not delivered.
        handleRequestAsync(client, api, commonReq, new CommonRspCallback() {

            @Override
            public void onResponse(CommonRsp rsp) {
                try {
                    rspCallback.onResponse(rsp.toByteArray());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    abstract public void handleRequestAsync(IoTClientAIDL client, String api, CommonReq req, CommonRspCallback callback);

    abstract public String getApiName();

    abstract public int getPermissionLevel();
}
