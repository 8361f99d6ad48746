package app.inspect.model;

import java.util.List;

/**
 * A labelled group of items; InspectGroupImpl hands out its live list.
 */
public interface InspectGroup {
    String getLabel();

    String getName();

    List<InspectItem> getItems();
}
