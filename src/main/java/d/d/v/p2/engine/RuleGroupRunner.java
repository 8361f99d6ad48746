package d.d.v.p2.engine;

import android.os.Looper;
import android.util.ArrayMap;

import d.d.v.p2.base.BaseLifecycle;
import d.d.v.p2.base.RuleLogger;
import app.task.core.Context2;
import app.task.core.GroupRunner;
import app.task.core.TaskResult;
import app.task.core.Task;
import app.task.core.TaskGroup;
import app.task.core.TaskRunner;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Coordinates execution of {@link TaskGroup} definitions.
 * Listens to individual rule results, buffers them, and evaluates a
 * group only when every referenced rule has produced an infer.
 */
public class RuleGroupRunner extends BaseLifecycle implements GroupRunner, TaskRunner.RunListener {

    public final Set<GroupListener> groupListeners = new HashSet<>();

    public final TaskRunner ruleRunner;

    public final Set<TaskGroup> groups = new HashSet<>();

    /**
     * One group per rule; a rule passed to start in several groups keeps only the last group.
     */
    public final Map<Task, TaskGroup> groupByRule = new ArrayMap<>();
    /**
     * Last infer per Task object, separate from the name-keyed results in the context. Cleared on
     * every start.
     */
    public final Map<Task, TaskResult> results = new ArrayMap<>();

    public final Context2 context;

    public RuleGroupRunner(String tag, TaskRunner ruleRunner, Looper looper, Context2 context) {
        super("RuleGroupRunner-" + tag);
        this.ruleRunner = ruleRunner;
        this.ruleRunner.addListener(this);
        this.context = context;
    }

    // ==================== GroupRunner Operations ====================

    @Override
    public void addListener(GroupListener listener) {
        // We don't check if repeated because the stored is a Set

        groupListeners.add(listener);
    }

    @Override
    public void start(TaskGroup group) {
        // Rules are registered with the rule runner here but not evaluated.
        groups.add(group);

        for (Task task : group.getTasks()) {
            groupByRule.put(task, group);

            this.ruleRunner.runTask(task);
        }
    }

    @Override
    public void onStart(boolean bForce) {
        // Clearing before the rule runner restarts makes every group wait again for a fresh result
        // from each of its rules.
        synchronized (results) {
            results.clear();
        }

        this.ruleRunner.setPaused(bForce);
    }

    @Override
    public void onStop(boolean bForce) {
        this.ruleRunner.setRunning(bForce);
    }

    // ==================== Listener Operations ====================

    // Listen to single-rule updates
    @Override
    public void onTaskResult(Task task, TaskResult taskResult) {
        // Cache the rule result and inform group listeners
        RuleLogger.log(getTag(), "onRuleExecuted: rule = " + task + ", infer = " + taskResult);

        // Caching first lets isGroupReady count this rule. Once a group is ready, every later
        // result from one of its rules evaluates the group again and notifies again.
        synchronized (results) {
            this.results.put(task, taskResult);
        }

        for (GroupListener listener : groupListeners) {
            TaskGroup group = findGroup(task);
            if (group != null) {
                listener.onTaskResult(group, task, taskResult);
            }
        }

        checkGroup(findGroup(task));
    }

    // ==================== Group Operations ====================

    /**
     * Determines whether the supplied group can execute by verifying each rule has a cached result.
     */
    public final boolean isGroupReady(TaskGroup group) {
        // A group with no rules counts as ready.
        boolean isReady = true;// A group can be run if every rule in the group has been executed

        synchronized (results) {
            for (Task task : group.getTasks()) {
                if (!results.containsKey(task)) {
                    isReady = false;
                    break;
                }
            }
        }

        RuleLogger.log(getTag(), "isGroupReadyToRun: " + group + " = " + isReady);

        return isReady;
    }

    public final void checkGroup(TaskGroup group) {
        RuleLogger.log(getTag(), "checkRuleGroup: " + group);

        // Rules not registered through start have no group and stop here.
        if (group == null) {
            return;
        }

        if (isGroupReady(group)) {
            // The group reads results from the shared context by name, not from this runner's
            // cache.
            TaskResult taskResult = group.execute(context);

            // Notify group listeners
            for (GroupListener listener : groupListeners) {
                listener.onGroupResult(group, taskResult);
            }
        }
    }

    public final TaskGroup findGroup(Task task) {
        RuleLogger.log(getTag(), "findGroupByRule: " + task);

        return groupByRule.get(task);
    }
}
