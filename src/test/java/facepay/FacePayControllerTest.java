package facepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.tencent.wxpayface.connection.FaceConnectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.event.EventBus;
import app.event.EventSources;
import app.media.ApiCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FacePayControllerTest {

    @Test
    public void startBindsTheFaceServiceWhichChecksAFaceCodeReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        FaceConnectService service = Robolectric.setupService(FaceConnectService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FaceConnectService.class), service.onBind(null));

        FacePayController controller = new FacePayController();
        controller.start("test");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.faceService);

        final Map[] answer = new Map[1];
        Map report = new HashMap();
        report.put("auth_code", "");
        controller.faceService.sendFaceCodeReport(report, new ApiCallback.Callback() {
            @Override
            public void onCallback(Map result) {
                answer[0] = result;
            }
        });
        assertEquals("PARAM_ERROR", answer[0].get("return_code"));
        controller.stop("test");
    }

    @Test
    public void authInfoIsFetchedForANewListenerOnTheRemoteRequestAndAgainWithinTwoHours() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        final List<Integer> failures = new ArrayList<>();
        LposAuthInfoManager manager = LposAuthInfoManager.getInstance();
        manager.addListener(new LposAuthInfoManager.LposAuthInfoListener() {
            @Override
            public void onAuthInfoFailed(int errorCode, String statusMessage) {
                failures.add(errorCode);
            }

            @Override
            public void onAuthInfoUpdated(AuthInfo authInfo, long responseTime) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The device has no licence data to ask with (or no network): the fetch fails with the
        // code the page shows, and no auth info is held.
        assertEquals(1, failures.size());
        assertEquals(manager.getErrorCode(), (int) failures.get(0));
        assertNull(manager.authInfo);

        // The remote request to refresh fetches again, as does the periodic refresh.
        EventBus.getInstance().post(EventSources.SOURCE, 11005);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, failures.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(3, failures.size());
    }
}
