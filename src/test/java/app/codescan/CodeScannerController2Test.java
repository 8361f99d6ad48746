package app.codescan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.backscreen.listener.CodeListener;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeScannerController2Test {

    @Test
    public void sdkModeCodeGoesToTheServiceAndTheRegisteredListenersRepeatsWithinTheIntervalAreDropped() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        LogFacade.setLogger(new LogAdapter());
        final List<String> service = new ArrayList<>();
        final List<String> page = new ArrayList<>();
        CodeScannerController2 router = new CodeScannerController2();
        router.registerListener("page", new CodeListener() {
            @Override
            public void onCodeReceived(int resultCode, String result, int resultType) {
                page.add(resultCode + ":" + result);
            }
        });
        router.startScannerFromService(new CodeListener() {
            @Override
            public void onCodeReceived(int resultCode, String result, int resultType) {
                service.add(resultCode + ":" + result + "@" + resultType);
            }
        });
        // The router throttles from its last result (none yet): let the clock pass the first interval.
        SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 10_000);

        router.onCodeReceived(0, "134567", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0:134567@1]", service.toString());
        assertEquals("[0:134567]", page.toString());

        // A second code within the HID interval (250 ms) is dropped.
        router.onCodeReceived(0, "134568", 1);
        assertEquals(1, service.size());
        assertEquals(1, page.size());
    }
}
