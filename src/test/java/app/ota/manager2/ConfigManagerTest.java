package app.ota.manager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.log2.LogFacade;
import app.util.FileUtils2;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;
import iot.kit.service.feature.message.MessageBus;
import iotservice.app.LogAdapter;
import order.center.OrderCenter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerTest {

    private static String order(String id, int operate, Integer speed) {
        JsonObject param = new JsonObject();
        param.addProperty("operate", operate);
        if (speed != null) {
            param.addProperty("speed_of_download", speed);
        }
        JsonObject target = new JsonObject();
        target.addProperty("target_appid", "iot");
        target.addProperty("target_package_name", GlobalContext.getIotServicePackage());
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id);
        order.addProperty("order_name", "otaDownloadConfig");
        order.add("order_param", param);
        order.add("order_target", target);
        return order.toString();
    }

    @Test
    public void pushedDownloadConfigOrderSetsTheSpeedAndARemoveOrderClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OrderCenter.getInstance().register();
        ConfigManager.getInstance().start();
        File file = new File(FileUtils2.OTA_CONFIG_PATH);

        // A non-positive speed is refused and changes nothing.
        MessageBus.getInstance().publish("PUSH_APP_ORDER", order("o-0", 0, 0));
        assertFalse(file.exists());

        MessageBus.getInstance().publish("PUSH_APP_ORDER", order("o-1", 0, 512));
        assertEquals("512", SharedPrefUtils.getString(app, "speed_of_download", ""));
        assertTrue(file.exists());

        MessageBus.getInstance().publish("PUSH_APP_ORDER", order("o-2", 1, 0));
        assertEquals("-1", SharedPrefUtils.getString(app, "speed_of_download", ""));
        assertFalse(file.exists());
    }
}
