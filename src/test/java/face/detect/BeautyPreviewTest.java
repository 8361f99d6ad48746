package face.detect;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import app.faceid.config.ConfigDataModel;
import app.faceid.config.ConfigDataWrapper;
import app.render.face.BeautyFilter;
import app.render.filter.GlFilter;
import app.render.gl.FaceRenderer;
import app.util.DeviceHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BeautyPreviewTest {

    private ActivityController<SdkModeFrameActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PaymentSession.currentSession = null;
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * With the heartbeat's beauty config on, the face-scan page's preview renderer sets up its
     * chain when its surface is made (the GL thread's call): the whitening pass has its LUT
     * texture and every pass its program.
     */
    @Test
    public void previewRendererSetsUpTheBeautyChain() {
        DeviceHost.startApp();
        ConfigDataModel model = new ConfigDataModel();
        model.setType("operate_gl_shader_binary_opt");
        ConfigDataWrapper.getInstance().putConfig("operate_gl_shader_binary_opt", model);
        JsonObject response = new JsonObject();
        response.addProperty("terminal_conf_info", "{\"configs\":[{\"code\":0,\"type\":\"operate_gl_shader_binary_opt\","
                + "\"id\":21,\"version\":1,\"config\":\"{\\\"face_beauty_open\\\":true}\"}]}");
        ConfigDataWrapper.getInstance().parseTerminalConfig(response);

        controller = SdkHostSessions.open(SdkHostSessions.hostIntent(SdkHostSessions.openSession("T2001"), null));
        FaceRenderer renderer = FaceDetectPageFragment.getCameraSurfaceView(
                (FaceDetectPageFragment) controller.get().currentFragment).renderer;
        renderer.onSurfaceCreated(null, null);

        assertTrue(renderer.filterChain.isReady());
        assertTrue(renderer.filterChain.filterList.get(0) instanceof BeautyFilter);
        assertNotEquals(0, ((BeautyFilter) renderer.filterChain.filterList.get(0)).lutTextureId);
        for (GlFilter filter : renderer.filterChain.filterList) {
            assertNotEquals(filter.getName(), 0, filter.programId);
        }
    }
}
