package com.tencent.belvelio.network.ilink.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ilinkservice.IlinkServiceInterface;
import com.tencent.ilinkservice.IlinkServiceProto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import iot.environment.EnvironmentSingleton;
import iot.environment.EnvironmentUrls;
import iotservice.app.LogAdapter;

/**
 * The link's answer "product changed" (-13, sub code 4): the device asks the server for its new
 * product id, logs in again with it and tells the state listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ILinkReLoginTest {

    private HttpServer http;
    private ServerSocket link;
    private Thread linkThread;
    private EnvironmentUrls previous;
    /** The product id each device.autoLogin the link server saw carried. */
    private final BlockingQueue<Integer> logins = new ArrayBlockingQueue<>(8);

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(app);
        env.domain.EnvironmentManager.getInstance();
        GetProductIdManager.setDeviceProductId(5);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/iotpconn/getdeviceproductid", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] out = "{\"errcode\":0,\"product_id\":9}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        });
        http.start();
        final String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        previous = EnvironmentSingleton.getInstance().delegate;
        EnvironmentSingleton.getInstance().delegate = new EnvironmentUrls() {
            public String getIotManageUrl() { return base; }
            public String getFaceReportUrl() { return base; }
            public String getFaceUrl() { return base; }
            public String getRandomIotManageUrl() { return base; }
        };

        // The link's server: answers every login with a profile.
        link = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        link.setSoTimeout(15000);
        linkThread = new Thread(() -> {
            while (!link.isClosed()) {
                try (Socket s = link.accept()) {
                    s.setSoTimeout(5000);
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] cmd = new byte[in.readInt()];
                    in.readFully(cmd);
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    if ("device.autoLogin".equals(new String(cmd, StandardCharsets.UTF_8))) {
                        logins.add(IlinkServiceProto.InitParameter.parseFrom(body).getProductId());
                    }
                    byte[] profile = "{\"ilinkid\":\"dev@ilink\",\"token\":\"t\"}".getBytes(StandardCharsets.UTF_8);
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeInt(0);
                    out.writeInt(profile.length);
                    out.write(profile);
                    out.flush();
                } catch (Exception e) {
                    // closed or timed out
                }
            }
        }, "ilink-test-server");
        linkThread.setDaemon(true);
        linkThread.start();
        System.setProperty("ilink.server", "127.0.0.1:" + link.getLocalPort());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("ilink.server");
        EnvironmentSingleton.getInstance().delegate = previous;
        ILinkInterfaceManagerImpl.getInstance().mInited = false;
        http.stop(0);
        link.close();
        linkThread.join(5000);
    }

    @Test
    public void productChangedFetchesTheNewIdAndLogsInAgainWithIt() throws Exception {
        ILinkInterfaceManagerImpl manager = ILinkInterfaceManagerImpl.getInstance();
        // The link service as startIlinkService starts it, with the device's old product id.
        IlinkServiceInterface.getInstance().start(RuntimeEnvironment.getApplication(),
                IlinkServiceProto.InitParameter.newBuilder().setProductId(5)
                        .setDeviceId(DeviceUtils.getDeviceSerial()).setDeviceSignature("sig")
                        .setSignatureVersion(1).setAuthType(1).setSignatureTimestamp(1)
                        .setDebugNet(0).setLogpath("/tmp").build());
        manager.mdevice = IlinkServiceInterface.getInstance().createDeviceInterface();
        manager.mdevice.setCallback(manager.mdevicecallback);
        final BlockingQueue<Integer> loginResults = new ArrayBlockingQueue<>(4);
        final BlockingQueue<Integer> productIds = new ArrayBlockingQueue<>(4);
        manager.setCallback(new ILinkRequestTaskManager.ILinkManangerCallback() {
            public void onLoginComplete(int error) { loginResults.add(error); }
            public void onReceiveMessage(String eventMessage) { }
            public void onSendMsgResult(int errorCode, String errorMessage) { }
        });
        manager.setCallBack(productIds::add);

        manager.mdevicecallback.onLoginComplete(-13, 4, new byte[0], "product changed");

        assertEquals(Integer.valueOf(9), productIds.poll(10, TimeUnit.SECONDS));
        assertEquals(9, GetProductIdManager.getDeviceProductId());
        assertEquals(Integer.valueOf(9), logins.poll(10, TimeUnit.SECONDS));
        Integer result = loginResults.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        assertEquals(0, result.intValue());
        assertTrue(manager.isInit());
        assertEquals("t", manager.getToken());
    }
}
