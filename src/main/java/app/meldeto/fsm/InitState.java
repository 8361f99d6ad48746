/*
 * Starting state: onInited moves to WaitingLoginState, and every other event uses the MeldeToState
 * defaults.
 */
package app.meldeto.fsm;

public class InitState extends MeldeToState {
    public InitState(MeldeToFsm fsm) {
        super(fsm);
    }

    @Override
    public MeldeToState onInited() {
        return new WaitingLoginState(fsm);
    }

    @Override
    public String getStateName() {
        return "INIT";
    }
}
