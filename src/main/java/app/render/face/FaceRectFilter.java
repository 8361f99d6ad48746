/*
 * Draws a corner-bracket outline around one detected face, with a simple program whose only
 * uniform is the MVP matrix. drawFrame first updates faceRect from the frame's face rectangles,
 * keeping the previous square while the new face stays near it. It then turns that square into
 * eight thin bars, builds direct vertex and index buffers for them and draws them as triangles.
 * Because textureIndex returns the input's texture, GlFilter.process hands that texture to the
 * frame it returns.
 */
package app.render.face;

import android.graphics.Rect;
import android.opengl.GLES20;

import app.proxy.FaceEngineModule.FaceRect;
import app.render.filter.GlFilter;
import app.render.frame.FaceFrame;
import app.render.frame.Frame2;
import app.render.program.FilterProgram;
import app.render.program.SimpleProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FaceRectFilter extends GlFilter {
    public SimpleProgram program = new SimpleProgram();
    /**
     * Square being outlined, in the same pixel units as the detected rectangles. It is null when
     * no usable face is tracked, which makes getMesh return null so nothing is drawn.
     */
    public FaceRect faceRect;

    /**
     * Vertex and index buffers built for one frame's bars.
     */
    public class VertexData {
        public FloatBuffer vertices;
        public ShortBuffer indices;
    }

    public FaceRectFilter() {
        super("SHADER_TYPE_FACE_RECT");
    }

    @Override
    public int textureIndex(Frame2 input) {
        return input.getTextureId();
    }

    @Override
    public boolean shouldApply(Frame2 input, FaceFrame frameParams) {
        // Only frames with at least one face rectangle reach drawFrame; others pass through
        // GlFilter.process unchanged.
        if (frameParams != null && frameParams.faceRects != null && frameParams.faceRects.length != 0) {
            return true;
        }
        return false;
    }

    @Override
    public FilterProgram getProgram() {
        return program;
    }

    @Override
    public void bindAttributes() {
    }

    @Override
    public void bindUniforms() {
        // The only uniform set here; the pixel-space vertices from createVertexBuffer are drawn
        // through this matrix.
        GLES20.glUniformMatrix4fv(program.mvpMatrixLoc, 1, false, drawParams.inputMatrix, 0);
    }

    /**
     * Returns null if any stage yields nothing, so drawFrame skips the draw rather than drawing a
     * partial mesh.
     */
    public final VertexData buildMesh() {
        VertexData vertexData = new VertexData();
        FaceRect[] rects = buildBorderRects();
        if (rects == null || rects.length == 0) {
            return null;
        }
        vertexData.vertices = createVertexBuffer(rects);
        if (vertexData.vertices == null) {
            return null;
        }
        vertexData.indices = createIndexBuffer(rects);
        if (vertexData.indices == null) {
            return null;
        }
        return vertexData;
    }

    // Eight bars of width 4 marking the corners of the face frame.
    public final FaceRect[] buildBorderRects() {
        // Each bar spans a quarter of the side and is 4 units thick. For a 200 by 200 square at
        // (100, 100), the top-left pair is 50x4 and 4x50, both at (100, 100). The bottom-right
        // pair is 50x4 at (250, 296) and 4x50 at (296, 250).
        return new FaceRect[]{new FaceRect(faceRect.getLeft(), faceRect.getTop(), faceRect.getWidth() / 4, 4), new FaceRect((faceRect.getLeft() + faceRect.getWidth()) - (faceRect.getWidth() / 4), faceRect.getTop(), faceRect.getWidth() / 4, 4), new FaceRect(faceRect.getLeft(), faceRect.getTop(), 4, faceRect.getHeight() / 4), new FaceRect(faceRect.getLeft(), (faceRect.getTop() + faceRect.getHeight()) - (faceRect.getHeight() / 4), 4, faceRect.getHeight() / 4), new FaceRect((faceRect.getLeft() + faceRect.getWidth()) - 4, faceRect.getTop(), 4, faceRect.getHeight() / 4), new FaceRect((faceRect.getLeft() + faceRect.getWidth()) - 4, (faceRect.getTop() + faceRect.getHeight()) - (faceRect.getHeight() / 4), 4, faceRect.getHeight() / 4), new FaceRect(faceRect.getLeft(), (faceRect.getTop() + faceRect.getHeight()) - 4, faceRect.getWidth() / 4, 4), new FaceRect((faceRect.getLeft() + faceRect.getWidth()) - (faceRect.getWidth() / 4), (faceRect.getTop() + faceRect.getHeight()) - 4, faceRect.getWidth() / 4, 4)};
    }

    public VertexData getMesh() {
        VertexData vertexData = null;
        if (faceRect != null) {
            // Rebuilt every frame, with new direct buffers on each call.
            vertexData = buildMesh();
        }
        return vertexData;
    }

    @Override
    public void drawFrame(Frame2 input, FaceFrame frameParams) {
        if (!(frameParams == null || frameParams.faceRects == null || frameParams.faceRects.length <= 0)) {
            // When frameParams has no rectangles, faceRect keeps its previous value.
            updateFace(frameParams.faceRects, input.width);
        }
        VertexData vertexData = getMesh();
        if (vertexData != null) {
            GLES20.glEnableVertexAttribArray(this.program.positionLoc);
            GLES20.glVertexAttribPointer(this.program.positionLoc, 3, GLES20.GL_FLOAT, false, 0, vertexData.vertices);
            // indices.limit() is 6 per bar, which is 48 for the eight bars.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, vertexData.indices.limit(), GLES20.GL_UNSIGNED_SHORT, vertexData.indices);
        }
    }

    public final FloatBuffer createVertexBuffer(FaceRect[] rects) {
        if (rects == null || rects.length == 0) {
            return null;
        }
        // Four corners per rect, three floats each with z fixed at 0, so 8 rects give 96 floats.
        float[] vertices = new float[((rects.length * 4) * 3)];
        for (int j = 0; j < rects.length; j++) {
            FaceRect r = rects[j];
            // Corners go top-right, bottom-right, bottom-left, top-left, which createIndexBuffer's
            // 0-1-2, 0-2-3 pattern splits into two triangles.
            float[] ver = new float[]{(float) (r.getLeft() + r.getWidth()), (float) r.getTop(), 0, (float) (r.getLeft() + r.getWidth()), (float) (r.getTop() + r.getHeight()), 0, (float) r.getLeft(), (float) (r.getTop() + r.getHeight()), 0, (float) r.getLeft(), (float) r.getTop(), 0};
            System.arraycopy(ver, 0, vertices, j * ver.length, ver.length);
        }
        // Direct buffer in native byte order, 4 bytes per float, as glVertexAttribPointer reads
        // it; rewound to 0 so drawing starts at the first vertex.
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        return vertexBuffer;
    }

    @Override
    public void afterDraw() {
        // Pairs with the glEnableVertexAttribArray call in drawFrame.
        GLES20.glDisableVertexAttribArray(this.program.positionLoc);
    }

    // Keeps the current frame while the new face stays within it; otherwise re-centers it.
    public final void updateFace(Rect[] rects, int width) {
        if (rects == null || rects.length == 0) {
            faceRect = null;
            return;
        }
        FaceRect rectJpeg = pickFace(rects, width);
        int len = Math.max(rectJpeg.getWidth(), rectJpeg.getHeight());
        // A face whose longer side is under 100 pixels clears the outline instead of being
        // tracked.
        if (len < 100) {
            faceRect = null;
            return;
        }
        FaceRect rectJpegScaled = scaleRect(rectJpeg, 1.0f);
        if (rectJpegScaled == null) {
            return;
        }
        // First usable face: outline a square 0.8 times the average of its width and height,
        // centered on it.
        if (faceRect == null) {
            faceRect = scaleRect(rectJpeg, 0.8f);
            return;
        }
        // Tolerances scale with the current square: a width of 200 gives a half-width of 100, so
        // err_pos is 2 and err_size is 30.
        int err_pos = (int) ((faceRect.getWidth() / 2) * 0.02f);
        int err_size = (int) ((faceRect.getWidth() / 2) * 0.3f);
        if (!faceRect.isNestedIn(rectJpeg, err_pos, err_size)) {
            faceRect = scaleRect(rectJpeg, 0.8f);
        }
    }

    // Picks the face whose horizontal center is closest to the frame's center.
    public static FaceRect pickFace(Rect[] rects, int frameImgWidth) {
        if (rects == null || rects.length == 0) {
            return null;
        }
        Rect pick = null;
        int pickDis = Integer.MAX_VALUE;
        for (int i = 0; i < rects.length; i++) {
            // Only horizontal centers are compared, and ties keep the earlier rect because the
            // test is strictly less-than. With frame width 720, a face spanning 300..420 has
            // distance 0.
            int dis = Math.abs(((rects[i].left + rects[i].right) / 2) - (frameImgWidth / 2));
            if (dis < pickDis) {
                pick = rects[i];
                pickDis = dis;
            }
        }
        if (pick == null) {
            return null;
        }
        // Width and height add 1, treating right and bottom as inclusive: left 300 and right 420
        // give width 121.
        return new FaceRect(pick.left, pick.top, (pick.right - pick.left) + 1, (pick.bottom - pick.top) + 1);
    }

    public final ShortBuffer createIndexBuffer(FaceRect[] rects) {
        if (rects == null || rects.length == 0) {
            return null;
        }
        short[] faceIndices = new short[]{0, 1, 2, 0, 2, 3};
        short[] indices = new short[(faceIndices.length * rects.length)];
        for (int i = 0; i < rects.length; i++) {
            for (int j = 0; j < faceIndices.length; j++) {
                // Offsets each rect's pattern by its four vertices, so rect 1 yields 4,5,6,4,6,7.
                indices[(faceIndices.length * i) + j] = (short) ((i * 4) + faceIndices[j]);
            }
        }
        // 2 bytes per short in native order, rewound to 0 for drawing.
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
        return indexBuffer;
    }

    public final FaceRect scaleRect(FaceRect rect, float scale) {
        if (rect == null) {
            return null;
        }
        int centerX = rect.getLeft() + (rect.getWidth() / 2);
        int centerY = rect.getTop() + (rect.getHeight() / 2);
        // The square's side is the average of width and height times scale, kept on the same
        // center. A 200x240 rect at (100, 50) with scale 0.8 has center (200, 170) and side 176,
        // and becomes a 176 square at (112, 82).
        int size = (int) (((float) ((rect.getWidth() + rect.getHeight()) / 2)) * scale);
        return new FaceRect(centerX - (size / 2), centerY - (size / 2), size, size);
    }
}
