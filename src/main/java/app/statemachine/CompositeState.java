package app.statemachine;

import java.util.Map;

/**
 * A state made of regions that run side by side: entering it starts each region's machine in
 * its first state, leaving it leaves them all. While it is current, an event goes to the regions
 * first; the composite's own transitions take it when no region does.
 */
public class CompositeState<T> extends State<T> {

    final StateMachine[] regions;

    public CompositeState(T name, StateMachine... regions) {
        super(name);
        this.regions = regions != null ? regions : new StateMachine[0];
    }

    @Override
    void entered(StateMachine owner, Map<String, Object> data) {
        for (StateMachine region : regions) {
            region.parent = owner;
            region.start();
        }
    }

    @Override
    void exited() {
        for (StateMachine region : regions) {
            region.leave();
        }
    }
}
