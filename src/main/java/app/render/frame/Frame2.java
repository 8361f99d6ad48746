package app.render.frame;

import android.opengl.GLES20;

/**
 * One texture in the filter chain, with the framebuffer that draws into it. A frame made around a
 * texture it did not create (the renderer's upload texture) leaves that texture alone on release;
 * a texture it creates, or one handed over with setOwnsTexture(true), is deleted with it.
 */
public class Frame2 {

    public int framebufferId;
    public int textureId;
    public int width;
    public int height;
    public boolean ownsTexture = false;

    public Frame2(int framebufferId, int textureId, int width, int height) {
        this.framebufferId = framebufferId;
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setOwnsTexture(boolean ownsTexture) {
        this.ownsTexture = ownsTexture;
    }

    /**
     * Makes this frame the draw target: a framebuffer with texId as its colour attachment, or,
     * for a texId below 1, with a new width x height RGBA texture this frame owns. A clearAlpha of
     * 0 or more clears the new texture to transparent black with that alpha first.
     */
    public void setTexture(int texId, int width, int height, double clearAlpha) {
        this.width = width;
        this.height = height;
        if (texId < 1) {
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            texId = tex[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            ownsTexture = true;
        }
        textureId = texId;
        if (framebufferId == 0) {
            int[] fbo = new int[1];
            GLES20.glGenFramebuffers(1, fbo, 0);
            framebufferId = fbo[0];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        if (ownsTexture && clearAlpha >= 0) {
            GLES20.glClearColor(0f, 0f, 0f, (float) clearAlpha);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    /** Deletes the framebuffer, and the texture when this frame owns it. */
    public void release() {
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        if (ownsTexture && textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = 0;
        ownsTexture = false;
    }
}
