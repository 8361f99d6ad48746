package app.statemachine;

import com.tencent.belvelio.hsm.TransitionKind;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import d.d.v.log.XlogHelper;

/**
 * Flat state machine. start() enters the first state given. dispatch() takes the first transition
 * of the current state for the event whose guard passes: its action runs, then an External or
 * Local transition moves to the target and runs the target's entry callback (also on a
 * transition to itself); an Internal one stays without re-entering. Events with no transition
 * are dropped.
 */
public class StateMachine {

    public final String name;
    private final State[] states;
    private State current;

    public StateMachine(String name, State... states) {
        this.name = name;
        this.states = states;
    }

    public synchronized void start() {
        if (states == null || states.length == 0) {
            return;
        }
        enter(states[0], Collections.<String, Object>emptyMap());
    }

    public synchronized State getCurrentState() {
        return current;
    }

    public synchronized boolean dispatch(String event, Map<String, Object> data) {
        if (current == null) {
            XlogHelper.logWarnMessage(name, "dispatch " + event + " before start");
            return false;
        }
        Map<String, Object> args = data != null ? new HashMap<>(data) : new HashMap<String, Object>();
        for (Object o : current.transitions) {
            State.Transition transition = (State.Transition) o;
            if (!transition.event.equals(event)) {
                continue;
            }
            if (transition.guard != null && !transition.guard.evaluate(args)) {
                continue;
            }
            XlogHelper.logInfo(name, "event " + event + ": " + current + " -> " + transition.target);
            if (transition.action != null) {
                transition.action.invoke(args);
            }
            if (transition.kind != TransitionKind.Internal) {
                enter(transition.target, args);
            }
            return true;
        }
        XlogHelper.logInfo(name, "event " + event + " not handled in " + current);
        return false;
    }

    private void enter(State state, Map<String, Object> data) {
        current = state;
        if (state.onEnter != null) {
            state.onEnter.invoke(data);
        }
    }
}
