package app.device2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.location.ReqCallback;
import app.protocol.sign.TdiSessionManager;

/**
 * Sends each TdiService call straight through the TDI session: app requests and login, member
 * recognition, and the QR code, partial and whole phone number verifications.
 */
public class TdiClientAdapter implements TdiService {

    @Override
    public int sendRequest(int cmdId, byte[] data, ReqCallback<ByteString> cb) {
        return TdiSessionManager.getInstance().sendAppRequest(cmdId, data, cb);
    }

    @Override
    public int loginTdi(ByteString loginData, ReqCallback<TdiApiProto.TdiLoginResponse> cb) {
        return TdiSessionManager.getInstance().faceLogin(loginData, cb);
    }

    @Override
    public void uploadFace(String name, byte[] data, WxPayTdiInterface.FaceData faceData, ReqCallback<GeneratedMessage> cb) {
        TdiSessionManager.getInstance().recognizeMember(name, data, faceData, cb);
    }

    @Override
    public void sendStatus(byte[] data, ReqCallback<GeneratedMessage> cb) {
        TdiSessionManager.getInstance().verifyPartPhoneNum(data, cb);
    }

    @Override
    public void sendCommand(byte[] data, ReqCallback<GeneratedMessage> cb) {
        TdiSessionManager.getInstance().verifyQrCode(data, cb);
    }

    @Override
    public void sendData(byte[] data, ReqCallback<GeneratedMessage> cb) {
        TdiSessionManager.getInstance().verifyWholePhoneNum(data, cb);
    }
}
