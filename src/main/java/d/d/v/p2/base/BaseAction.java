/*
 * Adapts the TaskListener callback to an abstract hook: onTask passes the rule to run, and
 * getLabel returns the label fixed at construction.
 */
package d.d.v.p2.base;

import app.task.core.TaskListener;
import app.task.core.Task;

/**
 * Subclasses implement run only; onTask always forwards the rule to it unchanged.
 */
public abstract class BaseAction implements TaskListener {

    public String mLabel;

    public BaseAction(String label) {
        // A null label is stored as the empty string, so a newly built action never reports a null
        // label.
        this.mLabel = label == null ? "" : label;
    }

    @Override
    public void onTask(Task rule) {
        run(rule);
    }

    public abstract void run(Task rule);

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public String toString() {
        return "BaseAction{" +
                "mLabel='" + mLabel + '\'' +
                '}';
    }
}
