/*
 * Caller-facing outcome of a send, carrying back the extra passed to it.
 */
package tcp.transport;

public interface SendCallback {
    boolean onError(int errorCode, String errorMsg, Object extra);

    boolean onSuccess(Object extra);
}
