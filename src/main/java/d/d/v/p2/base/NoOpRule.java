package d.d.v.p2.base;

import app.media.p2.core.Context;
import app.media.p2.core.Evaluator;
import app.media.p2.core.Infer;

/**
 * Default evaluator: always yields result 3 with no action.
 */
public class NoOpRule implements Evaluator {

    public static final NoOpRule INSTANCE = new NoOpRule();

    @Override
    public Infer evaluate(Context context) {
        // Result 3 is not 2, so a stored result from this evaluator is skipped by BaseRuleGroup.
        return new BaseInfer(3, "", NoOpAction.INSTANCE);
    }
}
