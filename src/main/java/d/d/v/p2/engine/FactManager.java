package d.d.v.p2.engine;

import d.d.v.p2.base.BaseLifecycle;
import app.task.core.Lifecycle2;
import app.task.core.Context2;
import app.task.core.PropertyBag;
import app.task.core.SessionController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Owns the mutable fact/context bag shared by the rule engine.
 * Receives updates through the {@link SessionController} implementation, notifies listeners,
 * and exposes helper methods so modules can read/mutate context
 * while the manager itself follows the Runner contract for starting/stopping event flow.
 */
public class FactManager extends BaseLifecycle implements SessionController {

    /**
     * Insertion-ordered, so modules are called in registration order. Registering an existing key
     * again replaces the callback but keeps its position.
     */
    public final Map<String, Lifecycle2> modules = new LinkedHashMap<>();
    public final List<MessageListener> listeners = new ArrayList<>();

    public final Context2 context;

    public FactManager(String tag, Context2 context) {
        super("FactManager-" + tag);
        this.context = context;
    }

    @Override
    public void addListener(MessageListener listener) {
        // Listeners are deduplicated with equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void notifyListeners(String key) {
        // Runs on the caller's thread. RuleRunner only posts handler messages from here, so rule
        // evaluation happens on its looper.
        for (MessageListener listener : listeners) {
            listener.onMessage(key);
        }
    }

    @Override
    public void onStart(boolean bForce) {
        // A forced start empties the fact bag. RuleRunner starts this manager before its canRun
        // check, so only rules without dependencies run immediately.
        if (bForce) {
            context.getProperties().clear();
        }

        for (Lifecycle2 module : this.modules.values()) {
            module.onStop();
        }
    }

    @Override
    public void onStop(boolean bForce) {
        for (Lifecycle2 module : this.modules.values()) {
            module.onStart();
        }
    }

    /**
     * Registers a callback module under the given key.
     */
    @Override
    public void setCallbackParam(String key, Lifecycle2 callback) {
        // Both key and callback must be non-null.
        Objects.requireNonNull(key);
        Objects.requireNonNull(callback);

        this.modules.put(key, callback);
    }

    /**
     * Access to the fact bag that rules use during evaluation.
     *
     * @return the current {@link PropertyBag}
     */
    @Override
    public PropertyBag getProperties() {
        return context.getProperties();
    }

    // ==================== Fact Manipulation Operations ====================

    /**
     * Adds {@code value} to the fact storage only while running, then notifies watchers.
     *
     * @param key   identifier of the fact
     * @param value value to store
     */
    @Override
    public void setIntParam(String key, int value) {
        // Writes made while not running are dropped, not queued. The value is stored before
        // notifying, so RuleRunner.canRun already sees it.
        if (isRunning()) {
            context.getProperties().put(key, value);

            notifyListeners(key);
        }
    }

    /**
     * Adds {@code value} to the fact storage only while running, then notifies watchers.
     *
     * @param key   identifier of the fact
     * @param value value to store
     */
    @Override
    public void setLongParam(String key, long value) {
        if (isRunning()) {
            context.getProperties().put(key, value);

            notifyListeners(key);
        }
    }

    @Override
    public void setBoolParam(String key, boolean value) {
        if (isRunning()) {
            context.getProperties().put(key, value);

            notifyListeners(key);
        }

    }

    @Override
    public void setStringParam(String key, String value) {
        if (isRunning()) {
            context.getProperties().put(key, value);

            notifyListeners(key);
        }
    }
}
