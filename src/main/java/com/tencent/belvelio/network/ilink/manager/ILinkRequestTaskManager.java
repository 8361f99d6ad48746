/*
 * Tracks outgoing channel requests that expect a reply and routes incoming channel events back to
 * them. doSend serializes a request and passes the JSON to ILinkInterfaceManagerImpl; when the
 * request has a callback, doSend first records it under its message id in the shared map and delay
 * queue. start must run before any of this: it installs iLinkManangerCallback and triggers channel
 * init, waiting for the product id first if needed. Replies arriving in onReceiveMessage are
 * matched by msgId, removed from both collections and resolved through that request's callback.
 * Notifications go instead to the registered observer after a signature check.
 */
package com.tencent.belvelio.network.ilink.manager;

import android.text.TextUtils;

import app.log2.LogFacade;
import app.util.GlobalContext;
import app.util.ProcessUtils2;
import app.ilink.auth.ILinkMessageParser;
import app.ilink.auth.TimeoutCheckThread;
import ilink.message.Message2;
import ilink.request.impl.DelayedRequest;
import ilink.request.Canceller;
import ilink.request.NotifyListener;
import ilink.request.Request2;
import ilink.request.ResponseCallback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;

public class ILinkRequestTaskManager {
    public static final String TAG = "ILinkImp.ILinkRequestTaskManager";
    /**
     * Pending requests keyed by message id, supplied by the constructor's caller and handed to
     * TimeoutCheckThread. Entries here and in mRequestDelayQueue must be added and removed
     * together.
     */
    public ConcurrentHashMap<Long, DelayedRequest> mRequestMap;
    /**
     * Holds the same DelayedRequest objects as mRequestMap and is also handed to
     * TimeoutCheckThread.
     */
    public DelayQueue<DelayedRequest> mRequestDelayQueue;
    /**
     * Set by registerObserver. If it is still null when a notification arrives, the notification
     * is logged and dropped.
     */
    public NotifyListener<String> mObserver;
    public TimeoutCheckThread mCheckExpriedThread;

    // 通道参数
    public static final String ILINK_ID = "3rdCloud@ilink.system";
    public static final String ILINK_VERSION = "wxpay-iot-v1";
    /**
     * Stored by start and dereferenced in onLoginComplete, so start must come before any login
     * result.
     */
    public Canceller mILinkInitCallback;
    /**
     * Guards the lazy creation of mCheckExpriedThread.
     */
    public final Object syncLock = new Object();

    public interface ILinkManangerCallback {
        void onLoginComplete(int error);

        void onReceiveMessage(String eventMessage);

        void onSendMsgResult(int errorCode, String errorMessage);
    }

    /**
     * Installed on ILinkInterfaceManagerImpl by start; the channel reports login, incoming events
     * and send results through it.
     */
    public ILinkManangerCallback iLinkManangerCallback = new ILinkManangerCallback() {
        @Override
        public void onLoginComplete(int error) {
            LogFacade.debug(TAG, "onLoginComplete: " + error);
            // Checkexprie
            if (null == mCheckExpriedThread) {
                // Double-checked, so the timeout thread is created and started once, on the first
                // login result whether it succeeded or failed; later results skip this block.
                synchronized (syncLock) {
                    if (null == mCheckExpriedThread) {
                        mCheckExpriedThread = new TimeoutCheckThread(mRequestMap, mRequestDelayQueue);
                        LogFacade.debug(TAG, "CheckTimeExpriedThread start");
                        mCheckExpriedThread.start();
                    }
                }
            }
            // Zero means success and the init canceller is cancelled outright; any other code is
            // passed on through cancelAfter.
            if (error == 0) {
                mILinkInitCallback.cancel();
            } else {
                mILinkInitCallback.cancelAfter(error);
            }
        }

        @Override
        public void onReceiveMessage(String eventMessage) {
            // Null or empty content is ignored before any parsing.
            if (TextUtils.isEmpty(eventMessage)) {
                LogFacade.error(TAG, "onReceiveMessage, content isEmpty");
                return;
            }
            // Content is either a notification for the observer or a reply to a request sent by
            // doSend.
            if (ILinkMessageParser.getInstance().isNotify(eventMessage)) {
                if (mObserver != null) {
                    Message2 message = ILinkMessageParser.getInstance().parseNotification(eventMessage);
                    if (message == null) {
                        LogFacade.error(TAG, "onReceiveMessage notify, message parse error ");
                        return;
                    }
                    // Only notifications whose signature verifies reach the observer.
                    if (ILinkMessageParser.getInstance().verifySignature(message)) {
                        mObserver.onNotify(message);
                    } else {
                        LogFacade.error(TAG, "onReceiveMessage notify, verify parse error ");
                    }
                } else {
                    LogFacade.error(TAG, "mObserver is null");
                }
            } else { // 接收通道消息
                // 严格限制只在service进程起作用
                if (!ProcessUtils2.isIotServiceProcess(GlobalContext.getContext())) {
                    // Replies are resolved only in the IoT service process; in any other process
                    // the event returns here and pending entries are left as they are.
                    LogFacade.debug(TAG, "this is not iot service process, return");
                    return;
                }
                Message2 message = ILinkMessageParser.getInstance().parseMessage(eventMessage);// 解析报文
                if (message == null) {
                    LogFacade.info(TAG, "onReceiveMessage on sendrequest, message parse error ");
                    return;
                }
                LogFacade.debug(TAG, "cq: recv response message, response -> msgId : " + message.msgId);
                // A reply whose msgId is not pending, for example one sent without a callback, is
                // ignored without logging.
                if (mRequestMap != null && mRequestMap.get(message.msgId) != null) {
                    DelayedRequest delayedRequest = mRequestMap.get(message.msgId);
                    ResponseCallback<String> callback = delayedRequest.getCallback();
                    // The entry is removed before verification, so each request is resolved at
                    // most once; a second reply with the same msgId finds nothing in the map.
                    removeRequest(message.msgId);
                    if (delayedRequest.verify(message)) {
                        // A signatureTime of zero counts as success and message.nonce is delivered
                        // as the response; any other value becomes the failure code, e.g. 5 gives
                        // onFail(5, "network system error").
                        if (message.signatureTime == 0) {
                            callback.onResponse(message.nonce);
                        } else {
                            callback.onFail(message.signatureTime, "network system error");
                            LogFacade.error(TAG, "onReceiveMessage sendrequest, network system error ");
                        }
                    } else {
                        // A reply that fails the request's own verify check is reported with the
                        // fixed code -1008.
                        callback.onFail(-1008, "ERROR_REQUEST_VERIFY_FAILED");
                        LogFacade.error(TAG, "onReceiveMessage sendrequest, verify parse error ");
                    }
                }
            }
        }

        @Override
        public void onSendMsgResult(int errorCode, String errorMessage) {
            // Send results are only logged; doSend has already returned true by then.
            LogFacade.verbose(TAG, "cq: onSendMsgResult ");
        }
    };

