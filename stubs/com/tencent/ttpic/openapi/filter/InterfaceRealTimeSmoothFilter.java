/*
 * Stand-in for com.tencent.ttpic.openapi.filter.InterfaceRealTimeSmoothFilter (AEKit/ttpic SDK),
 * which no registry here serves: the real-time smoothing filter's contract.
 */
package com.tencent.ttpic.openapi.filter;

import android.graphics.PointF;

import com.tencent.aekit.openrender.internal.Frame;

import java.util.List;

public interface InterfaceRealTimeSmoothFilter {
    void clear();

    void initial();

    void setRenderMode(int renderMode);

    void setSharpenFactor(float sharpenFactor);

    void setSharpenSize(int width, int height);

    Frame updateAndRender(Frame baseFrame, List<List<PointF>> facePoints, int frameWidth, int frameHeight, int angle);

    void updateBlurAlpha(float blurAlpha);

    void updateLastFrameForDenoise(Frame lastFrame);
}
