/*
 * HookListener handed out by HookManager.getHookListener. For each view it receives, it registers
 * layout and focus listeners on the view's tree and queues an asynchronous scan for that view's
 * display id. Exceptions are logged rather than thrown.
 */
package app.hook;

import android.view.View;

import app.device2.ViewUtils;
import d.d.v.log.XlogHelper;

import java.lang.ref.WeakReference;

public class HookImpl implements HookListener {

    /**
     * Held weakly; if it has been cleared, hookView logs and returns.
     */
    public WeakReference<HookManager> manager;

    public HookImpl(HookManager hookManager) {
        manager = new WeakReference<HookManager>(hookManager);
    }

    public HookManager getManager() {
        return manager == null ? null : manager.get();
    }

    @Override
    public void hookView(View view) {
        try {
            XlogHelper.logInfo("HookImpl", "hookView " + ViewUtils.getViewName(view));
            HookManager hookManager = getManager();
            if (hookManager == null) {
                XlogHelper.logInfo("HookImpl", "hookView error hookManager is null!");
                return;
            }
            if (view != null) {
                hookManager.hookViewTreeListener(view);
            }
            // asyncHookAllView ignores id 0, so a view without an id queues nothing.
            hookManager.asyncHookAllView(ViewUtils.getViewId(view));
        } catch (Exception e) {
            XlogHelper.logError("HookImpl", e);
        }
    }
}
