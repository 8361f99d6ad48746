package com.tencent.belvelio.iotservice.deamon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.device.util.AppGlobal;
import app.log2.LogFacade;
import app.util.GlobalContext;
import ilink.message.SignedEntry;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartBeatServiceTest {

    private static int reports(String businessName) {
        int n = 0;
        for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
            SignedEntry<?> entry = (SignedEntry<?>) o;
            if ("COMM_REPORT".equals(entry.key)) {
                JsonObject body = JsonParser.parseString(entry.value).getAsJsonObject();
                if (businessName.equals(body.get("business_name").getAsString())) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void startReportsTheHardwareOnceAndSendsTheChainReportEachMinute() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        AppGlobal.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        // No keep-alive monitor package on this device.
        shadowOf(app).declareActionUnbindable("com.tencent.wxpayface.iotbase.monitor");
        int hardware = reports("BelveLioReportUniDevice");
        int chain = reports("WxpayChainReport");

        Robolectric.buildService(HeartBeatService.class).create();
        assertEquals(hardware + 1, reports("BelveLioReportUniDevice"));

        // The start itself queues the heartbeat-cycle chain records; the first chain report goes
        // out a minute later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(reports("WxpayChainReport") > chain);
        assertEquals(hardware + 1, reports("BelveLioReportUniDevice"));
    }
}
