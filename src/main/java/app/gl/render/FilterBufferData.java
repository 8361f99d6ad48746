package app.gl.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Geometry the filters draw with: one quad covering the frame in pixel units (x, y, z per
 * vertex), its texture coordinates, the two triangles' indices and the matrix that takes frame
 * pixels to clip space. Filters that draw into a frame-sized texture use a plain orthographic
 * matrix (setFrameSize); the output filter scales the frame to fill the surface, cropping the
 * overflow on the longer side (setSurfaceSize).
 */
public class FilterBufferData {

    public FloatBuffer inputVertexBuffer;
    public FloatBuffer textureCoordBuffer;
    public ShortBuffer indexBuffer;
    public float[] inputMatrix = new float[16];

    public int frameWidth = 0;
    public int frameHeight = 0;
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;

    public FilterBufferData() {
        Matrix.setIdentityM(inputMatrix, 0);
        textureCoordBuffer = floatBuffer(new float[]{0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f});
        short[] indices = new short[]{0, 1, 2, 0, 2, 3};
        indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
        inputVertexBuffer = floatBuffer(quad(1, 1));
    }

    /** A frame-sized target: frame pixels map one to one onto it. */
    public void setFrameSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (width != frameWidth || height != frameHeight) {
            frameWidth = width;
            frameHeight = height;
            inputVertexBuffer = floatBuffer(quad(width, height));
        }
        Matrix.orthoM(inputMatrix, 0, 0, width, 0, height, -1, 1);
    }

    /**
     * A surface of the given size: the frame is scaled to cover it, centred. Before any frame size
     * is known the frame is taken to be the surface's size.
     */
    public void setSurfaceSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        surfaceWidth = width;
        surfaceHeight = height;
        if (frameWidth <= 0 || frameHeight <= 0) {
            frameWidth = width;
            frameHeight = height;
            inputVertexBuffer = floatBuffer(quad(width, height));
        }
        float scale = Math.max((float) width / frameWidth, (float) height / frameHeight);
        float visibleW = width / scale;
        float visibleH = height / scale;
        float left = (frameWidth - visibleW) / 2f;
        float bottom = (frameHeight - visibleH) / 2f;
        // Frame rows come top row first, so the surface shows the frame with y flipped.
        Matrix.orthoM(inputMatrix, 0, left, left + visibleW, bottom + visibleH, bottom, -1, 1);
    }

    public void setViewport(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        GLES20.glViewport(x, y, width, height);
    }

    private static float[] quad(float width, float height) {
        return new float[]{0f, 0f, 0f, width, 0f, 0f, width, height, 0f, 0f, height, 0f};
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
