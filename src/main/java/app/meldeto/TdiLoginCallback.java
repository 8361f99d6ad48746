/*
 * Passes a login reply to the state machine. A reply carrying a verify buffer becomes
 * onLoginSuccess, while a missing reply, a missing buffer or a failed request becomes
 * onLoginFailed.
 */
package app.meldeto;

import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.belvelio.meldeto.error.NetworkError;
import com.tencent.belvelio.meldeto.error.ServerError;

import java.lang.ref.WeakReference;

import app.location.ReqCallback;
import d.d.v.log.XlogHelper;
import app.meldeto.fsm.MeldeToFsm;

public class TdiLoginCallback implements ReqCallback<TdiApiProto.TdiLoginResponse> {
    /**
     * Held weakly so a pending request does not keep the state machine alive. If the machine has
     * been collected, both callbacks log and drop the result.
     */
    public final WeakReference<MeldeToFsm> fsmRef;

    public TdiLoginCallback(MeldeToFsm fsm) {
        fsmRef = new WeakReference<>(fsm);
    }

    @Override
    public void onReqSuccess(TdiApiProto.TdiLoginResponse resp) {
        XlogHelper.logInfo("TdiLoginCallback", "onReqSuccess");
        final MeldeToFsm fsm = fsmRef.get();
        if (fsm == null) {
            XlogHelper.logInfo("TdiLoginCallback", "[onReqSuccess] fsm destroyed");
            return;
        }

        if (resp == null || resp.getVerifyBuffer() == null) {
            XlogHelper.logInfo("TdiLoginCallback", "onReqSuccess: login failed, verify buffer is empty");
            // A reply without a verify buffer counts as a server error with code 0.
            fsm.onLoginFailed(new ServerError(0L));
            return;
        }

        fsm.onLoginSuccess(resp.getVerifyBuffer());
    }

    @Override
    public void onReqFailed(String errorMsg) {
        XlogHelper.logInfo("TdiLoginCallback", "onReqFailed: errorMsg=" + errorMsg);
        final MeldeToFsm fsm = fsmRef.get();
        if (fsm == null) {
            XlogHelper.logInfo("TdiLoginCallback", "[onReqSuccess] fsm destroyed");
            return;
        }

        // Any request failure is reported as a NetworkError, and errorMsg is only logged.
        fsm.onLoginFailed(new NetworkError());
    }
}
