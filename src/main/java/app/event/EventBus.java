package app.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-process event bus. A listener registers for codes under a source name; an event posted under
 * that source and one of those codes is delivered to it (see {@link EventCenter.EventListener} for
 * the threads), and to no one else.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "EventBus-async");
        t.setDaemon(true);
        return t;
    });
    private static volatile Executor asyncExecutor = DEFAULT_EXECUTOR;

    /** source + "#" + code -> listeners, in registration order. */
    private final Map<String, List<EventCenter.EventListener>> listeners = new HashMap<>();
    private Handler mainHandler;

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /** Where onEventAsync runs; by default one background thread. */
    public static void setExecutor(Executor executor) {
        asyncExecutor = executor != null ? executor : DEFAULT_EXECUTOR;
    }

    private static String key(String source, int code) {
        return source + "#" + code;
    }

    public void register(EventCenter.EventListener listener, String source, int... codes) {
        if (listener == null || codes == null) {
            return;
        }
        synchronized (listeners) {
            for (int code : codes) {
                List<EventCenter.EventListener> list = listeners.get(key(source, code));
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(key(source, code), list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
        }
    }

    public void registerListener(EventCenter.EventListener listener, String source, int[] codes) {
        register(listener, source, codes);
    }

    public void subscribe(EventCenter.EventListener listener, String source, int code) {
        register(listener, source, new int[]{code});
    }

    /** Removes the listener from every source and code. */
    public void unregister(EventCenter.EventListener listener) {
        synchronized (listeners) {
            for (List<EventCenter.EventListener> list : listeners.values()) {
                list.remove(listener);
            }
        }
    }

    public void unsubscribe(EventCenter.EventListener listener) {
        unregister(listener);
    }

    public void post(String source, int code) {
        post(source, code, null);
    }

    public void post(String source, int code, Object data) {
        final EventMessage message = new EventMessage(source, code, data);
        List<EventCenter.EventListener> targets;
        synchronized (listeners) {
            List<EventCenter.EventListener> list = listeners.get(key(source, code));
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (final EventCenter.EventListener listener : targets) {
            listener.onEvent(message);
            listener.onSyncEvent(message);
            listener.onEventPosted(message);
            listener.onSubscribedEvent(message);
            listener.onRemoteEvent(message);
            runOnMain(() -> listener.onEventUIThread(message));
            asyncExecutor.execute(() -> listener.onEventAsync(message));
        }
    }

    public void postEvent(String source, int code) {
        post(source, code, null);
    }

    public void sendEvent(String source, int code) {
        post(source, code, null);
    }

    public void sendEventWithIntent(String source, int code, Object intent) {
        post(source, code, intent);
    }

    public void report(String source, int code) {
        post(source, code, null);
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }
}
