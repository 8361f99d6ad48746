/*
 * Schedules a repeating wakeup alarm at the time given by TorroVexTaskBeanUtils.getNextTwoAm,
 * repeating every day, and registers a receiver for that alarm's action. When the alarm arrives,
 * the receiver measures how far the current time is from getTodayTwoAm. It reports the outcome
 * through ChainReporter and calls the stored callback only when the gap is at most five minutes.
 * startAlarmChecker has effect only on its first call with a non-null callback, because running is
 * set and never cleared in this class.
 */
package app.torrovex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.device.util.AppGlobal;
import app.fw.upgrade.util.TorroVexTaskBeanUtils;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 *
 * 每天夜里定时触发的检查任务，
 *  收到alarm广播后通过回调通知执行。
 *
 */
public class CheckTaskManager {

    /**
     *
     * 回调处理
     *
     */
    public interface Callback2 {
        /**
         *
         * 每天夜里的定时任务触发
         *
         */
        void onAlarm();
    }

    /**
     * Set by the first accepted startAlarmChecker call; it keeps the receiver from being
     * registered twice.
     */
    public boolean running;

    /**
     * Kept so that a previously scheduled alarm can be cancelled before a new one is set.
     */
    public PendingIntent pendingIntent;


    /**
     * Used only to format the scheduled time for the log.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");

    public CheckTaskManager.Callback2 callback;

    /**
     * The action must match the one set on the alarm intent in startAlarmChecker, or the receiver
     * never fires.
     */
    public IntentFilter intentFilter = new IntentFilter("com.tencent.belvelio.torrovex.every.day.night.task");

    // 接受alarm 广播
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                XlogHelper.logDebug("CheckTaskManager", "action: " + action);
            }

            if (!TextUtils.isEmpty(action) && action.equals("com.tencent.belvelio.torrovex.every.day.night.task")) {

                // 时间误差检测
                Date todayTwoAm = TorroVexTaskBeanUtils.getTodayTwoAm();
                // Math.abs makes early and late delivery count alike. Example: delivery three
                // minutes off gives 180000 ms, within the 300000 ms limit, so the callback runs.
                // Seven minutes off gives 420000 ms, so it is skipped.
                long value = Math.abs(todayTwoAm.getTime() - System.currentTimeMillis());
                if (value > TimeUnit.MINUTES.toMillis(5)) {
                    // 与预定时间相差过大，不执行
                    XlogHelper.logErrorMessage("CheckTaskManager", "当前时间和午夜时间相差大于5分钟，不进行升级");

                    // Result 1 marks a skipped run; the time cost carries the gap in milliseconds.
                    ChainReporter reportBean = ChainReporter.create();
                    reportBean.setAction("face.app.fw.middle.night.alarm");
                    reportBean.setResult(1);
                    reportBean.setTimeCost(value);
                    reportBean.setTimeCost(Math.abs(todayTwoAm.getTime() - System.currentTimeMillis()));
                    reportBean.report();
                } else {
                    // Result 0 marks an on-time run, reported before the callback is invoked.
                    ChainReporter reportBean = ChainReporter.create();
                    reportBean.setAction("face.app.fw.middle.night.alarm");
                    reportBean.setResult(0);
                    reportBean.setTimeCost(value);
                    reportBean.setTimeCost(Math.abs(todayTwoAm.getTime() - System.currentTimeMillis()));
                    reportBean.report();

                    // 设备时间正常, 执行回调升级
                    if (callback != null) {
                        // 触发通知
                        callback.onAlarm();
                    }
                }
            }
        }
    };


    /**
     *
     * 开启alarm的定时任务
     *
     */
    public void startAlarmChecker(Callback2 callback2) {
        XlogHelper.logInfo("CheckTaskManager", ">>>>> startAlarmCheckerNextDayNight");

        if (callback2 == null) {
            return;
        }

        if (running) {
            return;
        }

        running = true;

        callback = callback2;

        AppGlobal.getContext().registerReceiver(receiver, intentFilter);

        AlarmManager alarmManager = (AlarmManager) AppGlobal.getContext().getSystemService(Context.ALARM_SERVICE);

        // Cancels any alarm left from an earlier schedule before a new PendingIntent is created.
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent = null;
        }

        Intent intent = new Intent();
        intent.setAction("com.tencent.belvelio.torrovex.every.day.night.task");
        // The fixed request code together with FLAG_UPDATE_CURRENT reuses one PendingIntent slot
        // rather than adding a new one each call.
        pendingIntent = PendingIntent.getBroadcast(AppGlobal.getContext(),
                100001, // requestCode
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 开启alarm
        Date nextTwoAmDate = TorroVexTaskBeanUtils.getNextTwoAm();
        XlogHelper.logInfo("CheckTaskManager", "<<<<< startAlarmCheckerNextDayNight: " + dateFormat.format(nextTwoAmDate));

        if (alarmManager != null) {
            // RTC_WAKEUP fires on wall-clock time and wakes the device; the interval is one day in
            // milliseconds.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    nextTwoAmDate.getTime(),
                    TimeUnit.DAYS.toMillis(1),
                    pendingIntent);
        }
    }
}
