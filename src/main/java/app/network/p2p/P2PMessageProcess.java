/*
 * Builds JSON payloads for scanned codes and hands them to P2PMessageService under function id
 * 1001. Every request carries the one shared P2PRequestParams, with its session, trade and version
 * fields. Creating the singleton registers it with P2PMessageService, so the first getInstance
 * call also creates that service. For pay codes only, a successful hand-off tells
 * P2PScannerController to update its send state.
 */
package app.network.p2p;

import com.google.gson.JsonObject;

import app.device2.IdNumberUtils;
import d.d.v.log.XlogHelper;
import app.protocol.callback.ProtocolCallback;

public class P2PMessageProcess implements P2PMessageListener {
    /**
     * The fields stay null until callers set them; P2PMessageService sends null fields as empty
     * strings.
     */
    public P2PRequestParams requestParams = new P2PRequestParams();

    public static class P2PMessageProcessHolder {
        public static P2PMessageProcess instance = new P2PMessageProcess();

        public static P2PMessageProcess getInstance() {
            return instance;
        }
    }

    public static class P2PRequestParams {
        public String sessionId;
        public String tradeId;
        public String versionCode;
    }

    public P2PMessageProcess() {
        P2PMessageService.getInstance().addListener(this);
    }

    public static P2PMessageProcess getInstance() {
        return P2PMessageProcessHolder.getInstance();
    }

    public void sendPayCode(String str) {
        XlogHelper.logInfo("P2PMessageProcess", "双向通信:sendPayCode");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", str);
        // The label depends only on whether classifyIdNumber returns 0; every other result is
        // labeled OTHER_PAY_CODE.
        jsonObject.addProperty("type", IdNumberUtils.classifyIdNumber(str) == 0 ? "WX_PAY_CODE" : "OTHER_PAY_CODE");
        boolean sent = P2PMessageService.getInstance().sendRequest(1001, this.requestParams, jsonObject);
        // This runs right after the request is handed off successfully, before any response arrives.
        if (sent) {
            P2PScannerController.getInstance().handleCodeSendSuccess();
        }
    }

    public void sendMemberCode(String str) {
        XlogHelper.logInfo("P2PMessageProcess", "双向通信:sendMemberCode");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", str);
        // Unlike sendPayCode, this adds no type field and ignores the send result, so the scanner
        // controller is never notified.
        P2PMessageService.getInstance().sendRequest(1001, this.requestParams, jsonObject);
    }

    public void setHandler(ProtocolCallback protocolCallback) {
        XlogHelper.logInfo("P2PMessageProcess", "双向通信:setHandler handler = " + protocolCallback);
    }
}
