/*
 * Base broadcast receiver for performance monitors that registers itself with a Context for given
 * actions and unregisters on request. A flag stops either step from running twice in a row.
 */
package com.tencent.belvelio.performance.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.tencent.belvelio.performance.proxy.log.Logger;

public abstract class MonitorReceiver extends BroadcastReceiver {

    public static final String TAG = "Performance-Base-MonitorReceiver";

    public final PerformanceCore performanceCore;

    /**
     * True between register and unRegister; Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered, so unRegister checks this flag first.
     */
    public boolean register;

    public MonitorReceiver(PerformanceCore performanceCore) {
        this.performanceCore = performanceCore;
    }

    public void register(Context context, String... actions) {
        if (register) {
            return;
        }
        register = true;
        IntentFilter intentFilter = new IntentFilter();
        String pkgName = performanceCore.getProcessName();
        // A null actions array leaves the filter empty, so the receiver is registered but matches
        // no broadcast.
        if (actions != null) {
            for (String action : actions) {
                intentFilter.addAction(action);
            }
        }
        context.registerReceiver(this, intentFilter);
        Logger.i(TAG, "register push message receiver, action:" + pkgName + "_notify_push_message");
    }

    public void unRegister(Context context) {
        if (!register) {
            return;
        }
        context.unregisterReceiver(this);
        register = false;
    }
}
