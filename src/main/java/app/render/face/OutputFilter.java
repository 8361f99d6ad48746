package app.render.face;

import app.render.filter.GlFilter;
import app.render.frame.FaceFrame;
import app.render.frame.Frame2;
import app.render.program.DefaultProgram;
import app.render.program.FilterProgram;

/**
 * Last pass: draws the chain's texture onto the window surface (framebuffer 0), filling the
 * frame's screen area. It returns no frame.
 */
public class OutputFilter extends GlFilter {
    public DefaultProgram program = new DefaultProgram();

    public OutputFilter() {
        super("SHADER_TYPE_RENDER_TO_SCREEN");
    }

    @Override
    public boolean needsOwnFramebuffer() {
        return true;
    }

    @Override
    public boolean shouldApply(Frame2 frame2, FaceFrame frameParams) {
        return frameParams != null && frameParams.width > 0 && frameParams.height > 0;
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
