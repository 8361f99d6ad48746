/*
 * Manages a repeating wake-up alarm that broadcasts action.iot.ota.fw.alarm inside this app. Both
 * scheduling and cancelling build their PendingIntent through createAlarmIntent, so a cancel
 * matches the alarm that was set. registerAlarmReceiver must run for the broadcast to reach a
 * TorroVexReceiver. isDueNow is a separate check of a time in seconds against the current time.
 */
package ota.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.log2.LogFacade;
import app.util.GlobalContext;

import java.util.Calendar;
import java.util.TimeZone;

public class SysFwAlarmUtil {
    // first alarm at the start of the next hour (GMT+8), then every 20 minutes
    public static synchronized void scheduleFwAlarm() {
        synchronized (SysFwAlarmUtil.class) {
            // Removes any alarm set with the same PendingIntent, so rescheduling leaves only the
            // new one.
            cancelFwAlarm();
            PendingIntent operation = createAlarmIntent();
            long systemTime = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // For example, 10:37:12.500 becomes 11:37:12.500 after adding an hour, and
            // 11:00:00.000 after the fields are zeroed.
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long selectTime = calendar.getTimeInMillis();
            AlarmManager mgr = (AlarmManager) GlobalContext.getContext().getSystemService(Context.ALARM_SERVICE);
            // Without an AlarmManager, nothing is scheduled and the failure is only logged.
            if (mgr == null) {
                LogFacade.error("SysFwAlarmUtil", "alarm manager is null");
            } else {
                // RTC_WAKEUP wakes the device; 1200000 ms is 20 minutes.
                mgr.setRepeating(AlarmManager.RTC_WAKEUP, selectTime, 1200000L, operation);
                LogFacade.info("SysFwAlarmUtil", "selectTime ===== " + selectTime + ", systemTime ==== " + systemTime);
            }
        }
    }

    public static synchronized void cancelFwAlarm() {
        synchronized (SysFwAlarmUtil.class) {
            LogFacade.info("SysFwAlarmUtil", "call cancelFwAlarm");
            PendingIntent operation = createAlarmIntent();
            AlarmManager mgr = (AlarmManager) GlobalContext.getContext().getSystemService(Context.ALARM_SERVICE);
            if (mgr == null) {
                LogFacade.error("SysFwAlarmUtil", "alarm manager is null");
            } else {
                mgr.cancel(operation);
            }
        }
    }

    /**
     * The fixed action, package and request code 1001 yield a matching PendingIntent on every
     * call, which cancelFwAlarm relies on.
     */
    public static PendingIntent createAlarmIntent() {
        Intent intent = new Intent("action.iot.ota.fw.alarm");
        intent.setPackage(GlobalContext.getPackageName());
        return PendingIntent.getBroadcast(GlobalContext.getContext(), 1001, intent, 0);
    }

    /**
     * The receiver gets the alarm broadcast only while it stays registered with the application
     * context.
     */
    public static void registerAlarmReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.iot.ota.fw.alarm");
        GlobalContext.getContext().registerReceiver(new TorroVexReceiver(), intentFilter);
    }

    // true unless the given time in seconds lies more than ten minutes ahead of now
    public static boolean isDueNow(long millseconds) {
        // For example, with now at 1000 s, an input of 1500 gives a gap of -500 and returns true,
        // while 1700 gives -700 and returns false. Past times always return true.
        long now = System.currentTimeMillis() / 1000L;
        long gap = now - millseconds;
        LogFacade.debug("SysFwAlarmUtil", "call isExecuteNow, " + millseconds + "_" + now + "_" + gap);
        return gap > -600L;
    }
}
