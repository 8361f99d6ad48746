/*
 * Shared listener that ignores every task and reports an empty label, used as the default action
 * for results.
 */
package d.d.v.p2.base;

import app.task.core.TaskListener;
import app.task.core.Task;

public class NoOpAction implements TaskListener {

    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public void onTask(Task rule) {

    }

    @Override
    public String getLabel() {
        return "";
    }
}
