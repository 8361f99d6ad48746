/*
 * Builds a device-signed iLink request and checks device signatures on replies. The constructor
 * takes a message id, then an inner Signer digests type, id and content and signs them through the
 * TEE, the SE or the key store, and the outputs land in a JSON body that toJson returns. verify
 * rebuilds a newline-joined text from a reply's fields and checks its Base64 signature with the
 * key store. The request acts as its own callback, logging before forwarding to the caller's.
 */
package ilink.request.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.tencent.belvelio.ilink.manager.SEInterface;
import com.tencent.belvelio.ilink.manager.TAInterface;
import com.tencent.belvelio.ilink.manager.BelvelioSignResult;
import com.tencent.belvelio.se.SEApi;

import app.ilink.auth.ILinkMessageParser;
import app.ilink.auth.KeyStoreUtil;
import app.log2.LogFacade;
import app.se.payload.BasePayload;
import app.util.DeviceUtils;
import ilink.message.Message2;
import ilink.request.Request2;
import ilink.request.ResponseCallback;

public class DeviceVerifyRequest implements Request2, ResponseCallback<String> {

    public ResponseCallback<String> callback;

    public String msgType;
    public long msgId;
    public JsonObject json;
    public long timeoutMs = 0;

    public DeviceVerifyRequest(String msgType, String msgContent,
            ResponseCallback<String> callback) {
        // Uses a 15000 ms timeout, which getExpiredTime reports.
        this(msgType, msgContent, callback, 15000);
    }

    public DeviceVerifyRequest(String msgType, String msgContent,
        ResponseCallback<String> callback, long timeoutMs) {

        // Seconds since the epoch, cast to int; it goes to the Signer and to the JSON timestamp.
        int signatureTime = (int) (System.currentTimeMillis() / 1000);
        this.callback = callback;
        this.timeoutMs = timeoutMs;
        // The id must be set before sign() runs, because the Signer reads it back through msgIdOf.
        msgId = ILinkMessageParser.getInstance().nextMessageId();
        this.msgType = msgType;

        // On empty type or content the body stays null, so toJson returns null, though id, type
        // and callback are already set.
        if(TextUtils.isEmpty(msgType) || TextUtils.isEmpty(msgContent)){
            LogFacade.error("ILinkImp.WXDeviceVerifyRequest", "content or type is null");
            return;
        }

        // Type fills the Signer's msgContent slot and content its signKey slot, so sign() digests
        // type, then id, then content; raw and signed data start empty and stay empty if signing
        // fails.
        Signer signer = new Signer(msgType, msgContent, signatureTime, "", "")
            .sign();
        String signsrc = signer.getRawData();
        String signature = signer.getSignData();

        LogFacade.info("ILinkImp.WXDeviceVerifyRequest", "WXDeviceVerifyRequest signature: " + signature);
        LogFacade.info("ILinkImp.WXDeviceVerifyRequest", "WXDeviceVerifyRequest signsrc: " + signsrc);
        LogFacade.info("ILinkImp.WXDeviceVerifyRequest", "WXDeviceVerifyRequest request: "
            + msgId);

        json = new JsonObject();
        json.addProperty("msg_id", String.valueOf(msgId));
        json.addProperty("msg_content", msgContent);
        json.addProperty("msg_type", msgType);
        json
            .addProperty("signsrc", signsrc);
        json.addProperty("signature", signature);
        json.addProperty("timestamp", signatureTime);
    }

    public static String digest(String type, String msgId, String content) {
        // Joins type, id and content, each followed by a newline: type a, id 7 and content b give
        // a\n7\nb\n, whose SHA-256 hex is returned in lower case.
        StringBuilder signsrc = new StringBuilder();
        signsrc.append(type);
        signsrc.append("\n");
        signsrc.append(msgId); // msg_id
        signsrc.append("\n");
        signsrc.append(content);
        signsrc.append("\n");

        String temp = KeyStoreUtil.sha256Hex(signsrc.toString().getBytes());
        String sha256src = temp.toLowerCase();
        LogFacade.info("ILinkImp.WXDeviceVerifyRequest", " rawString: " + signsrc.toString());
        return sha256src;
    }

    public static String buildSignedJson(String type, String subsys, String content, int signTime) {
        // The second argument is joined as the id line of the digest; the JSON carries serial,
        // signing time and the hex digest, and this text is what the key store path signs.
        String rawString = digest(type, subsys, content);
        JsonObject signed = new JsonObject();
        signed.addProperty("sn", DeviceUtils.getDeviceSerial());
        signed.addProperty("signature_time", signTime); // System timestamp
        signed.addProperty("rawstring", rawString);
        LogFacade.info("ILinkImp.WXDeviceVerifyRequest", "sha256src: " + rawString);
        return signed.toString();
    }

    @Override
    public ResponseCallback<String> getCallback() {
        // Returning this routes results through onFail and onResponse below, which log and then
        // forward to the caller's callback.
        return this;
    }

