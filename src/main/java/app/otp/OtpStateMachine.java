package app.otp;

import java.util.Map;

/**
 * The state machine a network handler reports to: each result is sent as a named event with its
 * arguments.
 */
public interface OtpStateMachine {
    void sendEvent(String event, Map<String, Object> arguments);
}
