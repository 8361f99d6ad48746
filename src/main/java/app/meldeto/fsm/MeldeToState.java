/*
 * Base of every flow state. Each event method returns the state to move to, and MeldeToFsm stores
 * whatever comes back. By default most events are logged as unexpected and return this, so the
 * machine stays where it is. Timeout, quit, scan-payment choice, invalid params and union-id
 * failure instead end in a FailedState wherever they are not overridden.
 */
package app.meldeto.fsm;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.meldeto.error.ParamError;
import com.tencent.belvelio.meldeto.error.MeldeToError;
import com.tencent.belvelio.meldeto.error.ScanPayment;
import com.tencent.belvelio.meldeto.error.TimeoutError;
import com.tencent.belvelio.meldeto.error.UserCancelError;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import d.d.v.log.XlogHelper;

public abstract class MeldeToState {
    public final MeldeToFsm fsm;

    public MeldeToState(MeldeToFsm fsm) {
        this.fsm = fsm;
    }

    /**
     * Ignored-event pattern: the event is logged and answered with this, and MeldeToFsm still
     * notifies its listener.
     */
    public MeldeToState onLoginSuccess(ByteString ticket) {
        XlogHelper.logInfo("State", "onLoginSuccess: unexpected in " + this.getStateName());
        return this;
    }

    public MeldeToState onUserMeldeToNeedFurtherConfirmation(WxPayTdiInterface.QueryUserMeldeToStatusResp queryUserMeldeToStatusResp) {
        XlogHelper.logInfo("State", "onUserMeldeToNeedFurtherConfirmation: unexpected in " + this.getStateName());
        return this;
    }

    public MeldeToState onInited() {
        XlogHelper.logInfo("State", "onInited: unexpected in " + this.getStateName());
        return this;
    }

    public MeldeToState onUserMeldeToNotAvailable(MeldeToError error) {
        XlogHelper.logInfo("State", "onUserMeldeToNotAvailable: unexpected in " + this.getStateName());
        return this;
    }

    /**
     * Accepted in every state that does not override it, so a timeout ends the flow wherever it
     * arrives, even in FailedState.
     */
    public MeldeToState onTimeout() {
        return new FailedState(this.fsm, new TimeoutError());
    }

    public MeldeToState onUnionIdFetched() {
        XlogHelper.logInfo("State", "onUnionIdFetched: unexpected in " + this.getStateName());
        return this;
    }

    public MeldeToState onUserChooseToScanPayment() {
        // Gives a ScanPayment error, which FailedState reports as SCAN_PAYMENT.
        return new FailedState(fsm, new ScanPayment());
    }

    public MeldeToState onUserConfirmAuthorization() {
        XlogHelper.logInfo("State", "onUserConfirmAuthorization: unexpected in " + this.getStateName());
        return this;
    }

    /**
     * Quitting becomes a UserCancelError, which FailedState reports as USER_CANCEL.
     */
    public MeldeToState onUserQuit() {
        return new FailedState(fsm, new UserCancelError());
    }

    public MeldeToState onUserMeldeToAvailable(WxPayTdiInterface.QueryUserMeldeToStatusResp resp) {
        XlogHelper.logInfo("State", "onUserMeldeToAvailable: unexpected in " + this.getStateName());
        return this;
    }

    public MeldeToState onAuthorizationSuccess() {
        XlogHelper.logInfo("State", "onAuthorizationSuccess: unexpected in " + this.getStateName());
        return this;
    }

    public MeldeToState onLoginFailed(MeldeToError error) {
        XlogHelper.logInfo("State", "onLoginFailed: unexpected in " + this.getStateName());
        return this;
    }

    /**
     * Gives a ParamError with a null message and code 0; MeldeToFsm calls this on InitState when
     * it receives INVALID.
     */
    public MeldeToState onInvalidParams() {
        return new FailedState(this.fsm, new ParamError(null, 0L));
    }

    public MeldeToState onAuthorizationFailed(MeldeToError error) {
        XlogHelper.logInfo("State", "onAuthorizationFailed: unexpected in " + this.getStateName());
        return this;
    }

    /**
     * Unlike the other failure events, this one is handled in every state and keeps the caller's
     * error.
     */
    public MeldeToState onFetchingUnionIdFailed(MeldeToError error) {
        XlogHelper.logInfo("State", "onFetchingUnionIdFailed: " + error.getMessage());
        return new FailedState(fsm, error);
    }

    /**
     * Appears in MeldeToFsm's transition log.
     */
    public abstract String getStateName();
}
