/*
 * Drives the flow as a state machine. Each event method logs, asks the current state for its
 * successor, stores it and notifies the listener. States that send requests do so through
 * sendRequest in their constructors, so a transition can start network work. The ChainReporter is
 * shared by the machine and its states, and each step sets an action on it before reporting.
 */
package app.meldeto.fsm;

import com.google.protobuf.ByteString;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.belvelio.meldeto.error.MeldeToError;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.device.util.StringUtils;
import app.device2.TdiService;
import app.face.session.SessionManager;
import app.location.ReqCallback;
import d.d.v.log.XlogHelper;
import app.meldeto.AuthServiceCallback;
import app.report3.ChainReporter;

public class MeldeToFsm {
    public MeldeToFsmInitParams params;

    public final StateListener listener;
    /**
     * Field initialisers run before the constructor body, so this is the current state before any
     * event arrives.
     */
    public MeldeToState state = new InitState(this);

    public final TdiService tdiSender;

    public ChainReporter client;

    /**
     * The listener can be called before the constructor returns, with a FailedState for invalid
     * params or with the state after onInited, so it must be ready when it is passed in.
     */
    public MeldeToFsm(StateListener listener, ChainReporter client, TdiService tdiSender, MeldeToFsmInitParams params) {
        this.listener = listener;
        this.tdiSender = tdiSender;
        this.client = client;
        this.params = params;

        // Compared by identity: only the shared INVALID instance takes this path, not another
        // instance holding the same empty values.
        if (params == MeldeToFsmInitParams.INVALID) {
            XlogHelper.logInfo("MeldeToFsm", "init: params is invalid");
            moveToState(state.onInvalidParams());
            return;
        }

        initFsm();
    }

    public MeldeToFsmInitParams getParams() {
        return params;
    }

    public MeldeToState getState() {
        return state;
    }

    public void onLoginFailed(MeldeToError error) {
        XlogHelper.logInfo("MeldeToFsm", "onLoginFailed: ");
        moveToState(state.onLoginFailed(error));
    }

    public void onUserMeldeToNotAvailable(MeldeToError error) {
        XlogHelper.logInfo("MeldeToFsm", "onUserMeldeToNotAvailable: ");
        moveToState(state.onUserMeldeToNotAvailable(error));
    }

    public final void initFsm() {
        XlogHelper.logInfo("MeldeToFsm", "onInited: ");
        // The transition runs before the report, so a request sent by the next state's constructor
        // is issued first.
        moveToState(state.onInited());

        final ChainReporter r = client;
        r.setAction("faceapp.sdk.meldeto.fsm.init");
        r.reportAsync();
    }

    public void onTimeout() {
        XlogHelper.logInfo("MeldeToFsm", "onTimeout: ");
        moveToState(state.onTimeout());
    }

    public void onUnionIdFetched() {
        XlogHelper.logInfo("MeldeToFsm", "onUnionIdFetched, querying user meldeto status...");
        moveToState(state.onUnionIdFetched());
    }

    public void onUserChooseToScanPayment() {
        XlogHelper.logInfo("MeldeToFsm", "onUserChooseToScanPayment: ");
        moveToState(state.onUserChooseToScanPayment());
    }

    public void onUserConfirmAuthorization() {
        XlogHelper.logInfo("MeldeToFsm", "onUserConfirmAuthorization");
        // The auth request below is sent whatever state this call returns, including when the
        // current state ignores the event and stays put.
        moveToState(state.onUserConfirmAuthorization());

        final MeldeToFsmInitParams params = getParams();
        WxPayTdiInterface.AuthServiceReq authReq = WxPayTdiInterface.AuthServiceReq.newBuilder()
                .setAuthinfo(params.getAuthInfo())
                .setSessionId(SessionManager.getSessionId())
                .setTraceId(StringUtils.generateNonce(16))
                .setFaceSid(params.getFaceSid())
                .setServiceId(params.getServiceId())
                .setOutRequestNo(params.getOutRequestNo())
                .setOutTradeNo(params.getOutTradeNo())
                .build();
        final ChainReporter r = client;
        r.setAction("faceapp.sdk.meldeto.auth");
        r.reportAsync();
        sendRequest(1971, authReq.toByteArray(), new AuthServiceCallback(this));
    }

    public void onUserQuit() {
        XlogHelper.logInfo("MeldeToFsm", "onUserQuit: ");
        moveToState(state.onUserQuit());
    }

    /**
     * The field is set before the listener runs, so getState inside the listener already returns
     * the new state. The listener is told even when a handler returns the same state.
     */
    public final void moveToState(MeldeToState state) {
        XlogHelper.logInfo("MeldeToFsm", " moveToState: from " + this.state.getStateName() + " to " + state.getStateName());
        this.state = state;
        listener.onStateChanged(state);
    }

    /**
     * Returns whatever tdiSender returns for the request; the machine does not keep that value.
     */
    public int sendRequest(int action, byte[] encryptedBusinessData, ReqCallback<ByteString> rspCallback) {
        return tdiSender.sendRequest(action, encryptedBusinessData, rspCallback);
    }

    public int sendLoginRequest(ByteString authInfo, ReqCallback<TdiApiProto.TdiLoginResponse> rspCallback) {
        return tdiSender.loginTdi(authInfo, rspCallback);
    }

    public void onUserMeldeToNeedFurtherConfirmation(WxPayTdiInterface.QueryUserMeldeToStatusResp queryUserMeldeToStatusResp) {
        XlogHelper.logInfo("MeldeToFsm", "onUserMeldeToNeedFurtherConfirmation: ");
        moveToState(state.onUserMeldeToNeedFurtherConfirmation(queryUserMeldeToStatusResp));
    }

    public ChainReporter getClient() {
        return client;
    }

    public void onAuthorizationSuccess() {
        XlogHelper.logInfo("MeldeToFsm", "onAuthorizationSuccess: ");
        moveToState(state.onAuthorizationSuccess());
    }

    public void onFetchingUnionIdFailed(MeldeToError error) {
        XlogHelper.logInfo("MeldeToFsm", "onFetchingUnionIdFailed: " + error.getMessage());
        moveToState(state.onFetchingUnionIdFailed(error));
    }

    public void onLoginSuccess(ByteString verifyTicket) {
        XlogHelper.logInfo("MeldeToFsm", "onLoginSuccess: ");
        moveToState(state.onLoginSuccess(verifyTicket));
    }

    public void onUserMeldeToAvailable(WxPayTdiInterface.QueryUserMeldeToStatusResp resp) {
        XlogHelper.logInfo("MeldeToFsm", "onUserMeldeToAvailable: ");
        moveToState(state.onUserMeldeToAvailable(resp));
    }

    public void onAuthorizationFailed(MeldeToError error) {
        XlogHelper.logInfo("MeldeToFsm", "onAuthorizationFailed: ");
        moveToState(state.onAuthorizationFailed(error));
    }

    /**
     * Receives every transition, including the self-transitions that ignored events produce.
     */
    public interface StateListener {
        void onStateChanged(MeldeToState state);
    }
}
