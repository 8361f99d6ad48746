package face.qr.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionQRCodeDispatcherTest {

    /** A processor as the scan pages register one: a host and the paths it takes. */
    private static class Recorder implements ActionProcessor {
        final String host;
        final String[] paths;
        final List<String> seen = new ArrayList<>();

        Recorder(String host, String... paths) {
            this.host = host;
            this.paths = paths;
        }

        public String getActionHost() { return host; }

        public String[] getSupportedPaths() { return paths; }

        public void process(QRActionCodeInfo info, int from) {
            seen.add(info.getPath() + "?" + info.getQueryParam("code") + "@" + from);
        }
    }

    private final List<Recorder> registered = new ArrayList<>();

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        for (Recorder r : registered) {
            ActionQRCodeDispatcher.getInstance().unregisterProcessor(r);
        }
    }

    private Recorder register(Recorder r) {
        ActionQRCodeDispatcher.getInstance().registerProcessor(r);
        registered.add(r);
        return r;
    }

    @Test
    public void wxpayCodeReachesTheProcessorOfItsHostAndPathFromAnAllowedSource() {
        ActionQRCodeDispatcher dispatcher = ActionQRCodeDispatcher.getInstance();
        Recorder bind = register(new Recorder("bind", "/device"));
        Recorder any = register(new Recorder("setting", "/*"));
        // A second processor for a host already taken is not registered; one without paths neither.
        Recorder late = register(new Recorder("bind", "/device"));
        Recorder noPaths = register(new Recorder("empty", "", ""));

        // 5: a serial scanner, one of the sources action codes may come from.
        assertTrue(dispatcher.processActionCode("  wxpay://bind/device?code=42 ", 5));
        assertEquals(1, bind.seen.size());
        assertEquals("/device?42@5", bind.seen.get(0));
        assertTrue(late.seen.isEmpty());

        // "/*" takes every path of its host.
        assertTrue(dispatcher.processActionCode("wxpay://setting/volume/up", 2));
        assertEquals("/volume/up?null@2", any.seen.get(0));

        // Parsed but refused: another path, a host nobody serves, a source that may not carry
        // action codes (1), a processor registered without paths.
        assertTrue(dispatcher.processActionCode("wxpay://bind/other", 5));
        assertTrue(dispatcher.processActionCode("wxpay://unknown/device", 5));
        assertTrue(dispatcher.processActionCode("wxpay://bind/device?code=43", 1));
        assertTrue(dispatcher.processActionCode("wxpay://empty/x", 5));
        assertEquals(1, bind.seen.size());
        assertTrue(noPaths.seen.isEmpty());

        // Not an action code at all: another scheme, no path, blank.
        assertFalse(dispatcher.processActionCode("https://bind/device", 5));
        assertFalse(dispatcher.processActionCode("wxpay://bind", 5));
        assertFalse(dispatcher.processActionCode("   ", 5));

        // Once unregistered, the host has no processor.
        dispatcher.unregisterProcessor(bind);
        assertTrue(dispatcher.processActionCode("wxpay://bind/device?code=44", 5));
        assertEquals(1, bind.seen.size());
    }

    @Test
    public void anEncodedAmpersandOrEqualsSignStaysInItsParameterValue() {
        Recorder bind = register(new Recorder("bind", "/device"));
        assertTrue(ActionQRCodeDispatcher.getInstance().processActionCode("wxpay://bind/device?code=a%26b%3Dc", 5));
        assertEquals("/device?a&b=c@5", bind.seen.get(0));
    }

    @Test
    public void facingCameraCodeIsNotDispatchedWhileTheFaceEngineIsNotRunning() {
        Recorder bind = register(new Recorder("bind", "/device"));
        FaceingCodeScanner.getInstance().onCodeReceived(0, "wxpay://bind/device?code=1", 0);
        FaceingCodeScanner.getInstance().onCodeReceived(1, "wxpay://bind/device?code=2", 0);
        assertTrue(bind.seen.isEmpty());
        // The same code from the facing camera (6) is one the dispatcher takes.
        assertTrue(ActionQRCodeDispatcher.getInstance().processActionCode("wxpay://bind/device?code=3", 6));
        assertEquals("/device?3@6", bind.seen.get(0));
    }
}
