/*
 * Helpers for the protobuf P2PMessage envelope: building outgoing requests with fresh ids,
 * recognising requests, parsing raw frames and formatting messages for logs.
 */
package belvevia.core.message;

import android.annotation.SuppressLint;

import com.google.protobuf.ByteString;
import com.tencent.wxpay.p2p.protocol.P2Pprotocol.P2PMessage;
import com.tencent.wxpay.p2p.protocol.P2Pprotocol.P2PMessageType;

import d.d.u.a.log.Log2;

public class P2PMessageUtils {

    public static P2PMessage newRequest(byte[] body, int funcType) {
        P2PMessage.P2PMessageBuilder builder = P2PMessage.newBuilder();
        builder.setType(P2PMessageType.REQ);
        // This id becomes the request id the manager uses to match replies and send results.
        builder.setMessageId(IdGenerator.getInstance().next());
        // copyFrom copies the bytes, so later changes to the caller's array do not alter the
        // message; the manager calls this only with a non-empty body.
        builder.setMessageBody(ByteString.copyFrom(body));
        builder.setFuntionId(funcType);
        return builder.build();
    }

    public static boolean isRequest(P2PMessage message) {
        return message != null && message.getType() == P2PMessageType.REQ;
    }

    public static P2PMessage parseMessage(byte[] bytes) {
        P2PMessage p2PMessage = null;
        // Any Throwable from parsing is logged and yields null, and callers must check for that.
        try {
            p2PMessage = P2PMessage.parseFrom(bytes);
        } catch (Throwable tr) {
            Log2.logError("[p2p]P2PMessageUtils", "parseMessage error", tr);
        }
        return p2PMessage;
    }


    @SuppressLint("DefaultLocale")
    public static String describe(P2PMessage msg) {
        // msg must be non-null. Example: a REQ with function id 5 and message id 7 gives
        // <P2PMessageUtils: Type = Request, FuntionId = 5, MessageId = 7>; any other type uses the
        // numeric form.
        switch (msg.getType()) {
            case REQ: {
                return String.format("<P2PMessageUtils: Type = Request, FuntionId = %d, MessageId = %d>", msg.getFuntionId(), msg.getMessageId());
            }
            case RES: {
                return String.format("<P2PMessageUtils: Type = Response, FuntionId = %d, MessageId = %d>", msg.getFuntionId(), msg.getMessageId());
            }
            case SYS: {
                return String.format("<P2PMessageUtils: Type = System, FuntionId = %d, MessageId = %d>", msg.getFuntionId(), msg.getMessageId());
            }
        }
        return String.format("<P2PMessageUtils: Type = %d, FuntionId = %d, MessageId = %d>", msg.getType().getNumber(), msg.getFuntionId(), msg.getMessageId());
    }


}
