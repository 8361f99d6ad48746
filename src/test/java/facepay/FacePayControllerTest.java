package facepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import java.util.HashMap;
import java.util.Map;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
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
}
