/*
 * Records the traffic of the iLink message channel by intercepting calls at inject points and
 * wrapping their callbacks, counting each payload as its UTF-8 byte length on AppTrafficRecorder's
 * posted tasks. sendCommonRequest and sendIotMessage record outgoing requests. sendIotMessage also
 * caches each message's content by msg_id in a shared static map, so that decodeContent can later
 * attribute the matching reply to a business name and drop the entry. decodeContent is reached
 * through the callback that hookDataTransfer installs, and init schedules that hook only in the
 * IoT service process, once ILinkPrepareManager reports back. onNotify counts pushed messages
 * under the fixed business name "PUSH".
 */
package com.tencent.belvelio.performance.monitor.network;

import android.text.TextUtils;

import com.tencent.ilinkservice.IlinkDeviceInterface;
import com.tencent.belvelio.iot.sdk.internal.link.LinkApiImpl;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;
import com.tencent.belvelio.network.ilink.manager.ILinkRequestTaskManager;
import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.network.traffic.AppRequestRecorder;
import com.tencent.belvelio.performance.network.traffic.AppTrafficRecorder;
import com.tencent.belvelio.performance.proxy.common.JsonObjectWrapper;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

import d.d.v.invoke.InjectPoint;
import ilink.message.Message2;
import app.ilink.auth.ILinkMessageParser;
import app.device.util.GsonUtils2;
import iotservice.app.IoTServiceApp;
import iotservice.app.LogAdapter;
import wxpay.ilink.prepare.ILinkPrepareManager;
import ilink.request.NotifyListener;
import iot.result.ResultCallback;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ILinkInject {
    public static final String TAG = "Performance-Monitor-ILinkInject";

    /**
     * Maps msg_id to the cached message content, which carries business_name and an added
     * msg_timestamp. It is a plain HashMap, and within this class it is only touched inside the
     * two synchronized static methods below.
     */
    public static final Map<Long, JsonObjectWrapper> iLinkCacheMsgMap = new HashMap<>();

    /**
     * Ignores msgId -1, which is the default getLong returns when msg_id is missing, and content
     * without business_name, since neither could ever be attributed to a reply. Pruning starts
     * only when the map already holds more than 20 entries, so the map can still grow past 20 if
     * every entry is recent. Example: with 21 entries of which 5 were stamped 90 s ago, those 5
     * are removed, the new one is added and 17 remain.
     */
    public static synchronized void addILinkMsg(long msgId, JsonObjectWrapper msgContentJson) {
        if (msgId == -1 || !msgContentJson.has("business_name")) return;

        if (iLinkCacheMsgMap.size() > 20) {
            Iterator<Map.Entry<Long, JsonObjectWrapper>> iterator = iLinkCacheMsgMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, JsonObjectWrapper> next = iterator.next();
                long msgTimestamp = next.getValue().getLong("msg_timestamp", 0);
                // Entries with no timestamp (0) or an age of at most 60000 ms are kept.
                if (msgTimestamp == 0 || System.currentTimeMillis() - msgTimestamp <= 60 * 1000) continue;

                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
                if (PerformanceManager.getPerformanceConfig().isDebugModel()) {
                    Logger.d(TAG, "remove ilink msg:" + next.getValue());
                }
            }
        }

        // The stamp is written into the caller's wrapper object itself, and it is this value that
        // the pruning loop reads later.
        msgContentJson.addProperty("msg_timestamp", System.currentTimeMillis());
        iLinkCacheMsgMap.put(msgId, msgContentJson);
    }

    /**
     * Returns null for -1 or an unknown id; removing the entry means each cached message is
     * matched to at most one reply.
     */
    public static synchronized JsonObjectWrapper getAndRemoveILinkMsg(long key) {
        if (key == -1) return null;
        return iLinkCacheMsgMap.remove(key);
    }

    @SuppressWarnings("unused")
    public void sendCommonRequest(InjectPoint injectPoint) {
        // Proceeding is set first, so the intercepted call still runs on every early return below.
        injectPoint.setProceed(true);

        final AppTrafficRecorder appTrafficRecorder = AppTrafficRecorder.getInstance();
        if (PerformanceManager.isIotProcessExisted()
                || !PerformanceManager.getPerformanceConfig().isRecordTrafficSwitch()) {
            return;
        }

        Object invokeObj = injectPoint.getTarget();
        Object[] allArgs = injectPoint.getArgs();
        // Matches only LinkApiImpl calls shaped as (msgType, content, ResultCallback); any other
        // shape passes through unrecorded.
        if (invokeObj instanceof LinkApiImpl && allArgs != null && allArgs.length == 3
                && allArgs[0] instanceof String && allArgs[1] instanceof String && allArgs[2] instanceof ResultCallback) {
            final String content = (String) allArgs[1];
            final String msgType = (String) allArgs[0];

            // JSON parsing and recording run in the posted task rather than on the calling thread.
            appTrafficRecorder.post(new Runnable() {
                @Override
                public void run() {
                    JsonObjectWrapper msgContentJson = new JsonObjectWrapper(content);
                    String businessName = msgContentJson.getString("business_name");

                    // 记录上报请求数和流量记录
                    AppRequestRecorder.getInstance().recordReportRequestInfo(msgContentJson);
                    appTrafficRecorder.recordILinkRequest(msgType, businessName, getCompressionSize(content));
                }
            });

            @SuppressWarnings("unchecked")
            final ResultCallback<String> callback = (ResultCallback<String>) allArgs[2];

            // Replaces the callback in the argument array with a wrapper that notifies the
            // original callback first and then posts the response size. The business name is
            // parsed again from the request content because the response is not read for it.
            allArgs[2] = new ResultCallback<String>() {
                @Override
                public void onSuccess(final String str) {
                    callback.onSuccess(str);

                    appTrafficRecorder.post(new Runnable() {
                        @Override
                        public void run() {
                            JsonObjectWrapper msgContentJson = new JsonObjectWrapper(content);
                            String businessName = msgContentJson.getString("business_name");
                            appTrafficRecorder.recordILinkResponse(msgType, businessName, getCompressionSize(str), true);
                        }
                    });
                }

                @Override
                public void onFailed(final int code, final String msg) {
                    callback.onFailed(code, msg);

                    appTrafficRecorder.post(new Runnable() {
                        @Override
                        public void run() {
                            JsonObjectWrapper msgContentJson = new JsonObjectWrapper(content);
                            String businessName = msgContentJson.getString("business_name");
                            // On failure the size of the error message is recorded, with the
                            // success flag set to false.
                            appTrafficRecorder.recordILinkResponse(msgType, businessName, getCompressionSize(msg), false);
                        }
                    });
                }
            };
        }
    }

    @SuppressWarnings("unused")
    public int sendIotMessage(InjectPoint injectPoint) {
        injectPoint.setProceed(true);

        if (!PerformanceManager.getPerformanceConfig().isRecordTrafficSwitch()) return 0;

        Object invokeObj = injectPoint.getTarget();
        Object[] allArgs = injectPoint.getArgs();
        if (invokeObj == null || !TextUtils.equals(invokeObj.getClass().getName(), "com.tencent.ilinkservice.IlinkDeviceImpl")
                || allArgs == null || allArgs.length != 4) {
            return 0;
        }

        final String content = (String) allArgs[2];
        final String msgType;
        if (!TextUtils.isEmpty(content)) {
            final JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(content);
            final JsonObjectWrapper msgContentJson = new JsonObjectWrapper(jsonObjectWrapper.getString("msg_content"));
            msgType = jsonObjectWrapper.getString("msg_type");
            final String businessName = msgContentJson.getString("business_name");

            AppTrafficRecorder.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Caches the content under the envelope's msg_id so decodeContent can match
                    // the reply; a missing id gives -1, which addILinkMsg ignores.
                    addILinkMsg(jsonObjectWrapper.getLong("msg_id", -1), msgContentJson);
                    AppRequestRecorder.getInstance().recordReportRequestInfo(msgContentJson);
                    AppTrafficRecorder.getInstance().recordILinkRequest(msgType, businessName, getCompressionSize(content));
                }
            });
        }

        return 0;
    }

    /**
     * Uses reflection to read the private mdevice and mILinkManangerCallback fields, and gives up
     * if no device is set yet. Otherwise it installs a callback that forwards each event to the
     * previous callback when one exists, and also passes received content to decodeContent after
     * forwarding it. Any exception, such as a missing field or a failed cast, is logged and leaves
     * the callback unchanged.
     */
    public static void hookDataTransfer() {
        Logger.d(TAG, "start hookILink");

        try {
            final ILinkInterfaceManagerImpl iLinkInterfaceManager = ILinkInterfaceManagerImpl.getInstance();

            Field mdeviceField = iLinkInterfaceManager.getClass().getDeclaredField("mdevice");
            mdeviceField.setAccessible(true);
            IlinkDeviceInterface device = (IlinkDeviceInterface) mdeviceField.get(iLinkInterfaceManager);
            if (device == null) {
                Logger.w(TAG, "device is null");
                return;
            }

            Field mILinkManangerCallbackField = iLinkInterfaceManager.getClass().getDeclaredField("mILinkManangerCallback");
            mILinkManangerCallbackField.setAccessible(true);
            final ILinkRequestTaskManager.ILinkManangerCallback iLinkManangerCallback = (ILinkRequestTaskManager.ILinkManangerCallback)
                    mILinkManangerCallbackField.get(iLinkInterfaceManager);

            iLinkInterfaceManager.setCallback(new ILinkRequestTaskManager.ILinkManangerCallback() {
                @Override
                public void onLoginComplete(int result) {
                    if (iLinkManangerCallback != null) iLinkManangerCallback.onLoginComplete(result);
                }

                @Override
                public void onReceiveMessage(String content) {
                    if (iLinkManangerCallback != null) iLinkManangerCallback.onReceiveMessage(content);
                    decodeContent(content);
                }

                @Override
                public void onSendMsgResult(int channel, String msgId) {
                    if (iLinkManangerCallback != null) iLinkManangerCallback.onSendMsgResult(channel, msgId);
                }
            });

            Logger.d(TAG, "end hookILink");
        } catch (Exception e) {
            Logger.printErrStackTrace(TAG, "hookILink", e);
        }
    }

    /**
     * Runs only in the IoT service process. The hook is applied from ILinkPrepareManager's
     * callback, whose ret and errCode values are ignored.
     */
    public static void init() {
        if (!IoTServiceApp.getInstance().isIotServiceProcess(PerformanceManager.getContext())) return;

        PerformanceThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                IoTServiceApp.getInstance().setLogCallback(new LogAdapter());
                ILinkPrepareManager.getInstance().addNetworkChangedListener(new ILinkPrepareManager.InitCallback() {
                    @Override
                    public void onInitCallBack(int ret, int errCode, String str) {
                        hookDataTransfer();
                    }
                });
            }
        });
    }

    /**
     * Records a pushed message as a successful response.
     */
    @SuppressWarnings("unused")
    public void onNotify(InjectPoint injectPoint) {
        injectPoint.setProceed(true);

        final AppTrafficRecorder appTrafficRecorder = AppTrafficRecorder.getInstance();

        // Skips when recording is off, or when a separate IoT process exists and this process is
        // not it.
        if (!PerformanceManager.getPerformanceConfig().isRecordTrafficSwitch()
                || (PerformanceManager.isIotProcessExisted()
                && !IoTServiceApp.getInstance().isIotServiceProcess(PerformanceManager.getContext()))) {
            return;
        }

        Object invokeObj = injectPoint.getTarget();
        Object[] allArgs = injectPoint.getArgs();
        if (invokeObj instanceof NotifyListener && allArgs != null && allArgs.length == 1
                && allArgs[0] instanceof Message2) {
            Message2 message2 = (Message2) allArgs[0];

            // The size counted is the Gson serialization of Message2, not the raw bytes received,
            // and msgContent is used as the message type.
            final String content = GsonUtils2.toJson(message2);
            final String msgType = message2.msgContent;
            final String businessName = "PUSH";
            appTrafficRecorder.post(new Runnable() {
                @Override
                public void run() {
                    appTrafficRecorder.recordILinkResponse(msgType, businessName, getCompressionSize(content), true);
                }
            });
        }
    }

    /**
     * Handles received content. Notify messages are skipped here. Content that cannot be parsed is
     * recorded as an error using content.length(), which is a char count rather than a byte count.
     * Otherwise the business name comes from the cache and stays null when the message id was
     * never cached.
     */
    public static void decodeContent(final String content) {
        if (TextUtils.isEmpty(content)) return;

        if (!PerformanceManager.getPerformanceConfig().isRecordTrafficSwitch()) return;

        AppTrafficRecorder.getInstance().post(new Runnable() {
            @Override
            public void run() {
                boolean isNotify = ILinkMessageParser.getInstance().isNotify(content);
                if (isNotify) return;

                Message2 message2 = ILinkMessageParser.getInstance().parseMessage(content);
                if (message2 == null) {
                    AppTrafficRecorder.getInstance().recordErrorResponse(content.length());
                    return;
                }

                JsonObjectWrapper msgContentJson = getAndRemoveILinkMsg(message2.msgId);
                String businessName = (msgContentJson != null ? msgContentJson.getString("business_name") : null);
                AppTrafficRecorder.getInstance().recordILinkResponse(message2.msgContent, businessName, getCompressionSize(content), true);
            }
        });
    }

    /**
     * Returns the UTF-8 byte length with no compression applied, or 0 for null; for example, "ab中"
     * gives 1 + 1 + 3 = 5.
     */
    public static long getCompressionSize(String data) {
        return data != null ? data.getBytes(StandardCharsets.UTF_8).length : 0;
    }
}
