package d.d.v.p2.base;

import app.media.p2.core.Action;
import app.media.p2.core.Rule;

/**
 * Shared do-nothing action that BaseInfer substitutes for a null action.
 */
public class NoOpAction implements Action {

    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public void execute(Rule rule) {

    }

    @Override
    public String getLabel() {
        return "";
    }
}
