package app.cymerel;

import com.tencent.wxpayface.performance.cpu.utils.CpuUtils;

/**
 * The CPU figures the hardware environment report sends: the highest maximum frequency of the
 * cores (kHz, from cpufreq; 0 when none is readable) and the number of cores.
 */
public class CpuUtils2 {

    public static int getMaxCpuFreq() {
        int max = 0;
        for (String name : CpuUtils.listCpuNames()) {
            String text = CpuUtils.readFirstLine(CpuUtils.cpuDirPath + name + "/cpufreq/cpuinfo_max_freq");
            if (text == null) {
                continue;
            }
            try {
                max = Math.max(max, Integer.parseInt(text.trim()));
            } catch (NumberFormatException ignored) {
                // an unreadable core does not count
            }
        }
        return max;
    }

    public static int getCpuCount() {
        return CpuUtils.getCpuCount();
    }
}
