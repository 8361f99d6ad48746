package facepay.sdk.core.render.egl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import app.render.host.RenderHost;
import d.d.v.log.XlogHelper;

/**
 * The GLSurfaceView's context factory for the face preview: an OpenGL ES 2 context, and before
 * that context goes away the renderer frees its GL resources while the context is still current.
 */
public class EglContextFactory implements GLSurfaceView.EGLContextFactory {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public final RenderHost.Destroyable renderer;

    public EglContextFactory(RenderHost.Destroyable renderer) {
        this.renderer = renderer;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribs);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        if (renderer != null) {
            renderer.destroy();
        }
        if (!egl.eglDestroyContext(display, context)) {
            XlogHelper.logErrorMessage("EglContextFactory", "eglDestroyContext failed: " + egl.eglGetError());
        }
    }
}
