package app.cymerel;

import java.util.concurrent.TimeUnit;

public class ReportIntervals {
    /**
     * 长间隔，用在apk信息报告、硬件信息报告和位置信息报告里
     **/
    public static final long LONG_INTERVAL = TimeUnit.HOURS.toMillis(12);
    /**
     * 短间隔
     **/
    public static final long SHORT_INTERVAL = TimeUnit.HOURS.toMillis(1);
}
