/*
 * Shared entry point for background work, reached through getInstance. It offers three routes: a
 * thread pool for parallel tasks through execute, and named serial HandlerThreads kept in
 * threadMap, with postTask using the one named "NormalThread". The third is a Handler on the main
 * looper. Named threads are created on first request and restarted if they have ended.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {

    public ThreadPoolExecutor executor;

    /**
     * Static, but the constructor resets it to 0; it only numbers the pool threads' names.
     */
    public static AtomicInteger threadCounter;


    public Object lock;
    public Map<String, ManagedHandlerThread> threadMap;
    public Handler mainHandler;


    /**
     * The holder's static field builds the single instance lazily and thread-safely on the first
     * getInstance call.
     */
    public static class ThreadManagerHolder {

        public static ThreadManager threadManager = new ThreadManager();
    }


    public static ThreadManager getInstance() {
        return ThreadManagerHolder.threadManager;
    }

    public static AtomicInteger getThreadCounter() {
        return threadCounter;
    }


    public ThreadManager() {
        threadCounter = new AtomicInteger(0);
        // With 4 processors: 3 core threads, at most 9 threads, and idle extra threads end after 1
        // second. A SynchronousQueue stores no tasks, so each task needs a free or new thread or
        // is rejected.
        executor = new ThreadPoolExecutor(
                1 + Runtime.getRuntime().availableProcessors() / 2,
                1 + 2 * Runtime.getRuntime().availableProcessors(),
                1L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        // Each pool thread asks for a 1 MiB stack, gets a numbered name and has
                        // Java priority 6, one above normal.
                        Thread thread = new Thread(
                                null,
                                r,
                                "thread-mananger-" + getThreadCounter().getAndAdd(1),
                                1048576L);
                        thread.setPriority(6);
                        return thread;
                    }
                });

        lock = new Object();
        threadMap = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns 0 for every type; HandlerThread takes this value as an Android process thread
     * priority.
     */
    public static int getThreadPriority(String type) {
        if (TextUtils.equals(type, "NormalThread")) {
            return 0;
        } else {

            return 0;
        }
    }



    /**
     * Tasks posted here run one at a time, in posting order, on the NormalThread handler thread.
     */
    public void postTask(Runnable runnable) {
        postTaskDelayed(runnable, 0L);
    }

    public void postTaskDelayed(Runnable runnable, long delayMillis) {
        try {
            // Gets the NormalThread before posting, creating it or restarting it if needed.
            ManagedHandlerThread handlerThread = this.getHandlerThread("NormalThread");
            if (handlerThread != null && handlerThread.getHandler() != null) {
                handlerThread.getHandler().postDelayed(runnable, delayMillis);
            } else {
                Log.e("ThreadManager", "[postTaskOnSingleThreadDelay] can`t get thread with type = NormalThread");
            }
        } catch (Exception e) {
            // When an exception occurs the task is not posted, and a garbage collection is
            // requested.
            Log.e("ThreadManager", "Error happens in [postTaskOnSingleThreadDelay] : " + android.util.Log.getStackTraceString(e));
            System.gc();
        }
    }


    /**
     * When all maximum threads are busy, execute throws RejectedExecutionException. The runnable
     * then runs on a new thread made by the pool's thread factory.
     */
    public void execute(Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            Log.e("ThreadManager", "[execute] pool is saturated, running task on a new thread");
            // The fallback thread is outside the pool, so the pool's maximum size does not limit
            // how many of these exist.
            this.executor.getThreadFactory().newThread(runnable).start();
        } catch (Exception e) {
            // For any other failure the task is dropped, and a garbage collection is requested.
            Log.e("ThreadManager", e.getMessage());
            System.gc();
        }
    }


    /**
     * Runs on the main looper, after any work already queued there.
     */
    public void postToMainThread(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    public void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        this.mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Returns the looper of the same serial thread that postTask uses, so callers can build their
     * own Handler on it.
     */
    public Looper getSingleThreadLooper() {
        try {
            ManagedHandlerThread handlerThread = this.getHandlerThread("NormalThread");
            if (handlerThread == null) {
                Log.e("ThreadManager", "[getSingleThreadLooper] can`t get thread with type = NormalThread");
                return null;
            } else {
                return handlerThread.getLooper();
            }
        } catch (Exception e) {
            Log.e("ThreadManager", "Error happens in [getSingleThreadLooper] : " + android.util.Log.getStackTraceString(e));
            return null;
        }
    }

    public ManagedHandlerThread getHandlerThread(String type) {
        return this.getOrCreateHandlerThread(type, false);
    }

    /**
     * Lookup and creation run under lock, so callers asking for the same type share one thread.
     * The daemon flag is applied only to an existing thread that has ended, just before it
     * restarts, and a newly created thread does not get it. Any exception gives null.
     */
    public ManagedHandlerThread getOrCreateHandlerThread(String type, boolean daemon) {
        synchronized (this.lock) {
            try {
                if (this.threadMap.containsKey(type) && this.threadMap.get(type) != null) {
                    ManagedHandlerThread existing = this.threadMap.get(type);
                    if (existing == null) {
                        return null;
                    } else {
                        if (daemon && !existing.isAlive()) {
                            existing.setDaemon(daemon);
                        }

                        if (!existing.isAlive()) {
                            existing.start();
                        }

                        return existing;
                    }
                } else {
                    ManagedHandlerThread created = new ManagedHandlerThread(type, getThreadPriority(type));
                    this.threadMap.put(type, created);
                    return created;
                }
            } catch (Exception e) {
                Log.e("ThreadManager", "error happens in [getHandlerThread] with type: " + type + " errors :" + android.util.Log.getStackTraceString(e));
                return null;
            }
        }
    }


}
