/*
 * Accessibility delegate set on configured click views: every event sent for the host, of any
 * event type, first adds a click record to FunctionReport and is then passed to the wrapped
 * delegate or to the default View handling.
 */
package app.hook;

import android.view.View;

import report.auto.AutoViewConfig;
import app.device2.ViewUtils;
import app.report.FunctionReport;

public class HookAccessibilityDelegate extends View.AccessibilityDelegate {

    public View.AccessibilityDelegate delegate;

    public HookAccessibilityDelegate(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        // A null host produces no record and is not forwarded.
        if (host == null) {
            return;
        }
        String viewName = ViewUtils.getViewName(host);
        FunctionReport.getInstance().addClickData(ViewUtils.getViewId(host)
                , AutoViewConfig.getInstance().resolveCloseKey(host.getContext(), viewName),
                AutoViewConfig.getInstance().resolveClickType(host.getContext(), viewName),
                "", "", "", "");
        // HookManager builds this delegate with a null wrapped delegate, so the superclass branch
        // is the one normally taken.
        if (delegate != null) {
            delegate.sendAccessibilityEvent(host, eventType);
        } else {
            super.sendAccessibilityEvent(host, eventType);
        }
    }

}
