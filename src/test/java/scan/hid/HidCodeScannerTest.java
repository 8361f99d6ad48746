package scan.hid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.backscreen.listener.CodeListener;
import app.codescan.ScannerConfig;
import app.session.SessionHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HidCodeScannerTest {

    @Test
    public void keyedDigitsAreSentOnEnterOnlyWhileStarted() {
        final List<String> codes = new ArrayList<>();
        final List<Integer> sources = new ArrayList<>();
        HidCodeScanner scanner = new HidCodeScanner(new CodeListener() {
            @Override
            public void onCodeReceived(int resultCode, String result, int resultType) {
                codes.add(resultCode + ":" + result);
                sources.add(resultType);
            }
        }, new ScannerConfig(1).getHidConfig());

        scanner.init();
        scanner.start();
        assertSame(scanner, SessionHolder.getInstance().getSession());

        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4}) {
            assertFalse(scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)));
        }
        assertTrue(scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        shadowOf(scanner.handlerThread.getLooper()).idle();
        assertEquals(1, codes.size());
        assertEquals("0:134", codes.get(0));
        assertEquals(Integer.valueOf(1), sources.get(0));

        // After stop the session is cleared and typed digits are dropped.
        scanner.stop();
        assertNull(SessionHolder.getInstance().getSession());
        scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
        shadowOf(scanner.handlerThread.getLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(1, codes.size());
    }
}
