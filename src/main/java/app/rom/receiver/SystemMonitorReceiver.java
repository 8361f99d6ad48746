/*
 * Turns the two monitor broadcasts that RomManager registers into SystemReporter events. One is
 * the rom action carrying a DropBoxInfo bundle; the other is the HW action carrying a HwErrInfo
 * bundle. Each event is named by its extra key plus a running counter.
 */
package app.rom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.log2.LogFacade;
import app.rom.report.SystemReporter;

public class SystemMonitorReceiver extends BroadcastReceiver {

    /**
     * Static, so all instances share it, and it is never reset. Each accepted broadcast takes the
     * next value, so names run DropBoxInfo1, HwErrInfo2, DropBoxInfo3 in arrival order.
     */
    public static long eventCounter = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogFacade.info("SystemMonitorReceiver", "call SystemMonitorReceiver");
        if (intent == null || intent.getAction() == null) {
            LogFacade.error("SystemMonitorReceiver", "call SystemMonitorReceiver, but action is invalid");
            return;
        }
        String action = intent.getAction();

        // Each action must come with its own extra. A matching action without that extra is
        // ignored and uses no counter value.
        if (TextUtils.equals(action, "com.tencent.belvelio.action.rom.SYSTEM_MONITOR") && intent.hasExtra("DropBoxInfo")) {
            LogFacade.info("SystemMonitorReceiver", "call ROM_SYS_Monitor");
            // getBundleExtra gives null if the extra is not a Bundle. submitEvent then drops the
            // event, although the counter still advances.
            Bundle bundle = intent.getBundleExtra("DropBoxInfo");
            SystemReporter.getInstance().submitEvent("DropBoxInfo" + String.valueOf(eventCounter), bundle);
            eventCounter++;
        } else if (TextUtils.equals(action, "com.tencent.belvelio.action.HW.SYSTEM_MONITOR") && intent.hasExtra("HwErrInfo")) {
            LogFacade.info("SystemMonitorReceiver", "call ROM_HW_Monitor");
            Bundle bundle = intent.getBundleExtra("HwErrInfo");
            SystemReporter.getInstance().submitEvent("HwErrInfo" + String.valueOf(eventCounter), bundle);
            eventCounter++;
        }
    }
}
