package d.d.v.p2.base;

import app.task.core.Context2;
import app.task.core.TaskExecutor;
import app.task.core.TaskResult;

/**
 * Default evaluator: always yields result 3 with no action.
 */
public class NoOpRule implements TaskExecutor {

    public static final NoOpRule INSTANCE = new NoOpRule();

    @Override
    public TaskResult execute(Context2 context) {
        // Result 3 is not 2, so a stored result from this evaluator is skipped by BaseRuleGroup.
        return new BaseInfer(3, "", NoOpAction.INSTANCE);
    }
}
