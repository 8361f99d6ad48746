/*
 * Common view of a pending request: callback, signature check, id, body, timeout and type.
 */
package ilink.request;

import ilink.message.Message2;

public interface Request2 {

    ResponseCallback<String> getCallback();

    boolean verify(Message2 msg);

    long getMsgId();

    String toJson();

    long getExpiredTime();

    String getType();
}
