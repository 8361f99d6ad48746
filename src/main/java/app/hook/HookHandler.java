/*
 * Handler on the report thread that turns message 10000 into HookManager.hookAllView for the
 * display id carried in the message bundle.
 */
package app.hook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HookHandler extends Handler {

    /**
     * Held weakly; once the manager is cleared, handleMessage drops every message.
     */
    public WeakReference<HookManager> manager;

    public HookHandler(Looper looper, HookManager hookManager) {
        super(looper);
        manager = new WeakReference<>(hookManager);
    }

    public HookManager getManager() {
        return manager == null ? null : manager.get();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HookManager hookManager = getManager();
        if (hookManager == null) {
            return;
        }

        if (msg.what == 10000) {
            Bundle bundle = msg.getData();
            // A missing key defaults to 0, and asyncHookAllView never posts 0.
            int viewId = bundle.getInt("display_id", 0);

            hookManager.hookAllView(viewId);
        }
    }
}
