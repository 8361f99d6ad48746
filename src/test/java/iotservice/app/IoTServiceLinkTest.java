package iotservice.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;

import androidx.test.runner.lifecycle.ApplicationLifecycleCallback;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.ApplicationStage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.iotservice.ota.view.init.PermissionDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.ilink.auth.KeyStoreUtil;
import app.util.DeviceHost;
import env.domain.LoopbackServers;
import iot.environment.EnvironmentSingleton;
import iot.environment.EnvironmentUrls;
import iot.kit.crash.handler.CrashReporter;

/**
 * The IoT service process from the app's start, its link pointed at a server on loopback: the
 * session key is got over the link (GET_SESSION_KEY, answered by the server signed with the
 * placeholder platform key), then the command pull and the OTA registration go over the link
 * signed with that key, and no crash ends the process.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class IoTServiceLinkTest {

    /**
     * The device has the IoT service's and base's packages, which the service registers for
     * upgrades at its start (held here: the registry keeps its callbacks weakly).
     */
    private static final ApplicationLifecycleCallback INSTALLED = (app, stage) -> {
        if (stage == ApplicationStage.PRE_ON_CREATE) {
            for (String name : new String[]{"com.tencent.belvelio.iotservice", "com.tencent.belvelio.iotbase"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = name;
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = name;
                Shadows.shadowOf(app.getPackageManager()).installPackage(info);
            }
        }
    };

    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
    private ServerSocket linkServer;
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        DeviceHost.giveBackInstrumentation();
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        linkServer.close();
        server.stop(0);
        System.clearProperty("ilink.server");
    }

    @Test
    public void sessionKeyIsGotThenTheCommandPullAndOtaRegistrationGoOverTheLink() throws Exception {
        Map<String, JsonObject> sent = new ConcurrentHashMap<>();
        server = LoopbackServers.serve((path, body) -> "{\"errcode\":0}");
        linkServer = LoopbackServers.serveLink((command, request) -> {
            if (command.equals("device.autoLogin")) {
                return new LoopbackServers.LinkReply(0, "{\"ilinkid\":\"id-1\",\"token\":\"t-1\"}".getBytes(StandardCharsets.UTF_8));
            }
            if (!command.equals("device.sendIotMessage")) {
                return new LoopbackServers.LinkReply(0, new byte[0]);
            }
            JsonObject message = JsonParser.parseString(JsonParser.parseString(new String(request, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("content").getAsString()).getAsJsonObject();
            String type = message.get("msg_type").getAsString();
            sent.put(type, message);
            return new LoopbackServers.LinkReply(0, type.equals("GET_SESSION_KEY") ? sessionKeyAnswer(message) : new byte[0]);
        });
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(INSTALLED);
        Application app = DeviceHost.startAppIn("com.tencent.belvelio.iotservice.core");
        // the HTTP servers of the link's start (registration check, key upload, product id)
        LoopbackServers.pointUrlsAt(server);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        EnvironmentSingleton.getInstance().delegate = new EnvironmentUrls() {
            public String getIotManageUrl() { return base; }
            public String getFaceReportUrl() { return base; }
            public String getFaceUrl() { return base; }
            public String getRandomIotManageUrl() { return base; }
        };

        // the OTA engine asks for storage on its permission screen and the device's user allows it
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.buildActivity(PermissionDialogActivity.class, new Intent(app, PermissionDialogActivity.class)).setup();

        await(sent, "QUERY_APP_REGISTRATION");
        // the first command pull comes 30 s after the start
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        await(sent, "PULL_COMMAND");

        // signed with the session key the server's answer to GET_SESSION_KEY gave
        assertTrue(sent.containsKey("GET_SESSION_KEY"));
        for (String type : List.of("QUERY_APP_REGISTRATION", "PULL_COMMAND")) {
            JsonObject request = sent.get(type);
            assertEquals(type, KeyStoreUtil.hmacSha256Hex("sk-1", request.get("signsrc").getAsString().getBytes()),
                    request.get("signature").getAsString());
        }
        assertArrayEquals(new String[0], new File(CrashReporter.getTombDir()).list());
    }

    private static void await(Map<String, JsonObject> sent, String type) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!sent.containsKey(type) && System.currentTimeMillis() < deadline) {
            DeviceHost.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(type + " never reached the link server", sent.containsKey(type));
    }

    /**
     * The platform's answer: the session key, signed with the placeholder platform key over what
     * the device checks (its serial, time, nonce, type, message id, result code and content).
     */
    private static byte[] sessionKeyAnswer(JsonObject request) {
        try {
            String sn = JsonParser.parseString(request.get("signsrc").getAsString()).getAsJsonObject().get("sn").getAsString();
            long timestamp = System.currentTimeMillis() / 1000;
            String content = "{\"session_key\":\"sk-1\"}";
            String signed = sn + "\n" + timestamp + "\nn-1\nGET_SESSION_KEY\n" + request.get("msg_id").getAsString()
                    + "\n0\n" + content + "\n";
            String pem = new String(Files.readAllBytes(Paths.get("stubs/com/tencent/ilinkservice/esdsa_private_key_for_platform.pem")),
                    StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
            Signature signer = Signature.getInstance("SHA256withECDSA");
            signer.initSign(KeyFactory.getInstance("EC").generatePrivate(
                    new PKCS8EncodedKeySpec(java.util.Base64.getMimeDecoder().decode(pem))));
            signer.update(signed.getBytes(StandardCharsets.UTF_8));
            JsonObject answer = new JsonObject();
            answer.addProperty("msg_type", "GET_SESSION_KEY");
            answer.addProperty("is_notify", false);
            answer.addProperty("msg_id", request.get("msg_id").getAsString());
            answer.addProperty("ret_code", 0);
            answer.addProperty("timestamp", timestamp);
            answer.addProperty("noncestr", "n-1");
            answer.addProperty("msg_content", content);
            answer.addProperty("signature", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
            JsonObject message = new JsonObject();
            message.addProperty("type", "response");
            message.addProperty("content", answer.toString());
            return message.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
