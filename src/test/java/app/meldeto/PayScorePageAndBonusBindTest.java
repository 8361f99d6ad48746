package app.meldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.awesomesdk.widgets.errordialog.FaceErrorLayout;
import com.tencent.belvelio.meldeto.error.TimeoutError;

import app.meldeto.fsm.FailedState;
import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.StringIds;
import env.domain.LoopbackServers;
import face.detect.FaceDetectPageFragment;
import face.qr.action.ActionQRCodeDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK host's pay-score page (its state machine's failures → the page's dialogs) and the cashier
 * bind QR code scanned on the face-scan page (bind request → result dialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayScorePageAndBonusBindTest {

    private ActivityController<SdkModeFrameActivity> controller;
    private HttpServer server;

    @Before
    public void setUp() {
        Application app = SdkHostSessions.startApp();
        // The IoT service binds get a live binder with no service behind it (no IoT process here).
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), "com.tencent.belvelio.iotservice.api.ApiService"), new Binder());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop(0);
        }
        PaymentSession.currentSession = null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent sdkIntent(String tag, Map<String, Object> request) {
        // The SDK host opens for a running payment session, as the merchant's request starts one.
        return SdkHostSessions.hostIntent(SdkHostSessions.openSession(request), tag);
    }

    private static Map<String, Object> payRequest() {
        Map<String, Object> map = SdkHostSessions.payRequest("T1001");
        map.put("meldeto_service_id", "svc-1");
        map.put("meldeto_out_request_no", "req-1");
        return map;
    }

    /**
     * Opened without the face's session id, the page's machine fails on its parameters and the page
     * shows the one-button "invalid input" dialog; with them, the machine sends the login and waits
     * for it, and the page's countdown ends it in a timeout.
     */
    @Test
    public void payScorePageShowsTheMachinesFailures() {
        Intent intent = sdkIntent(SdkModeBaseActivity.sixthFragmentTag, payRequest());
        controller = Robolectric.buildActivity(SdkModeFrameActivity.class, intent).setup();
        idle(100);
        SdkModeFrameActivity activity = controller.get();
        assertTrue(activity.currentFragment instanceof MeldeToStatusFragment);
        MeldeToStatusFragment page = (MeldeToStatusFragment) activity.currentFragment;
        assertTrue(page.fsm.getState() instanceof FailedState);
        FaceErrorLayout dialog = activity.getFaceErrorLayout();
        assertEquals(activity.getString(StringIds.invalid_input_params), dialog.uploadData);
        tearDown();

        Intent withFace = sdkIntent(SdkModeBaseActivity.sixthFragmentTag, payRequest());
        withFace.putExtra("face_sid", "sid-1");
        withFace.putExtra("openid", "o-1");
        controller = Robolectric.buildActivity(SdkModeFrameActivity.class, withFace).setup();
        activity = controller.get();
        page = (MeldeToStatusFragment) activity.currentFragment;
        assertEquals("WaitingLogin", page.fsm.getState().getStateName());
        // No link answers the login here: the page's countdown ends the machine in a timeout.
        for (int i = 0; i < 300 && !(page.fsm.getState() instanceof FailedState); i++) {
            idle(1_000);
        }
        assertTrue(page.fsm.getState().getStateName(), page.fsm.getState() instanceof FailedState);
        assertTrue(((FailedState) page.fsm.getState()).getException() instanceof TimeoutError);
    }

    /**
     * A cashier bind code scanned on the face-scan page sends its cipher to the bind service and
     * shows the service's answer, with its code, in the host's dialog; a code from elsewhere is
     * ignored.
     */
    @Test
    public void bonusBindCodeOnTheFaceScanPageShowsTheServiceAnswer() throws Exception {
        final List<String> requests = new CopyOnWriteArrayList<>();
        server = LoopbackServers.serve((path, body) -> {
            requests.add(path + " " + body);
            JsonObject data = new JsonObject();
            data.addProperty("ret_code", 7);
            data.addProperty("err_msg", "已绑定其他收银员");
            JsonObject answer = new JsonObject();
            answer.addProperty("errcode", 0);
            answer.addProperty("data", data.toString());
            return answer.toString();
        });
        LoopbackServers.pointUrlsAt(server);

        controller = Robolectric.buildActivity(SdkModeFrameActivity.class,
                sdkIntent(SdkModeBaseActivity.defaultFragmentTag, payRequest())).setup();
        idle(100);
        SdkModeFrameActivity activity = controller.get();
        assertTrue(activity.currentFragment instanceof FaceDetectPageFragment);

        // Scanned elsewhere than on the face screen (source 1): not bound.
        ActionQRCodeDispatcher.getInstance().processActionCode("wxpay://bonus/bind?k=cipher-1", 1);
        idle(1_100);
        ActionQRCodeDispatcher.getInstance().processActionCode("wxpay://bonus/bind?k=cipher-1", 6);
        FaceErrorLayout dialog = activity.getFaceErrorLayout();
        for (int i = 0; i < 100 && !"已绑定其他收银员".equals(dialog.uploadData); i++) {
            Thread.sleep(30);
            idle(10);
        }
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("/iotpconn/degrade"));
        assertEquals("已绑定其他收银员", dialog.uploadData);
        assertEquals("7", dialog.errorCodeText);
    }
}
