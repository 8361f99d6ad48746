/*
 * Stand-in for the task-flow library the app bundles (package app.common.flow), which no registry
 * here serves: where a callback given with addCallback/setCallback runs: DEFAULT on
 * the main thread, STEP on the thread of the step that gives the result.
 */
package app.common.flow.task;

public enum ProcessStep {
    DEFAULT,
    STEP
}
