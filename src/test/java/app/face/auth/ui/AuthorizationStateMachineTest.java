package app.face.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.util.AppGlobal;
import app.device2.TdiService;
import app.location.ReqCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizationStateMachineTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
    }

    /** Records each request; answers come from the test. */
    static class RecordingTdi implements TdiService {
        final List<Integer> cmds = new ArrayList<>();
        final List<byte[]> bodies = new ArrayList<>();
        final List<ReqCallback<ByteString>> callbacks = new ArrayList<>();

        @Override
        public int sendRequest(int cmdId, byte[] data, ReqCallback<ByteString> cb) {
            cmds.add(cmdId);
            bodies.add(data);
            callbacks.add(cb);
            return 0;
        }

        @Override
        public int loginTdi(ByteString loginData, ReqCallback<TdiApiProto.TdiLoginResponse> cb) {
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

    static class Results implements AuthorizationStateMachine.Callback {
        final List<Map<String, Object>> finished = new ArrayList<>();

        @Override
        public void onStateChanged(String state, Map<String, Object> data) {
        }

        @Override
        public void onFinished(Map<String, Object> result) {
            finished.add(result);
        }
    }

    private static StringProvider strings() {
        return resId -> RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void invalidAuthDataEndsWithErrorAndNoRequest() {
        RecordingTdi tdi = new RecordingTdi();
        Results results = new Results();
        AuthorizationStateMachine machine = new AuthorizationStateMachine(strings(), tdi, results);

        Map<String, Object> authData = new HashMap<>();
        authData.put("authinfo", "");
        authData.put("face_sid", "sid-1");
        authData.put("auth_scene", 1);
        machine.start(authData);

        assertTrue(tdi.cmds.isEmpty());
        assertEquals(1, results.finished.size());
        assertEquals("ERROR", results.finished.get(0).get("return_code"));
        assertEquals("STATE_FINISHED", machine.getCurrentStateName());
    }

    @Test
    public void permitFetchIsRetriedThenFailsWithTheNetworkError() throws Exception {
        RecordingTdi tdi = new RecordingTdi();
        Results results = new Results();
        AuthorizationStateMachine machine = new AuthorizationStateMachine(strings(), tdi, results);

        Map<String, Object> authData = new HashMap<>();
        authData.put("authinfo", "auth-info");
        authData.put("face_sid", "sid-1");
        authData.put("auth_scene", 2);
        machine.start(authData);

        assertEquals(1, tdi.cmds.size());
        assertEquals(Integer.valueOf(4837), tdi.cmds.get(0));
        WxPayTdiInterface.QueryUserPermitInfoReq req = WxPayTdiInterface.QueryUserPermitInfoReq.parseFrom(tdi.bodies.get(0));
        assertEquals("auth-info", req.getAuthinfo());
        assertEquals("sid-1", req.getFaceSid());
        assertEquals(2, req.getPermitScene());

        // Three tries in all, then the flow ends with the load-failure text.
        for (int i = 0; i < 3; i++) {
            assertTrue(results.finished.isEmpty());
            tdi.callbacks.get(i).onReqFailed("unreachable");
        }
        assertEquals(3, tdi.cmds.size());
        assertEquals(1, results.finished.size());
        assertEquals("ERROR", results.finished.get(0).get("return_code"));
        assertTrue(((String) results.finished.get(0).get("return_msg")).length() > 0);
    }

    @Test
    public void quitFlagAndUserCancelEndTheFlow() {
        RecordingTdi tdi = new RecordingTdi();
        Results results = new Results();
        AuthorizationStateMachine machine = new AuthorizationStateMachine(strings(), tdi, results);
        Map<String, Object> authData = new HashMap<>();
        authData.put("authinfo", "auth-info");
        authData.put("face_sid", "sid-1");
        authData.put("auth_scene", 1);
        authData.put("quit_face_auth", "1");
        machine.start(authData);
        assertTrue(tdi.cmds.isEmpty());
        assertEquals("SUCCESS", results.finished.get(0).get("return_code"));

        Results cancelled = new Results();
        AuthorizationStateMachine second = new AuthorizationStateMachine(strings(), tdi, cancelled);
        authData.put("quit_face_auth", "0");
        second.start(authData);
        assertEquals(1, tdi.cmds.size());
        second.dispatch("EVENT_USER_CANCEL",
                AuthorizationStateMachine.buildResultWithoutExtras("USER_CANCEL", "cancelled", null));
        assertEquals("USER_CANCEL", cancelled.finished.get(0).get("return_code"));
    }
}
