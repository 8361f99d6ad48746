package com.tencent.belvelio.iotservice.recovery.uploadv2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iotcommon.proxy.cmd.CmdModuleProxy;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import org.junit.Test;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.log2.LogFacade;
import app.util.GlobalContext;
import ilink.message.SignedEntry;
import iot.api.RequestCallback;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadV2ManagerTest {

    @SuppressWarnings("unchecked")
    @Test
    public void uploadLogCommandZipsTheMatchingLogsAndPutsThemWhereTheServerSays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        File logDir = new File(app.getFilesDir(), "xlog");
        logDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(logDir, "iot_20261216.xlog"))) {
            out.write("log line".getBytes());
        }
        try (FileOutputStream out = new FileOutputStream(new File(logDir, "notes.txt"))) {
            out.write("not a log".getBytes());
        }

        final AtomicReference<String> method = new AtomicReference<>();
        final AtomicReference<String> auth = new AtomicReference<>();
        final AtomicReference<byte[]> body = new AtomicReference<>();
        final CountDownLatch received = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/log.zip", exchange -> {
            method.set(exchange.getRequestMethod());
            auth.set(exchange.getRequestHeaders().getFirst("Authorization"));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
            }
            body.set(bytes.toByteArray());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            received.countDown();
        });
        server.start();
        try {
            UploadV2Manager.getInstance().start();
            JsonObject params = new JsonObject();
            params.addProperty("log_file_rule", "\\.xlog$");
            params.addProperty("log_target_path", logDir.getPath());
            // The command center hands the service's own commands to the command module.
            ((CmdApi.CmdListener) CmdModuleProxy.getImpl()).onNewCmd("order-1", "uploadLog", params.toString());

            SignedEntry<String> authReq = null;
            for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
                if ("GET_FILE_UPLOAD_AUTH".equals(((SignedEntry<?>) o).key)) {
                    authReq = (SignedEntry<String>) o;
                }
            }
            assertNotNull(authReq);
            JsonObject ask = JsonParser.parseString(authReq.value).getAsJsonObject();
            assertEquals("uploadLog", ask.get("type").getAsString());
            assertEquals("zip", ask.get("file_extension").getAsString());

            // The server answers with where to put the file.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log.zip";
            ((RequestCallback<String>) authReq.getRequest()).onReqSuccess(
                    "{\"ret_code\":0,\"url\":\"" + url + "\",\"authorization\":\"q-sign\"}");
            assertTrue(received.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("PUT", method.get());
            assertEquals("q-sign", auth.get());
            assertEquals(ask.get("content_length").getAsLong(), body.get().length);
            assertArrayEquals(new byte[]{'P', 'K'}, new byte[]{body.get()[0], body.get()[1]});
        } finally {
            server.stop(0);
        }
    }
}
