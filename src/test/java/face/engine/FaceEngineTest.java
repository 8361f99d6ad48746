package face.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.camera2.CameraController;
import app.media.FeatureProvider;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.face.pipeline.ChannelConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceEngineTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
        // As BelveLioApp does at start: the camera controller with the app's capability (no
        // camera attached here).
        CameraController.getInstance().init(RuntimeEnvironment.getApplication(), new FeatureProvider());
    }

    private static void waitForState(FaceEngine engine, int state) {
        long end = System.currentTimeMillis() + 10000;
        while (engine.getState() != state && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
        }
        assertEquals(state, engine.getState());
    }

    @Test
    public void engineInitsThenStartsAndStopsFacePayDetectionOnItsThread() {
        FaceEngine engine = FaceEngine.getInstance();
        engine.init(new ChannelConfig() {
            public int getFirstDelay() { return 15; }
            public int getSecondDelay() { return 10; }
            public int getThirdDelay() { return 20; }
            public int getFourthDelay() { return 800; }
            public int getTimeout() { return 15; }
            public int getCacheSize() { return 300; }
        });
        // Initialised and stopped (3), then detecting (1) with the frame listeners on the camera.
        waitForState(engine, 3);
        engine.startDetect("test");
        waitForState(engine, 1);
        assertTrue(engine.isRunning());
        assertTrue(CameraController.getInstance().dataDispatcher != null);

        engine.stopFacePayDetect("test");
        waitForState(engine, 3);
    }
}
