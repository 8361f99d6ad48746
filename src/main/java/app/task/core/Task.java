/*
 * Labelled unit of work run against a context, listing string dependencies.
 */
package app.task.core;

import java.util.List;

public interface Task {
    String getLabel();

    String getName();

    TaskResult execute(Context2 ctx);

    List<String> getDependencies();
}
