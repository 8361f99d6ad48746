package app.stats;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatReportUtilsTest {

    /**
     * Sent-report counts are kept per day; the weekly pass hands on each earlier day's count once
     * and keeps today's.
     */
    @Test
    public void lastWeekCountsAreReportedOnceAndTodayKeepsCounting() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
        StatReportUtils.recordCount(5);
        StatReportUtils.recordCount(7);
        StatCounter.addCount(StatReportUtils.formatDay(-1), 120);
        StatCounter.addCount(StatReportUtils.formatDay(-3), 30);
        StatCounter.addCount(StatReportUtils.formatDay(-8), 9);

        final List<String> reported = new ArrayList<>();
        StatReportUtils.ReportCallback callback = (day, size) -> reported.add(day + "=" + size);
        StatReportUtils.reportLastWeek(callback);
        StatReportUtils.reportLastWeek(callback);

        List<String> expected = new ArrayList<>();
        expected.add(StatReportUtils.formatDay(-1) + "=120");
        expected.add(StatReportUtils.formatDay(-3) + "=30");
        assertEquals(expected, reported);
        assertEquals(12, StatCounter.getCount(StatReportUtils.formatDay(0)));
        assertEquals(9, StatCounter.getCount(StatReportUtils.formatDay(-8)));
    }
}
