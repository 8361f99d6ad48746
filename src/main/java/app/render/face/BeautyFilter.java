package app.render.face;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.render.LutBitmapUtils;
import app.render.filter.GlFilter;
import app.render.frame.FaceFrame;
import app.render.frame.Frame2;
import app.render.program.FilterProgram;
import app.render.program.GalleryProgram;

/**
 * Whitening pass: looks each colour up in the face SDK's LUT bitmap (second texture) and blends
 * the result over the input by the frame's gallery level. Without a LUT the pass is skipped.
 */
public class BeautyFilter extends GlFilter {
    public GalleryProgram program = new GalleryProgram();
    public int lutTextureId = 0;
    public float level = 1.0f;

    public BeautyFilter() {
        super("SHADER_TYPE_GALLERY");
    }

    @Override
    public void onInit() {
        Bitmap lut = LutBitmapUtils.getLutBitmap();
        if (lut == null) {
            return;
        }
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        lutTextureId = tex[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTextureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, lut, 0);
    }

    @Override
    public void onRelease() {
        if (lutTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{lutTextureId}, 0);
            lutTextureId = 0;
        }
    }

    @Override
    public boolean shouldApply(Frame2 frame2, FaceFrame frameParams) {
        return lutTextureId != 0;
    }

    @Override
    public FilterProgram getProgram() {
        return program;
    }

    @Override
    public void bindAttributes() {
        GLES20.glUniform1f(program.galleryAlphaLoc, level);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTextureId);
        GLES20.glUniform1i(program.inputImageTexture2Loc, 1);
    }

    @Override
    public void bindUniforms() {
        program.drawQuad(drawParams.inputVertexBuffer, drawParams.textureCoordBuffer, drawParams.inputMatrix);
    }

    @Override
    public void drawFrame(Frame2 frame2, FaceFrame frameParams) {
        if (frameParams != null && frameParams.galleryLevel >= 0f && frameParams.galleryLevel <= 1f) {
            level = frameParams.galleryLevel;
            GLES20.glUniform1f(program.galleryAlphaLoc, level);
        }
        drawTexture(frame2.getTextureId(), program.inputTextureLoc, drawParams);
    }

    @Override
    public void afterDraw() {
        program.disableAttribArrays();
    }
}
