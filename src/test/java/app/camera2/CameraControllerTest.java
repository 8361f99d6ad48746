package app.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.camera.model.CameraStateListener;
import d.d.v.w.laser.LaserTimeCounter;
import app.media.FeatureProvider;
import app.util.TestApps;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraControllerTest {

    private final List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());
    private CameraController controller;

    @Before
    public void setUp() {
        Application app = TestApps.start();
        // As BelveLioApp does at start; no camera is attached, so the default (IMI) driver.
        controller = CameraController.getInstance();
        controller.init(app, new FeatureProvider());
        controller.addCameraStateListener("test", new CameraStateListener() {
            public void onStateChange(int state) {
            }

            public void onError(int errorCode, String errorInfo) {
                errors.add(errorCode);
            }

            public void onDone() {
            }
        });
    }

    @After
    public void tearDown() {
        controller.closeCamera("test");
        controller.release("test");
    }

    /** Waits until the camera thread has run what was posted before. */
    private void drainCameraThread() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        controller.getHandler().post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void openRunsOnTheCameraThreadAndIsRefusedAfterRepeatedOpenFailures() throws Exception {
        // No device: the driver's open fails on the camera thread and the camera stays closed.
        assertTrue(controller.open("test"));
        assertTrue(controller.startStream("test", "DETECT_MODE_FACE"));
        drainCameraThread();
        assertFalse(controller.isDeviceOpened());

        // Open failures reach the state listeners until the sixth within two minutes; from then
        // on open is refused at once with the camera-exception code.
        for (int i = 0; i < 6; i++) {
            controller.getCameraEventHandler().onDeviceOpened(271378465, "open failed");
        }
        assertEquals(Collections.nCopies(6, 271378465), errors);
        assertTrue(controller.getCameraEventHandler().isCameraOpenFailTooMuch());
        errors.clear();
        assertFalse(controller.open("test"));
        assertEquals(Collections.singletonList(271378585), errors);
        assertTrue(controller.isCameraStateError(errors.get(0)));

        // An open that succeeds ends the failure count.
        controller.getCameraEventHandler().onCameraOpened();
        assertFalse(controller.getCameraEventHandler().isCameraOpenFailTooMuch());
        assertTrue(controller.open("test"));
        drainCameraThread();
    }

    @Test
    public void faceModeTurnsTheLaserAndSyncedFramesOnAndCodeScanTurnsThemOff() throws Exception {
        // A face-pay call: face detection, laser on, color and depth frames synced.
        CameraOperateUtils.operateCameraMode("test", true);
        drainCameraThread();
        assertTrue(LaserTimeCounter.laserOpened);
        assertTrue(controller.frameProcessor.syncFrameEnable);
        assertTrue(controller.dataDispatcher.depthEnabled);

        // Any other call on a kiosk without a serial scanner: the camera scans codes, laser off.
        CameraOperateUtils.operateCameraMode("test", false);
        drainCameraThread();
        assertFalse(LaserTimeCounter.laserOpened);
        assertFalse(controller.frameProcessor.syncFrameEnable);
        assertFalse(controller.dataDispatcher.depthEnabled);
    }
}
