package config.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;
import app.util.GlobalContext;

/**
 * The config store: a request carries each type's stored version, the server's configs land in
 * their sections, and the versions it returns are sent the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigStoreTest {

    @Test
    public void serverConfigsFillTheirSectionsAndTheirVersionsGoIntoTheNextRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        MMKV.initialize(app);
        GlobalContext.setContext(app);
        final List<String> bodies = new ArrayList<>();
        final List<ResponseListener> listeners = new ArrayList<>();
        ConfigStore.initialize(app, "user-1", null, (body, listener) -> {
            bodies.add(body);
            listeners.add(listener);
        });

        ConfigStore.requestUpdate(new String[]{"ui", "pay"});
        JsonArray asked = JsonParser.parseString(bodies.get(0)).getAsJsonObject().getAsJsonArray("config_list");
        assertEquals(2, asked.size());
        assertEquals("ui", asked.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(0, asked.get(0).getAsJsonObject().get("version").getAsInt());
        assertEquals(false, asked.get(0).getAsJsonObject().get("use_draft").getAsBoolean());

        // The server sends "ui" and refuses "pay" (code 1).
        JsonObject ui = new JsonObject();
        ui.addProperty("type", "ui");
        ui.addProperty("code", 0);
        ui.addProperty("id", 7);
        ui.addProperty("version", 3);
        ui.addProperty("config", "{\"volume\":5,\"mute\":true,\"scale\":1.5}");
        JsonObject pay = new JsonObject();
        pay.addProperty("type", "pay");
        pay.addProperty("code", 1);
        JsonArray list = new JsonArray();
        list.add(ui);
        list.add(pay);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("ret_code", 0);
        rsp.addProperty("ret_msg", "ok");
        rsp.add("config_list", list);
        listeners.get(0).onResponse(rsp.toString());

        // Parsed on the thread pool, key by key.
        ConfigSection section = ConfigStore.getConfigSection("ui");
        long end = System.currentTimeMillis() + 5000;
        while (section.getFloat("scale", 0f) != 1.5f && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(5, section.getInt("volume", -1));
        assertTrue(section.getBoolean("mute", false));
        assertEquals(1.5f, section.getFloat("scale", 0f), 0.0001f);

        // Wait for the version file too, then ask again: "ui" goes with what the server gave,
        // "pay" still with nothing.
        JsonObject uiAgain = null;
        end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ConfigStore.requestUpdate(new String[]{"ui", "pay"});
            JsonArray again = JsonParser.parseString(bodies.get(bodies.size() - 1)).getAsJsonObject().getAsJsonArray("config_list");
            uiAgain = again.get(0).getAsJsonObject();
            if (uiAgain.get("version").getAsInt() == 3) {
                assertEquals(0, again.get(1).getAsJsonObject().get("version").getAsInt());
                break;
            }
            Thread.sleep(20);
        }
        assertEquals(3, uiAgain.get("version").getAsInt());
        assertEquals(7, uiAgain.get("id").getAsInt());
        assertTrue(new java.io.File(ConfigStore.rootPath).exists());
    }
}
