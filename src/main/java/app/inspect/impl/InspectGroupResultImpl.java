/*
 * Adapts a TaskGroup and its TaskResult into an InspectResult for a whole group. The name comes
 * from the group, while the code, message and text come from the result. A group result carries no
 * action, so its action label is empty and performAction does nothing.
 */
package app.inspect.impl;

import app.inspect.model.InspectResult;
import app.task.core.TaskGroup;
import app.task.core.TaskResult;

import java.util.Objects;

public class InspectGroupResultImpl implements InspectResult {
    private TaskGroup ruleGroup;
    private TaskResult inferResult;

    public InspectGroupResultImpl(TaskGroup group, TaskResult inferResultImpl) {
        Objects.requireNonNull(group);
        Objects.requireNonNull(inferResultImpl);
        this.ruleGroup = group;
        this.inferResult = inferResultImpl;
    }

    @Override
    public String getResultText() {
        // 1: normal, 2: abnormal
        switch (inferResult.getResult()) {
            case 1:
                return "正常";

            case 2:
                return "异常";
        }

        // Any other code, for example 0, gives empty text.
        return "";
    }

    @Override
    public String getInfo() {
        return inferResult.getResultMsg();
    }

    @Override
    public String getName() {
        return ruleGroup.getName();
    }

    @Override
    public int getResult() {
        return inferResult.getResult();
    }

    @Override
    public String getActionLabel() {
        // Groups offer no action; this empty label pairs with the empty performAction below.
        return "";
    }

    @Override
    public void performAction() {

    }

    @Override
    public String toString() {
        return "InspectGroupResultImpl{" +
                "mRuleGroup=" + ruleGroup +
                ", mInfer=" + inferResult +
                '}';
    }
}
