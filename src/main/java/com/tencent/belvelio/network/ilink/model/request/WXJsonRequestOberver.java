/*
 * Wraps a NotifyListener so each incoming Message2 passes through a reflective hook before it
 * reaches the wrapped listener. A static block looks up the hook class and its
 * onNotify(InjectPoint) method once, when the class loads. onNotify hands the hook the message in
 * a one-element array, and the result decides whether the message is dropped, forwarded from the
 * array, or forwarded as is.
 */
package com.tencent.belvelio.network.ilink.model.request;

import d.d.v.invoke.InjectPoint;
import d.d.v.invoke.InvokeResult;
import d.d.v.invoke.ReflectInvoker;
import ilink.message.Message2;
import ilink.request.NotifyListener;

import java.lang.reflect.Method;

public class WXJsonRequestOberver implements NotifyListener<String> {

    public NotifyListener mIWXObserver;

    public static final String TAG = "ILinkImp.WXJsonRequestOberver";

    public static Class callbackClass = null;
    public static Method callbackMethod = null;
    static {
        // If the lookup throws, the trace is printed and whichever field was not yet set stays
        // null; the block is not run again.
        try {
            if (callbackClass == null)
                callbackClass = Class.forName("com.tencent.belvelio.performance.monitor.network.ILinkInject");
            if (callbackMethod == null && callbackClass != null)
                callbackMethod = callbackClass.getDeclaredMethod("onNotify", InjectPoint.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public WXJsonRequestOberver(NotifyListener<String> mIWXObserver) {
        this.mIWXObserver = mIWXObserver;
    }

    @Override
    public void onNotify(Message2 notify) {
        // Lets the injected monitor intercept the notification before it is forwarded.
        Object[] ret = new Object[] {
                notify
        };
        // The message travels in an array so the hook can replace it, and ret[0] is read back
        // below.
        InvokeResult invokeResult = ReflectInvoker.invoke("com.tencent.belvelio.network.ilink.model.request.WXJsonRequestOberver", this, ret, callbackClass, callbackMethod);

        if (invokeResult != null) {
            // When the void-return flag is false, the wrapped listener is never called for this
            // message.
            if (!invokeResult.getVoidReturn()) {
                return;
            }
            else {
                notify = (Message2) ret[0];
                onNotifyInternal(notify);
                return;
            }
        }

        // A null result means the original message goes straight to the wrapped listener.
        mIWXObserver.onNotify(notify);
    }

    public void onNotifyInternal(Message2 notify) {
        mIWXObserver.onNotify(notify);
    }
}
