package iot.ota.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.tencent.belvelio.iotservice.ota.model.RegisterIdBean;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log2.LogFacade;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;
import ilink.message.SignedEntry;
import iot.api.RequestCallback;
import iot.kit.service.feature.message.MessageBus;
import iot.ota.manager.OTAManager;
import iotservice.app.LogAdapter;
import ota.extra.OtaExtras;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaUpgradeExecutorTest {

    private static int queries(int firmwareId) {
        int n = 0;
        for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
            SignedEntry<?> entry = (SignedEntry<?>) o;
            if ("QUERY_UNIFIRMWARE_UPGRADE".equals(entry.key)) {
                com.google.gson.JsonObject query = JsonParser.parseString(entry.value).getAsJsonObject();
                if (query.has("firmware_id") && query.get("firmware_id").getAsInt() == firmwareId) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void pushedFirmwareUpgradeIsQueriedWithTheRegistrationOnlyWithStoragePermission() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        OTAManager.getInstance();
        // What the firmware's registration left behind.
        SharedPrefUtils.saveString(app, OtaExtras.firmwareExtraKey("7"), "{\"firmware_id\":7,\"version\":\"1.0\"}");
        String push = "{\"firmware_id\":7,\"delay_min\":0,\"delay_max\":0}";

        shadowOf(app).denyPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        MessageBus.getInstance().publish("PUSH_UNIFIRMWARE_UPGRADE", push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no storage permission: the query is dropped", 0, queries(7));

        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        MessageBus.getInstance().publish("PUSH_UNIFIRMWARE_UPGRADE", "{\"firmware_id\":7,\"delay_min\":5,\"delay_max\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a push with a bad delay window is ignored", 0, queries(7));

        MessageBus.getInstance().publish("PUSH_UNIFIRMWARE_UPGRADE", push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, queries(7));
    }

    @Test
    public void emptyFirmwareRegistrationReplyIsAFailure() {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
        RegisterIdBean[] got = new RegisterIdBean[1];
        OTAManager.getInstance().queryFirmwareRegistration("{\"firmware_id\":8}", bean -> got[0] = bean);
        for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
            SignedEntry<?> entry = (SignedEntry<?>) o;
            if ("QUERY_FIRMWARE_REGISTRATION".equals(entry.key)) {
                ((RequestCallback<String>) entry.getRequest()).onReqSuccess("");
            }
        }
        // The listeners (AppOTAManager, FirmwareOTAManager) read getRetCode() at once.
        assertNotEquals(0, got[0].getRetCode());
    }
}
