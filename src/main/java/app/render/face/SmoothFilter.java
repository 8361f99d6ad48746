package app.render.face;

import android.opengl.GLES20;

import app.render.filter.GlFilter;
import app.render.frame.FaceFrame;
import app.render.frame.Frame2;
import app.render.program.FilterProgram;
import app.render.program.SmoothProgram;

/**
 * Skin-smoothing pass: the face SDK's smoothing shader over the whole frame, at the frame's
 * smooth level (0..1).
 */
public class SmoothFilter extends GlFilter {
    public SmoothProgram program = new SmoothProgram();
    public float level = 0.4f;
    public int frameWidth;
    public int frameHeight;

    public SmoothFilter() {
        super("SHADER_TYPE_SMOOTH");
    }

    @Override
    public FilterProgram getProgram() {
        return program;
    }

    @Override
    public boolean shouldApply(Frame2 frame2, FaceFrame frameParams) {
        frameWidth = frame2.width;
        frameHeight = frame2.height;
        if (frameParams != null && frameParams.smoothLevel >= 0f && frameParams.smoothLevel <= 1f) {
            level = frameParams.smoothLevel;
        }
        return true;
    }

    @Override
    public void bindAttributes() {
        GLES20.glUniform1f(program.widthLoc, frameWidth);
        GLES20.glUniform1f(program.heightLoc, frameHeight);
        GLES20.glUniform1f(program.smoothFactorLoc, level);
    }

    @Override
    public void bindUniforms() {
        program.drawQuad(drawParams.inputVertexBuffer, drawParams.textureCoordBuffer, drawParams.inputMatrix);
    }

    @Override
    public void drawFrame(Frame2 frame2, FaceFrame frameParams) {
        drawTexture(frame2.getTextureId(), program.inputTextureLoc, drawParams);
    }

    @Override
    public void afterDraw() {
        program.disableAttribArrays();
    }
}
