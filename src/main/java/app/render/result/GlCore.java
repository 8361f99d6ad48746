package app.render.result;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

import d.d.v.log.XlogHelper;

/**
 * An EGL display and a GL ES 2 context, sharing objects with shareContext when one is given.
 * With no display or context (no GPU), the fields stay at EGL's "no" values and surfaces made on
 * it fail to become current.
 */
@TargetApi(18)
public class GlCore {

    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;
    public EGLConfig config;

    public GlCore(EGLContext shareContext, int glVersion) {
        if (shareContext == null) {
            shareContext = EGL14.EGL_NO_CONTEXT;
        }
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == null || display == EGL14.EGL_NO_DISPLAY) {
            XlogHelper.logErrorMessage("GlCore", "no EGL display");
            display = EGL14.EGL_NO_DISPLAY;
            return;
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            XlogHelper.logErrorMessage("GlCore", "eglInitialize failed");
            display = EGL14.EGL_NO_DISPLAY;
            return;
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] < 1) {
            XlogHelper.logErrorMessage("GlCore", "no EGL config");
            return;
        }
        config = configs[0];
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE};
        EGLContext created = EGL14.eglCreateContext(display, config, shareContext, contextAttribs, 0);
        if (created == null || created == EGL14.EGL_NO_CONTEXT) {
            XlogHelper.logErrorMessage("GlCore", "eglCreateContext failed");
            return;
        }
        context = created;
    }

    public boolean isValid() {
        return display != EGL14.EGL_NO_DISPLAY && context != EGL14.EGL_NO_CONTEXT && config != null;
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context);
            }
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }
}
