package iot.servicemanager.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.iot.sdk.IoTIpcAIDL;
import com.tencent.belvelio.iot.sdk.IoTIpcRspAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.device.util.AppGlobal;
import app.iot.connect.ClientStub;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.api.base.ProtoHelper;
import iot.environment.EnvironmentSingleton;
import iot.environment.EnvironmentUrls;
import iot.servicemanager.ServiceManager;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceApiManagerTest {

    @Test
    public void inspectionConfigIsAskedOfTheServerAndARefusalComesBackWithItsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        AppGlobal.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};

        final AtomicReference<String> path = new AtomicReference<>();
        final AtomicReference<String> posted = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().getPath());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            posted.set(bytes.toString("UTF-8"));
            byte[] answer = ("{\"errcode\":0,\"hint\":\"h\",\"time\":\"t\","
                    + "\"data\":{\"return_code\":1,\"return_msg\":\"device not allowed\"}}").getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        EnvironmentUrls previous = EnvironmentSingleton.getInstance().delegate;
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The IoT management server of this run.
        EnvironmentSingleton.getInstance().delegate = new EnvironmentUrls() {
            public String getIotManageUrl() { return base + "iotmanage/"; }
            public String getFaceReportUrl() { return base + "facereport/"; }
            public String getFaceUrl() { return base + "face/"; }
            public String getRandomIotManageUrl() { return base + "iotmanage/"; }
        };
        try {
            DeviceApiManager.getInstance().start();
            IoTIpcAIDL api = IoTIpcAIDL.Stub.asInterface(
                    ServiceManager.getInstance().getService("com.tencent.belvelio.iot.api.device"));
            ClientStub client = new ClientStub();
            client.setClientId("YOUR_BELVELIO_APP_ID");
            final BlockingQueue<IoTProtocol.CommonRsp> answers = new ArrayBlockingQueue<>(4);
            IoTIpcRspAIDL.Stub callback = new IoTIpcRspAIDL.Stub() {
                @Override
                public void onResponse(byte[] bytes) {
                    try {
                        answers.add(IoTProtocol.CommonRsp.parseFrom(bytes));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            };

            IoTProtocol.CyneFenConfigReq req = IoTProtocol.CyneFenConfigReq.newBuilder()
                    .setConfigParam("{\"scene\":\"factory\"}").build();
            api.invokeAsync(client, "loadCyneFenConfig", ProtoHelper.buildReq(req).toByteArray(), callback);
            IoTProtocol.CommonRsp rsp = answers.poll(10, TimeUnit.SECONDS);
            assertEquals(0, rsp.getHeader().getStatusCode());
            IoTProtocol.CyneFenConfigRsp config = ProtoHelper.parseRspContent(rsp, IoTProtocol.CyneFenConfigRsp.class);
            assertEquals(2, config.getResultCode());
            assertEquals("device not allowed", config.getResultMsg());
            assertEquals("/iotmanage/cynefen/queryinspectconfig", path.get());
            JsonObject sent = JsonParser.parseString(posted.get()).getAsJsonObject();
            assertEquals("factory", sent.get("scene").getAsString());
            assertTrue(sent.has("sn"));

            // A parameter that is not JSON is refused before anything is sent.
            IoTProtocol.CyneFenConfigReq bad = IoTProtocol.CyneFenConfigReq.newBuilder()
                    .setConfigParam("not json").build();
            api.invokeAsync(client, "loadCyneFenConfig", ProtoHelper.buildReq(bad).toByteArray(), callback);
            assertEquals(-3007, answers.poll(1, TimeUnit.SECONDS).getHeader().getStatusCode());
        } finally {
            EnvironmentSingleton.getInstance().delegate = previous;
            server.stop(0);
        }
    }
}
