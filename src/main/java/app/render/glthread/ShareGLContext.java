/*
 * Creates one GLThread whose context is shared with the EGL context current on the calling thread,
 * and forwards tasks and release to it.
 */
package app.render.glthread;

import android.opengl.EGL14;
import android.opengl.EGLContext;

import d.d.v.log.XlogHelper;

/**
 * Runs GL tasks on a thread whose EGL context is shared with the current one.
 * Tasks are queued on that thread.
 */
public class ShareGLContext {
    public GLThread glThread;
    public boolean initialized = false;

    public ShareGLContext() {
    }

    /**
     * Must be called on a thread with a current EGL context; otherwise the thread is still created
     * with a null share context and initialized stays false. Repeat calls do nothing.
     */
    public void initGlThread() {
        if (glThread == null) {
            glThread = new GLThread(getCurrentEglContext(), "ShareContextGLThread");
        }
    }

    public void post(Runnable task) {
        if (glThread != null && task != null) {
            glThread.post(task);
        }
    }

    public void release() {
        XlogHelper.logInfo("ShareContextGLThread", "exit");
        if (glThread != null) {
            glThread.release();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Sets initialized as a side effect of the lookup.
     */
    public final EGLContext getCurrentEglContext() {
        EGLContext context = EGL14.eglGetCurrentContext();
        if (context == EGL14.EGL_NO_CONTEXT) {
            XlogHelper.logErrorMessage("ShareContextGLThread", "eglGetCurrentContext failed");
            initialized = false;
            return null;
        } else {
            initialized = true;
            return context;
        }
    }
}
