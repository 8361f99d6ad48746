package app.render.result;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLSurface;

import d.d.v.log.XlogHelper;

/**
 * An off-screen (pbuffer) surface of a GlCore's context, which the GL thread draws into.
 */
@TargetApi(18)
public class BeautyResult {

    public GlCore glCore;
    public EGLSurface surface = EGL14.EGL_NO_SURFACE;
    public int width;
    public int height;

    public BeautyResult(GlCore glCore, int width, int height) {
        this.glCore = glCore;
        this.width = width;
        this.height = height;
        if (glCore == null || !glCore.isValid()) {
            return;
        }
        int[] attribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        EGLSurface created = EGL14.eglCreatePbufferSurface(glCore.display, glCore.config, attribs, 0);
        if (created != null) {
            surface = created;
        }
    }

    /** False when there is no surface or the context can't be made current on this thread. */
    public boolean makeCurrent() {
        if (glCore == null || !glCore.isValid() || surface == EGL14.EGL_NO_SURFACE) {
            XlogHelper.logErrorMessage("BeautyResult", "makeCurrent without surface");
            return false;
        }
        return EGL14.eglMakeCurrent(glCore.display, surface, surface, glCore.context);
    }

    public void release() {
        if (glCore != null && glCore.display != EGL14.EGL_NO_DISPLAY && surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(glCore.display, surface);
        }
        surface = EGL14.EGL_NO_SURFACE;
    }
}
