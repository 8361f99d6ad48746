package d.d.v.selftest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.camera.prober.CameraProber;
import app.device.util.AppGlobal;
import app.fw.upgrade.core.CameraSelfTest;
import app.util.GlobalContext;
import app.zalteza.SystemZalteZa;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraSelfTestManagerTest {

    @Test
    public void theSelfTestFillsTheResultFromTheCamerasOwnTestAndIsOverWhenStartReturns() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        // The system (2D) camera, as face-id mode picks it: its self test is not supported and
        // says so in every field.
        CameraProber.getInstance().delegate = new SystemZalteZa();

        CameraSelfTest.CameraSelfTestResult result = new CameraSelfTest.CameraSelfTestResult();
        CameraSelfTestManager.start(result);
        assertEquals(999, result.getOpenResult());
        assertEquals(999, result.getStartColorResult());
        assertEquals(999, result.getColorAverageFPS());
        assertFalse(CameraSelfTestManager.selfTestRunning);

        // Start is done by the time it returns, so a second run is not skipped.
        result.reset();
        CameraSelfTestManager.start(result);
        assertEquals(999, result.getOpenResult());

        // Stopping when no start is under way leaves things as they are.
        CameraSelfTestManager.stop();
        assertFalse(CameraSelfTestManager.selfTestRunning);
    }
}
