package com.tencent.belvelio.support.netstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.resources.StringIds;
import app.util.GlobalContext;
import env.domain.preset.ServerDomainUtil;
import iotservice.app.LogAdapter;
import app.log2.LogFacade;

/**
 * The network check screen: on open it runs its checks in order (proxy, VPN, ping, firewall list,
 * the pay domain with four TCP connects, the long connection with the upgrade query, one upload
 * round) and prints each to its console; the button is free again when the run ends. The pay domain
 * resolves to this machine through the JVM's hosts file, so its TCP check goes to a server on
 * loopback port 80 (when this machine lets the test open that port).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetStateCheckActivityTest {

    static {
        try {
            File hosts = File.createTempFile("netcheck-hosts", ".txt");
            hosts.deleteOnExit();
            try (FileWriter w = new FileWriter(hosts)) {
                w.write("127.0.0.1 " + ServerDomainUtil.getUrls().host() + "\n");
            }
            System.setProperty("jdk.net.hosts.file", hosts.getAbsolutePath());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private ActivityController<NetStateCheckActivity> controller;
    private ServerSocket server;
    private Thread acceptor;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.close();
        }
        if (acceptor != null) {
            acceptor.join(2000);
        }
    }

    private final AtomicInteger accepted = new AtomicInteger();

    /** A server on loopback port 80, counting the connections; false where the port can't be had. */
    private boolean startServer() {
        try {
            server = new ServerSocket();
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80));
        } catch (Exception e) {
            server = null;
            return false;
        }
        acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    accepted.incrementAndGet();
                } catch (Exception e) {
                    return;
                }
            }
        });
        acceptor.start();
        return true;
    }

    private static Application setUpApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(app);
        return app;
    }

    private static void awaitTheEndOfTheCheck(NetStateCheckActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && activity.scanning) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertFalse("the check did not end", activity.scanning);
    }

    @Test
    public void checksRunInOrderAndTheButtonIsFreedAtTheEnd() throws Exception {
        Application app = setUpApp();
        boolean serving = startServer();

        controller = Robolectric.buildActivity(NetStateCheckActivity.class).setup();
        NetStateCheckActivity activity = controller.get();
        assertFalse(activity.startButton.isEnabled());
        assertEquals("正在扫描", activity.startButton.getText().toString());

        awaitTheEndOfTheCheck(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String console = activity.consoleText.getText().toString();
        System.out.println("[netcheck] serving=" + serving + "\n" + console);

        String[] steps = {
                app.getString(StringIds.start_proxy_test),
                app.getString(StringIds.start_vpn_test),
                app.getString(StringIds.start_ping),
                app.getString(StringIds.start_test_fire_wall),
                "当前没有启用防火墙拉取IP列表配置",
                app.getString(StringIds.start_test_facepay_net),
                app.getString(StringIds.ip_parse_success),
                "ip address: ",
                app.getString(StringIds.start_tcp_connect),
                app.getString(StringIds.start_test_longconnect_net),
                "长连接初始化失败",
                String.format(app.getString(StringIds.start_upload_test), 1),
                "平均时间：",
                "测试结束"};
        int at = 0;
        for (String step : steps) {
            int next = console.indexOf(step, at);
            assertTrue("missing in order: " + step, next >= 0);
            at = next;
        }
        assertTrue(console.contains("127.0.0.1"));
        if (serving) {
            // Four connects, their mean latency printed.
            assertEquals(4, accepted.get());
            assertTrue(console.contains(app.getString(StringIds.tcp_check_success).split(":")[0]));
        } else {
            assertTrue(console.contains("TCP连接失败"));
        }
        assertEquals("重新扫描", activity.startButton.getText().toString());
        assertTrue(activity.startButton.isEnabled());
    }

    /** A round count past the int range, typed in after the first run, runs one round. */
    @Test
    public void aRoundCountPastTheIntRangeRunsOneRound() throws Exception {
        Application app = setUpApp();

        controller = Robolectric.buildActivity(NetStateCheckActivity.class).setup();
        NetStateCheckActivity activity = controller.get();
        for (int run = 0; run < 2; run++) {
            if (run == 1) {
                activity.errorCodeEdit.setText("10000000000");
                activity.startButton.performClick();
                assertEquals("正在扫描", activity.startButton.getText().toString());
            }
            awaitTheEndOfTheCheck(activity);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String console = activity.consoleText.getText().toString();
        assertTrue(console.contains(String.format(app.getString(StringIds.start_upload_test), 1)));
        assertFalse(console.contains(String.format(app.getString(StringIds.start_upload_test), 2)));
        assertTrue(console.contains("测试结束"));
    }
}
