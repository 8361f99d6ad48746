package d.d.v.p2.base;

import app.task.core.TaskListener;
import app.task.core.TaskResult;

/**
 * Value object describing the outcome of a rule evaluation: a result code
 * (1 when built from {@code true}, 2 when built from {@code false}), a message and the
 * {@link TaskListener} to run; a missing action falls back to {@link NoOpAction}.
 */
public class BaseInfer implements TaskResult {

    public String mResultMsg;
    public int mResult;
    public TaskListener mAction;

    public BaseInfer(boolean result, String msg, TaskListener action) {
        // true maps to 1 and false to 2. BaseRuleGroup collects the action of a rule only when its
        // result is 2.
        this(result ? 1 : 2, msg, action);
    }

    public BaseInfer(int result, String msg, TaskListener action) {
        // A null message becomes empty and a null action becomes NoOpAction, so the getters never
        // return null. The int result is stored unchecked.
        this.mResultMsg = msg == null ? "" : msg;

        this.mResult = result;

        this.mAction = action == null ? NoOpAction.INSTANCE : action;
    }

    @Override
    public TaskListener getAction() {
        return mAction;
    }

    @Override
    public int getResult() {
        return mResult;
    }

    @Override
    public String getResultMsg() {
        return mResultMsg;
    }

    @Override
    public String toString() {
        return "BaseInfer{" +
                "mResult=" + mResult +
                ", mResultMsg='" + mResultMsg + '\'' +
                ", mAction=" + mAction +
                '}';
    }
}
