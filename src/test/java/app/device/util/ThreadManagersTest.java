package app.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadManagersTest {

    private static Runnable note(final List<String> out, final String what, final CountDownLatch done) {
        return new Runnable() {
            @Override
            public void run() {
                out.add(what + "@" + Thread.currentThread().getName());
                done.countDown();
            }
        };
    }

    @Test
    public void namedThreadsRunTheirTasksInOrderAndADelayedTaskCanBeTakenBack() throws Exception {
        ThreadManager manager = ThreadManager.getInstance();
        assertSame(manager.getHandlerThread("NormalThread"), manager.getHandlerThread("NormalThread"));
        assertNotSame(manager.getHandlerThread("NormalThread"), manager.getHandlerThread("IpcThread"));

        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch three = new CountDownLatch(3);
        Runnable dropped = note(ran, "dropped", new CountDownLatch(1));
        manager.postTaskOnSingleThreadDelay(note(ran, "later", three), 3000);
        manager.postTaskOnSingleThreadDelay(dropped, 3000);
        manager.postToNormalThread(note(ran, "first", three));
        manager.postToNormalThread(note(ran, "second", three));
        manager.removeTaskOnSingleThread(dropped);
        // The delayed ones are due once the clock has moved on three seconds.
        shadowOf(manager.getSingleThreadLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(three.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("first@NormalThread", "second@NormalThread", "later@NormalThread"), ran);

        // The IPC thread is its own; pool tasks run on the manager's numbered threads.
        List<String> other = new CopyOnWriteArrayList<>();
        CountDownLatch two = new CountDownLatch(2);
        manager.postToIpcThread(note(other, "ipc", two));
        manager.execute(note(other, "pool", two));
        assertTrue(two.await(10, TimeUnit.SECONDS));
        assertTrue(other.toString(), other.contains("ipc@IpcThread"));
        assertTrue(other.toString(), other.stream().anyMatch(s -> s.startsWith("pool@thread-mananger-")));
    }

    @Test
    public void aTaskForAPoolWithEveryThreadBusyStillRuns() throws Exception {
        ThreadManager manager = ThreadManager.getInstance();
        int max = manager.threadPool.getMaximumPoolSize();
        CountDownLatch busy = new CountDownLatch(max);
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < max; i++) {
            manager.execute(() -> {
                busy.countDown();
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        assertTrue(busy.await(10, TimeUnit.SECONDS));
        CountDownLatch ran = new CountDownLatch(1);
        manager.execute(ran::countDown);
        boolean done = ran.await(5, TimeUnit.SECONDS);
        release.countDown();
        assertTrue(done);
    }

    /** A named thread that has ended and is asked for again as a daemon starts again as a daemon. */
    @Test
    public void anEndedThreadAskedForAsADaemonStartsAgainAsADaemon() throws Exception {
        ThreadManager manager = ThreadManager.getInstance();
        LooperThread looper = manager.getHandlerThread("DaemonThread");
        looper.getLooper().quit();
        looper.thread.join(10_000);
        assertTrue(manager.getOrCreateHandlerThread("DaemonThread", true).thread.isDaemon());

        app.thread.ThreadManager other = app.thread.ThreadManager.getInstance();
        app.thread.ManagedHandlerThread managed = other.getHandlerThread("DaemonThread");
        managed.getLooper().quit();
        managed.thread.join(10_000);
        assertTrue(other.getOrCreateHandlerThread("DaemonThread", true).thread.isDaemon());
    }

    @Test
    public void theOtherThreadManagerKeepsItsOwnSerialThread() throws Exception {
        app.thread.ThreadManager manager = app.thread.ThreadManager.getInstance();
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch two = new CountDownLatch(2);
        manager.postTask(note(ran, "a", two));
        manager.postTask(note(ran, "b", two));
        assertTrue(two.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("a@NormalThread", "b@NormalThread"), ran);
        assertSame(manager.getHandlerThread("NormalThread"), manager.getHandlerThread("NormalThread"));
        assertNotSame(manager.getSingleThreadLooper(), ThreadManager.getInstance().getSingleThreadLooper());
    }
}
