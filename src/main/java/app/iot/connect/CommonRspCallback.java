package app.iot.connect;

import com.tencent.belvelio.iot.sdk.IoTProtocol;

/**
 * Receives either a locally built error response or the parsed remote reply.
 */
public interface CommonRspCallback {
    /**
     * 得到IPC返回数据回调
     * @param rsp 通用返回
     */
    void onResponse(IoTProtocol.CommonRsp rsp);
}
