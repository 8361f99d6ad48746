package animation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.faceid.config.IoTConfigWrapper;
import app.resources.drawable2.JsonObjectWrapper2;
import app.util.DeviceHost;
import env.domain.LoopbackServers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class JsonUtilTest {

    private static final String ANIMATION =
            "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}";

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        DeviceHost.giveBackInstrumentation();
    }

    /** The after-pay config's Lottie animation is pre-downloaded into Lottie's own network cache. */
    @Test
    public void afterPayConfigsAnimationLandsInLottiesCache() throws Exception {
        Application app = DeviceHost.startApp();
        server = LoopbackServers.serve((path, body) -> ANIMATION);
        String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/pay/after.json";
        // The app's start registers the after-pay config on its "NormalThread".
        long end = System.currentTimeMillis() + 20_000;
        while (IoTConfigWrapper.getInstance().findModel("operate_after_pay_resource") == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        JsonObject entry = new JsonObject();
        entry.addProperty("key", "operate_after_pay_resource");
        entry.addProperty("ret_code", 0);
        entry.addProperty("version", "v1");
        entry.addProperty("value", "{\"lottie_url\":[\"" + url + "\"]}");
        IoTConfigWrapper.getInstance().updateConfigs(new JsonObjectWrapper2[]{new JsonObjectWrapper2(entry)});

        // Lottie keeps the download as a temp file until it parsed as an animation, then renames it.
        File cache = new File(app.getCacheDir(), "lottie_network_cache");
        end = System.currentTimeMillis() + 20_000;
        File[] files = null;
        while ((files == null || files.length == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            files = cache.listFiles((dir, name) -> name.endsWith(".json") && !name.endsWith(".temp.json"));
        }
        assertTrue("nothing in " + cache, files != null && files.length == 1);
        assertTrue(files[0].getName(), files[0].getName().contains("payafterjson"));
        assertEquals(ANIMATION, new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
    }
}
