package app.statemachine;

import java.util.Collections;
import java.util.Map;

/**
 * Work run on entering a state or on taking a transition. data holds the arguments of the event
 * that led here (empty when there were none); some callers read the same map as attributes.
 */
public abstract class StateCallback {

    public Map<String, Object> data = Collections.emptyMap();
    public Map<String, Object> attributes = data;

    public abstract void onEnter();

    final void invoke(Map<String, Object> eventData) {
        data = eventData != null ? eventData : Collections.<String, Object>emptyMap();
        attributes = data;
        onEnter();
    }
}
