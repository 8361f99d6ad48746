/*
 * Wraps another Request2 so it can sit in a delay-ordered queue: every Request2 method forwards to
 * the wrapped request, while the Delayed methods count down from the moment of wrapping by the
 * wrapped request's expiry time.
 */
package ilink.request.impl;

import app.util.Preconditions;
import ilink.message.Message2;
import ilink.request.Request2;
import ilink.request.ResponseCallback;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class DelayedRequest implements Request2, Delayed {

    public Request2 delegate;
    public long startTime;

    public DelayedRequest(Request2 request) {
        Preconditions.checkNotNull(request);
        delegate = request;
        // Start of the countdown; the expiry span is added to this, so wrapping a request later
        // pushes its expiry later.
        startTime = System.currentTimeMillis();
    }

    @Override
    public ResponseCallback<String> getCallback() {
        return delegate.getCallback();
    }

    @Override
    public boolean verify(Message2 msg) {
        return delegate.verify(msg);
    }

    @Override
    public long getMsgId() {
        return delegate.getMsgId();
    }

    @Override
    public String toJson() {
        return delegate.toJson();
    }

    @Override
    public long getExpiredTime() {
        return delegate.getExpiredTime();
    }

    @Override
    public String getType() {
        return delegate.getType();
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // Remaining time: start 1000, expiry 15000 and now 10000 give 6000 ms; a zero or negative
        // result means expired, which a DelayQueue treats as ready.
        return unit.convert(startTime + delegate.getExpiredTime() - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed o) {
        // Orders by remaining nanoseconds so the soonest-expiring request sorts first; each delay
        // is read again per comparison, so the clock moves between reads.
        if (this.getDelay(TimeUnit.NANOSECONDS)
            < o.getDelay(TimeUnit.NANOSECONDS)) {
            return -1;
        }
        if (this.getDelay(TimeUnit.NANOSECONDS) ==
            o.getDelay(TimeUnit.NANOSECONDS)) {
            return 0;
        }
        return 1;
    }
}
