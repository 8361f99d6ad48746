/*
 * Collects per-day counts and reports them later: recordCount adds to today's "yyyy-MM-dd" key
 * through StatCounter, and reportLastWeek reads the keys for the previous seven days, hands each
 * nonzero count to the callback, then clears it. Both methods format keys with the same pattern,
 * which is what lets the report find recorded counts.
 */
package app.stats;

import android.annotation.SuppressLint;

import d.d.v.log.XlogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StatReportUtils {

    /**
     * @param reportCallback //获取统计数据并上报的回调，在这里可以执行真正的上报逻辑
     */
    public static void reportLastWeek(ReportCallback reportCallback) {
        XlogHelper.logDebug("NumReportUtils", "[reportNumberStatisticReport]");
        // i runs from -1 to -7, covering yesterday back to seven days ago; today is left out, so
        // its count keeps growing.
        for (int i = -1; i >= -7; i--) {
            String lastData = formatDay(i);
            int reportSize= StatCounter.getCount(lastData);
            // Missing keys read as 0 and are skipped. Clearing happens only after onReport
            // returns, so a callback that throws leaves that day's count stored.
            if (reportSize != 0 && reportCallback != null) {
                XlogHelper.logDebug("NumReportUtils", "[reportNumberStatisticReport] lastData:%s, reportSize: %s", lastData, String.valueOf(reportSize));
                reportCallback.onReport(lastData,reportSize);
                StatCounter.clearCount(lastData);
            }

        }

    }

    public static String formatDay(int daystep) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Calendar is lenient by default, so the day overflows into the neighbouring month or
        // year; for example, March 1 with a step of -1 gives the last day of February.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + daystep);
        Date newDate = null;
        try {
            newDate = format.parse(format.format(calendar.getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format.format(newDate);
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static void recordCount(int num) {
        XlogHelper.logDebug("NumReportUtils", "[recordNumberStatisticReport] num:%s", String.valueOf(num));
        Date now = new Date(System.currentTimeMillis());
        StatCounter.addCount(dateFormat.format(now), num);
    }


    public interface ReportCallback {

        void onReport(String day, int reportSize);
    }

}
