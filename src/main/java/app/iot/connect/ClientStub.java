/*
 * Acts as the binder stub through which the remote service pushes events, routing each one to the
 * listener registered under its listenerId and reporting the client id set by setClientId.
 */
package app.iot.connect;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件通知Stub
 */
public class ClientStub extends IoTClientAIDL.Stub {
    public Map<String, EventListener> listeners = new HashMap<>();
    public String clientId;

    @Override
    public void notify(String listenerId, String tag, byte[] msg) {
        synchronized (listeners) {
            // Unknown ids are dropped, and dispatch runs while holding the map lock, so a slow
            // listener blocks addListener until it returns.
            if (listeners.containsKey(listenerId)) {
                listeners.get(listenerId).dispatchClientEvent(tag, msg);
            }
        }
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void addListener(String listenerId, EventListener listener) {
        synchronized (listeners) {
            // The first listener for an id stays; later registrations with the same id are
            // ignored.
            if (!listeners.containsKey(listenerId)) {
                listeners.put(listenerId, listener);
            }
        }
    }

    public interface EventListener {
        void dispatchClientEvent(String tag, byte[] msg);
    }
}
