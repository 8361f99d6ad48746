package com.tencent.belvelio.performance.base.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.PerformanceMonitoringTest;
import com.tencent.belvelio.performance.proxy.common.PerformanceConfig;
import com.tencent.belvelio.performance.proxy.network.ILinkListener;
import com.tencent.belvelio.performance.proxy.network.NetworkCallBack;
import com.tencent.belvelio.performance.proxy.network.NetworkRequestProxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The upload asks for an upload authorization, PUTs the file to the URL it gets with that
     * authorization, and reports the URL on success.
     */
    @Test
    public void fileIsPutToTheAuthorizedUrl() throws Exception {
        final List<String> received = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization")
                    + " " + body.toString("UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
        final List<String> authRequests = new ArrayList<>();
        List<Map<String, Object>> reports = new ArrayList<>();
        PerformanceManager.init(RuntimeEnvironment.getApplication(), new PerformanceConfig()
                .setReportProxy(new PerformanceMonitoringTest.RecordingReport(reports))
                .setNetworkRequestProxy(new NetworkRequestProxy() {
                    @Override
                    public OkHttpClient getOkHttpClient() {
                        return new OkHttpClient();
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public <T> void sendCommonRequest(String funcName, String data, NetworkCallBack<T> callBack) {
                        authRequests.add(funcName);
                        callBack.onReqSuccess((T) ("{\"ret_code\":0,\"url\":\"" + url + "\",\"authorization\":\"auth-1\"}"));
                    }

                    @Override
                    public <T> void doCommReport(String data, NetworkCallBack<T> callBack) {
                    }

                    @Override
                    public void addILinkListener(String funcName, ILinkListener listener) {
                    }
                }));
        File zip = tmp.newFile("traffic_info_20210929.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write("zipped".getBytes(StandardCharsets.UTF_8));
        }

        try {
            UploadUtils.uploadFile("3001", zip.getAbsolutePath(), "traffic_info");
        } finally {
            server.stop(0);
        }

        assertEquals(1, authRequests.size());
        assertEquals(1, received.size());
        assertEquals("PUT auth-1 zipped", received.get(0));
        Map<String, Object> report = reports.get(reports.size() - 1);
        assertEquals("upload_traffic_info_file", report.get("action"));
        assertEquals("true", report.get("upload_traffic_info_result"));
        assertEquals(url, report.get("upload_traffic_info_url"));
    }
}
