/*
 * Wraps a request so it can sit in a DelayQueue, passing every RequestInfo call through to the
 * wrapped object and adding a creation timestamp. The delay counts down from construction by the
 * request's expired time, and the order in the queue follows that remaining delay.
 */
package net.p2p.request;

import android.annotation.SuppressLint;

import belvevia.core.api.RequestInfo;
import belvevia.core.api.ResponseCallback;

import d.d.u.a.util.Preconditions;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class RequestWrap implements RequestInfo, Delayed{
    public RequestInfo request;
    public long createTime;

    public RequestWrap(RequestInfo request) {
        Preconditions.checkNotNull(request);
        this.request = request;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public ResponseCallback getCallback() {
        return request.getCallback();
    }

    @Override
    public long getRequestId() {
        return request.getRequestId();
    }

    @Override
    public byte[] getBody() {
        return request.getBody();
    }

    @Override
    public boolean isCacheable() {
        return request.isCacheable();
    }

    @Override
    public int getFunctionId() {
        return request.getFunctionId();
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // Remaining time in milliseconds, negative once overdue; for example, created at 1000 with
        // expired time 5000, at 4000 this gives 2000 ms, which converts to 2,000,000,000 ns.
        long delay = createTime + request.getExpiredTime() - System.currentTimeMillis();
        return unit.convert(delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public long getExpiredTime() {
        return request.getExpiredTime();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format("<WXRequestWrap RequestId=%d FunctionId=%d ExpiredTime=%d, isWaitForRemoteResponse=%b>",
                getRequestId(), getFunctionId(), getExpiredTime(), isCacheable());
    }

    @Override
    public void setRequestId(long requestId) {
        request.setRequestId(requestId);
    }

    @Override
    public int compareTo(Delayed delayed) {
        // Orders by remaining delay in nanoseconds, so the queue head is the request closest to
        // expiring.
        if (getDelay(TimeUnit.NANOSECONDS) < delayed.getDelay(TimeUnit.NANOSECONDS))
            return -1;
        else if (getDelay(TimeUnit.NANOSECONDS) == delayed.getDelay(TimeUnit.NANOSECONDS))
            return 0;
        else
            return 1;
    }
}
