/*
 * Handles connectivity-change broadcasts by queueing an NTP sync on SystemReporter, but only when
 * the network is available and LogUploader reports SE support. Broadcasts with no action, or those
 * received while NetworkChecker reports no network, are logged and ignored.
 */
package app.rom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import app.auth.NetworkChecker;
import app.log2.LogFacade;
import app.rom.monitor.LogUploader;
import app.rom.report.SystemReporter;

public class NetChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            LogFacade.error("NetChangedReceiver", "call NetChangedReceiver, but action is invalid");
            return;
        }

        if (!NetworkChecker.isNetworkAvailable(context)) {
            LogFacade.warn("NetChangedReceiver", "call NetChangedReceiver, but networkIsAvailable unavailable");
            return;
        }

        String action = intent.getAction();
        // Only CONNECTIVITY_ACTION is acted on; any other action does nothing. RomManager
        // registers this receiver for that action alone.
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            LogFacade.info("NetChangedReceiver", "call SubmitSyncNtpTask, action=" + action
                    + " SE_IS_SUPPORT=" + LogUploader.getInstance().isSeSupported());
            if (LogUploader.getInstance().isSeSupported()) {
                SystemReporter.getInstance().submitNtpSync("ROM_SyncRTC");
            } else {
                LogFacade.info("NetChangedReceiver", "se is no support");
            }
        }
    }
}
