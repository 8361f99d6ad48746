package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.sun.net.httpserver.HttpServer;
import com.tencent.map.geolocation.sapp.TencentLocation;

import app.device.util.AppGlobal;
import app.resources.drawable2.JsonObjectWrapper2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocationServiceTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** With no location provider the SDK cannot start, so the service falls back to the IP lookup. */
    @Test
    public void noProviderFallsBackToIpLookupAndKeepsItsFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ip", exchange -> {
            byte[] body = ("{\"status\":0,\"result\":{\"ip\":\"10.1.2.3\",\"location\":{\"lat\":22.54,\"lng\":113.93},"
                    + "\"ad_info\":{\"nation\":\"China\",\"province\":\"Guangdong\",\"city\":\"Shenzhen\",\"district\":\"Nanshan\"}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        IpLocationConfig.updateFromConfig(new JsonObjectWrapper2(
                "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/ip\"}"));

        LocationService service = LocationService.getInstance();
        final CountDownLatch ready = new CountDownLatch(1);
        service.addListener(ready::countDown);
        assertNull(service.getIpLocation());

        service.startLocation(app);
        assertTrue("no location within 10 s", ready.await(10, TimeUnit.SECONDS));

        assertNull(service.getSdkLocation());
        TencentLocation ip = service.getIpLocation();
        assertEquals("Guangdong", ip.getProvince());
        assertEquals("Shenzhen", ip.getCity());
        ReportData report = service.getReportInfo();
        assertEquals("ip", report.getTradeNo());
        assertEquals("22.54", report.getOsVersion());
        assertEquals("113.93", report.getBrand());
        assertEquals("Guangdong", report.getTimezone());
    }
}
