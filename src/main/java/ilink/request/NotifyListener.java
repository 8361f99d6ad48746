/*
 * Receives each pushed Message2; its type parameter appears in no method.
 */
package ilink.request;

import ilink.message.Message2;

public interface NotifyListener<T> {

    void onNotify(Message2 msg);
}
