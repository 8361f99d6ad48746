package com.tencent.wxpayface.performance.cpu;

import static org.junit.Assert.assertEquals;

import com.tencent.wxpayface.performance.cpu.utils.CpuUtils;

import android.app.Application;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpuSamplingTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public final String originalPath = CpuUtils.procStatPath;

    @After
    public void restore() {
        CpuUtils.procStatPath = originalPath;
    }

    /**
     * Two /proc/stat samples as CpuMonitor takes them (baseline, then 2 s later) give the device,
     * per-core and iowait usage from the deltas.
     */
    @Test
    public void twoStatSamplesGiveUsageFromTheirDeltas() throws IOException {
        CpuCalculator calculator = new CpuCalculator("main");

        CpuUtils.procStatPath = write("first",
                "cpu  100 0 50 800 30 5 15 0 0 0\n"
                        + "cpu0 50 0 25 400 15 2 8 0 0 0\n"
                        + "intr 12345\n");
        CpuUtils.extractDeviceCpuStatInfo(calculator.clearAndGetPreviousDeviceCpuStatList());

        CpuUtils.procStatPath = write("second",
                "cpu  200 0 100 1400 60 10 30 0 0 0\n"
                        + "cpu0 150 0 25 450 15 2 8 0 0 0\n"
                        + "intr 23456\n");
        List<DeviceCpuStat> current = new ArrayList<>();
        CpuUtils.extractDeviceCpuStatInfo(current);

        assertEquals(2, current.size());
        // total 1000 -> 1800, idle 800 -> 1400: (800 - 600) / 800
        assertEquals(0.25, calculator.calculateDeviceTotalCpuUsage(current), 1e-9);
        // iowait 30 over 800
        assertEquals(0.038, calculator.calculateIowaitCpuUsage(current), 1e-9);
        // user + nice 100 over 800
        assertEquals(0.125, calculator.calculateUserCpuUsage(current), 1e-9);
        // cpu0: total 500 -> 650, idle 400 -> 450: (150 - 50) / 150
        Map<String, Double> eachCore = calculator.calculateDeviceEachCpuUsage(current);
        assertEquals(0.667, eachCore.get("cpu0"), 1e-9);
    }

    public String write(String name, String content) throws IOException {
        File file = tmp.newFile(name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
        return file.getAbsolutePath();
    }
}
