/*
 * Waits for the authorization result: failure moves to FailedState with the given error, and
 * success moves to SuccessState. Every other event uses the MeldeToState defaults.
 */
package app.meldeto.fsm;

import com.tencent.belvelio.meldeto.error.MeldeToError;

import d.d.v.log.XlogHelper;

public class AuthorizingState extends MeldeToState {
    public AuthorizingState(MeldeToFsm fsm) {
        super(fsm);
    }

    @Override
    public MeldeToState onAuthorizationFailed(MeldeToError error) {
        XlogHelper.logInfo("AuthorizingState", "onAuthorizationFailed: ");
        return new FailedState(fsm, error);
    }

    @Override
    public MeldeToState onAuthorizationSuccess() {
        XlogHelper.logInfo("AuthorizingState", "onAuthorizationSuccess: ");
        return new SuccessState(fsm);
    }

    @Override
    public String getStateName() {
        return "AuthorizingState";
    }
}
