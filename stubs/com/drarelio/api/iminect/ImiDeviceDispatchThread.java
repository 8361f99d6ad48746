package com.drarelio.api.iminect;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the IMI SDK's dispatch thread: runs posted jobs one at a time, in order; end()
 * stops it and the device handler's thread.
 */
public class ImiDeviceDispatchThread extends Thread {

    private final Handler handler;
    private final HandlerThread handlerThread;
    private final LinkedBlockingQueue<Runnable> jobs = new LinkedBlockingQueue<>();
    private volatile boolean running = true;

    public ImiDeviceDispatchThread(Handler handler, HandlerThread handlerThread) {
        super("ImiDeviceDispatch");
        setDaemon(true);
        this.handler = handler;
        this.handlerThread = handlerThread;
    }

    public void runJob(Runnable job) {
        if (running) {
            jobs.offer(job);
        }
    }

    public void end() {
        running = false;
        interrupt();
        handler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
    }

    @Override
    public void run() {
        while (running) {
            try {
                jobs.take().run();
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                ImiLog.e("dispatch job failed: " + e);
            }
        }
    }
}
