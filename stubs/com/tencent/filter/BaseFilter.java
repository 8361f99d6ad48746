/*
 * Stand-in for com.tencent.filter.BaseFilter (AEKit render SDK), which no registry here serves.
 * A filter is a fragment shader with its quad and uniforms; this stand-in keeps them but runs no
 * GL program (no renderer is rebuilt here): rendering hands the input texture on, at the size
 * asked for, in the output frame.
 */
package com.tencent.filter;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.openrender.util.GlUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseFilter {

    /** 0: the plain copy shader. */
    public static String getFragmentShader(int index) {
        if (index == 0) {
            return "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "void main() { gl_FragColor = texture2D(inputImageTexture, textureCoordinate); }\n";
        }
        throw new IllegalArgumentException("no fragment shader " + index);
    }

    public final String fragmentShader;
    public final Map<String, Object> params = new HashMap<>();
    public float[] positions = GlUtil.ORIGIN_POSITION_COORDS;
    public float[] texCords = GlUtil.ORIGIN_TEX_COORDS;
    public int renderMode;
    public boolean applied;
    private final Frame ownFrame = new Frame();
    private int lastInputTexture;
    private int lastWidth;
    private int lastHeight;

    public BaseFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public void apply() {
        applied = true;
    }

    public void applyFilterChain(boolean reset, float width, float height) {
        applied = true;
    }

    public void ClearGLSL() {
        applied = false;
        params.clear();
        ownFrame.clear();
    }

    public void addParam(String name, Object value) {
        params.put(name, value);
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
    }

    public void setTexCords(float[] texCords) {
        this.texCords = texCords;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /** Draws the last input into the bound target. */
    public void OnDrawFrameGLSL() {
        addParam("inputImageTexture", lastInputTexture);
    }

    public boolean renderTexture(int textureId, int width, int height) {
        lastInputTexture = textureId;
        lastWidth = width;
        lastHeight = height;
        OnDrawFrameGLSL();
        return applied;
    }

    public Frame RenderProcess(int textureId, int width, int height) {
        RenderProcess(textureId, width, height, -1, 0.0, ownFrame);
        return ownFrame;
    }

    public void RenderProcess(int textureId, int width, int height, int outTextureId, double time, Frame out) {
        renderTexture(textureId, width, height);
        out.bindFrame(outTextureId > 0 ? outTextureId : textureId, width, height);
    }
}
