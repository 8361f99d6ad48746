package app.face.core.statemachine;

import java.util.Map;

/**
 * A condition on a transition: it passes when evaluate returns true. A guard may add entries to
 * the data it is given, for the state it leads to.
 */
public interface Guard {
    boolean evaluate(Map<String, Object> data);
}
