package app.inspect.model;

/**
 * A single check; the implementation reads label and name from its Task.
 */
public interface InspectItem {
    String getLabel();

    String getName();
}
