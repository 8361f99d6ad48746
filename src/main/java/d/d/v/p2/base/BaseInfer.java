package d.d.v.p2.base;

import app.media.p2.core.Action;
import app.media.p2.core.Infer;

/**
 * Value object describing the outcome of a rule evaluation: a result code
 * (1 when built from {@code true}, 2 when built from {@code false}), a message and the
 * {@link Action} to run; a missing action falls back to {@link NoOpAction}.
 */
public class BaseInfer implements Infer {

    public String mResultMsg;
    public int mResult;
    public Action mAction;

    public BaseInfer(boolean result, String msg, Action action) {
        // true maps to 1 and false to 2. BaseRuleGroup collects the action of a rule only when its
        // result is 2.
        this(result ? 1 : 2, msg, action);
    }

    public BaseInfer(int result, String msg, Action action) {
        // A null message becomes empty and a null action becomes NoOpAction, so the getters never
        // return null. The int result is stored unchecked.
        this.mResultMsg = msg == null ? "" : msg;

        this.mResult = result;

        this.mAction = action == null ? NoOpAction.INSTANCE : action;
    }

    @Override
    public Action getAction() {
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
