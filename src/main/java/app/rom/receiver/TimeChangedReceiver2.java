/*
 * Handles time and time-zone change broadcasts by queueing a write of the current time to the SE
 * through SystemReporter, when LogUploader reports SE support.
 */
package app.rom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.log2.LogFacade;
import app.rom.monitor.LogUploader;
import app.rom.report.SystemReporter;

public class TimeChangedReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            LogFacade.error("SETimeChangedReceiver", "call TimeChangedReceiver, but action is invalid");
            return;
        }

        String action = intent.getAction();
        // Accepts both the platform constants and the ACTION_-prefixed spellings.
        // Intent.ACTION_TIME_CHANGED is the string android.intent.action.TIME_SET, so the
        // spelled-out strings are different actions.
        if (TextUtils.equals(action, Intent.ACTION_TIME_CHANGED) || TextUtils.equals(action, "android.intent.action.ACTION_TIME_CHANGED")
                || TextUtils.equals(action, Intent.ACTION_TIMEZONE_CHANGED)
                || TextUtils.equals(action, "android.intent.action.ACTION_TIMEZONE_CHANGED")) {
            LogFacade.info("SETimeChangedReceiver", "call SubmitSyncRtcTask, action=" + action
                    + " SE_IS_SUPPORT=" + LogUploader.getInstance().isSeSupported());
            if (LogUploader.getInstance().isSeSupported()) {
                // The tag ROM_SyncRTC only names the worker thread while the task runs.
                SystemReporter.getInstance().submitRtcSync("ROM_SyncRTC");
            } else {
                LogFacade.info("SETimeChangedReceiver", "se is no support");
            }
        }
    }
}
