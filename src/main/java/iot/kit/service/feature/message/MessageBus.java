package iot.kit.service.feature.message;

import android.text.TextUtils;

import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log2.LogFacade;
import ilink.message.Message2;

/**
 * Hands the iLink push messages addressed to the IoT service (upgrade pushes, commands, orders) to
 * the listeners subscribed to their type.
 */
public class MessageBus {
    public static final String TAG = "MessageBus";
    public static final String IOT_SERVICE_PACKAGE = "com.tencent.belvelio.iotservice";

    private final Map<String, List<MessageListener>> listeners = new HashMap<>();

    private static class InstanceHolder {
        private static final MessageBus INSTANCE = new MessageBus();
    }

    public static MessageBus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Receives the iLink notifications of the IoT service: the message type is in msgContent and
     * the content in nonce.
     */
    public void start() {
        IoTIlinkApiManager.getInstance().registObserver(IOT_SERVICE_PACKAGE,
                new IoTIlinkApiManager.IlinkObserverCallback() {
                    @Override
                    public void onNotify(Message2 message) {
                        if (message != null) {
                            publish(message.msgContent, message.nonce);
                        }
                    }
                });
    }

    public void subscribe(MessageListener listener, String... types) {
        if (listener == null || types == null) {
            return;
        }
        synchronized (listeners) {
            for (String type : types) {
                List<MessageListener> list = listeners.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(type, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
        }
    }

    public void unsubscribe(MessageListener listener) {
        synchronized (listeners) {
            for (List<MessageListener> list : listeners.values()) {
                list.remove(listener);
            }
        }
    }

    /**
     * Delivers content to the listeners of type; returns how many got it.
     */
    public int publish(String type, String content) {
        if (TextUtils.isEmpty(type)) {
            LogFacade.error(TAG, "publish, type is empty");
            return 0;
        }
        List<MessageListener> targets;
        synchronized (listeners) {
            List<MessageListener> list = listeners.get(type);
            targets = list == null ? new ArrayList<MessageListener>() : new ArrayList<>(list);
        }
        for (MessageListener listener : targets) {
            listener.onMessage(type, content);
        }
        LogFacade.debug(TAG, "publish " + type + " to " + targets.size());
        return targets.size();
    }
}
