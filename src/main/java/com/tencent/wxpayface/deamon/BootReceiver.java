/*
 * Reacts to the boot-completed broadcast. It starts the heartbeat service, sends two asynchronous
 * chain reports and starts the popup check, in that order.
 */
package com.tencent.wxpayface.deamon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.belvelio.deamon.WxHeartBeatService;
import com.tencent.mars.xlog.Log;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.popwindow.PopWindowManager;

public class BootReceiver extends BroadcastReceiver {

    /********** method area **********/

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // Only the boot-completed action triggers any work; every other action falls through and
        // does nothing.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.d("BootReceiver", "onCreate");
            Intent startIntent = new Intent(context, WxHeartBeatService.class);
            context.startService(startIntent);

            // 开机完成上报
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("rom.init.boot.up");
            reporter.reportAsync();
            // 系统启动时间上报
            long systemTime = SystemClock.elapsedRealtime();
            // elapsedRealtime counts milliseconds since boot, so here it measures how long the
            // system took to reach boot completion.
            XlogHelper.logDebug("BootReceiver", "system boot time cost:" + systemTime);
            // A separate reporter instance carries the timing report, with the elapsed
            // milliseconds set as its timestamp.
            ChainReporter startTimeReporter = ChainReporter.newInstance();
            startTimeReporter.setAction("lpos.system.start.time");
            startTimeReporter.setTimestamp(systemTime);
            startTimeReporter.reportAsync();

            // 开机时弹窗核查
            PopWindowManager.getInstance().startPopWindowCheck();
        }
    }
}
