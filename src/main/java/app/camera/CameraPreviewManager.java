/*
 * Closes the camera, then 200 ms later on the main thread fetches the prober's debug test. If that
 * test is a system-camera debug test, it hands it the camera initializer's FOV-region processor
 * and face config. In every case it then calls the test's onComplete.
 */
package app.camera;

import com.tencent.belvelio.camera2d.preview.SystemCameraDebugTest;

import app.camera.model.CameraCapability;
import app.camera.prober.CameraProber;
import app.camera2.CameraController;
import camera.model.CameraDevice2;
import app.device.util.ThreadManager;
import app.fw.upgrade.core.TaskCallback;
import d.d.v.log.XlogHelper;

public class CameraPreviewManager {
    private static final String TAG = "CameraPreviewManager";

    /**
     * Releases the camera first so the debug test starts with it closed, then schedules the
     * hand-off on the main thread after a 200 ms delay.
     */
    public static void checkSystemCameraDebug() {
        CameraController.getInstance().releaseCamera(false);

        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                TaskCallback callback = CameraProber.getInstance().getDebugTest();

                try {

                    // Only a SystemCameraDebugTest receives the image processor; any other test
                    // type is just logged.
                    if (callback instanceof SystemCameraDebugTest) {
                        XlogHelper.logDebug("CameraPreviewManager", "Is system camera debug");
                        CameraCapability cameraInitializer = CameraController.getInstance().getCameraInitializer();
                        CameraDevice2.ImageProcessor imageProcessor = cameraInitializer.getFovRegion();
                        ((SystemCameraDebugTest) callback).setImageProcessor(imageProcessor, cameraInitializer.getFaceConfig());
                    } else {
                        XlogHelper.logDebug("CameraPreviewManager", "Not system camera debug");
                    }
                } catch (Throwable throwable) {
                    // Anything thrown while wiring the processor is logged and swallowed, so
                    // control still reaches onComplete below.
                    XlogHelper.logErrorTrace(TAG, "Go to preview exception", throwable);
                }

                callback.onComplete();
            }
        }, 200L);
    }
}
