package app.codescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.backscreen.listener.CodeListener;
import app.device.util.AppGlobal;
import scan.AbstractScanner;
import scan.hid.HidCodeScanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeScannerControllerTest {

    @Test
    public void hidCodeReachesTheResultCallbackOnceAndStopsTheScanUntilRestart() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        final List<String> results = new ArrayList<>();
        CodeScannerController controller = new CodeScannerController();
        controller.setResultCallback(new CodeListener() {
            @Override
            public void onCodeReceived(int resultCode, String result, int resultType) {
                results.add(resultCode + ":" + result + "@" + resultType);
            }
        });
        // HID only (flag 1).
        controller.initController(new ScannerConfig(1));
        shadowOf(controller.handler.getLooper()).idle();
        controller.startDetect("test", new ScannerConfig(1));
        shadowOf(controller.handler.getLooper()).idle();
        assertTrue(controller.scanStateMachine.isStarted());
        assertEquals(1, controller.detectors.size());
        HidCodeScanner hid = (HidCodeScanner) controller.detectors.getFirst();

        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_ENTER}) {
            hid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        shadowOf(hid.handlerThread.getLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("0:134@1", results.get(0));
        // One code ends the session; a second one before the restart is dropped.
        assertFalse(controller.scanStateMachine.isStarted());
        controller.onCodeReceived(0, "999", 1);
        assertEquals(1, results.size());

        // The HID restart comes 250 ms later.
        shadowOf(controller.handler.getLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(controller.scanStateMachine.isStarted());
        controller.stopDetect("test");
        shadowOf(controller.handler.getLooper()).idle();
        for (AbstractScanner s : controller.detectors) {
            assertFalse(s.getTag(), controller.scanStateMachine.isStarted());
        }
    }
}
