package interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.util.AppGlobal;
import app.util.GlobalContext;

/**
 * Interact materials from the heartbeat: a new list is fetched whole, the same list again fetches
 * nothing, a changed item fetches its new file, and three empty lists in a row clear the materials.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractUpdateManagerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String base;

    private JsonArray list(long modifyTime, String file) {
        JsonObject item = new JsonObject();
        item.addProperty("medium_id", 1);
        item.addProperty("medium_type", 1);
        item.addProperty("medium_url", base + file);
        item.addProperty("create_time", 100);
        item.addProperty("modify_time", modifyTime);
        item.addProperty("material_name", "welcome");
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void heartbeatListsFetchNewAndChangedMaterialsAndThreeEmptyListsClearThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        MMKV.initialize(app);
        FileDownloader.setup(app);
        final List<String> fetched = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            fetched.add(exchange.getRequestURI().getPath());
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        InteractUpdateManager manager = InteractUpdateManager.getInstance();
        File material = new File(manager.getImageCacheDir(app) + "1");

        manager.updateInteractInfo(list(100, "a.png"));
        assertEquals(0, manager.updateState);
        waitFor(() -> material.length() == "/a.png".length());
        assertEquals(List.of("/a.png"), fetched);
        assertTrue(new File(app.getFilesDir(), "interact_material_list").exists());

        // The same list: unchanged, nothing fetched.
        manager.updateInteractInfo(list(100, "a.png"));
        assertEquals(4, manager.updateState);

        // The item changed: its new file is fetched.
        manager.updateInteractInfo(list(200, "b.png"));
        assertEquals(0, manager.updateState);
        waitFor(() -> material.length() == "/b.png".length());
        assertEquals(List.of("/a.png", "/b.png"), fetched);

        // Empty lists: first a pre-clear, the third clears.
        manager.updateInteractInfo(new JsonArray());
        assertEquals(2, manager.updateState);
        manager.updateInteractInfo(new JsonArray());
        assertEquals(2, manager.updateState);
        manager.updateInteractInfo(new JsonArray());
        assertEquals(3, manager.updateState);
        assertNull(manager.interactItems);
        assertTrue(!material.exists());
    }
}
