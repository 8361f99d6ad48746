package core.app.eventbus;

import java.util.concurrent.Executor;

/**
 * Holds the executor on which the app's event-bus work runs (set once in BelveLioApp).
 */
public class AppEventBus {

    public static volatile Executor executor;

    public static void setExecutor(Executor executor) {
        AppEventBus.executor = executor;
    }

    public static Executor getExecutor() {
        return executor;
    }
}
