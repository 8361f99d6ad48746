package app.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LazyValueTest {

    @Test
    public void computesOnceEvenWhenManyThreadsAskAtOnce() throws Exception {
        final AtomicInteger computed = new AtomicInteger();
        final LazyValue<Object, Void> value = new LazyValue<Object, Void>() {
            @Override
            public Object compute(Void param) {
                computed.incrementAndGet();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return new Object();
            }
        };
        final Object[] seen = new Object[8];
        final CountDownLatch start = new CountDownLatch(1);
        Thread[] threads = new Thread[seen.length];
        for (int i = 0; i < threads.length; i++) {
            final int index = i;
            threads[i] = new Thread(() -> {
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                seen[index] = value.get(null);
            });
            threads[i].start();
        }
        start.countDown();
        for (Thread t : threads) {
            t.join();
        }
        assertEquals(1, computed.get());
        for (Object o : seen) {
            assertSame(seen[0], o);
        }
        assertSame(seen[0], value.get(null));
    }
}
