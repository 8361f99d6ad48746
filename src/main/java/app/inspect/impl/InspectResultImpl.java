/*
 * Adapts one Task and its TaskResult into an InspectResult for a single item. It also exposes the
 * result's action, if there is one, so a caller can show its label and run it against the task.
 */
package app.inspect.impl;

import app.inspect.model.InspectResult;
import app.task.core.Task;
import app.task.core.TaskResult;

import java.util.Objects;

public class InspectResultImpl implements InspectResult {

    private Task rule;

    private TaskResult inferResult;

    public InspectResultImpl(Task rule, TaskResult inferResult) {
        Objects.requireNonNull(rule);
        Objects.requireNonNull(inferResult);
        this.rule = rule;
        this.inferResult = inferResult;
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

        // Codes other than 1 and 2 give empty text.
        return "";
    }

    @Override
    public String getActionLabel() {
        // A label is offered only for code 2, and only when the result carries an action. For
        // example, code 1 with an action still returns "".
        if (inferResult.getResult() == 2 && inferResult.getAction() != null) {
            return inferResult.getAction().getLabel();
        }

        return "";
    }

    @Override
    public void performAction() {
        // Unlike getActionLabel, this does not check the result code. It runs any action that is
        // present, for any code, and passes this item's task.
        if (inferResult.getAction() != null) {
            inferResult.getAction().onTask(rule);
        }
    }

    @Override
    public String getInfo() {
        return inferResult.getResultMsg();
    }

    @Override
    public String getName() {
        return rule.getName();
    }

    @Override
    public int getResult() {
        return inferResult.getResult();
    }

    @Override
    public String toString() {
        return "InspectResultImpl{" +
                "mRule=" + rule +
                ", mInfer=" + inferResult +
                '}';
    }
}