    public ILinkRequestTaskManager(ConcurrentHashMap<Long, DelayedRequest> mRequestMap,
                                   DelayQueue<DelayedRequest> mRequestDelayQueue) {
        this.mRequestMap = mRequestMap;
        this.mRequestDelayQueue = mRequestDelayQueue;
    }

    /**
     * Wraps a plain Request2 in a DelayedRequest unless it already is one, then stores it in both
     * collections. A second request with the same msgId replaces the map entry, while the queue
     * keeps both objects.
     */
    private void addRequestToQueue(Request2 request) {
        DelayedRequest delayedRequest;
        if (request instanceof DelayedRequest) {
            delayedRequest = (DelayedRequest) request;
        } else {
            delayedRequest = new DelayedRequest(request);
        }
        mRequestMap.put(request.getMsgId(), delayedRequest);
        mRequestDelayQueue.add(delayedRequest);
        LogFacade.debug(TAG, "after add request to queue, map size: " + mRequestMap.size() + " mRequestQueueSize: " + mRequestDelayQueue.size());
    }

    /**
     * Removes the entry from the queue and then from the map; an unknown id does nothing.
     */
    private void removeRequest(long requestId) {
        LogFacade.debug(TAG, "cq: removeRequest, requestId: " + requestId);
        if (mRequestMap.containsKey(requestId)) {
            LogFacade.debug(TAG, "mRequestMap.containsKey(requestId)");
            Request2 request = mRequestMap.get(requestId);
            LogFacade.debug(TAG, "cq: begin remove, request id: " + request.getMsgId());
            // 同时移出map和queue
            mRequestDelayQueue.remove(request);
            mRequestMap.remove(requestId);
        }
    }

    /**
     * Only requests with a callback are tracked, because only they can be resolved by a reply. It
     * always returns true, whatever the channel later reports.
     */
    public boolean doSend(Request2 request) {
        String json = request.toJson();
        LogFacade.info(TAG, "cq: doSend RequestId : " + request.getMsgId() + " type : " + request.getType());
        if (request.getCallback() != null) {
            addRequestToQueue(request);
            LogFacade.debug(TAG, "after add request to map and queue, map size: " + mRequestMap.size() + " mRequestDelayQueue size: " + mRequestDelayQueue.size());
        }
        ILinkInterfaceManagerImpl.getInstance().sendIotMessage(ILINK_ID, json, ILINK_VERSION);
        return true;
    }

    /**
     * Replaces any earlier observer; passing null makes later notifications be dropped.
     */
    public void registerObserver(NotifyListener observer) {
        mObserver = observer;
    }

    /**
     * The canceller must be set before the callback is installed and init starts, because
     * onLoginComplete uses it.
     */
    public void start(Canceller initCallback) {
        this.mILinkInitCallback = initCallback;
        ILinkInterfaceManagerImpl.getInstance().setCallback(iLinkManangerCallback);
        // If the product id is already known, init starts at once. Otherwise init waits for
        // doGetProductId to answer and then runs on any answer, whatever its code.
        if (GetProductIdManager.getHasDeviceProductId()) {
            LogFacade.debug(TAG, "cq: getHasDeviceProductId true:");
            ILinkInterfaceManagerImpl.getInstance().initILink();
        } else {
            GetProductIdManager.getInstance().doGetProductId(new GetProductIdManager.ProductCallback() {
                @Override
                public void onProductId(int code, int productId) {//只要返回，就调用
                    ILinkInterfaceManagerImpl.getInstance().initILink();
                }
            });
        }
    }
}
