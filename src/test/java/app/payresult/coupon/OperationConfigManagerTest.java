package app.payresult.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.HashMap;
import java.util.List;

import app.device.util.AppGlobal;
import app.faceid.config.IoTConfigWrapper;
import app.operation.config.OperationConfigUtil;
import app.pay.result.PayReturnIntent;
import app.resources.drawable2.JsonObjectWrapper2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperationConfigManagerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void operationConfigFromTheIoTConfigReachesListenersAndPicksTheResultPageSlot() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        OperationConfigManager manager = OperationConfigManager.getInstance();
        manager.registerOperations();
        final List<HashMap<String, OperationConfigModel>> got = new ArrayList<>();
        manager.configListeners.add(new OperationConfigManager.OperationConfigListener() {
            @Override
            public void onConfigChanged(HashMap<String, OperationConfigModel> configModels) {
                got.add(configModels);
            }
        });

        JsonObject entry = new JsonObject();
        entry.addProperty("key", "iot_operation_activity");
        entry.addProperty("ret_code", 0);
        entry.addProperty("version", "v1");
        entry.addProperty("value", "{\"operation_conf\":[{\"position\":\"CODEPAY_QUERYORDER_PAGE\",\"activity_id\":7,"
                + "\"configs\":[{\"user_group\":\"NEW_USER\",\"operation_type\":\"image\","
                + "\"image_info\":{\"img_url\":\"https://cdn.example/new.png\"}}]},"
                + "{\"position\":\"FACEPAY_QUERYORDER_PAGE\",\"activity_id\":0,\"configs\":[]}]}");
        IoTConfigWrapper.getInstance().updateConfigs(new JsonObjectWrapper2[]{new JsonObjectWrapper2(entry)});

        assertEquals(1, got.size());
        // The face-pay slot has no activity id, so only the code-pay slot is kept.
        assertEquals(1, got.get(0).size());
        OperationConfigModel codePay = got.get(0).get("CODEPAY_QUERYORDER_PAGE");
        assertNotNull(codePay);

        Bundle extras = new Bundle();
        extras.putInt("lpos_pay_result_page_mode", 10);
        extras.putBoolean("is_new_user", true);
        PayReturnIntent newUser = new PayReturnIntent(extras);
        OperationConfigModel.OperationConfig slot = OperationConfigUtil.queryResultOperationConfig(
                OperationConfigUtil.queryResultOperationConfigModel(newUser), newUser);
        assertEquals("https://cdn.example/new.png", slot.getImageInfoUrl());

        // An existing user has no config of its own and no ALL group.
        extras.putBoolean("is_new_user", false);
        assertNull(OperationConfigUtil.queryResultOperationConfig(codePay, new PayReturnIntent(extras)));
        assertTrue(OperationConfigUtil.getOperationPosition(newUser).startsWith("CODEPAY"));
    }

    /** A new operation config is preloaded: its image and animation are fetched before any page needs them. */
    @Test
    public void newOperationConfigPreloadsItsImageAndAnimation() throws Exception {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        final List<String> fetched = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            fetched.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] body = new byte[]{1, 2, 3};
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        OperationConfigManager.getInstance().registerOperations();

        JsonObject entry = new JsonObject();
        entry.addProperty("key", "iot_operation_activity");
        entry.addProperty("ret_code", 0);
        entry.addProperty("version", "v2");
        entry.addProperty("value", "{\"operation_conf\":[{\"position\":\"FACEPAY_QUERYORDER_PAGE\",\"activity_id\":9,"
                + "\"configs\":[{\"user_group\":\"ALL\",\"operation_type\":\"image\","
                + "\"image_info\":{\"img_url\":\"" + base + "/op.png\"},"
                + "\"lottie_info\":{\"lottie_url\":\"" + base + "/op.json\"}}]}]}");
        IoTConfigWrapper.getInstance().updateConfigs(new JsonObjectWrapper2[]{new JsonObjectWrapper2(entry)});

        long end = System.currentTimeMillis() + 10_000;
        while (fetched.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fetched.toString(), fetched.contains("GET /op.png"));
        assertTrue(fetched.toString(), fetched.contains("GET /op.json"));
    }
}
