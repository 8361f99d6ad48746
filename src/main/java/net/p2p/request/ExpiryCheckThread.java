/*
 * Runs a background loop that fails requests whose time limit has passed. Each request sits both
 * in a map keyed by request id and in a delay queue ordered by remaining time. take blocks until
 * the head entry expires, its callback gets onFail, and removeRequest drops it from both
 * structures. When the transport stops, the loop ends and the remaining entries are drained.
 */
package net.p2p.request;

import d.d.u.a.log.Log2;
import tcp.transport.TransportManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;

public class ExpiryCheckThread extends Thread {
    public DelayQueue<RequestWrap> expiryQueue;
    public ConcurrentHashMap<Long, RequestWrap> requestMap;

    public ExpiryCheckThread(ConcurrentHashMap<Long, RequestWrap> requestMap, DelayQueue<RequestWrap> expiryQueue) {
        super("[belvevia]RequestExpriedCheckThread");
        this.requestMap = requestMap;
        this.expiryQueue = expiryQueue;
    }

    /**
     * Looks the wrapper up by id so the same object can be removed from the queue; an unknown id
     * is ignored.
     */
    public final void removeRequest(long requestId) {
        if (requestMap.containsKey(requestId)) {
            expiryQueue.remove(requestMap.get(requestId));
            requestMap.remove(requestId);
        }
    }

    @Override
    public void run() {
        super.run();

        Log2.i("[belvevia]RequestExpriedCheckThread", "start running");
        while (TransportManager.getInstance().getTransport().isRunning()) {
            try {
                // Blocks until the earliest entry reaches zero delay, so the running check is only
                // read again after some request expires.
                RequestWrap requestInfo = expiryQueue.take();

                if (requestInfo != null && requestInfo.getCallback() != null) {
                    Log2.i("[belvevia]RequestExpriedCheckThread", "send timeout! drop Request: " + requestInfo);
                    // 发送超时
                    requestInfo.getCallback().onFail(-1004, null);
                }

                if (requestInfo != null) removeRequest(requestInfo.getRequestId());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (expiryQueue.size() > 0) {
            while (expiryQueue.size() > 0) {
                try {
                    // take still waits for each remaining entry's own expiry, so draining can
                    // block until the last one is due.
                    RequestWrap requestInfo = expiryQueue.take();
                    removeRequest(requestInfo.getRequestId());

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
