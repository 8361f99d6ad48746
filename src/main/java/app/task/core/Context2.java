/*
 * Gives a task typed value lookup plus shared property and result stores.
 */
package app.task.core;

/**
 * Task execution context
 */
public interface Context2 {
    <T> T getValue(String key);

    PropertyBag getProperties();

    ResultMap getResults();
}
