/*
 * Shows camera preview by hosting a GLSurfaceView that requests an OpenGL ES 2.0 context and fills
 * this layout. initRenderer attaches a FaceRenderer, and startPreview registers this view with
 * CameraController. Each delivered frame goes to the renderer through onFrame. The renderer calls
 * back onRenderFinished after drawing, which fires the first-frame listener once per preview start
 * and publishes a rising rendered-frame count to the face engine. stopPreview publishes -1 and
 * unregisters.
 */
package com.tencent.belvelio.camera.facesurface.local;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import app.camera2.CameraController;
import camera.model.FrameData;
import app.camera.model.CameraLevelProvider;
import app.camera.model.FrameListener;
import d.d.v.log.XlogHelper;
import app.proxy.FaceEngineModuleProxy;
import facepay.sdk.core.render.egl.EglContextFactory;
import app.render.gl.FaceRenderer;

public class CameraPreviewSurfaceView extends FrameLayout implements FrameListener, FaceRenderer.RenderCallback {

    /**
     * Guards start and stop so repeated calls to either do nothing. It also gates the frame
     * counting in onRenderFinished.
     */
    public boolean previewing;
    /**
     * Set by the constructors and by each startPreview, and cleared by the first render callback
     * or by stopPreview, so onFrameReady fires at most once per preview start.
     */
    public boolean waitingFirstFrame;
    /**
     * Only changed inside synchronized(this) blocks, where each new value is also published to the
     * face engine.
     */
    public long renderedFrameCount;
    public GLSurfaceView glSurfaceView;
    /**
     * Volatile so that a renderer assigned by initRenderer is visible to frame callbacks on other
     * threads. It stays null until then, so earlier frames are dropped.
     */
    public volatile FaceRenderer renderer;
    public FirstFrameListener firstFrameListener;

    public interface FirstFrameListener {
        void onFrameReady();
    }

    public CameraPreviewSurfaceView(Context context) {
        super(context);
        this.waitingFirstFrame = true;
        this.renderedFrameCount = 0L;
        init(context);
    }

    public CameraPreviewSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.waitingFirstFrame = true;
        this.renderedFrameCount = 0L;
        init(context);
    }

    public final void init(Context context) {
        this.glSurfaceView = new GLSurfaceView(context);
        this.glSurfaceView.setEGLContextClientVersion(2);
        // The GL surface fills this layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(this.glSurfaceView, layoutParams);
    }

    public void startPreview() {
        if (this.previewing) {
            return;
        }
        this.previewing = true;
        XlogHelper.logInfo("CameraPreviewSurfaceView", "[startPreview] ");
        // Resets and publishes a count of 0 before registering for frames, so no render from this
        // run can publish a stale value first.
        synchronized (this) {
            this.renderedFrameCount = 0L;
            FaceEngineModuleProxy.getApi().setFrameCount(this.renderedFrameCount);
        }
        this.waitingFirstFrame = true;
        CameraController.getInstance().addDataListener(this);
    }

    /**
     * Returns the inner GL surface's holder. init always creates that view, so the null branch is
     * never taken after construction.
     */
    public SurfaceHolder getHolder() {
        if (this.glSurfaceView != null) {
            return this.glSurfaceView.getHolder();
        }
        return null;
    }

    @Override
    public void setVisibility(int i) {
        // Hides or shows the GL child along with this layout.
        if (this.glSurfaceView != null) {
            this.glSurfaceView.setVisibility(i);
        }
        super.setVisibility(i);
    }

    @Override
    public void onFrame(FrameData frameData) {
        if (this.renderer != null) {
            this.renderer.updateDrawFrame(frameData);
        }
    }

    /**
     * GLSurfaceView needs the EGL context factory set before setRenderer, accepts setRenderer only
     * once, and needs a renderer before setRenderMode. This method therefore keeps this order and
     * can run only once per view.
     */
    public void initRenderer(CameraLevelProvider cameraLevelProvider, FirstFrameListener frameListener) {
        this.renderer = new FaceRenderer(cameraLevelProvider, CameraController.getInstance().getCameraSupportInfo("CameraPreviewSurfaceView"), this);
        this.glSurfaceView.setEGLContextFactory(new EglContextFactory(this.renderer));
        this.glSurfaceView.setRenderer(this.renderer);
        // Drawing repeats without requestRender calls.
        this.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // Keeps the GL surface above other media surfaces, and the transparent format lets undrawn
        // pixels show what lies beneath.
        this.glSurfaceView.setZOrderMediaOverlay(true);
        this.glSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.firstFrameListener = frameListener;
    }

    public void stopPreview() {
        if (!this.previewing) {
            return;
        }
        this.previewing = false;
        XlogHelper.logInfo("CameraPreviewSurfaceView", "[stopPreview] ");
        this.waitingFirstFrame = false;
        synchronized (this) {
            // Publishes -1 instead of the local count. The local count keeps its last value until
            // the next startPreview resets it.
            FaceEngineModuleProxy.getApi().setFrameCount(-1L);
        }
        CameraController.getInstance().removeDataListener(this);
    }

    /**
     * Only writes a log line; it releases nothing.
     */
    public void destroyGlResource() {
        XlogHelper.logInfo("CameraPreviewSurfaceView", "[destroyGLResource] ");
    }

    @Override
    public void onRenderFinished() {
        // Example: after startPreview the first callback calls onFrameReady, clears the flag and
        // publishes 1, and the next callback publishes 2. After stopPreview both flags are false,
        // so neither branch acts.
        if (this.waitingFirstFrame && this.firstFrameListener != null) {
            XlogHelper.logInfo("CameraPreviewSurfaceView", "[onFrameRendered]");
            this.waitingFirstFrame = false;
            this.firstFrameListener.onFrameReady();
        }
        synchronized (this) {
            if (this.previewing) {
                this.renderedFrameCount++;
                FaceEngineModuleProxy.getApi().setFrameCount(this.renderedFrameCount);
            }
        }
    }
}
