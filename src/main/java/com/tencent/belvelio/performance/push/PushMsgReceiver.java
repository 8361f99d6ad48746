/*
 * Carries a push payload to the process it targets and hands it to that process's dispatcher.
 * notifyPushMessage reads only the target process name from the payload and broadcasts, within the
 * app's own package, an action made of that name plus "_notify_push_message", carrying the raw
 * payload unchanged. In each process, onReceive accepts only the action built from its own process
 * name and passes the payload to the PushOrderDispatcher given at construction.
 */
package com.tencent.belvelio.performance.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.belvelio.performance.base.MonitorReceiver;
import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.bean.DumpJavaHeapParam;
import com.tencent.belvelio.performance.base.utils.GsonUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

public class PushMsgReceiver extends MonitorReceiver {
    public static final String TAG = PushTag.TAG + "PushMsgReceiver";

    public final PushOrderDispatcher pushOrderDispatcher;

    public PushMsgReceiver(PerformanceCore performanceCore, PushOrderDispatcher pushOrderDispatcher) {
        super(performanceCore);
        this.pushOrderDispatcher = pushOrderDispatcher;
    }

    /**
     * 推送消息通知
     *
     * @param context       上下文
     * @param pushMsgPaload 推送消息内容
     */
    public static void notifyPushMessage(Context context, String pushMsgPaload) {
        // The payload is always parsed as a DumpJavaHeapParam order, whatever its order id,
        // because only the order_target part is read here. A null result ends with a warning and
        // no broadcast.
        PushOrder pushOrder = (PushOrder) GsonUtils.json2Obj(pushMsgPaload, new TypeToken<PushOrder<DumpJavaHeapParam>>() {
        }.getType());

        if (pushOrder != null) {
            PushOrderTarget pushOrderTarget = pushOrder.getPushOrderTarget();
            if (pushOrderTarget != null) {
                // For a process named app:push the action becomes app:push_notify_push_message,
                // which only the receiver whose core reports that process name will match.
                Intent intent = new Intent(pushOrderTarget.getTargetProcessName() + "_notify_push_message");
                // The package restriction keeps the broadcast inside this app's own package.
                intent.setPackage(context.getPackageName());
                intent.putExtra("push_msg_key", pushMsgPaload);
                context.sendBroadcast(intent);
                Logger.i(TAG, "notify push message, processName:" + pushOrderTarget.getTargetProcessName());
            } else {
                Logger.w(TAG, "do not notify push message, pushOrderTarget is null");
            }

        } else {
            Logger.w(TAG, "do not notify push message, pushOrder is null");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), performanceCore.getProcessName() + "_notify_push_message")) {
            // The payload is passed on as the original string and parsed again by the dispatcher.
            String pushMsg = intent.getStringExtra("push_msg_key");
            Logger.d(TAG, "receive push msg notify");
            pushOrderDispatcher.dispatchMessage(context, pushMsg);
        }
    }

}
