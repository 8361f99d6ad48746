package iot.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.log2.LogFacade;
import app.report2.ChainReporter;

/**
 * Receives the crash and ANR broadcasts of the apps on the device and reports each one with the
 * extras it carries.
 */
public class IoTCrashReceiver extends BroadcastReceiver {
    public static final String ACTION_CRASH = "wxpay.android.intent.action.app.crash";
    public static final String ACTION_ANR = "wxpay.android.intent.action.app.anr";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        String reportAction;
        if (ACTION_CRASH.equals(action)) {
            reportAction = "face.iotservice.app.crash";
        } else if (ACTION_ANR.equals(action)) {
            reportAction = "face.iotservice.app.anr";
        } else {
            return;
        }
        StringBuilder extras = new StringBuilder();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.append(key).append('=').append(bundle.get(key)).append(';');
            }
        }
        LogFacade.error("IoTCrashReceiver", action + ": " + extras);
        ChainReporter reporter = ChainReporter.create();
        reporter.withAction(reportAction);
        reporter.withErrorMsg(extras.toString());
        reporter.submit();
    }
}
