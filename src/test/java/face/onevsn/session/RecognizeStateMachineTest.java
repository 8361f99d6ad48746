package face.onevsn.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.facepay.result.FacePayResult;
import app.tts.CodeParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecognizeStateMachineTest {

    /** The page host: records what the session asks of it. */
    public static class Host extends SdkHostSessions.PageHost {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onFinishWithResult(String paymentResult, String msg) {
            calls.add("local:" + paymentResult + "/" + msg);
        }

        @Override
        public void onPageShow() {
            calls.add("pageShow");
        }
    }

    /** The local 1:N side: keeps its listener so the test answers for the local engine. */
    private static class Flow implements RecognizeFlow {
        LocalResultListener listener;
        final List<String> calls = new ArrayList<>();

        public void recognize(String sessionId, CodeParams params, FacePayResult request, LocalResultListener listener) {
            this.listener = listener;
        }

        public void onUserConfirm() {
            calls.add("confirm");
        }

        public boolean checkResult(RecognizeResult result, LocalResult localResult) {
            return true;
        }

        public void notifyResult(RecognizeResult result, LocalResult localResult) {
            calls.add("notify:" + result.getReturnCode() + ":" + (localResult != null));
        }

        public void destroy() {
            calls.add("destroy");
        }
    }

    /** The backend side: keeps the callback instead of sending a request. */
    private static class Backend extends BackendRecognizer {
        RecognizeResultCallback callback;

        @Override
        public void recognize(String sessionId, CodeParams params, FacePayResult facePayResult, RecognizeResultCallback callback) {
            this.callback = callback;
        }
    }

    private final List<RecognizeResult> results = new ArrayList<>();
    private CodeParams params;
    private Host host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        Map<String, Object> map = new HashMap<>();
        map.put("face_authtype", "FACEPAY");
        params = CodeParams.createFromMap(map);
        host = Robolectric.buildActivity(Host.class).get();
    }

    private static RecognizeResult backendResult(String returnCode) {
        return new RecognizeResult("face-1", "trace-1", null, null, null, "", returnCode, "0", "", 0,
                WxPayTdiInterface.PagePromptMsg.getDefaultInstance());
    }

    private RecognizeStateMachine start(Flow flow, Backend backend) {
        return new RecognizeStateMachine("s1", params, null, host, backend, flow, results::add);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backendAnswerBeforeTheLocalOneEndsTheSessionWithIt() {
        Flow flow = new Flow();
        Backend backend = new Backend();
        start(flow, backend);
        assertTrue(flow.listener != null && backend.callback != null);

        backend.callback.onRecognizeResult(backendResult("SUCCESS"));
        idle();
        assertEquals(1, results.size());
        assertEquals("trace-1", results.get(0).getTraceId());
        assertEquals("[notify:SUCCESS:false, destroy]", flow.calls.toString());
        assertEquals("[pageShow]", host.calls.toString());
    }

    @Test
    public void localMatchWaitsForTheUsersConfirmBeforeTheBackendResultGoesOut() {
        Flow flow = new Flow();
        Backend backend = new Backend();
        RecognizeStateMachine machine = start(flow, backend);

        flow.listener.onLocalResult(new RecognizeFlow.LocalResult("u1", "user-1", "face-9"));
        idle();
        assertEquals(1, host.calls.size());
        assertTrue(host.calls.get(0).startsWith("local:"));

        // The backend answers while the local match waits on the user: nothing goes out yet.
        backend.callback.onRecognizeResult(backendResult("SUCCESS"));
        idle();
        assertTrue(results.isEmpty());

        machine.confirmUser();
        idle();
        assertEquals(1, results.size());
        assertEquals("SUCCESS", results.get(0).getReturnCode());
        // No user in the backend answer: none is made up.
        assertNull(results.get(0).getBelvelioUser());
        assertEquals("[confirm, notify:SUCCESS:true, destroy]", flow.calls.toString());

        // A late quit after the end changes nothing.
        machine.quit();
        idle();
        assertEquals(1, results.size());
    }

    @Test
    public void localMatchHandsThePageItsCodeAndThenItsName() {
        Flow flow = new Flow();
        start(flow, new Backend());

        flow.listener.onLocalResult(new RecognizeFlow.LocalResult("u1", "user-1", "face-9"));
        idle();
        assertEquals("[local:face-9/user-1]", host.calls.toString());
    }

    @Test
    public void faceResultWithoutEncryptedLiveInfoEndsTheSessionWithAFailure() throws Exception {
        // A live result with filter and live info (fields 3 and 4) but no encrypted live info.
        FacePayResult request = new FacePayResult(
                PipelineCommon.FaceLiveResult.parseFrom(new byte[]{26, 4, 18, 2, 10, 0, 34, 0}), new YtImages());
        new RecognizeStateMachine("s1", params, request, host, new BackendRecognizer(), new Flow(), results::add);
        idle();
        assertEquals(1, results.size());
        assertEquals("FAIL", results.get(0).getReturnCode());
    }
}
