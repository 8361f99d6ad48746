package com.tencent.wxpayface.performance.cpu.utils;

import android.os.Process;

import com.tencent.belvelio.performance.base.utils.MathUtils;
import com.tencent.belvelio.performance.base.utils.ReflectUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.wxpayface.performance.cpu.CpuStatParser;
import com.tencent.wxpayface.performance.cpu.CpuTag;
import com.tencent.wxpayface.performance.cpu.CpuUsageInfo;
import com.tencent.wxpayface.performance.cpu.DeviceCpuStat;
import com.tencent.wxpayface.performance.cpu.ProcessCpuStat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Reads CPU figures from /proc and /sys. Unreadable files give empty results.
 */
public class CpuUtils {

    public static final String TAG = CpuTag.TAG + "CpuUtils";
    public static String procStatPath = "/proc/stat";
    public static String cpuDirPath = "/sys/devices/system/cpu/";
    public static String thermalPath = "/sys/class/thermal/thermal_zone0/temp";
    public static final Pattern CPU_DIR = Pattern.compile("cpu[0-9]+");

    /**
     * Stat of the calling process (the process the monitor runs in), null when unreadable.
     */
    public static ProcessCpuStat extractProcessCpuStatInfo(String processName) {
        List<String> lines = readLines("/proc/" + Process.myPid() + "/stat");
        if (lines.isEmpty()) {
            return null;
        }
        return CpuStatParser.parseProcessCpuStat(lines.get(0).trim().split("\\s+"), processName);
    }

    /**
     * Adds the "cpu" line, then one entry per core line, in file order.
     */
    public static void extractDeviceCpuStatInfo(List<DeviceCpuStat> deviceCpuStatList) {
        for (String line : readLines(procStatPath)) {
            if (line.startsWith("cpu")) {
                deviceCpuStatList.add(CpuStatParser.parseDeviceCpuStat(line.trim().split("\\s+")));
            }
        }
    }

    /**
     * One entry per core directory, keyed by its name (cpu0, cpu1 ...) with its frequencies.
     */
    public static void extractDeviceCpuInfo(Map<String, CpuUsageInfo> cpuUsageInfoMap) {
        for (String name : listCpuNames()) {
            CpuUsageInfo info = new CpuUsageInfo(name);
            String freqDir = cpuDirPath + name + "/cpufreq/";
            info.setCpuMaxFreq(readFirstLine(freqDir + "cpuinfo_max_freq"));
            info.setCpuMinFreq(readFirstLine(freqDir + "cpuinfo_min_freq"));
            info.setCpuCurFraq(readFirstLine(freqDir + "scaling_cur_freq"));
            cpuUsageInfoMap.put(name, info);
        }
    }

    public static int getCpuCount() {
        int count = listCpuNames().size();
        return count > 0 ? count : Runtime.getRuntime().availableProcessors();
    }

    /**
     * Degrees Celsius; files that give millidegrees are divided by 1000. 0 when unreadable.
     */
    public static double getCpuTemperature() {
        String text = readFirstLine(thermalPath);
        if (text == null) {
            return 0;
        }
        double value = MathUtils.parseDouble(text);
        if (value > 1000) {
            value = value / 1000;
        }
        return MathUtils.format(value, 1);
    }

    /**
     * The board platform (ro.board.platform), empty when unknown.
     */
    public static String getCpuType() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Object value = ReflectUtils.executeStaticMethod(cls, "get", new Object[]{"ro.board.platform", ""},
                    String.class, String.class);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            Logger.e(TAG, "getCpuType", e);
            return "";
        }
    }

    public static List<String> listCpuNames() {
        List<String> names = new ArrayList<>();
        String[] files = new File(cpuDirPath).list();
        if (files != null) {
            Arrays.sort(files);
            for (String file : files) {
                if (CPU_DIR.matcher(file).matches()) {
                    names.add(file);
                }
            }
        }
        return names;
    }

    public static String readFirstLine(String path) {
        List<String> lines = readLines(path);
        return lines.isEmpty() ? null : lines.get(0).trim();
    }

    public static List<String> readLines(String path) {
        List<String> lines = new ArrayList<>();
        File file = new File(path);
        if (!file.canRead()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            Logger.w(TAG, "read " + path + " failed:" + e);
        }
        return lines;
    }
}
