/*
 * Builds a three-state machine for the phone and OTP page (editing, verifying and quited) and runs
 * the fragment's callback each time a state is entered. Editing moves to verifying on
 * EVENT_DONE_ENTERING_OTP. Verifying moves to quited on success and back to editing on failure,
 * and quited has no outgoing transitions. dispatch passes events straight to the inner
 * StateMachine, and start has to be called before any event is handled.
 */
package app.otp.input;

import com.tencent.belvelio.hsm.TransitionKind;

import java.util.Map;

import app.statemachine.OtpStateMachine;
import app.statemachine.State;
import app.statemachine.StateCallback;
import app.statemachine.StateMachine;

public class PhoneOtpStates implements OtpStateMachine {

    public final State editingState;
    public final State verifyingState;
    public final State quitedState;
    public final StateMachine stateMachine;

    public PhoneOtpStates(StateCallback onEnterEditing,
                          StateCallback onEnterVerifyingOtp,
                          StateCallback onEnterQuitState) {
        editingState = new State<>("STATE_EDITING");
        verifyingState = new State<>("STATE_VERIFYING_OTP");
        quitedState = new State<>("STATE_QUITED");
        stateMachine = new StateMachine("PhoneOtpStateMachine", editingState, verifyingState, quitedState);
        // The transitions are added only after all three states exist, because each setter links
        // to other states as targets.
        setEditingAction(onEnterEditing);
        setVerifyingAction(onEnterVerifyingOtp);
        setQuitedAction(onEnterQuitState);
    }

    public void start() {
        stateMachine.start();
    }

    @Override
    public void dispatch(String event, Map<String, Object> data) {
        stateMachine.dispatch(event, data);
    }

    public final void setEditingAction(StateCallback callback) {
        editingState
                .setOnEnter(callback)
                .addTransition("EVENT_DONE_ENTERING_OTP", verifyingState, TransitionKind.External);
    }

    public final void setVerifyingAction(StateCallback callback) {
        verifyingState
                .setOnEnter(callback)
                .addTransition("EVENT_OTP_SUCCESSFULLY_VERIFIED", quitedState, TransitionKind.External)
                .addTransition("EVENT_FAILED_TO_VERIFY_OTP", editingState, TransitionKind.External);
    }

    public final void setQuitedAction(StateCallback callback) {
        quitedState.setOnEnter(callback);
    }

}
