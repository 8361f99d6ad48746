/*
 * Presents a single Task as an InspectItem, reading its label and name from the task on each call.
 */
package app.inspect.impl;

import app.inspect.model.InspectItem;
import app.task.core.Task;

import java.util.Objects;

public class InspectItemImpl implements InspectItem {
    private Task rule;

    public InspectItemImpl(Task rule) {
        // A null task fails here instead of later inside getLabel or getName.
        Objects.requireNonNull(rule);
        this.rule = rule;
    }

    @Override
    public String getLabel() {
        return rule.getLabel();
    }

    @Override
    public String getName() {
        return rule.getName();
    }

    @Override
    public String toString() {
        return "InspectItemImpl{" +
                "mRule=" + rule +
                '}';
    }
}
