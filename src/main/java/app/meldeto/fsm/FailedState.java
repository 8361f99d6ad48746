/*
 * Terminal state that keeps the error that ended the flow and turns it into the result map for the
 * caller. It overrides no events, so timeout, quit and scan-payment events still replace it with a
 * new FailedState.
 */
package app.meldeto.fsm;

import com.tencent.belvelio.meldeto.error.MeldeToError;
import com.tencent.belvelio.meldeto.error.ScanPayment;
import com.tencent.belvelio.meldeto.error.TimeoutError;
import com.tencent.belvelio.meldeto.error.UserCancelError;

import java.util.Map;

public class FailedState extends MeldeToState {
    public final MeldeToError error;

    public FailedState(MeldeToFsm fsm, MeldeToError error) {
        super(fsm);
        this.error = error;
    }

    public Exception getException() {
        return error;
    }

    /**
     * Scan payment gives SCAN_PAYMENT as both return_code and return_msg, and user cancel and
     * timeout both give USER_CANCEL. Anything else gives ERROR with the error's message and the
     * face sid. The first two pass an empty face sid, which toMap then leaves out.
     */
    public Map<String, String> buildResultMap() {
        final MeldeToFsmInitParams params = fsm.getParams();
        final MeldeToResult result;
        if (error instanceof ScanPayment) {
            String faceSid = "";
            String userCancel = "SCAN_PAYMENT";
            result = new MeldeToResult(userCancel, error.getErrorCode(), userCancel, faceSid, params.getOpenId(), params.getSubOpenId());
        } else if (error instanceof UserCancelError || error instanceof TimeoutError) {
            String faceSid = "";
            String userCancel = "USER_CANCEL";
            result = new MeldeToResult(userCancel, error.getErrorCode(), userCancel, faceSid, params.getOpenId(), params.getSubOpenId());
        } else {
            result = new MeldeToResult("ERROR", error.getErrorCode(), error.getMessage(), params.getFaceSid(), params.getOpenId(), params.getSubOpenId());
        }
        return result.toMap();
    }

    @Override
    public String getStateName() {
        return "Failed";
    }
}
