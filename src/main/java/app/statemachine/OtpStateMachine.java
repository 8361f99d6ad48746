package app.statemachine;

import java.util.Map;

/**
 * A state machine that takes named events with their arguments.
 */
public interface OtpStateMachine {

    void dispatch(String event, Map<String, Object> data);
}
