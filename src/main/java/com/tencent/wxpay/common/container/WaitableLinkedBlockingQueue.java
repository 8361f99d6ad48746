package com.tencent.wxpay.common.container;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A LinkedBlockingQueue a worker thread can wait on for the next item: offerAndWake adds an item
 * and wakes the threads in waitWhenNoNewItem, which otherwise return when their time is up.
 */
public class WaitableLinkedBlockingQueue<E> extends LinkedBlockingQueue<E> {

    private final ReentrantLock waitLock = new ReentrantLock();
    private final Condition newItem = waitLock.newCondition();
    private long offers;

    public boolean offerAndWake(E item) {
        boolean added = offer(item);
        waitLock.lock();
        try {
            offers++;
            newItem.signalAll();
        } finally {
            waitLock.unlock();
        }
        return added;
    }

    /**
     * Waits until an item is offered with offerAndWake or the timeout passes. An interrupt ends the
     * wait early and stays set on the thread.
     */
    public void waitWhenNoNewItem(long timeout, TimeUnit unit) {
        waitLock.lock();
        try {
            long seen = offers;
            long nanos = unit.toNanos(timeout);
            while (offers == seen && nanos > 0) {
                nanos = newItem.awaitNanos(nanos);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            waitLock.unlock();
        }
    }
}
