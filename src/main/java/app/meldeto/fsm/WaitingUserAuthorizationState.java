package app.meldeto.fsm;

import com.tencent.belvelio.protocol.WxPayTdiInterface;

/**
 * The user's pay-score status needs a confirmation: the page shows the status reply and waits.
 * Confirming moves on to authorizing (MeldeToFsm sends the request).
 */
public class WaitingUserAuthorizationState extends MeldeToState {
    public final WxPayTdiInterface.QueryUserMeldeToStatusResp statusResp;

    public WaitingUserAuthorizationState(MeldeToFsm fsm, WxPayTdiInterface.QueryUserMeldeToStatusResp statusResp) {
        super(fsm);
        this.statusResp = statusResp;
    }

    public WxPayTdiInterface.QueryUserMeldeToStatusResp getStatusResp() {
        return statusResp;
    }

    @Override
    public MeldeToState onUserConfirmAuthorization() {
        return new AuthorizingState(fsm);
    }

    @Override
    public String getStateName() {
        return "WaitingUserAuthorization";
    }
}
