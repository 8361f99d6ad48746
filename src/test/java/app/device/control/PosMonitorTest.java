package app.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.config.PosConfig;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.util.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosMonitorTest {

    private static Intent cableEvent(String device, boolean connected) {
        return new Intent(PosMonitor.CH9329_EVENT_ACTION).putExtra("device", device).putExtra("connected", connected);
    }

    @Test
    public void ch9329CableEventsMoveThePosStateAndListenersHearOnlyChanges() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().release();
        BelveLioConfig.getInstance().init(app);
        PosMonitor monitor = new PosMonitor();
        final List<Integer> states = new ArrayList<>();
        monitor.addPosStateListener(new PosMonitor.PosStateListener() {
            @Override
            public void onPosStateChanged(int state) {
                states.add(state);
            }

            @Override
            public void onPosConfigChanged(PosConfig newConfig) {
            }
        });
        assertEquals(10000, monitor.getPosState());

        monitor.checkCh9329Intent(cableEvent("/dev/ttyCH29", true));
        assertTrue(monitor.isPosReady());
        monitor.checkCh9329Intent(cableEvent("/dev/ttyCH29", true));
        // Another device's event, and one with no intent at all, change nothing.
        monitor.checkCh9329Intent(cableEvent("/dev/ttyS9", false));
        monitor.checkCh9329Intent(null);
        monitor.checkCh9329Intent(cableEvent("/dev/ttyCH29", false));

        assertEquals(List.of(10001, 10002), states);
        assertEquals(10002, monitor.getPosState());
    }
}
