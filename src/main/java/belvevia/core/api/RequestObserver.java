/*
 * Receives requests sent by the peer: function id, body and a handle.
 */
package belvevia.core.api;

public interface RequestObserver<T> {

    void onRequest(int funcction, T request, RequestHandle handle);
}
