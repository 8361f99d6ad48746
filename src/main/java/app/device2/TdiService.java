/*
 * Contract for a TDI client: it sends raw requests by command id, logs in, uploads face data, and
 * sends status, command or data messages for a device id. Results come back through ReqCallback,
 * and sendRequest and loginTdi also return an int.
 */
package app.device2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.location.ReqCallback;

public interface TdiService {
    int sendRequest(int cmdId, byte[] data, ReqCallback<ByteString> cb);

    int loginTdi(ByteString loginData, ReqCallback<TdiApiProto.TdiLoginResponse> cb);

    void uploadFace(String name, byte[] data, WxPayTdiInterface.FaceData faceData, ReqCallback<GeneratedMessage> cb);

    void sendStatus(byte[] devid, ReqCallback<GeneratedMessage> cb);

    void sendCommand(byte[] devid, ReqCallback<GeneratedMessage> cb);

    void sendData(byte[] devid, ReqCallback<GeneratedMessage> cb);
}
