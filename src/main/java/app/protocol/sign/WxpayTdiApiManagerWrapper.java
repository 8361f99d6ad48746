package app.protocol.sign;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.location.ReqCallback;

/**
 * The business requests that go through the TDI session, by the names their callers use; each is
 * handed to TdiSessionManager. The send methods carry on where the session can't: both kinds of
 * app request go out as one signed app request, the only kind the session sends.
 */
public class WxpayTdiApiManagerWrapper {

    private static final WxpayTdiApiManagerWrapper INSTANCE = new WxpayTdiApiManagerWrapper();

    public static WxpayTdiApiManagerWrapper getInstance() {
        return INSTANCE;
    }

    private static TdiSessionManager session() {
        return TdiSessionManager.getInstance();
    }

    public int sendAppReqAutoDegrade(int cmdId, byte[] businessData, ReqCallback<ByteString> callback) {
        return session().sendAppRequest(cmdId, businessData, callback);
    }

    public int sendAppReqShort(int cmdId, byte[] businessData, ReqCallback<ByteString> callback) {
        return session().sendAppRequest(cmdId, businessData, callback);
    }

    public int verifyQrCode(byte[] businessData, ReqCallback<GeneratedMessage> callback) {
        return session().verifyQrCode(businessData, callback);
    }

    public int verifyPartPhoneNumber(byte[] businessData, ReqCallback<GeneratedMessage> callback) {
        return session().verifyPartPhoneNum(businessData, callback);
    }

    public int verifyWholePhoneNum(byte[] businessData, ReqCallback<GeneratedMessage> callback) {
        return session().verifyWholePhoneNum(businessData, callback);
    }

    public int recognizeMember(String scene, byte[] businessData, WxPayTdiInterface.FaceData faceData,
                               ReqCallback<GeneratedMessage> callback) {
        return session().recognizeMember(scene, businessData, faceData, callback);
    }
}
