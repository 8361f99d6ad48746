package app.iot.api.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.Signature;

import com.google.protobuf.ByteString;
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

import app.iot.connect.ClientStub;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.api.base.ProtoHelper;
import iot.environment.EnvironmentSingleton;
import iot.environment.EnvironmentUrls;
import iot.servicemanager.ServiceManager;
import iotservice.app.LogAdapter;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportApiManagerTest {

    @Test
    public void chainReportGoesToItsEndpointAndTheServersAnswerComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};

        final AtomicReference<String> path = new AtomicReference<>();
        final AtomicReference<String> posted = new AtomicReference<>();
        final AtomicReference<String> reply = new AtomicReference<>("{\"return_code\":\"SUCCESS\",\"return_msg\":\"ok\"}");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().getPath());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            posted.set(bytes.toString("UTF-8"));
            byte[] answer = reply.get().getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        EnvironmentUrls previous = EnvironmentSingleton.getInstance().delegate;
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The report server of this run.
        EnvironmentSingleton.getInstance().delegate = new EnvironmentUrls() {
            public String getIotManageUrl() { return base + "iotmanage/"; }
            public String getFaceReportUrl() { return base + "facereport/"; }
            public String getFaceUrl() { return base + "face/"; }
            public String getRandomIotManageUrl() { return base + "iotmanage/"; }
        };
        try {
            ReportApiManager.getInstance().start();
            IoTIpcAIDL api = IoTIpcAIDL.Stub.asInterface(
                    ServiceManager.getInstance().getService("com.tencent.belvelio.iot.api.report"));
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

            IoTProtocol.ReportReq chain = IoTProtocol.ReportReq.newBuilder()
                    .setType(IoTProtocol.ReportType.CHAIN)
                    .setContent(ByteString.copyFromUtf8("{\"nodes\":[]}"))
                    .build();
            api.invokeAsync(client, "doReport", ProtoHelper.buildReq(chain).toByteArray(), callback);
            IoTProtocol.CommonRsp rsp = answers.poll(10, TimeUnit.SECONDS);
            assertEquals(0, rsp.getHeader().getStatusCode());
            IoTProtocol.ReportRsp report = ProtoHelper.parseRspContent(rsp, IoTProtocol.ReportRsp.class);
            assertEquals("SUCCESS", report.getRetCode());
            assertEquals("/facereport/chain_report", path.get());
            assertEquals("{\"nodes\":[]}", posted.get());

            // A reply with the code alone is answered too.
            reply.set("{\"return_code\":\"SUCCESS\"}");
            api.invokeAsync(client, "doReport", ProtoHelper.buildReq(chain).toByteArray(), callback);
            rsp = answers.poll(10, TimeUnit.SECONDS);
            assertEquals(0, rsp.getHeader().getStatusCode());
            report = ProtoHelper.parseRspContent(rsp, IoTProtocol.ReportRsp.class);
            assertEquals("SUCCESS", report.getRetCode());

            api.invokeAsync(client, "doSomethingElse", ProtoHelper.buildReq(chain).toByteArray(), callback);
            assertEquals(-3005, answers.poll(1, TimeUnit.SECONDS).getHeader().getStatusCode());
        } finally {
            EnvironmentSingleton.getInstance().delegate = previous;
            server.stop(0);
        }
    }
}
