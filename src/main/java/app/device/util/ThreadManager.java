/*
 * Gives the app one place to run work: a shared thread pool, a set of named single-thread loopers
 * and a handler on the main thread. getOrCreateHandlerThread creates a named thread on first use,
 * keeps it in handlerThreads under lock and restarts it if it is found dead, so tasks posted to
 * one name run one at a time, in order. The post helpers pick a name such as "NormalThread",
 * "IpcThread" or "ActivityLifecycleThread", and they log, rather than throw, when no thread can be
 * had. All callers share the instance in InstanceHolder.
 */
package app.device.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import d.d.v.log.XlogHelper;

public class ThreadManager {

    private final static String TAG = "ThreadManager";
    public static AtomicInteger THREAD_COUNTER = new AtomicInteger(0);
    /**
     * Core size is half the processors plus one, and the maximum is twice the processors plus one;
     * with 8 processors that is 5 and 17. A SynchronousQueue holds no tasks, so each execute hands
     * off to an idle thread or starts a new one up to the maximum, and beyond that the task is
     * rejected. Threads above the core size exit after one idle second.
     */
    public ThreadPoolExecutor threadPool = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors() / 2 + 1,
            Runtime.getRuntime().availableProcessors() * 2 + 1, 1, TimeUnit.SECONDS, new SynchronousQueue<>(),
            new DefaultThreadFactory());
    public final Object lock = new Object();
    /**
     * Maps each name to its looper thread; only read or changed while holding lock.
     */
    public Map<String, LooperThread> handlerThreads = new HashMap<>();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AtomicInteger getThreadCounter() {
        return THREAD_COUNTER;
    }

    private ThreadManager() {

    }

    public static ThreadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Posts to the thread of the given name, creating or restarting it if needed; a null from
     * getHandlerThread is logged with the name and the task is dropped.
     */
    public void postTaskOnThread(String type, Runnable task) {
        try {
            LooperThread thread = getHandlerThread(type);
            if (thread == null) {
                XlogHelper.logErrorMessage(TAG, "[postTaskOnThread] %s is null", type);
                return;
            }
            thread.getHandler().post(task);
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[postTaskOnThread] err happens : ", e);
        }
    }

    /**
     * Every name, NormalThread or not, gets THREAD_PRIORITY_DEFAULT.
     */
    public static int resolveThreadType(String type) {
        if (TextUtils.equals(type, "NormalThread")) {
            return Process.THREAD_PRIORITY_DEFAULT;
        } else {
            return Process.THREAD_PRIORITY_DEFAULT;
        }
    }

    /**
     * Same as a zero delay on NormalThread; the task still queues behind any posted there before
     * it.
     */
    public void postToNormalThread(Runnable task) {
        postTaskOnSingleThreadDelay(task, 0);
    }

    public void postToInitThread(Runnable task) {
        postTaskOnThread("InitThread", task);
    }

    public void postToIpcThread(Runnable task) {
        postTaskOnThread("IpcThread", task);
    }

    public void postToReportThread(Runnable task) {
        postTaskOnThread("ReportThread", task);
    }

    public void postToMainThread(Runnable task) {
        mainHandler.post(task);
    }

    public void executeOnThreadPool(Runnable task) {
        try {
            // A task the pool rejects runs on a new thread made by the pool's thread factory.
            threadPool.execute(task);
        } catch (RejectedExecutionException e) {
            XlogHelper.logErrorMessage(TAG, "[executeOnThreadPool] pool is saturated, running task on a new thread");
            threadPool.getThreadFactory().newThread(task).start();
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, e.getMessage());
            System.gc();
        }
    }

    public void postForActivityLifecycle(Runnable task) {
        try {
            LooperThread thread = getHandlerThread("ActivityLifecycleThread");
            if (thread == null || thread.getHandler() == null) {
                XlogHelper.logErrorMessage(TAG, "[postForActivityLifecycle] can`t get thread with type = ActivityLifecycleThread");
                return;
            }
            thread.getHandler().post(task);
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "postForActivityLifecycle", e);
            System.gc();
        }
    }

    public void postTaskOnSingleThreadDelay(Runnable task, long delayMillis) {
        try {
            LooperThread thread = getHandlerThread("NormalThread");
            if (thread == null || thread.getHandler() == null) {
                XlogHelper.logErrorMessage(TAG, "[postTaskOnSingleThreadDelay] can`t get thread with type = NormalThread");
                return;
            }
            // delayMillis counts from the moment of posting; NormalThread runs these tasks one
            // after another on its looper.
            thread.getHandler().postDelayed(task, delayMillis);
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "Error happens in [postTaskOnSingleThreadDelay] : " + Log.getStackTraceString(e));
            System.gc();
        }
    }

    /** Runs the task on the thread pool, as executeOnThreadPool does. */
    public void execute(Runnable task) {
        executeOnThreadPool(task);
    }

    /** Posts the task to the main thread, as postToMainThread does (its callers update views). */
    public void post(Runnable task) {
        postToMainThread(task);
    }

    /**
     * Handler.post always queues, so even when called on the main thread, the task runs later and
     * not inline.
     */
    public void runOnMainThread(Runnable task) {
        postToMainThread(task);
    }

    /** The handler of IpcThread, the thread postToIpcThread posts to; null if it can't be made. */
    public Handler getHandler() {
        LooperThread thread = getHandlerThread("IpcThread");
        return thread == null ? null : thread.getHandler();
    }

    public void postToMainThreadDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public Looper getSingleThreadLooper() {
        Looper looper = null;
        try {
            LooperThread thread = getHandlerThread("NormalThread");
            if (thread == null) {
                XlogHelper.logErrorMessage(TAG, "[getSingleThreadLooper] can`t get thread with type = NormalThread");
                return looper;
            }
            return thread.getLooper();
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "Error happens in [getSingleThreadLooper] : " + Log.getStackTraceString(e));
        }
        return looper;
    }

    public Looper getAppInitThreadLooper() {
        try {
            // Returns the IpcThread looper, the same thread that getHandler and postToIpcThread
            // use.
            LooperThread thread = getHandlerThread("IpcThread");
            if (thread == null) {
                return null;
            }
            return thread.getLooper();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[getAppInitThreadLooper] err happens : ", e);
            return null;
        }
    }

    /**
     * removeCallbacks matches the Runnable by identity, so only pending posts of this exact object
     * on NormalThread are dropped; a task already running is not stopped.
     */
    public void removeTaskOnSingleThread(Runnable task) {
        try {
            LooperThread thread = getHandlerThread("NormalThread");
            if (thread == null || thread.getHandler() == null) {
                XlogHelper.logErrorMessage(TAG, "[removeTaskOnSingleThread] can`t get thread with type = NormalThread");
                return;
            }
            thread.getHandler().removeCallbacks(task);
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "Error happens in [removeTaskOnSingleThread] : " + Log.getStackTraceString(e));
            System.gc();
        }
    }

    public void removeFromMainThread(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public LooperThread getHandlerThread(String tid) {
        return getOrCreateHandlerThread(tid, false);
    }

    /**
     * On the first request for a name, creates a LooperThread, which starts at once. A later
     * request finds the stored one and, if its thread has ended, restarts it through
     * LooperThread.start, which builds a new HandlerThread. isDaemon only matters for such a
     * restart, since a newly created thread keeps the default daemon flag. The whole
     * check-and-create runs under lock, so two callers asking for the same name get one thread.
     */
    public LooperThread getOrCreateHandlerThread(String tid, boolean isDaemon) {
        synchronized (lock) {
            try {
                LooperThread handlerThread;
                if (!handlerThreads.containsKey(tid) || handlerThreads.get(tid) == null) {
                    handlerThread = new LooperThread(tid, resolveThreadType(tid));
                    handlerThreads.put(tid, handlerThread);
                } else {
                    handlerThread = handlerThreads.get(tid);
                    if (handlerThread != null) {
                        // Set on the dead thread before start, because LooperThread.start copies
                        // the old thread's daemon flag to the replacement.
                        if (isDaemon && !handlerThread.isAlive()) {
                            handlerThread.setDaemon(isDaemon);
                        }
                        if (!handlerThread.isAlive()) {
                            handlerThread.start();
                        }
                    } else {
                        return null;
                    }
                }
                return handlerThread;
            } catch (Exception e) {
                // Any exception is logged and the method returns null.
                XlogHelper.logErrorMessage(TAG, "error happens in [getHandlerThread] with type: " + tid + " errors :" + Log.getStackTraceString(e));
            }
        }

        return null;
    }

    private static class DefaultThreadFactory implements ThreadFactory {

        /**
         * 新线程创建时调用，这里我们自定义一些线程属性
         */
        @Override
        public Thread newThread(Runnable r) {
            //Thread默认的额外栈空间大小为 0，这里我们设置一个更大的值。
            long stackSize = 1048576L;
            // Names run thread-mananger-0, -1 and so on, taken from the shared counter; the
            // priority is NORM_PRIORITY + 1, that is 6, and the stack size asked for is 1 MiB.
            Thread thread = new Thread(null, r, "thread-mananger-" + getThreadCounter().getAndAdd(1), stackSize);
            thread.setPriority(Thread.NORM_PRIORITY + 1);
            return thread;
        }
    }

    public static class InstanceHolder {
        public static ThreadManager instance = new ThreadManager();
    }
}
