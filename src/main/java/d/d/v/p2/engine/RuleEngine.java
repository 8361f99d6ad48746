package d.d.v.p2.engine;

import android.os.Looper;

import d.d.v.p2.base.BaseLifecycle;
import d.d.v.p2.base.RuleLogger;
import app.task.core.Lifecycle2;
import app.task.core.Context2;
import app.task.core.Monitor;
import app.task.core.GroupRunner;
import app.task.core.TaskResult;
import app.task.core.Task;
import app.task.core.TaskGroup;
import app.task.core.SessionController;
import app.task.core.TaskRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry point for the rule runtime.
 * Wires together {@link FactManager}, {@link RuleRunner}, and {@link RuleGroupRunner}
 * so fact changes can trigger rule evaluation and propagate results to listeners.
 * Extends {@link BaseLifecycle} so callers can start/stop the entire pipeline with a consistent API.
 */
public class RuleEngine extends BaseLifecycle implements Monitor, GroupRunner.GroupListener {

    /**
     * HashSet, so listeners are called in no fixed order.
     */
    public final Set<LifecycleListener> stateListeners = new HashSet<>();

    public final Set<MonitorListener> ruleListeners = new HashSet<>();

    public final Object lock = new Object();
    public final Context2 context = new RuleContext();

    public final SessionController factManager;
    public final TaskRunner ruleRunner;
    public final GroupRunner groupRunner;

    /**
     * Order matters: each runner registers as a listener of the one built before it, so updates
     * flow FactManager, RuleRunner, RuleGroupRunner, this engine.
     */
    public RuleEngine(String tag, Looper looper) {
        super("RuleEngine-" + tag);

        factManager = new FactManager(tag, context);
        ruleRunner = new RuleRunner(tag, factManager, looper, context);
        groupRunner = new RuleGroupRunner(tag, ruleRunner, looper, context);

        groupRunner.addListener(this);
    }

    // ==================== MonitorListener Operations ====================

    @Override
    public void addListener(MonitorListener listener) {
        // We don't check if repeated because the stored is a Set

        ruleListeners.add(listener);
    }

    @Override
    public void onGroupResult(TaskGroup group, TaskResult taskResult) {
        RuleLogger.log(getTag(), "onGroupUpdate: group = " + group + ", infer = " + taskResult);

        for (MonitorListener listener : ruleListeners) {
            listener.onGroupResult(group, taskResult);
        }
    }

    // ==================== Runner Operations ====================

    @Override
    public void onStart(boolean bForce) {
        // Cascades down: RuleGroupRunner starts RuleRunner, which starts FactManager. Each step
        // acts only if that component is not already running. Holding the lock orders start
        // against fact writes.
        synchronized (lock) {
            groupRunner.setPaused(bForce);
        }

        // State listeners are called after the lock is released.
        for (LifecycleListener listener : stateListeners) {
            listener.onStart();
        }
    }

    @Override
    public void onStop(boolean bForce) {
        synchronized (lock) {
            groupRunner.setRunning(bForce);
        }

        for (LifecycleListener listener : stateListeners) {
            listener.onStop();
        }
    }

    @Override
    public void setTaskGroup(TaskGroup group) {
        // Locked, so registration is ordered against fact writes, start and stop. The group's rules
        // are only registered here. Rules added after start run only
        // when one of their facts is set, or on the next start.
        synchronized (lock) {
            groupRunner.start(group);
        }
    }

    @Override
    public void setCallbackParam(String key, Lifecycle2 callback) {
        factManager.setCallbackParam(key, callback);
    }

    @Override
    public void setIntParam(String key, int value) {
        // Fact writes, start, stop and the JSON snapshots share one lock. Listener calls and rule
        // scheduling happen while it is held.
        synchronized (lock) {
            factManager.setIntParam(key, value);
        }
    }

    @Override
    public void setLongParam(String key, long value) {
        synchronized (lock) {
            factManager.setLongParam(key, value);
        }
    }

    @Override
    public String getSessionId() {
        // Returns the fact bag as JSON; getDescription returns the rule results instead.
        synchronized (lock) {
            return factManager.getProperties().toJson();
        }
    }

    @Override
    public String getDescription() {
        synchronized (lock) {
            return ruleRunner.getResults().toJson();
        }
    }

    @Override
    public void setBoolParam(String key, boolean value) {
        synchronized (lock) {
            factManager.setBoolParam(key, value);
        }
    }

    @Override
    public void setStringParam(String key, String value) {
        synchronized (lock) {
            factManager.setStringParam(key, value);
        }
    }

    @Override
    public void onTaskResult(TaskGroup group, Task task, TaskResult taskResult) {
        RuleLogger.log(getTag(), "onItemUpdate: rule = " + task + ", infer = " + taskResult);

        // Pass through the result to the listeners
        for (MonitorListener listener : ruleListeners) {
            listener.onTaskResult(group, task, taskResult);
        }
    }
}
