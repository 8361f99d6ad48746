/*
 * Background thread that fails requests whose reply has not arrived in time. The map keyed by
 * msgId and the DelayQueue are passed in and shared with the creating code, and removeRequest
 * takes a request out of both. The loop runs while the iLink manager reports itself prepared.
 */
package app.ilink.auth;

import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;

import ilink.request.impl.DelayedRequest;
import app.log2.LogFacade;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;

/**
 * A thread that check if requests are timeout
 *      这个线程就是用来检查请求是否超时,储存了唯一标识msgId请求回调处理,超时未收到回复,就回调onFail
 */
public class TimeoutCheckThread extends Thread {

    public ConcurrentHashMap<Long, DelayedRequest> requests;
    public DelayQueue<DelayedRequest> timeoutQueue;

    public TimeoutCheckThread(ConcurrentHashMap<Long, DelayedRequest> requests,
                              DelayQueue<DelayedRequest> timeoutQueue) {
        super("CheckTimeExpriedThread");
        this.requests = requests;
        this.timeoutQueue = timeoutQueue;
    }

    /**
     * The queue entry is found through the map, so a request missing from the map stays in the
     * queue. After take(), the queue removal finds nothing and only the map entry is removed.
     */
    public final void removeRequest(long msgId) {
        if (requests.containsKey(msgId)) {
            timeoutQueue.remove(requests.get(msgId));
            requests.remove(msgId);
        }
    }

    @Override
    public void run() {
        super.run();
        LogFacade.info("ILinkImp.CheckTimeExpriedThread", "CheckTimeExpriedThread run");
        // The prepared flag is read only between takes. After it turns false, the thread still
        // waits for one more expiry or an interrupt before draining.
        while (ILinkInterfaceManagerImpl.getInstance().isHasIlinkPrepared()) {
            try {
                // 从timeoutQueue中取出请求
                DelayedRequest request = timeoutQueue.take();

                // 如果找到了请求，就回调onFail(-1004, ERROR_REQUEST_TIME_OUT)
                if (null != request) {
                    // take() blocks until some request's delay has run out, so every timeout
                    // callback runs on this thread.
                    if (null != request.getCallback()) {
                        request.getCallback().onFail(-1004, "ERROR_REQUEST_TIME_OUT");
                    }
                }

                // 如果找到了请求，就从队列中移除它
                if (null != request) {
                    LogFacade.error("ILinkImp.CheckTimeExpriedThread", "cq: CheckTimeExpriedThread onFail remove id: " + request.getMsgId());
                    removeRequest(request.getMsgId()); // 移除超时未得到回应的请求
                }
            } catch (InterruptedException e) {
                // An interrupt is only logged and the loop goes back to the prepared check, so
                // interrupting alone does not stop the thread.
                e.printStackTrace();
            }
        }
        // After the loop ends, leftover requests are removed at once, without waiting for their
        // delays, and each callback gets onFail.
        if (timeoutQueue.size() > 0) {
            for (DelayedRequest request : timeoutQueue) {
                // 从requests和timeoutQueue中移除剩余的请求
                removeRequest(request.getMsgId());
                timeoutQueue.remove(request);
                if (null != request.getCallback()) {
                    request.getCallback().onFail(-1004, "ERROR_REQUEST_TIME_OUT");
                }
            }
        }
    }
}
