/*
 * Singleton entry point for sending ilink requests. Its constructor creates an
 * ILinkRequestTaskManager that shares the request map and the delay queue, and that object does
 * the sending. sendRequest checks login state, queue capacity and the request body, reports a
 * failure code through the request's own callback, and hands valid requests to the task manager.
 * init starts the task manager with a canceller.
 */
package com.tencent.belvelio.network.ilink.manager;

import android.text.TextUtils;

import ilink.request.Canceller;
import ilink.request.NotifyListener;
import ilink.request.Request2;
import ilink.request.ResponseCallback;
import ilink.request.impl.DelayedRequest;
import app.log2.LogFacade;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;

public class ILinkRequestManager {

    public volatile static ILinkRequestManager instance = null;
    public ConcurrentHashMap<Long, DelayedRequest> mRequestMap = new ConcurrentHashMap<>();
    public final static int MAX_QUEUE_REQUEST_NUMBER = 100;
    public DelayQueue<DelayedRequest> mRequestDelayQueue = new DelayQueue<>();
    public ILinkRequestTaskManager iLinkRequestTaskManager;
    public static final String TAG = "ILinkImp.ILinkRequestManager";


    public static ILinkRequestManager getInstance() {
        if (instance == null) {
            synchronized (ILinkRequestManager.class) {
                if (instance == null) {
                    instance = new ILinkRequestManager();
                }
            }
        }
        return instance;
    }

    public ILinkRequestManager() {
        iLinkRequestTaskManager = new ILinkRequestTaskManager(mRequestMap, mRequestDelayQueue);
    }

    /**
     * Only clears the observer by registering null; the task manager is not stopped.
     */
    public void destory() {
        iLinkRequestTaskManager.registerObserver(null);
    }

    /**
     * synchronized, so concurrent init calls start the task manager one at a time.
     */
    public synchronized void init(Canceller cancel) {
        iLinkRequestTaskManager.start(cancel);
    }

    public void registerObserver(NotifyListener observer) {
        iLinkRequestTaskManager.registerObserver(observer);
    }

    public boolean sendRequest(Request2 request) {
        LogFacade.info(TAG, "sendRequest");
        // The checks run in a fixed order: login, then capacity, then body. So a null request is
        // first checked for login and capacity, and notifyFail must accept null.
        if (!ILinkInterfaceManagerImpl.getInstance().isInit()) {
            LogFacade.error(TAG, "ILinkInterfaceService is not login");
            notifyFail(request, -1001, "ERROR_NOT_INIT");
            return false;
        }
        // Either collection reaching 100 rejects the request; for example, 100 map entries give
        // -1005 even if the delay queue is empty.
        if (mRequestMap.size() >= MAX_QUEUE_REQUEST_NUMBER || mRequestDelayQueue.size() >= MAX_QUEUE_REQUEST_NUMBER) {
            LogFacade.error(TAG, "请求队列数量超过100");
            notifyFail(request, -1005, "ERROR_REQUEST_OVERFLOW");
            return false;
        }
        // A body that serializes to null or an empty string is rejected with -1006.
        if (request == null || TextUtils.isEmpty(request.toJson())) {
            LogFacade.error(TAG, "request body error");
            notifyFail(request, -1006, "ERROR_REQUEST_BODY_ERROR");
            return false;
        }
        iLinkRequestTaskManager.doSend(request);
        return true;
    }

    /**
     * Does nothing when the request or its callback is null, so the failure is only logged.
     */
    private void notifyFail(Request2 request, int errorCode, String errorMsg) {
        LogFacade.debug(TAG, "notifyFail: " + errorMsg);
        ResponseCallback<String> responseCallback = request != null ? request.getCallback() : null;
        if (responseCallback != null) {
            responseCallback.onFail(errorCode, errorMsg);
        }
    }


}
