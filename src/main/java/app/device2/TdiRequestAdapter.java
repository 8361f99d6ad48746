/*
 * Implements TdiService by forwarding each call to one of two singletons. sendRequest and loginTdi
 * go to TdiSessionManager with the callback wrapped in CallbackWrapper, and return its int result.
 * The other four go to WxpayTdiApiManagerWrapper with the callback passed unchanged.
 */
package app.device2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.location.ReqCallback;
import app.protocol.sign.TdiSessionManager;
import app.protocol.sign.WxpayTdiApiManagerWrapper;

public class TdiRequestAdapter implements TdiService
{
    @Override
    public int sendRequest(int cmd, byte[] data, ReqCallback<ByteString> callback)
    {
        return TdiSessionManager.getInstance().sendAppRequest(cmd, data, new CallbackWrapper<ByteString>(callback));
    }

    @Override
    public void sendCommand(byte[] data, ReqCallback<GeneratedMessage> callback)
    {
        // sendCommand, sendStatus and sendData map to verifyQrCode, verifyPartPhoneNumber and
        // verifyWholePhoneNum respectively.
        WxpayTdiApiManagerWrapper.getInstance().verifyQrCode(data, callback);
    }

    @Override
    public void sendStatus(byte[] data, ReqCallback<GeneratedMessage> callback)
    {
        WxpayTdiApiManagerWrapper.getInstance().verifyPartPhoneNumber(data, callback);
    }

    @Override
    public int loginTdi(ByteString loginData, ReqCallback<TdiApiProto.TdiLoginResponse> callback)
    {
        return TdiSessionManager.getInstance().faceLogin(loginData, new CallbackWrapper<TdiApiProto.TdiLoginResponse>(callback));
    }

    @Override
    public void uploadFace(String memberId, byte[] faceBytes, WxPayTdiInterface.FaceData faceData, final ReqCallback<GeneratedMessage> callback)
    {
        // uploadFace forwards the member id, image bytes and face data to recognizeMember.
        WxpayTdiApiManagerWrapper.getInstance().recognizeMember(memberId, faceBytes, faceData, callback);
    }

    @Override
    public void sendData(byte[] data, ReqCallback<GeneratedMessage> callback)
    {
        WxpayTdiApiManagerWrapper.getInstance().verifyWholePhoneNum(data, callback);
    }
}
