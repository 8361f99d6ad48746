/*
 * Stand-in for the task-flow library the app bundles (package app.common.flow), which no registry
 * here serves: one step of a task: takes the previous step's value and returns the
 * value for the next one.
 */
package app.common.flow.function;

public interface ActionFunction<Result, Arg> {
    Result call(Arg arg);
}
