/*
 * Callbacks ClientInfoManager fires when it caches a client and when that client's binder dies.
 */
package app.client;

public interface ClientObserver {
    void onClientAdded(ClientInfo clientInfo);

    void onClientDied(ClientInfo clientInfo);
}
