/*
 * Groups tasks and evaluates them together by reading each member's last result from the context's
 * result map, looked up by task name. The group result wraps the qualifying members' actions in an
 * ActionGroup, so running that single listener runs each collected action in member order.
 */
package d.d.v.p2.base;

import app.task.core.TaskListener;
import app.task.core.Context2;
import app.task.core.TaskResult;
import app.task.core.Task;
import app.task.core.TaskGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Basic {@link TaskGroup} implementation that aggregates multiple {@link Task} instances.
 * Its evaluation collects the actions of the rules whose stored result is 2; rules without a stored result are skipped.
 */
public class BaseRuleGroup implements TaskGroup {

    public final String mName;

    public final String mLabel;

    /**
     * Kept in insertion order; addTasks appends without checking for duplicates, so a task added
     * twice contributes its action twice.
     */
    public final List<Task> mRules;

    public BaseRuleGroup(String name, String label) {
        this.mRules = new ArrayList<>();

        Objects.requireNonNull(name);
        Objects.requireNonNull(label);

        this.mName = name;
        this.mLabel = label;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "BaseRuleGroup{" +
                "mName='" + mName + '\'' +
                '}';
    }

    @Override
    public void addTasks(Task... rules) {
        mRules.addAll(Arrays.asList(rules));
    }

    @Override
    public List<Task> getTasks() {
        // The live list is returned, so a caller adding to it changes what execute iterates.
        return mRules;
    }

    @Override
    public TaskResult execute(Context2 context) {

        List<TaskListener> list = new ArrayList<>();

        for (Task rule : mRules) {
            // Results are keyed by name, so two tasks sharing a name read the same stored result.
            if (!context.getResults().hasKey(rule.getName())
                    || context.getResults().get(rule.getName()).getResult() != 2) {
                continue;
            }

            list.add(context.getResults().get(rule.getName()).getAction());
        }

        // Any collected action makes the group result 2, otherwise it is 1
        if (list.size() > 0) {
            // Example: three members with stored results 2, 1 and none give one action and group
            // result 2; with none at 2 the ActionGroup is empty and running it does nothing.
            return new BaseInfer(2, "", new ActionGroup(list));
        } else {
            return new BaseInfer(1, "", new ActionGroup(list));
        }
    }

    /**
     * TaskListener composite that executes its children sequentially
     */
    public static class ActionGroup implements TaskListener {

        public List<TaskListener> mActions;

        public ActionGroup(List<TaskListener> actions) {
            this.mActions = actions;
        }

        @Override
        public void onTask(Task rule) {
            for (TaskListener action : mActions) {
                action.onTask(rule);
            }
        }

        @Override
        public String getLabel() {
            return "";
        }
    }
}
