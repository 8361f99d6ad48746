/*
 * Lets other code in the same process trigger IoTIlinkApiManager.initObserver() by sending a local
 * broadcast with action KEY_ACTION_INIT. A lazily created, double-checked singleton holds the
 * receiver. register() must be called before such a broadcast is sent, since until then this
 * receiver is not listening.
 */
package ilink.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import app.log2.LogFacade;
import app.util.GlobalContext;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ILinkInitManager {

    public LocalBroadcastManager localBroadcastManager;
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogFacade.debug("ILinkInitManager", "onReceive");
            // Broadcasts with any other action are only logged.
            if (TextUtils.equals(intent.getAction(), "KEY_ACTION_INIT")) {
                LogFacade.error("ILinkInitManager", "onReceive KEY_ACTION_INIT intent：" + intent);
                IoTIlinkApiManager.getInstance().initObserver();
            }
        }
    };
    public static volatile ILinkInitManager instance = null;

    public static ILinkInitManager getInstance() {
        // The second check under the lock stops two threads that both saw null from building
        // separate instances; volatile publishes the constructed instance to other threads.
        if (instance == null) {
            synchronized (ILinkInitManager.class) {
                if (instance == null) {
                    instance = new ILinkInitManager();
                }
            }
        }
        return instance;
    }

    public void register() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(GlobalContext.getContext());
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("KEY_ACTION_INIT");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }
}
