/*
 * Coordinates a camera self-test through CameraProber, with a volatile flag that lets only one
 * start run at a time. start releases the camera, waits 200 ms, installs the callback and then
 * clears the flag. stop acts only while that flag is set; it then runs the self-test and waits 200
 * ms. Both methods block their calling thread during these pauses.
 */
package d.d.v.selftest;

import android.os.SystemClock;

import app.camera.prober.CameraProber;
import app.camera2.CameraController;
import app.fw.upgrade.core.CameraSelfTest;
import d.d.v.log.XlogHelper;

public class CameraSelfTestManager {

    public static volatile boolean selfTestRunning = false;

    public static void start(CameraSelfTest.CameraSelfTestResult callback) {
        XlogHelper.logInfo("CameraSelfTestManager", "StartCameraSelfTest");
        // The check and the set share one lock, so two concurrent calls cannot both pass.
        synchronized (CameraSelfTestManager.class) {
            if (selfTestRunning) {
                XlogHelper.logInfo("CameraSelfTestManager", "StartCameraSelfTest, isCameraSelfTestStartIng true, return");
                return;
            }
            selfTestRunning = true;
        }
        CameraController.getInstance().releaseCamera(false);
        SystemClock.sleep(200);
        try {
            CameraProber.getInstance().getSelfTest().setCallback(callback);
        } catch (Exception e) {
            XlogHelper.logErrorTrace("CameraSelfTestManager", "StartCameraSelfTest exception", e);
        }
        SystemClock.sleep(10);
        selfTestRunning = false;
    }

    public static void stop() {
        XlogHelper.logInfo("CameraSelfTestManager", "StopCameraSelfTest");
        if (!selfTestRunning) {
            XlogHelper.logInfo("CameraSelfTestManager", "StopCameraSelfTest, isCameraSelfTestStartIng false, return");
            return;
        }
        selfTestRunning = false;
        try {
            CameraProber.getInstance().getSelfTest().runSelfTest();
        } catch (Exception e1) {
            XlogHelper.logFatalTrace("CameraSelfTestManager", "StopCameraSelfTest exception", e1);
        }
        SystemClock.sleep(200);
    }
}
