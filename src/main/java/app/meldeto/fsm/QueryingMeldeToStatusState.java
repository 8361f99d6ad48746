/*
 * Asks whether the user can use the service, sending action 1731 as soon as the state is created.
 * If the service is available, the flow goes straight to SuccessState without an authorization
 * step. If it needs confirmation, the flow goes to WaitingUserAuthorizationState with the
 * response. If it is not available, the flow goes to FailedState with the given error.
 */
package app.meldeto.fsm;

import com.tencent.belvelio.meldeto.error.MeldeToError;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.device.util.StringUtils;
import app.face.session.SessionManager;
import app.meldeto.QueryMeldeToStatusCallback;
import app.report3.ChainReporter;

public class QueryingMeldeToStatusState extends MeldeToState {
    public QueryingMeldeToStatusState(MeldeToFsm fsm) {
        super(fsm);
        final MeldeToFsmInitParams params = this.fsm.getParams();
        // Unlike the auth request, this request carries no out request number.
        final WxPayTdiInterface.QueryUserMeldeToStatusReq req = WxPayTdiInterface.QueryUserMeldeToStatusReq.newBuilder()
                .setAuthinfo(params.getAuthInfo())
                .setSessionId(SessionManager.getSessionId())
                .setTraceId(StringUtils.generateNonce(16))
                .setFaceSid(params.getFaceSid())
                .setServiceId(params.getServiceId())
                .setOutTradeNo(params.getOutTradeNo())
                .build();
        final ChainReporter r = fsm.getClient();
        r.setAction("faceapp.sdk.meldeto.query_user_status");
        r.reportAsync();

        final QueryMeldeToStatusCallback callback = new QueryMeldeToStatusCallback(this.fsm);
        this.fsm.sendRequest(1731, req.toByteArray(), callback);
    }

    @Override
    public MeldeToState onUserMeldeToAvailable(WxPayTdiInterface.QueryUserMeldeToStatusResp resp) {
        return new SuccessState(fsm);
    }

    @Override
    public MeldeToState onUserMeldeToNeedFurtherConfirmation(WxPayTdiInterface.QueryUserMeldeToStatusResp resp) {
        return new WaitingUserAuthorizationState(fsm, resp);
    }

    @Override
    public MeldeToState onUserMeldeToNotAvailable(MeldeToError error) {
        return new FailedState(fsm, error);
    }

    @Override
    public String getStateName() {
        return "QueryingMeldeToStatus";
    }
}
