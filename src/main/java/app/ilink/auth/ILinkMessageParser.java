/*
 * Turns JSON message strings into Message2 objects, checks their ECDSA signatures, hands out
 * message IDs and caches the latest token. Each message's content field is itself a JSON string,
 * so every parse runs the parser twice. The parsing methods catch every exception and answer false
 * or null, which callers must check. The token and the counter live on the shared instance
 * returned by getInstance.
 */
package app.ilink.auth;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ilink.message.Message2;
import app.log2.LogFacade;

import java.util.concurrent.atomic.AtomicLong;

public class ILinkMessageParser {
    /**
     * singleton
     */
    public ILinkMessageParser() {}

    public static ILinkMessageParser getInstance() {
        return ILinkMessageParser.SingletonHolder.instance;
    }

    /**
     * The nested holder creates the instance on the first getInstance call. The public constructor
     * still allows other instances.
     */
    public static class SingletonHolder {
        public static ILinkMessageParser instance = new ILinkMessageParser();
    }

    /**
     * token相关，保存一次最新的token，不一定 有效
     */
    public String token;
    /**
     * Epoch seconds of the last setToken call; 0 means no token is held.
     */
    public long tokenTime = 0;

    /**
     * 判断是不是通知消息
     */
    public boolean isNotify(String message) {
        // A missing content or is_notify field, or text that is not JSON, lands in the catch, so
        // such messages count as not being notifications.
        try {
            String content = new JsonParser().parse(message).getAsJsonObject().get("content").getAsString();
            JsonObject contentObj = new JsonParser().parse(content).getAsJsonObject();
            return contentObj.get("is_notify").getAsBoolean();
        } catch (Exception e) {
            LogFacade.error("ILinkImp.ILinkMesseageParser", "decode notify error reason: " + e.toString());
        }
        return false;
    }

    /**
     * 解析通知类消息
     */
    public Message2 parseNotification(String message) {
        // Unlike parseMessage this needs no msg_id or ret_code, so notifications without them
        // still parse; any other missing field returns null.
        try {
            JsonObject json = new JsonParser().parse(message).getAsJsonObject();
            String label = json.get("type").getAsString();
            String content = json.get("content").getAsString();

            JsonObject contentObj = new JsonParser().parse(content).getAsJsonObject();
            String msgType = contentObj.get("msg_type").getAsString();
            boolean isNotify = contentObj.get("is_notify").getAsBoolean();

            String signature = contentObj.get("signature").getAsString();
            long timestamp = contentObj.get("timestamp").getAsLong();
            String noncestr = contentObj.get("noncestr").getAsString();
            String msgContent = contentObj.get("msg_content").getAsString();
            Message2.Builder builder = new Message2.Builder();
            builder.setLabel(label);
            builder.setMsgContent(msgType);
            builder.setNonce(msgContent);
            builder.setFlag(isNotify);
            builder.setSignature(signature);
            builder.setTimestamp(timestamp);
            builder.setMsgType(noncestr);
            return builder.build();
        } catch (Exception  e) {
            LogFacade.error("ILinkImp.ILinkMesseageParser", e.toString());
        }
        return null;
    }

    public AtomicLong messageIdCounter = new AtomicLong(10000);

    /**
     * 获取下一个消息ID
     */
    public synchronized long nextMessageId() {
        // IDs run from 10000 up to 999999. Once 999999 is handed out, the counter is swapped for a
        // fresh one and the next call returns 10000. The method is synchronized because swapping
        // the reference would otherwise race with getAndAdd.
        long messageId = messageIdCounter.getAndAdd(1);
        if (messageId >= 999999) {
            messageIdCounter = new AtomicLong(10000);
        }
        return messageId;
    }

    /**
     * 仅作保存时间使用，不校验时间区间
     */
    public void setToken(String newToken) {
        token = newToken;
        // Stored in seconds to match the 1200-second check in getValidToken.
        tokenTime = System.currentTimeMillis() / 1000;
    }

    /**
     * 获取最新的token
     */
    public String getValidToken() {
        // 20分钟失效
        if (System.currentTimeMillis() / 1000 - tokenTime > 20 * 60) {
            // Example: a token set at second 1000 is returned up to second 2200 and cleared at
            // 2201. If no token was ever set, tokenTime is 0, so this check fires and an empty
            // string is returned.
            token = "";
            tokenTime = 0;
        }
        return token;
    }

    /**
     * 直接获取
     */
    public String getToken() {
        return token;
    }

    /**
     * 解析消息
     */
    public Message2 parseMessage(String message) {
        try {
            JsonObject json = new JsonParser().parse(message).getAsJsonObject();
            String label = json.get("type").getAsString();
            String content = json.get("content").getAsString();

            JsonObject contentObj = new JsonParser().parse(content).getAsJsonObject();
            String msgType = contentObj.get("msg_type").getAsString();
            boolean isNotify = contentObj.get("is_notify").getAsBoolean();
            // msg_id arrives as a string and is parsed to long. A non-numeric value throws, and
            // the whole message returns null.
            long msgId = Long.parseLong(contentObj.get("msg_id").getAsString());
            int ret_code = contentObj.get("ret_code").getAsInt();
            String signature = contentObj.get("signature").getAsString();
            long timestamp = contentObj.get("timestamp").getAsLong();
            String noncestr = contentObj.get("noncestr").getAsString();
            String msgContent = contentObj.get("msg_content").getAsString();
            Message2.Builder builder = new Message2.Builder();
            builder.setLabel(label);
            builder.setMsgContent(msgType);
            builder.setNonce(msgContent);
            builder.setFlag(isNotify);
            builder.setMsgId(msgId);
            builder.setSignatureTime(ret_code);
            builder.setSignature(signature);
            builder.setTimestamp(timestamp);
            builder.setMsgType(noncestr);
            return builder.build();
        } catch (Exception e) {
            LogFacade.error("ILinkImp.ILinkMesseageParser", e.toString());
        }
        return null;
    }

    /**
     * 校验通知消息的签名
     */
    public boolean verifySignature(Message2 message) {
        String noncestr = message.getNonce();
        String msgType = message.getMsgType();
        String msgContent = message.getMsgContent();
        long timestamp = message.getTimestamp();
        // The signed text is timestamp, type, content and nonce, in that order, each followed by a
        // newline. Changing the order or the separator makes verification fail.
        String signatureParam = timestamp + "\n" + msgType + "\n" + msgContent + "\n" + noncestr + "\n";
        LogFacade.info("ILinkImp.ILinkMesseageParser", "notify signsrc: " + signatureParam);
        String signature = message.getSignature();
        LogFacade.info("ILinkImp.ILinkMesseageParser", "notify signature: " + signature);
        // The signature is Base64 text with no line breaks, decoded here into the bytes that
        // verifyData checks.
        byte[] adTokenSignature = Base64.decode(signature, Base64.NO_WRAP);

        boolean verifyResult = KeyStoreUtil.verifyData(adTokenSignature, signatureParam.getBytes());
        LogFacade.info("ILinkImp.ILinkMesseageParser", "notify verifyResult: " + verifyResult);
        return verifyResult;
    }

}
