package face.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.camera.facesurface.local.CameraPreviewSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.device.util.ThreadManager;
import app.report3.ChainReporter;
import app.util.DeviceHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FaceScanFirstFrameReportTest {

    @After
    public void tearDown() {
        PaymentSession.currentSession = null;
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * Two face-pay requests, each a face scan: the scan page's first drawn frame is reported once a
     * scan (this host has no GL, so the render chain's after-draw callback is called as its GL
     * thread calls it after each drawn frame).
     */
    @Test
    public void eachFaceScanReportsItsFirstFrameOnce() throws Exception {
        DeviceHost.startApp();
        for (int scan = 1; scan <= 2; scan++) {
            ActivityController<SdkModeFrameActivity> host = SdkHostSessions.open(
                    SdkHostSessions.hostIntent(SdkHostSessions.openSession("T100" + scan), null));
            assertTrue(host.get().currentFragment instanceof FaceDetectPageFragment);
            CameraPreviewSurfaceView preview =
                    FaceDetectPageFragment.getCameraSurfaceView((FaceDetectPageFragment) host.get().currentFragment);
            preview.onRenderFinished();
            preview.onRenderFinished();
            host.pause().stop().destroy();
        }

        CountDownLatch reported = new CountDownLatch(1);
        ThreadManager.getInstance().postToReportThread(reported::countDown);
        assertTrue(reported.await(20, TimeUnit.SECONDS));
        int firstFrames = 0;
        synchronized (ChainReporter.class) {
            for (JsonElement report : ChainReporter.cachedReports) {
                if ("face.app.click.to.show.first.frame".equals(report.getAsJsonObject().get("action").getAsString())) {
                    firstFrames++;
                }
            }
        }
        assertEquals(2, firstFrames);
    }
}
