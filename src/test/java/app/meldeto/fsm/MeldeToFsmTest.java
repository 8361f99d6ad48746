package app.meldeto.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.ilink.tdi.TdiApiProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.device.util.AppGlobal;
import app.device2.TdiService;
import app.location.ReqCallback;
import app.meldeto.QueryMeldeToStatusCallback;
import app.report3.ChainReporter;

/**
 * Pay-score page state machine: init → login → union id → status query; a SUCCESS status reply
 * ends in SuccessState with a SUCCESS result map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeldeToFsmTest {

    static class RecordingTdi implements TdiService {
        final List<Integer> requests = new ArrayList<>();
        int logins;

        @Override
        public int sendRequest(int cmdId, byte[] data, ReqCallback<ByteString> cb) {
            requests.add(cmdId);
            return 0;
        }

        @Override
        public int loginTdi(ByteString loginData, ReqCallback<TdiApiProto.TdiLoginResponse> cb) {
            logins++;
            return 0;
        }

        @Override
        public void uploadFace(String name, byte[] data, WxPayTdiInterface.FaceData faceData, ReqCallback<GeneratedMessage> cb) {
        }

        @Override
        public void sendStatus(byte[] devid, ReqCallback<GeneratedMessage> cb) {
        }

        @Override
        public void sendCommand(byte[] devid, ReqCallback<GeneratedMessage> cb) {
        }

        @Override
        public void sendData(byte[] devid, ReqCallback<GeneratedMessage> cb) {
        }
    }

    @Test
    public void successfulFlowEndsInSuccess() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        RecordingTdi tdi = new RecordingTdi();
        final List<String> states = new ArrayList<>();
        MeldeToFsmInitParams params = new MeldeToFsmInitParams("auth", "openid-1", "", "sid-1", "svc", "req", "trade", true);
        MeldeToFsm fsm = new MeldeToFsm(state -> states.add(state.getStateName()),
                ChainReporter.newInstance(), tdi, params);

        assertTrue(fsm.getState() instanceof WaitingLoginState);
        assertEquals(1, tdi.logins);

        fsm.onLoginSuccess(ByteString.copyFromUtf8("ticket"));
        assertTrue(fsm.getState() instanceof GettingUnionIdState);
        fsm.onUnionIdFetched();
        assertTrue(fsm.getState() instanceof QueryingMeldeToStatusState);
        assertEquals(2, tdi.requests.size());
        assertEquals(1731, (int) tdi.requests.get(1));

        WxPayTdiInterface.QueryUserMeldeToStatusResp resp = WxPayTdiInterface.QueryUserMeldeToStatusResp.newBuilder()
                .setReturnCode("SUCCESS").buildPartial();
        new QueryMeldeToStatusCallback(fsm).onReqSuccess(resp.toByteString());

        assertTrue(fsm.getState() instanceof SuccessState);
        Map<String, String> result = ((SuccessState) fsm.getState()).buildResultMap();
        assertEquals("SUCCESS", result.get("return_code"));
        assertEquals("openid-1", result.get("openid"));
        assertEquals("sid-1", result.get("face_sid"));
    }
}
