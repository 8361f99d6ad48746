/*
 * Owns a HandlerThread with its own EGL context, shared with a given one, and runs posted
 * Runnables on that thread in order. The constructor queues the setup that creates the GlCore and
 * a default-sized BeautyResult surface and makes the surface current. Tasks posted after
 * construction therefore run with that context current, and release queues teardown behind any
 * pending tasks.
 */
package app.render.glthread;

import android.annotation.TargetApi;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.belvelio.display.gles.MediaConfig;

import app.render.result.BeautyResult;
import app.render.result.GlCore;

/**
 * A GL context that runs on its own thread.
 * All OpenGL instructions are queued.
 */
@TargetApi(18)
public class GLThread {
    public String threadName;
    public Handler handler;
    public GlCore glCore;
    public BeautyResult renderTarget;

    public GLThread(EGLContext shareContext, String threadName) {
        this(shareContext, threadName, null);
    }

    /**
     * glCore and renderTarget stay null until the queued setup runs. If onReady is given, it is
     * called on this thread once the surface is current.
     */
    public GLThread(final EGLContext shareContext, String threadName, final OnReadyCallback onReady) {
        this.threadName = threadName;
        HandlerThread thread = new HandlerThread(this.threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                glCore = new GlCore(shareContext, 2);
                renderTarget = new BeautyResult(glCore, MediaConfig.defaultWidth, MediaConfig.defaultHeight);
                renderTarget.makeCurrent();
                if (onReady != null) {
                    onReady.onReady(renderTarget);
                }
            }
        });
    }

    public void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    public void release() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    renderTarget.release();
                    glCore.release();
                    // quitSafely lets messages that are already due finish before the looper
                    // stops.
                    handler.getLooper().quitSafely();
                }
            });
        }
    }

    public interface OnReadyCallback {
        void onReady(BeautyResult renderOutput);
    }
}
