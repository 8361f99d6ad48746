package com.tencent.wxpay.common.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WaitableLinkedBlockingQueueTest {

    @Test
    public void aWaitEndsWhenAnItemIsOfferedAndOtherwiseAtItsTimeout() throws Exception {
        final WaitableLinkedBlockingQueue<String> queue = new WaitableLinkedBlockingQueue<>();

        long start = System.nanoTime();
        queue.waitWhenNoNewItem(100, TimeUnit.MILLISECONDS);
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(90));

        Thread producer = new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            queue.offerAndWake("packet");
        });
        start = System.nanoTime();
        producer.start();
        queue.waitWhenNoNewItem(10, TimeUnit.SECONDS);
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
        assertEquals("packet", queue.poll());
        producer.join();
    }
}
