/*
 * Fetches the union id as soon as the state is created. The constructor reports the step and
 * builds the request from the init params, the session id, a fresh nonce and the login verify
 * ticket, then sends it as action 1911. Success moves on to QueryingMeldeToStatusState, and
 * failure uses the base onFetchingUnionIdFailed.
 */
package app.meldeto.fsm;

import android.util.Log;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.device.util.StringUtils;
import app.face.session.SessionManager;
import app.meldeto.GetUnionIdCallback;
import app.report3.ChainReporter;

public class GettingUnionIdState extends MeldeToState {
    public GettingUnionIdState(MeldeToFsm fsm, ByteString verifyTicket) {
        super(fsm);
        final MeldeToFsmInitParams params = fsm.getParams();

        // These fields are UTF-8 ByteStrings, whereas the other requests set plain strings.
        final WxPayTdiInterface.GenUnionIdReqBusinessData genUnionIdReqBusinessData = WxPayTdiInterface.GenUnionIdReqBusinessData.newBuilder()
                .setAuthinfo(ByteString.copyFromUtf8(params.getAuthInfo()))
                .setSessiondId(ByteString.copyFromUtf8(SessionManager.getSessionId()))
                .setFaceSid(ByteString.copyFromUtf8(params.getFaceSid()))
                .setTraceId(ByteString.copyFromUtf8(StringUtils.generateNonce(16)))
                .setVerifyTicket(verifyTicket)
                .build();

        final ChainReporter r = fsm.getClient();
        r.setAction("faceapp.sdk.meldeto.get_union_id");
        r.reportAsync();

        // Creating this state is what sends the request, so each new instance sends another one.
        this.fsm.sendRequest(1911, genUnionIdReqBusinessData.toByteArray(), new GetUnionIdCallback(this.fsm));
    }

    @Override
    public MeldeToState onUnionIdFetched() {
        Log.i("GettingUnionId", "onUnionIdFetched: ");
        return new QueryingMeldeToStatusState(fsm);
    }

    @Override
    public String getStateName() {
        return "GettingUnionId";
    }
}
