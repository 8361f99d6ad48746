/*
 * Stand-in for com.tencent.aekit.openrender.internal.Frame (AEKit render SDK), which no registry
 * here serves: a render target of a given size holding a texture id. No GL objects are made: the
 * texture id is the one last rendered into it, and unlocking frees nothing.
 */
package com.tencent.aekit.openrender.internal;

public class Frame {
    public int width;
    public int height;
    private int textureId;

    /** Holds textureId as this frame's content at the given size. */
    public void bindFrame(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getLastRenderTextureId() {
        return textureId;
    }

    public void unlock() {
    }

    public void clear() {
        bindFrame(0, 0, 0);
    }
}
