package com.tencent.wxpayface.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.DeviceHost;
import app.wx.face.FaceService;
import env.domain.LoopbackServers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FaceConnectServiceTest {

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * A face-code report (as FacePayController.reportFaceCode makes it) goes out as a pay-code
     * order report, COMM_REPORT through the link's HTTP fallback (the IoT service does not run
     * here), and the server's answer, or its refusal, comes back; an empty auth code is refused.
     */
    @Test
    public void faceCodeReportGoesOutAsAPayCodeOrderReportAndTheAnswerComesBack() throws Exception {
        DeviceHost.startApp();
        List<JsonObject> reports = new CopyOnWriteArrayList<>();
        AtomicInteger errcode = new AtomicInteger();
        server = LoopbackServers.serve((path, body) -> {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            if (path.equals("/iotpconn/degrade") && request.get("data").getAsString().contains("OrderPayCodeReport")) {
                reports.add(request);
            }
            return "{\"errcode\":" + errcode.get() + ",\"data\":\"{\\\"ret_code\\\":0}\"}";
        });
        LoopbackServers.pointUrlsAt(server);
        FaceService service = Robolectric.buildService(FaceConnectService.class).create().get().binder;
        List<Map> answers = new CopyOnWriteArrayList<>();

        service.sendFaceCodeReport(report("134567890123456789"), answers::add);
        DeviceHost.idleMainLooperUntil(() -> answers.size() == 1);
        assertEquals("SUCCESS", answers.get(0).get("return_code"));
        assertEquals("{\"ret_code\":0}", answers.get(0).get("return_msg"));
        assertEquals("COMM_REPORT", reports.get(0).get("type").getAsString());
        JsonObject sent = JsonParser.parseString(reports.get(0).get("data").getAsString()).getAsJsonObject();
        assertEquals("BelvelioOrderPayCodeReport", sent.get("business_name").getAsString());
        JsonObject data = JsonParser.parseString(sent.getAsJsonArray("report_data").get(0).getAsString()).getAsJsonObject();
        assertEquals("134567890123456789", data.get("auth_code").getAsString());
        assertEquals(2, data.get("auth_code_type").getAsInt());

        errcode.set(1);
        service.sendFaceCodeReport(report("134567890123456789"), answers::add);
        DeviceHost.idleMainLooperUntil(() -> answers.size() == 2);
        assertEquals("SYSTEMERROR", answers.get(1).get("return_code"));
        assertEquals("调用失败", answers.get(1).get("return_msg"));

        service.sendFaceCodeReport(report(""), answers::add);
        assertEquals("PARAM_ERROR", answers.get(2).get("return_code"));
        assertEquals(2, reports.size());
    }

    private static Map report(String authCode) {
        Map report = new HashMap();
        report.put("auth_code", authCode);
        report.put("report_type", 1);
        report.put("auth_code_type", 2);
        return report;
    }
}
