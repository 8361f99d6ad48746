package core.infra.thread.pool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Executors registered by thread name ("IpcThread", ...), for code that posts work to a named
 * thread.
 */
public class ThreadRegistry {

    public static final Map<String, Executor> executors = new ConcurrentHashMap<>();

    public static void register(String name, Executor executor) {
        executors.put(name, executor);
    }

    public static Executor get(String name) {
        return executors.get(name);
    }
}
