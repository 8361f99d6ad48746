package app.statemachine;

import com.tencent.belvelio.hsm.TransitionKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import d.d.v.log.XlogHelper;

/**
 * State machine. start() enters the first state given. dispatch() (or sendEvent()) takes the
 * first transition of the current state for the event whose guard passes: its action runs, then
 * an External or Local transition moves to the target and runs the target's entry callback (also
 * on a transition to itself); an Internal one stays without re-entering. Events with no
 * transition are dropped. A CompositeState holds machines (regions) that run side by side while
 * it is current: events go to them first; a transition of a region to a state of an outer machine
 * leaves the composite (and all its regions) and enters that state there.
 */
public class StateMachine {

    public final String name;
    private final State[] states;
    private State current;
    /** The machine whose CompositeState holds this one as a region; null for the outermost. */
    StateMachine parent;

    public StateMachine(String name, State... states) {
        this.name = name;
        this.states = states;
    }

    public StateMachine(State... states) {
        this("StateMachine", states);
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

    /** The current state and, through composites, the current states of their regions. */
    public synchronized List<State> getStates() {
        List<State> active = new ArrayList<>();
        if (current != null) {
            active.add(current);
            if (current instanceof CompositeState) {
                for (StateMachine region : ((CompositeState) current).regions) {
                    active.addAll(region.getStates());
                }
            }
        }
        return active;
    }

    public boolean sendEvent(String event) {
        return dispatch(event, null);
    }

    public boolean sendEvent(String event, Map<String, Object> data) {
        return dispatch(event, data);
    }

    public synchronized boolean dispatch(String event, Map<String, Object> data) {
        if (current == null) {
            XlogHelper.logWarnMessage(name, "dispatch " + event + " before start");
            return false;
        }
        Map<String, Object> args = data != null ? new HashMap<>(data) : new HashMap<String, Object>();
        if (current instanceof CompositeState) {
            for (StateMachine region : ((CompositeState) current).regions) {
                if (region.dispatch(event, args)) {
                    return true;
                }
            }
        }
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
                moveTo(transition.target, args);
            }
            return true;
        }
        XlogHelper.logInfo(name, "event " + event + " not handled in " + current);
        return false;
    }

    /** Enters target here, or in the outer machine that holds it (leaving this machine's composite there). */
    private void moveTo(State target, Map<String, Object> data) {
        StateMachine owner = this;
        while (owner != null && !owner.holds(target)) {
            owner = owner.parent;
        }
        if (owner == null) {
            owner = this;
        }
        owner.switchTo(target, data);
    }

    private boolean holds(State state) {
        if (states != null) {
            for (State s : states) {
                if (s == state) {
                    return true;
                }
            }
        }
        return false;
    }

    private synchronized void switchTo(State target, Map<String, Object> data) {
        if (current != null) {
            current.exited();
        }
        enter(target, data);
    }

    /** Leaves the current state (and its regions); the machine is idle until started again. */
    synchronized void leave() {
        State left = current;
        current = null;
        if (left != null) {
            left.exited();
        }
    }

    private void enter(State state, Map<String, Object> data) {
        current = state;
        if (state.onEnter != null) {
            state.onEnter.invoke(data);
        }
        if (current == state) {
            state.entered(this, data);
        }
    }
}
