package iot.kit.service.feature.message;

/**
 * Receives the push messages of the types it subscribed to on MessageBus.
 */
public interface MessageListener {
    void onMessage(String type, String content);
}
