/*
 * Shows camera frames through an OpenGL ES 2.0 texture. setFrame stores the latest vertices, pixel
 * buffer and size, then asks for a redraw. The inner FrameRenderer, on the GL thread, uploads that
 * buffer and draws it. Both sides lock the panel, so setFrame never swaps a frame in the middle of
 * an upload. The view draws only on request and stops requesting while paused.
 */
package com.tencent.belvelio.drarelio.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import camera.stream.TextureRenderer;

@SuppressLint("NewApi")
public class GLPanel extends GLSurfaceView {
    /**
     * Holds the latest frame from setFrame. It stays null until the first frame, and until then
     * onDrawFrame draws without uploading a texture.
     */
    public ByteBuffer frameBuffer;
    /**
     * Created on the GL thread in onSurfaceCreated; until that happens, setFrame drops every
     * incoming frame.
     */
    public TextureRenderer frameRenderer;
    public int frameWidth;
    public int frameHeight;
    /**
     * Cleared by onPause and set by onResume. While it is false, setFrame still stores frames but
     * requests no redraw.
     */
    public boolean renderEnabled = true;

    @SuppressLint("NewApi")
    public GLPanel(Context context) {
        super(context);
        initView(context);
    }

    public GLPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context ctx) {
        setEGLContextClientVersion(2);
        setRenderer(new FrameRenderer());
        // In WHEN_DIRTY mode the GL thread draws only after requestRender, so redraws follow
        // setFrame calls instead of running in a continuous loop.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public synchronized void setFrame(float[] vecs, ByteBuffer buffer, int width, int height) {
        if (frameRenderer == null) {
            return;
        }
        frameWidth = width;
        frameHeight = height;
        frameRenderer.setVertices(vecs);
        frameBuffer = buffer;
        if (renderEnabled)
            requestRender();
    }

    @Override
    public void onPause() {
        super.onPause();
        renderEnabled = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        renderEnabled = true;
    }

    @SuppressLint("NewApi")
    public class FrameRenderer implements Renderer {

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            synchronized (GLPanel.this) {
                if (frameBuffer != null) {
                    // Rewinds the buffer so the upload reads from its start, even if an earlier
                    // upload moved the position.
                    frameBuffer.position(0);
                    frameRenderer.updateTexture(
                            frameBuffer, frameWidth, frameHeight);
                }
                frameRenderer.draw();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // A new renderer is built whenever the GL surface and context are created, so it
            // initialises its program in the current context.
            frameRenderer = new TextureRenderer();
            if (! frameRenderer.isReady()) {
                frameRenderer.initProgram();
            }
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glEnable(GLES20.GL_CULL_FACE);
        }
    }
}
