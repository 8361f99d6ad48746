/*
 * Listens for the system's once-a-minute time tick to drive periodic traffic work. Every tick
 * checks socket connections. The first tick seen on a new day loads yesterday's socket data, then
 * on a worker thread reports yesterday's traffic and clears old files, in the main process only.
 * updateTimestamp holds the time of the previous tick, so a day change is only noticed between two
 * ticks this receiver has seen.
 */
package com.tencent.belvelio.performance.network.traffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.utils.DateUtils;
import com.tencent.belvelio.performance.network.socket.SocketRecorder;
import com.tencent.belvelio.performance.network.utils.TrafficUtils;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

public class TimeChangedReceiver extends BroadcastReceiver {

    public static final String TAG = "Performance-Network-DayChangedReceiver";

    public boolean register;

    public long updateTimestamp;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Zero means no tick has been seen yet, so the first tick after registration never counts
        // as a day change.
        if (updateTimestamp != 0) {
            String now = DateUtils.formatDay(System.currentTimeMillis());
            String last = DateUtils.formatDay(updateTimestamp);
            if (!TextUtils.equals(now, last)) { // 此刻与上一次更新时间并非同一天
                onDayChanged();
            }
        }
        onMinuteChanged();
        // Stored after handling, so the next tick compares its day against this one.
        updateTimestamp = System.currentTimeMillis();
    }

    private void onMinuteChanged() {
        SocketRecorder.getInstance().checkConnectionInfo();
    }

    private void onDayChanged() {
        Logger.d(TAG, "onDayChanged");
        // 加载昨日的socket流量记录信息
        SocketRecorder.getInstance().loadSocketTagInfoOfYesterday();
        PerformanceThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Every process may run this receiver, so reporting and cleanup are limited to the
                // main process to happen once per day.
                if (!PerformanceManager.isMainProcess()) { // 过滤只上报一次，只在主进程上报
                    return;
                }
                // 清理昨日的统计文件
                TrafficUtils.clearYesterdayStatsFile();
                // 将昨天的流量信息上报
                SocketRecorder.getInstance().reportYesterdayTrafficInfo();
                AppTrafficRecorder.getInstance().reportYesterdayTrafficInfo();
                AppTrafficRecorder.getInstance().clearTrafficInfoExpired();
            }
        });
    }

    /**
     * ACTION_TIME_TICK is only delivered to receivers registered at runtime; the flag stops a
     * second registration, and synchronized keeps the flag in step with the actual registration.
     */
    public synchronized void register(Context context) {
        if (register) {
            return;
        }
        if (context == null) {
            return;
        }
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_TICK));
        register = true;
    }

    public synchronized void unRegister(Context context) {
        if (!register) {
            return;
        }
        if (context == null) {
            return;
        }
        context.unregisterReceiver(this);
        register = false;
    }
}
