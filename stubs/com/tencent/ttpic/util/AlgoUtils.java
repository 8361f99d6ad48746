/*
 * Stand-in for com.tencent.ttpic.util.AlgoUtils (AEKit/ttpic SDK), which no registry here serves:
 * a face's bounding rectangle and the quad coordinates of a rectangle in a frame.
 */
package com.tencent.ttpic.util;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public class AlgoUtils {

    /** The bounding rectangle of the points; null when there are none. */
    public static RectF getFaceRectF(List<PointF> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        for (PointF p : points) {
            if (p == null) {
                continue;
            }
            l = Math.min(l, p.x);
            t = Math.min(t, p.y);
            r = Math.max(r, p.x);
            b = Math.max(b, p.y);
        }
        return l > r ? null : new RectF(l, t, r, b);
    }

    /** The rectangle's corners in normalized device coordinates (-1..1), as a triangle strip. */
    public static float[] calPositions(float left, float top, float right, float bottom, int width, int height) {
        float l = left / width * 2f - 1f;
        float r = right / width * 2f - 1f;
        float t = top / height * 2f - 1f;
        float b = bottom / height * 2f - 1f;
        return new float[]{l, t, r, t, l, b, r, b};
    }

    /** The rectangle's corners in texture coordinates (0..1), in calPositions' order. */
    public static float[] calTexCoords(float left, float top, float right, float bottom, int width, int height) {
        float l = left / width;
        float r = right / width;
        float t = top / height;
        float b = bottom / height;
        return new float[]{l, t, r, t, l, b, r, b};
    }
}
