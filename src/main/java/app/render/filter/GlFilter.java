/*
 * Base class for a GL filter. It loads a shader program by its name in init, deletes it in
 * release, and runs one draw of a frame in process. Subclasses supply the program wrapper, uniform
 * and attribute binding, the draw and post-draw cleanup. They may also override shouldApply,
 * needsOwnFramebuffer and textureIndex. process drives these in a fixed order: use the program,
 * set the viewport and result frame, look up locations, bindUniforms, bindAttributes, drawFrame,
 * then afterDraw.
 */
package app.render.filter;

import android.opengl.GLES20;

import app.render.frame.FaceFrame;
import app.render.frame.Frame2;
import app.gl.render.FilterBufferData;
import app.gl.render.ShaderLoader;
import app.render.program.FilterProgram;

public abstract class GlFilter {
    /**
     * Draw parameters of the current process call, stored just before the subclass hooks run so
     * they can read them.
     */
    public FilterBufferData drawParams;
    /**
     * Set before the program loads so a second init returns early; process passes frames through
     * until it is true.
     */
    public volatile boolean initialized = false;
    /**
     * 0 means no program, either not yet loaded or already deleted; process passes frames through
     * while it is 0.
     */
    public int programId = 0;
    public boolean enabled = true;
    public String name;

    public GlFilter(String filterName) {
        name = filterName;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public void onInit() {
    }

    public final void init() {
        if (initialized) {
            return;
        }
        // Set even if loading yields 0, in which case process keeps passing frames through until
        // release and init run again.
        initialized = true;
        programId = ShaderLoader.loadShaderProgram(name);
        onInit();
    }

    public final void release() {
        initialized = false;
        // Only a nonzero id is deleted, and it is zeroed so a repeated release deletes nothing.
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
        onRelease();
    }

    public void onRelease() {
    }

    public boolean needsOwnFramebuffer() {
        return false;
    }

    public boolean shouldApply(Frame2 frame2, FaceFrame frameParams) {
        return true;
    }

    public String getName() {
        return name;
    }

    public abstract void bindAttributes();

    public abstract void bindUniforms();

    public abstract void drawFrame(Frame2 frame2, FaceFrame frameParams);

    public abstract void afterDraw();

    public abstract FilterProgram getProgram();

    // Returns the input unchanged when the filter is disabled, not initialized or not applicable.
    public final Frame2 process(Frame2 input, FaceFrame frameParams, FilterBufferData params) {
        // These checks run before any GL call, so a skipped filter leaves GL state alone.
        if (!enabled || !initialized) {
            return input;
        }
        if (!shouldApply(input, frameParams) || programId == 0) {
            return input;
        }
        if (params == null) {
            return null;
        }
        GLES20.glUseProgram(programId);
        Frame2 result;
        // Default path: the viewport covers the input, and the result frame gets the texture id
        // from textureIndex, which is -1 unless a subclass overrides it.
        if (!needsOwnFramebuffer()) {
            GLES20.glViewport(0, 0, input.width, input.height);
            result = new Frame2(0, 0, input.width, input.height);
            int texId = textureIndex(input);
            result.setTexture(texId, input.width, input.height, 0.0);
            // When the filter reuses the input's texture, ownership moves: the input's id is
            // zeroed and the result is marked as owning it.
            if (texId == input.getTextureId()) {
                input.setTextureId(0);
                result.setOwnsTexture(true);
            }
            if (params != null) {
                params.setFrameSize(input.width, input.height);
            }
        } else {
            // Own-framebuffer path: it binds framebuffer 0, takes the surface size and viewport
            // from frameParams (which must be non-null here) and returns null as its frame.
            result = null;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            if (params != null) {
                params.setSurfaceSize(frameParams.width, frameParams.height);
                params.setViewport(frameParams.x, frameParams.y, frameParams.width, frameParams.height);
            }
        }
        drawParams = params;
        // Locations are looked up on every call, after glUseProgram; uniforms are bound before
        // attributes.
        applyState();
        prepareDraw();
        drawFrame(input, frameParams);
        afterDraw();
        return result;
    }

    public final void applyState() {
        FilterProgram program = getProgram();
        if (program != null) {
            program.getAttribLocations(programId);
            program.getUniformLocations(programId);
        }
    }

    public final void prepareDraw() {
        bindUniforms();
        bindAttributes();
    }

    public void drawTexture(int textureId, int inputTextureLoc, FilterBufferData params) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glUniform1i(inputTextureLoc, 0);
        // Draws the shared index buffer with texture unit 0 bound to textureId, linear filtering
        // and edge clamping.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, params.indexBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, params.indexBuffer);
    }

    public int textureIndex(Frame2 input) {
        return -1;
    }
}
