package com.tencent.belvelio.iotservice.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log2.LogFacade;
import app.util.GlobalContext;
import ilink.message.SignedEntry;
import iot.shadow.ShadowCenter;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallNewAppShadowTest {

    private static final String KEY = "wxfacfd12d33970b74::APP_VERSION.";

    private static String app(int id, String version, String pkg) {
        JsonObject o = new JsonObject();
        o.addProperty("sub_app_id", id);
        o.addProperty("version", version);
        o.addProperty("upgrade_ticket_id", "ticket-" + id);
        o.addProperty("upgrade_package_name", pkg);
        return o.toString();
    }

    @Test
    public void pushedShadowAsksForTheMissingSubAppAndLeavesTheRemovedOneAlone() {
        Application application = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(application);
        LogFacade.setLogger(new LogAdapter());
        InstallNewAppShadow.getInstance().registerShadowHandler();

        JsonObject desired = new JsonObject();
        desired.addProperty(KEY + "5", app(5, "1.0", "com.example.sub"));
        desired.addProperty(KEY + "6", app(6, "-1", "com.example.removed"));
        desired.addProperty("other::KEY", "ignored");
        JsonObject state = new JsonObject();
        state.add("desired", desired);
        state.add("reported", new JsonObject());
        JsonObject payload = new JsonObject();
        payload.addProperty("version", 3);
        payload.add("state", state);
        JsonObject message = new JsonObject();
        message.addProperty("type", "delta");
        message.add("payload", payload);

        ShadowCenter.getInstance().onDeviceShadowUpdate(message.toString().getBytes());

        assertEquals(3, ShadowCenter.getInstance().currentVersion);
        InstallNewAppShadow handler = InstallNewAppShadow.getInstance();
        assertEquals(Integer.valueOf(5), handler.upgradeCache.get("com.example.sub"));
        assertFalse(handler.upgradeCache.containsKey("com.example.removed"));

        // The link is not up yet: the package query waits in the link's queue.
        int asked = 0;
        for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
            SignedEntry<?> queued = (SignedEntry<?>) o;
            if ("GET_UPGRADE_PACKAGE_BY_VERSION".equals(queued.key)) {
                JsonObject req = JsonParser.parseString(queued.value).getAsJsonObject();
                assertEquals(5, req.get("upgrade_package_meta_id").getAsInt());
                assertEquals("1.0", req.get("upgrade_package_version").getAsString());
                asked++;
            }
        }
        assertEquals(1, asked);
    }
}
