/*
 * Wraps a TaskGroup as an InspectGroup. Label and name are read from the wrapped group on each
 * call. The item list is held here and grows through addItems.
 */
package app.inspect.impl;

import app.inspect.model.InspectGroup;
import app.inspect.model.InspectItem;
import app.task.core.TaskGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class InspectGroupImpl implements InspectGroup {

    private TaskGroup ruleGroup;
    /**
     * getItems returns this same list, so callers see items added later.
     */
    private List<InspectItem> items;

    public InspectGroupImpl(TaskGroup ruleGroup) {
        this.items = new ArrayList<>();
        // A null group is rejected here because every getter dereferences it without a check.
        Objects.requireNonNull(ruleGroup);
        this.ruleGroup = ruleGroup;
    }

    @Override
    public String getLabel() {
        return ruleGroup.getLabel();
    }

    @Override
    public String getName() {
        return ruleGroup.getName();
    }

    /**
     * Items are appended in argument order, and duplicates are kept.
     */
    public void addItems(InspectItem... items) {
        this.items.addAll(Arrays.asList(items));
    }

    @Override
    public List<InspectItem> getItems() {
        return items;
    }

    public TaskGroup getRuleGroup() {
        return ruleGroup;
    }

    @Override
    public String toString() {
        return "InspectGroupImpl{" +
                "mRuleGroup=" + ruleGroup +
                '}';
    }
}
