package app.meldeto.fsm;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.meldeto.error.MeldeToError;

import app.meldeto.TdiLoginCallback;
import app.report3.ChainReporter;

/**
 * Building this state sends the TDI login with the auth info. Its result comes back to the fsm
 * through TdiLoginCallback: the verify ticket leads on to fetching the union id.
 */
public class WaitingLoginState extends MeldeToState {
    public WaitingLoginState(MeldeToFsm fsm) {
        super(fsm);
        final MeldeToFsmInitParams params = fsm.getParams();
        final ChainReporter r = fsm.getClient();
        r.setAction("faceapp.sdk.meldeto.login");
        r.reportAsync();
        this.fsm.sendLoginRequest(ByteString.copyFromUtf8(params.getAuthInfo()), new TdiLoginCallback(this.fsm));
    }

    @Override
    public MeldeToState onLoginSuccess(ByteString ticket) {
        return new GettingUnionIdState(fsm, ticket);
    }

    @Override
    public MeldeToState onLoginFailed(MeldeToError error) {
        return new FailedState(fsm, error);
    }

    @Override
    public String getStateName() {
        return "WaitingLogin";
    }
}
