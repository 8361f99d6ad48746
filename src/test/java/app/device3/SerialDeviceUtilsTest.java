package app.device3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.belvelio.hardware.SerialDeviceType;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.report3.ChainReporter;
import app.util.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialDeviceUtilsTest {

    @Test
    public void withNoPosPortTheOpenFailsAsNotFoundAndPayCodesGetTheConfiguredTerminator() throws Exception {
        for (String node : new String[]{"/dev/ttyS9", "/dev/ttyCH29", "/dev/hidg0", "/dev/ttyGS0"}) {
            assumeFalse("a POS port is attached to this machine", new File(node).exists());
        }
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().release();
        BelveLioConfig.getInstance().init(app);

        final AtomicReference<String> outcome = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        SerialStateListener listener = new SerialStateListener() {
            @Override
            public void onOpenSuccess(SerialDeviceType type, String devPath) {
                outcome.set("open " + type.name() + " " + devPath);
                done.countDown();
            }

            @Override
            public void onOpenFail(SerialDeviceType type, String devPath, int errorCode, String errorMsg) {
                outcome.set("fail " + type.name() + " " + errorCode + " " + errorMsg);
                done.countDown();
            }
        };
        SerialDeviceUtils.addListener(listener);
        SerialDeviceUtils.openSerialDeviceAsync();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        SerialDeviceUtils.removeListener(listener);
        assertEquals("fail UNKNOWN 271378609 serial port not found", outcome.get());
        assertEquals(SerialDeviceType.UNKNOWN, SerialDeviceUtils.getSerialDeviceType());

        // Unset settings end a scanned or face code with LF; a code type without a rule is sent as is.
        assertEquals("134567890123\n", SerialDeviceUtils.appendTerminator(1, "134567890123"));
        assertEquals("fc-1\n", SerialDeviceUtils.appendTerminator(3, "fc-1"));
        assertEquals("x", SerialDeviceUtils.appendTerminator(4, "x"));
    }

    @Test
    public void aCodeForADisconnectedPosIsReportedWithItsTypeAndSource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        // A Frog Pro writes codes over USB; no POS is connected to it.
        ShadowBuild.setProduct("FacePay-L2");
        ChainReporter reporter = ChainReporter.newInstance();
        SerialDeviceUtils.writeQrCodeToSerial("fc-1", 3, 1);

        JsonObject report = null;
        long end = System.currentTimeMillis() + 10000;
        while (report == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            JsonArray drained = reporter.drainData();
            for (int i = 0; drained != null && i < drained.size(); i++) {
                JsonObject event = drained.get(i).getAsJsonObject();
                if (event.get("action").getAsString().equals("faceapp.action.posport.code.output.result")) {
                    report = event;
                }
            }
        }
        assertEquals("pos_disconnected", report.get("error_msg").getAsString());
        assertEquals("CodeFromType 1, CodeType 3", report.get("ext_key_1").getAsString() + " "
                + report.get("ext_value_1").getAsString() + ", " + report.get("ext_key_2").getAsString() + " "
                + report.get("ext_value_2").getAsString());
    }
}
