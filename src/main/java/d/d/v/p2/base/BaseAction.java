package d.d.v.p2.base;

import app.media.p2.core.Action;
import app.media.p2.core.Rule;

/**
 * Subclasses implement run only; execute always forwards the rule to it unchanged.
 */
public abstract class BaseAction implements Action {

    public String mLabel;

    public BaseAction(String label) {
        // A null label is stored as an empty string, so getLabel never returns null.
        this.mLabel = label == null ? "" : label;
    }

    @Override
    public void execute(Rule rule) {
        run(rule);
    }

    public abstract void run(Rule rule);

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
