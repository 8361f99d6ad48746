package com.tencent.belvelio.performance.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.performance.memory.monitor.MemoryMonitor;
import com.tencent.belvelio.performance.proxy.common.PerformanceConfig;
import com.tencent.belvelio.performance.proxy.network.ILinkListener;
import com.tencent.belvelio.performance.proxy.network.NetworkCallBack;
import com.tencent.belvelio.performance.proxy.network.NetworkRequestProxy;
import com.tencent.belvelio.performance.proxy.report.ReportProxy;
import com.tencent.wxpayface.performance.cpu.monitor.CpuMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerformanceMonitoringTest {

    public final List<String> uploads = new ArrayList<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();
    public Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PerformanceMonitor.reportData.entrySet().clear();
        PerformanceMonitor.reportCount.set(0);
        PerformanceConfig config = new PerformanceConfig()
                .addReportProcess(app.getPackageName())
                .setNetworkRequestProxy(new NetworkRequestProxy() {
                    @Override
                    public OkHttpClient getOkHttpClient() {
                        return null;
                    }

                    @Override
                    public <T> void sendCommonRequest(String url, String data, NetworkCallBack<T> callBack) {
                    }

                    @Override
                    public <T> void doCommReport(String data, NetworkCallBack<T> callBack) {
                        uploads.add(data);
                    }

                    @Override
                    public void addILinkListener(String taskId, ILinkListener linkListener) {
                    }
                })
                .setReportProxy(new RecordingReport(reports));
        PerformanceManager.init(app, config);
    }

    /**
     * startMonitor runs the registered monitors first 5 s later, then every monitor interval
     * (15 min); the fourth pass sends the merged samples as one batch.
     */
    @Test
    public void startMonitorSamplesAfterFiveSecondsAndSendsEveryFourthPass() {
        PerformanceManager.registerPerformanceMonitor(MemoryMonitor.class);
        PerformanceManager.startMonitor();
        android.os.Looper looper = PerformanceManager.performanceCore.handler.getLooper();

        shadowOf(looper).idleFor(Duration.ofSeconds(4));
        assertFalse(PerformanceMonitor.reportData.has("process_name"));

        shadowOf(looper).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getPackageName(), PerformanceMonitor.reportData.get("process_name").getAsString());
        assertTrue(uploads.isEmpty());

        shadowOf(looper).idleFor(Duration.ofMinutes(45));
        assertEquals(1, uploads.size());
        JsonObject batch = JsonParser.parseString(uploads.get(0)).getAsJsonObject();
        assertEquals("IotDevicePerformanceData", batch.get("business_name").getAsString());
        assertEquals(app.getPackageName(), batch.getAsJsonObject("report_data").get("process_name").getAsString());
    }

    /**
     * Fields of four reports are merged into one upload; decimals go as thousandths and booleans
     * as 1/0.
     */
    @Test
    public void fourReportsAreMergedIntoOneUpload() {
        CpuMonitor monitor = new CpuMonitor(PerformanceManager.performanceCore);
        for (int i = 0; i < 3; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("sample_" + i, i);
            monitor.reportPerformance(CpuMonitor.ACTION, params);
        }
        assertTrue(uploads.isEmpty());
        Map<String, Object> last = new LinkedHashMap<>();
        last.put("device_total_cpu_usage", 0.25);
        last.put("low", true);
        monitor.reportPerformance(CpuMonitor.ACTION, last);

        assertEquals(1, uploads.size());
        JsonObject data = JsonParser.parseString(uploads.get(0)).getAsJsonObject().getAsJsonObject("report_data");
        assertEquals(2, data.get("sample_2").getAsInt());
        assertEquals(250, data.get("device_total_cpu_usage").getAsLong());
        assertEquals(1, data.get("low").getAsInt());
        assertEquals(0, PerformanceMonitor.reportData.size());
    }

    /**
     * Less than 15% of the device RAM free raises the device low-memory alarm with the used share.
     */
    @Test
    public void lowDeviceMemoryRaisesTheAlarm() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 1000L * 1024 * 1024;
        memoryInfo.availMem = 100L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        new MemoryMonitor(PerformanceManager.performanceCore).update();

        Map<String, Object> lowMemory = null;
        for (Map<String, Object> report : reports) {
            if ("low_memory".equals(report.get("action"))) {
                lowMemory = report;
            }
        }
        assertNotNull(lowMemory);
        assertEquals("device_low_memory", lowMemory.get("low_memory_type"));
        assertEquals(0.9f, Float.parseFloat((String) lowMemory.get("low_memory_percent")), 0.001f);
    }

    /**
     * Collects each report built through ReportFunction as action plus ext key/value pairs.
     */
    public static class RecordingReport implements ReportProxy {
        public final List<Map<String, Object>> reports;
        public final Map<String, Object> current = new HashMap<>();

        public RecordingReport(List<Map<String, Object>> reports) {
            this.reports = reports;
        }

        @Override
        public ReportProxy newReport() {
            return new RecordingReport(reports);
        }

        @Override
        public ReportProxy addTimeCost(long timeCost) {
            current.put("time_cost", timeCost);
            return this;
        }

        @Override
        public ReportProxy addAction(String action) {
            current.put("action", action);
            return this;
        }

        @Override
        public ReportProxy addExt1(String ext1, String val) {
            current.put(ext1, val);
            return this;
        }

        @Override
        public ReportProxy addExt2(String ext2, String val) {
            current.put(ext2, val);
            return this;
        }

        @Override
        public ReportProxy addExt3(String ext3, long val) {
            current.put(ext3, val);
            return this;
        }

        @Override
        public void report() {
            reports.add(current);
        }
    }
}