    @Override
    public boolean verify(Message2 msg) {
        // Field order here must match how the peer built its signed text; changing it, or any
        // separator, makes every check fail.
        String signsrc = DeviceUtils.getDeviceSerial() + "\n"
            + msg.timestamp + "\n"
            + msg.msgType + "\n"
            + msg.msgContent + "\n"
            + msg.msgId + "\n"
            + msg.signatureTime + "\n"
            + msg.nonce + "\n";
        LogFacade.info("ILinkImp.WXDeviceVerifyRequest", "signsrc: " + signsrc);
        LogFacade.info("ILinkImp.WXDeviceVerifyRequest", "signature: " + msg.signature);

        // The signature arrives as Base64 without line wrapping; malformed input makes
        // Base64.decode throw IllegalArgumentException, which is not caught here.
        boolean result = KeyStoreUtil.verifyData(Base64.decode(msg.signature, Base64.NO_WRAP), signsrc.getBytes());

        LogFacade.info("ILinkImp.WXDeviceVerifyRequest", "cq: device verify result: " + result);

        return result;

    }

    public static String digestOf(String signatureRawString, String subsys, String signatureTimeInSecond) {
        return digest(signatureRawString, subsys, signatureTimeInSecond);
    }

    public static long msgIdOf(DeviceVerifyRequest t){
        return t.msgId;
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

    public static String signedJsonOf(String signatureRawString, String subsys, String signatureTimeInSecond, int signTime) {
        return buildSignedJson(signatureRawString, subsys, signatureTimeInSecond, signTime);
    }

    @Override
    public void onFail(int reason, String msg) {
        LogFacade.error("ILinkImp.WXDeviceVerifyRequest", "cq: WXDeviceVerifyRequest onFail: code " + reason + " msg: " + msg);
        // Failures pass straight through; an exception from the caller's onFail is not caught,
        // unlike in onResponse.
        if (callback != null) callback.onFail(reason, msg);
    }

    @Override
    public void onResponse(String t) {
        // An exception thrown by the caller's handler is logged and swallowed so it does not reach
        // whoever delivered the response.
        if (callback != null)
            try {
                callback.onResponse(t);
            } catch (Exception e) {
                LogFacade.error("ILinkImp.WXDeviceVerifyRequest", e.getLocalizedMessage());
            }
    }

    // Signs the request through the TEE, the SE or the key store, whichever is available.
    public class Signer {

        public int signTime;
        public String msgContent;
        public String signKey;
        public String rawData;
        public String signData;

        public Signer(String msgContent, String signKey, int signTime, String rawData, String signData){
            this.msgContent = msgContent;
            this.signKey = signKey;
            this.signTime = signTime;
            this.rawData = rawData;
            this.signData = signData;
        }

        public String getSignData() {
            return signData;
        }

        public String getRawData() {
            return rawData;
        }

        public Signer sign(){
            // The TEE is tried first, then the SE, then the key store; the support flags are read
            // on each call.
            if(TAInterface.isSupportTEE){
                BelvelioSignResult result = TAInterface.finishSignWithAttk(0, digestOf(msgContent,
                        String.valueOf(msgIdOf(DeviceVerifyRequest.this)),
                        signKey));
                LogFacade.info("ILinkImp.WXDeviceVerifyRequest", "BelvelioSignResult result:"+result.resultCode);
                // Raw and signed bytes become Strings with the default charset only on result code
                // 0 with signed data present; otherwise the fields keep the empty strings the
                // constructor gave.
                if(result.resultCode == 0 && result.signData != null){
                    LogFacade.info("ILinkImp.WXDeviceVerifyRequest", "BelvelioSignResult result: rawData length" +result.rawData.length);
                    LogFacade.info("ILinkImp.WXDeviceVerifyRequest", "BelvelioSignResult result: rawData length" +result.signData.length);
                    this.rawData = new String(result.rawData);
                    this.signData = new String(result.signData);
                }
            }else if(SEInterface.isSupportSE){
                String signsrc = digestOf(msgContent,
                        String.valueOf(msgIdOf(DeviceVerifyRequest.this)),
                        signKey);
                // The length passed is the hex digest's char count, equal to its byte count since
                // hex is ASCII; only signData is set, so rawData stays empty on this path.
                BasePayload data = SEApi.getInstance().deviceAuthCodeSign(signsrc.getBytes(), signsrc.length());
                LogFacade.info("ILinkImp.WXDeviceVerifyRequest", "cq: deviceAuthMsg retcode: " + data.code);
                if (data.code == 0) {
                    this.signData = Base64.encodeToString(data.data, Base64.NO_WRAP);
                }
            }else {
                // Here rawData becomes the signed JSON from signedJsonOf, and that JSON, not the
                // bare digest, is what gets signed.
                this.rawData = signedJsonOf(msgContent,
                        String.valueOf(msgIdOf(DeviceVerifyRequest.this)),
                        signKey,
                        signTime);
                byte[] signbuf = KeyStoreUtil.signData(rawData);

                // A null or empty signature leaves signData empty in the request body.
                if (signbuf != null && signbuf.length > 0) {
                    this.signData = Base64.encodeToString(signbuf, Base64.NO_WRAP);
                }
            }

            return this;
        }
    }
}
