/*
 * Forwards named requests to the remote service as serialized protobuf CommonReq bytes over an IPC
 * interface and turns the reply bytes back into CommonRsp. Both paths first check the connector's
 * connection and then whether an IPC handle is set, answering with fixed ProtoHelper responses
 * when either is missing. invoke blocks for the reply, while invokeAsync hands a binder stub to
 * the service and reports through a CommonRspCallback.
 */
package app.iot.connect;

import android.os.RemoteException;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTIpcAIDL;
import com.tencent.belvelio.iot.sdk.IoTIpcRspAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;

import d.d.v.w0.f.c.log.Logger2;
import iot.api.base.BaseIoTApi;
import iot.api.base.ProtoHelper;

public class RemoteCaller {
    public BaseIoTApi connector;

    /**
     * May be null or replaced through setIpcCaller; each call reads the current value.
     */
    public IoTIpcAIDL ipcCaller;

    /**
     * 远程调用工具类
     * @param connector IoT服务连接器
     * @param ipcCaller 远程IPC调用工具
     */
    public RemoteCaller(BaseIoTApi connector, IoTIpcAIDL ipcCaller) {
        this.connector = connector;
        this.ipcCaller = ipcCaller;
    }

    public IoTIpcAIDL getIpcCaller() {
        return ipcCaller;
    }

    public void setIpcCaller(IoTIpcAIDL ipcCaller) {
        this.ipcCaller = ipcCaller;
    }

    /**
     * 远程IPC工具是否可用
     * @return true可用；false不可用
     */
    public boolean isIpcCallerAvailable() {
        return ipcCaller != null;
    }

    /**
     * 远程IPC调用
     * @param local 本地注册信息stub
     * @param name 方法名
     * @param params 请求参数
     * @return 通用返回
     */
    public IoTProtocol.CommonRsp invoke(IoTClientAIDL local, String name, IoTProtocol.CommonReq params) {
        // Starts as the unknown-error response so that any exception caught below leaves it as the
        // result.
        IoTProtocol.CommonRsp commonRsp = ProtoHelper.UNKNOWN_ERROR_RSP;
        if (!connector.isConnect()){
            Logger2.error("IoTRemoteCaller invoke failed: remote service is not exist");
            commonRsp = ProtoHelper.NOT_CONNECTED_RSP;
        } else {
            if (!isIpcCallerAvailable()){
                Logger2.error("IoTRemoteCaller invoke failed: remote api caller is not exist");
                commonRsp = ProtoHelper.NOT_SUPPORTED_RSP;
            } else {
                try {
                    // Blocks the calling thread for the whole binder transaction; a failed
                    // transaction, unparsable reply bytes or a null reference all end in the
                    // unknown-error response.
                    commonRsp = IoTProtocol.CommonRsp.parseFrom(ipcCaller.invoke(local, name, params.toByteArray()));
                } catch (RemoteException | InvalidProtocolBufferException | NullPointerException e){
                    Logger2.errorThrowable("IoTRemoteCaller invoke exception", e);
                }
            }
        }
        return commonRsp;
    }

    /**
     * 远程IPC异步调用
     * @param local 本地注册信息stub
     * @param name 方法名
     * @param params 请求参数
     * @param callback IPC数据回调
     */
    public void invokeAsync(IoTClientAIDL local, String name, IoTProtocol.CommonReq params, final CommonRspCallback callback) {
        // callback must be non-null; on these early exits it runs synchronously on the caller's
        // thread.
        if (!connector.isConnect()){
            Logger2.error("IoTRemoteCaller invokeAsync failed: remote service is not exist");
            callback.onResponse(ProtoHelper.NOT_CONNECTED_RSP);
            return;
        }
        if (!isIpcCallerAvailable()){
            Logger2.error("IoTRemoteCaller invokeAsync failed: remote api caller is not exist");
            callback.onResponse(ProtoHelper.NOT_SUPPORTED_RSP);
        } else {
            try {
                // The anonymous stub is the binder object the remote side answers through, so its
                // onResponse runs on a binder thread, not the caller's.
                ipcCaller.invokeAsync(local, name, params.toByteArray(), new IoTIpcRspAIDL.Stub() {
                    @Override
                    public void onResponse(byte[] bytes) {
                        try {
                            callback.onResponse(IoTProtocol.CommonRsp.parseFrom(bytes));
                        } catch (InvalidProtocolBufferException e) {
                            Logger2.errorThrowable("IoTRemoteCaller invokeAsync response exception", e);
                        }
                    }
                });
            } catch (RemoteException e) {
                Logger2.errorThrowable("IoTRemoteCaller invokeAsync exception", e);
                // Only a failure of the outgoing call reaches the callback here, as the
                // unknown-error response.
                callback.onResponse(ProtoHelper.UNKNOWN_ERROR_RSP);
            }
        }
    }
}
