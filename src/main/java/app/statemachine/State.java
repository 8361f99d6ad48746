package app.statemachine;

import com.tencent.belvelio.hsm.TransitionKind;

import java.util.ArrayList;
import java.util.List;

import app.face.core.statemachine.Guard;

/**
 * A named state with an entry callback and transitions keyed by event name. Transitions are
 * tried in the order they were added; the first whose guard passes is taken. The callers name
 * the same calls setOnEnter / setEnterAction / onEnter and addTransition / transition.
 */
public class State<T> {

    public final T name;
    StateCallback onEnter;
    final List<Transition> transitions = new ArrayList<>();

    public State(T name) {
        this.name = name;
    }

    public State<T> setOnEnter(StateCallback callback) {
        this.onEnter = callback;
        return this;
    }

    public State<T> setEnterAction(StateCallback callback) {
        return setOnEnter(callback);
    }

    public State<T> onEnter(StateCallback callback) {
        return setOnEnter(callback);
    }

    public State<T> transition(String event, State target, TransitionKind kind) {
        return addTransition(event, target, kind, null, null);
    }

    public State<T> transition(String event, State target, TransitionKind kind, Guard guard) {
        return addTransition(event, target, kind, guard, null);
    }

    public State<T> transition(String event, State target, TransitionKind kind, StateCallback action) {
        return addTransition(event, target, kind, null, action);
    }

    /** Called when the state is entered, after its entry callback is set up; a composite starts its regions. */
    void entered(StateMachine owner, java.util.Map<String, Object> data) {
    }

    /** Called when the machine leaves the state. */
    void exited() {
    }

    public State<T> addTransition(String event, State target, TransitionKind kind) {
        return addTransition(event, target, kind, null, null);
    }

    public State<T> addTransition(String event, State target, TransitionKind kind, Guard guard) {
        return addTransition(event, target, kind, guard, null);
    }

    public State<T> addTransition(String event, State target, TransitionKind kind, StateCallback action) {
        return addTransition(event, target, kind, null, action);
    }

    public State<T> addTransition(String event, State target, TransitionKind kind, Guard guard, StateCallback action) {
        transitions.add(new Transition(event, target, kind, guard, action));
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }

    static final class Transition {
        final String event;
        final State target;
        final TransitionKind kind;
        final Guard guard;
        final StateCallback action;

        Transition(String event, State target, TransitionKind kind, Guard guard, StateCallback action) {
            this.event = event;
            this.target = target;
            this.kind = kind;
            this.guard = guard;
            this.action = action;
        }
    }
}
