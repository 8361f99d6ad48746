/*
 * Builds an HMAC-signed iLink session request and checks HMAC signatures on replies. The
 * constructor takes an id and a random nonce, joins device serial, time, nonce, type, id and
 * content into one text, signs it with the given key and stores text and signature in a JSON body
 * for toJson. verify rebuilds a text from a reply's fields in another order and compares its HMAC
 * under the parser's current token. The request acts as its own callback.
 */
package ilink.request.impl;

import android.text.TextUtils;

import com.github.wxpay.sdk.WXPayUtil;
import com.google.gson.JsonObject;

import app.ilink.auth.ILinkMessageParser;
import app.ilink.auth.KeyStoreUtil;
import app.log2.LogFacade;
import app.util.DeviceUtils;
import ilink.message.Message2;
import ilink.request.Request2;
import ilink.request.ResponseCallback;

public class SessionRequest implements Request2, ResponseCallback<String> {

    public ResponseCallback<String> callback;

    public String msgType;
    public long msgId;
    public JsonObject json;
    public long timeoutMs = 0;

    public SessionRequest(String msgType, String msgContent, String signKey,
            ResponseCallback<String> callback) {
        // Defaults to a 15000 ms timeout.
        this(msgType, msgContent, signKey, callback, 15000);
    }

    public SessionRequest(String msgType, String msgContent, String signKey,
        ResponseCallback<String> callback, long timeoutMs) {

        // Seconds since the epoch as int; it is both the signed time line and the JSON timestamp,
        // so both must come from this one value.
        int signatureTime = (int) (System.currentTimeMillis() / 1000);
        this.callback = callback;
        this.timeoutMs = timeoutMs;
        msgId = ILinkMessageParser.getInstance().nextMessageId();
        this.msgType = msgType;
        String noncestr = WXPayUtil.generateNonceStr();

        // The nonce and id are taken before this check; on empty input the body stays null and
        // toJson returns null.
        if(TextUtils.isEmpty(msgType) || TextUtils.isEmpty(msgContent)){
            LogFacade.error("ILinkImp.WXSessionRequest", "content or type is null");
            return;
        }


        LogFacade.info("ILinkImp.WXSessionRequest", "cq: start WXSessionRequest: ");
        String signsrc = buildSignSource(msgType, String.valueOf(msgId),
            msgContent, signatureTime, noncestr);
        // The key comes from the caller; verify uses the parser's token instead, so the two keys
        // may differ.
        String signature = KeyStoreUtil.hmacSha256Hex(signKey, signsrc.getBytes());
        LogFacade.info("ILinkImp.WXSessionRequest", "WXSessionRequest request: "
            + msgId + "\n" + " timestamp: "+ signatureTime);

        json = new JsonObject();
        json.addProperty("msg_id", String.valueOf(msgId));
        json.addProperty("msg_content", msgContent);
        json.addProperty("signsrc", signsrc);
        json.addProperty("signature", signature);
        json.addProperty("timestamp", signatureTime);
        json.addProperty("noncestr", noncestr);
        json.addProperty("msg_type", msgType);
    }

    public static String buildSignSource(String msgType, String msgId, String msgContent, int signTime, String nonce) {
        // Each line ends with a newline: serial S, time 100, nonce n, type t, id 5 and content c
        // give S, 100, n, t, 5, c, each newline-terminated.
        StringBuilder signsrc = new StringBuilder();
        signsrc.append(DeviceUtils.getDeviceSerial());
        signsrc.append("\n");
        signsrc.append(signTime); // timestamp
        signsrc.append("\n");
        signsrc.append(nonce); // nonce
        signsrc.append("\n");

        signsrc.append(msgType); // msg_type
        signsrc.append("\n");
        signsrc.append(msgId); // msg_id
        signsrc.append("\n");
        signsrc.append(msgContent); // msg_content
        signsrc.append("\n");

        return signsrc.toString();
    }

    @Override
    public ResponseCallback getCallback() {
        // Results come back through onFail and onResponse below.
        return this;
    }

    @Override
    public boolean verify(Message2 msg) {
        // The order here is serial, timestamp, type, content, id, signature time, nonce, unlike
        // buildSignSource, and it must match the peer's text.
        String signsrc = DeviceUtils.getDeviceSerial() + "\n"
            + msg.timestamp + "\n"
            + msg.msgType + "\n"
            + msg.msgContent + "\n"
            + msg.msgId + "\n"
            + msg.signatureTime + "\n"
            + msg.nonce + "\n";

        String signature = KeyStoreUtil.hmacSha256Hex(ILinkMessageParser.getInstance().getToken(), signsrc.getBytes());
        // TextUtils.equals compares exact text, so the hex case must match.
        boolean result = TextUtils.equals(signature, msg.signature);

        LogFacade.info("ILinkImp.WXSessionRequest", "session verify result: " + result);

        // The session check passes only when the signature matches.
        return result;
    }


    public long getMsgId(){
        return msgId;
    }
    public String toJson(){
        return json == null ? null : json.toString();
    }
    public long getExpiredTime(){
        return timeoutMs;
    }

    public String getType(){
        return msgType;
    }

    @Override
    public void onFail(int reason, String msg) {
        LogFacade.error("ILinkImp.WXSessionRequest", "cq: WXSessionRequest onFail: code " + reason + " msg: " + msg);
        if (callback != null) callback.onFail(reason, msg);
    }

    @Override
    public void onResponse(String t) {
        if (callback != null)
            try {
                callback.onResponse(t);
            } catch (Exception e) {
                LogFacade.error("ILinkImp.WXSessionRequest", e.getLocalizedMessage());
            }
    }
}
