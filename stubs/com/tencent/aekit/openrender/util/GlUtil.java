/*
 * Stand-in for com.tencent.aekit.openrender.util.GlUtil (AEKit render SDK), which no registry
 * here serves: the full-frame quad's positions and texture coordinates (triangle strip).
 */
package com.tencent.aekit.openrender.util;

public class GlUtil {
    public static final float[] ORIGIN_POSITION_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] ORIGIN_TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
}
