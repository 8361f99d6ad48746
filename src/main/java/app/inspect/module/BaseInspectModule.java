/*
 * Base for inspection modules that run a set of Tasks through a RuleEngine on the manager's looper
 * and turn engine callbacks into inspection results. A subclass calls registerRules to put its
 * tasks into the module's single group; this also builds one item per task and hands the group to
 * the engine. The engine reports back through onTaskResult and onGroupResult. Results for this
 * module's group are wrapped as InspectResultImpl or InspectGroupResultImpl and passed to the
 * result listener that registerModule sets. Lifecycle calls go to the engine first, then to the
 * state listener.
 */
package app.inspect.module;

import android.util.ArrayMap;

import app.inspect.impl.InspectGroupImpl;
import app.inspect.impl.InspectGroupResultImpl;
import app.inspect.impl.InspectItemImpl;
import app.inspect.impl.InspectResultImpl;
import app.inspect.model.InspectItem;
import app.inspect.model.InspectManager;
import app.inspect.model.InspectModule;
import app.task.core.Lifecycle2;
import app.task.core.Monitor;
import app.task.core.Task;
import app.task.core.TaskGroup;
import app.task.core.TaskResult;
import d.d.v.p2.base.BaseLifecycle;
import d.d.v.p2.base.BaseRuleGroup;
import d.d.v.p2.engine.RuleEngine;

import java.util.Map;
import java.util.Objects;

public abstract class BaseInspectModule extends BaseLifecycle implements InspectModule, Lifecycle2, Monitor.MonitorListener {
    protected final Monitor delegate;
    protected final String moduleName;
    /**
     * Maps each registered task to its item so that engine callbacks can find the item; results
     * for tasks not in this map are ignored.
     */
    private final Map<Task, InspectItem> ruleItems = new ArrayMap<>();
    private InspectGroupImpl group;
    private ModuleStateListener moduleListener;

    private ModuleResultListener resultListener;

    public BaseInspectModule(String name, String label) {
        super("Inspector-" + name);
        this.moduleName = name;
        // Each module has one group, named and labelled by the constructor arguments. Because the
        // engine needs the manager's looper, creating a module also creates the manager and starts
        // its thread.
        this.group = new InspectGroupImpl(new BaseRuleGroup(name, label));
        this.delegate = new RuleEngine(name, InspectManager.getInstance().getLooper());
        this.delegate.addListener(this);
        this.delegate.setCallbackParam(name, this);
    }

    public void setModuleListener(ModuleStateListener listener) {
        this.moduleListener = listener;
    }

    @Override
    public void onTaskResult(TaskGroup taskGroup, Task task, TaskResult taskResult) {
        // Reference comparison against this module's own group; results for any other group are
        // dropped.
        if (taskGroup == group.getRuleGroup()) {
            if (ruleItems.containsKey(task)) {
                resultListener.onModuleResult(this, group, Objects.requireNonNull(ruleItems.get(task)), new InspectResultImpl(task, taskResult));
            }
        }
    }

    @Override
    public String getModules() {
        return this.delegate.getSessionId();
    }

    @Override
    public String isAllResultsReady() {
        return this.delegate.getDescription();
    }

    @Override
    public String getName() {
        return this.moduleName;
    }

    @Override
    public String toString() {
        return "BaseInspectModule{" +
                "mName='" + moduleName + '\'' +
                '}';
    }

    @Override
    public void setResultListener(ModuleResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onStart(boolean pause) {
        // The pause flag goes to the engine before the state listener is told.
        this.delegate.setPaused(pause);
        this.moduleListener.onModuleStart(this);
    }

    @Override
    public void onStop(boolean isDestroy) {
        // Stopping uses the same order: the engine first, then onModuleStop.
        this.delegate.setRunning(isDestroy);
        this.moduleListener.onModuleStop(this);
    }

    /**
     * Returns the module's one group; InspectSessionImpl uses it as the key when checking for
     * group results.
     */
    @Override
    public InspectGroupImpl hasRunningModule() {
        return group;
    }

    /**
     * Each call adds tasks and items to the same group, then sets the group on the engine again.
     * If a task is registered twice, the group gets a second item, and the map keeps only the
     * newer one.
     */
    protected void registerRules(Task... rules) {
        for (Task rule : rules) {
            //noinspection ConstantConditions
            group.getRuleGroup().addTasks(rule);
            InspectItemImpl item = new InspectItemImpl(rule);
            this.group.addItems(item);
            ruleItems.put(rule, item);
        }

        delegate.setTaskGroup(group.getRuleGroup());
    }

    protected void setIntParam(String name, int value) {
        // Null names are ignored here; setStringParam also ignores null values.
        if (name == null) return;

        this.delegate.setIntParam(name, value);
    }

    protected void setLongParam(String name, long value) {
        if (name == null) return;

        this.delegate.setLongParam(name, value);
    }

    protected void setBoolParam(String name, boolean value) {
        if (name == null) return;

        this.delegate.setBoolParam(name, value);
    }

    protected void setStringParam(String name, String value) {
        if (name == null || value == null) return;

        this.delegate.setStringParam(name, value);
    }

    @Override
    public void onGroupResult(TaskGroup taskGroup, TaskResult taskResult) {
        // Results for other groups are ignored; this group's overall outcome is wrapped with no
        // action.
        if (taskGroup == group.getRuleGroup()) {
            resultListener.onModuleGroupResult(this, group, new InspectGroupResultImpl(taskGroup, taskResult));
        }
    }
}
