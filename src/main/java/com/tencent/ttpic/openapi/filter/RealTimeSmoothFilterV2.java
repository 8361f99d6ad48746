/*
 * Smooths a camera frame on the GPU through a chain of filter passes. A copy of the input is cut
 * to 360 px wide and run through the bilateral, variance and box passes, whose results are kept in
 * frames reused on every call. Those textures then feed a full-resolution combine pass and a final
 * sharpen pass, whose Frame is returned. With exactly one face, the downscaled passes and the
 * combine pass are limited to an enlarged face rectangle, and strength grows with face area;
 * otherwise the whole frame is processed at full strength. Call initial() before rendering and
 * clear() when done; a denoise request lasts for one render only.
 */
package com.tencent.ttpic.openapi.filter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.openrender.util.GlUtil;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.openapi.util.VideoFilterUtil;
import com.tencent.ttpic.util.AlgoUtils;

import beauty.smooth.core.filter.BoxFilter;
import beauty.smooth.core.filter.BilateralFilter;
import beauty.smooth.core.filter.ProcessVarianceDenoiseFilter;
import beauty.smooth.core.filter.ProcessVarianceFilter;
import beauty.smooth.core.filter.SimpleDenoiseFilter;
import beauty.smooth.core.filter.BgSharpenFilter;
import beauty.smooth.core.filter.VarianceFilter;
import beauty.smooth.core.util.FrameClearHelper;

import java.util.List;

public class RealTimeSmoothFilterV2 implements InterfaceRealTimeSmoothFilter {
    public static final String TAG = "RealTimeSmoothFilterV2";

    /**
     * The first eight fields are GL filters owned by this object; initial() and clear() set up and
     * release each of them.
     */
    public VarianceFilter mVarianceFilter = new VarianceFilter();
    public BoxFilter mBoxFilter = new BoxFilter();
    public BilateralFilter mBilaterialFilter = new BilateralFilter();
    public ProcessVarianceFilter mProcessVarianceFilter = new ProcessVarianceFilter();
    public ProcessVarianceDenoiseFilter mProcessVarianceFilterDenoise = new ProcessVarianceDenoiseFilter();
    public SimpleDenoiseFilter mSimpleDenoiseFilter = new SimpleDenoiseFilter();
    public BaseFilter mCopyFilter = new BaseFilter(BaseFilter.getFragmentShader(0));
    public BgSharpenFilter mBgSharpenFilter = new BgSharpenFilter();
    /**
     * Output of the bilateral pass at the 360-wide working size; its last render texture is read
     * by the variance, combine and sharpen steps.
     */
    public Frame mBoxFrame1 = new Frame();
    /**
     * Output of the box pass over mVarianceFrame1; the combine and sharpen passes both read it.
     */
    public Frame mBoxFrame2 = new Frame();
    /**
     * Cleared to opaque black before each variance pass, so with one face every pixel outside the
     * face quad stays black instead of keeping the last frame's data.
     */
    public Frame mVarianceFrame1 = new Frame();

    /**
     * Holds a caller-supplied Frame for the denoise passes; clear() does not release it.
     */
    public Frame mlastBeforeDenoiseFrame = new Frame();
    /**
     * One-shot flag: set by updateLastFrameForDenoise and reset to false by each completed render,
     * so denoising must be requested again before every frame.
     */
    public boolean ifDenoise = false;

    @Override
    public void clear() {
        // Releases the GL programs of all eight filters and the three working frames;
        // mlastBeforeDenoiseFrame is left to its owner.
        mVarianceFilter.clearGLSLSelf();
        mBgSharpenFilter.ClearGLSL();
        mBoxFilter.ClearGLSL();
        mBilaterialFilter.ClearGLSL();
        mProcessVarianceFilter.clearGLSLSelf();
        mProcessVarianceFilterDenoise.clearGLSLSelf();
        mSimpleDenoiseFilter.ClearGLSL();
        mCopyFilter.ClearGLSL();
        mBoxFrame1.clear();
        mBoxFrame2.clear();
        mVarianceFrame1.clear();
    }

    @Override
    public void initial() {
        // Needs a current GL context. The box and bilateral filters are set up through
        // applyFilterChain, the other filters through apply().
        mVarianceFilter.apply();
        mBgSharpenFilter.apply();
        mBoxFilter.applyFilterChain(true, 0.0F, 0.0F);
        mBilaterialFilter.applyFilterChain(true, 0.0F, 0.0F);
        mProcessVarianceFilter.apply();
        mProcessVarianceFilterDenoise.apply();
        mSimpleDenoiseFilter.apply();
        mCopyFilter.apply();
    }

    @Override
    public void setRenderMode(int renderModelMode) {
        // Applies the same render mode to all eight filters so they render consistently.
        VideoFilterUtil.setRenderMode(mVarianceFilter, renderModelMode);
        VideoFilterUtil.setRenderMode(mBgSharpenFilter, renderModelMode);
        VideoFilterUtil.setRenderMode(mBoxFilter, renderModelMode);
        VideoFilterUtil.setRenderMode(mBilaterialFilter, renderModelMode);
        VideoFilterUtil.setRenderMode(mProcessVarianceFilter, renderModelMode);
        VideoFilterUtil.setRenderMode(mProcessVarianceFilterDenoise, renderModelMode);
        VideoFilterUtil.setRenderMode(mSimpleDenoiseFilter, renderModelMode);
        VideoFilterUtil.setRenderMode(mCopyFilter, renderModelMode);
    }

    @Override
    public void setSharpenFactor(float sharpenFactor) {
        mBgSharpenFilter.setSharpenFactor(sharpenFactor);

    }

    @Override
    public void setSharpenSize(int width, int height) {
        // Zero or negative sizes are ignored and the previous settings stay. The texel step is one
        // pixel in normalized units; for example, width 720 gives 1/720 ≈ 0.00139.
        if (width > 0 && height > 0) {
            float widthF = width;
            float heightF = height;
            mProcessVarianceFilter.setSize(widthF, heightF);
            mProcessVarianceFilterDenoise.setSize(widthF, heightF);

            float mWidthSizeStep = (1.0F / widthF);
            float mHeightSizeStep = (1.0F / heightF);
            mBgSharpenFilter.setTexelSize(mWidthSizeStep, mHeightSizeStep);

        }
    }

    @Override
    public Frame updateAndRender(Frame baseFrame, List<List<PointF>> facePoints, int frameWidth,
            int frameHeight, int angle) {
        // A zero-sized frame would cause division by zero when the working height is computed, so
        // it is returned untouched.
        if (baseFrame.width <= 0 || baseFrame.height <= 0) {
            return baseFrame;
        }
        // Only exactly one face takes the face-limited path. Zero faces, or two or more, smooth
        // the whole frame.
        if (facePoints.size() == 1) {
            return renderSmoothSingle(baseFrame, facePoints, frameWidth, frameHeight, angle);
        } else {
            return renderSmoothMulti(baseFrame, facePoints, frameWidth, frameHeight, angle);
        }
    }

    @Override
    public void updateBlurAlpha(float blurAlpha) {
        mProcessVarianceFilter.setBlurAlpha(blurAlpha);
        mProcessVarianceFilterDenoise.setBlurAlpha(blurAlpha);
    }

    @Override
    public void updateLastFrameForDenoise(Frame lastFrame) {
        // Keeps only a reference to lastFrame, which is read during the next render and not
        // copied.
        ifDenoise = true;
        mlastBeforeDenoiseFrame = lastFrame;
    }

    private Frame renderSmoothSingle(Frame baseFrame, List<List<PointF>> facePoints, int frameWidth,
            int frameHeight, int angle) {

        // Downscaled passes run at a fixed width of 360 and keep the input aspect ratio with
        // integer division. For example, 720x1280 gives 1280*360/720 = 640, and 1080x1920 also
        // gives 640.
        int realTimeSmoothWith = 360;
        int mRealTimeSmoothHeight = baseFrame.height * realTimeSmoothWith / baseFrame.width;

        RectF realTimerect = AlgoUtils.getFaceRectF(facePoints.get(0));
        // Without a face rectangle, the frame is returned unprocessed. ifDenoise is not reset on
        // this path, so the request carries over to the next frame.
        if (realTimerect == null) {
            return baseFrame;
        }

        float[] mFaceTexCordsReShape;
        float[] mFacePositionCordsReShape;
        // Enlarge the face rect, extending it further towards the chin for the given rotation
        if (angle == 0) {
            float realTimerectWidth = realTimerect.width();
            float realTimerectHeight = realTimerect.height();
            realTimerect.left -= realTimerectWidth * 0.1F;
            realTimerect.top -= realTimerectHeight * 0.1F;
            realTimerect.right += realTimerectWidth * 0.1F;
            realTimerect.bottom += realTimerectHeight * 0.5F;
        } else if (angle == 90) {
            float realTimerectWidth = realTimerect.width();
            float realTimerectHeight = realTimerect.height();
            realTimerect.left -= realTimerectWidth * 0.5F;
            realTimerect.top -= realTimerectHeight * 0.1F;
            realTimerect.right += realTimerectWidth * 0.1F;
            realTimerect.bottom += realTimerectHeight * 0.1F;
        } else if (angle == 180) {
            float realTimerectWidth = realTimerect.width();
            float realTimerectHeight = realTimerect.height();
            realTimerect.left -= realTimerectWidth * 0.1F;
            realTimerect.top -= realTimerectHeight * 0.5F;
            realTimerect.right += realTimerectWidth * 0.1F;
            realTimerect.bottom += realTimerectHeight * 0.1F;
        } else {
            float realTimerectWidth = realTimerect.width();
            float realTimerectHeight = realTimerect.height();
            realTimerect.left -= realTimerectWidth * 0.1F;
            realTimerect.top -= realTimerectHeight * 0.1F;
            realTimerect.right += realTimerectWidth * 0.5F;
            realTimerect.bottom += realTimerectHeight * 0.1F;

        }

        // The enlarged rect, in frame pixels, becomes both a vertex quad and texture coordinates,
        // so later passes draw and sample only the face region.
        mFacePositionCordsReShape = AlgoUtils
                .calPositions(realTimerect.left, realTimerect.top, realTimerect.right,
                        realTimerect.bottom, frameWidth, frameHeight);
        mFaceTexCordsReShape = AlgoUtils
                .calTexCoords(realTimerect.left, realTimerect.top, realTimerect.right,
                        realTimerect.bottom, frameWidth, frameHeight);

        // Face area as a fraction of the frame, capped at 0.16 and scaled to 0..1. For example, a
        // 200x300 rect in 720x1280 gives 60000/921600 ≈ 0.065, so strength ≈ 0.41. Any face
        // covering 16% of the frame or more gets strength 1.
        float ratio = realTimerect.width() * realTimerect.height() / frameWidth
                / frameHeight;
        float ratioNormalize = Math.min(0.16F, ratio) / 0.16F;

        mBilaterialFilter.setPositions(mFacePositionCordsReShape);
        mBilaterialFilter.setTexCords(mFaceTexCordsReShape);
        mBilaterialFilter
                .setSize((float) realTimeSmoothWith, (float) mRealTimeSmoothHeight);
        // First pass: samples the base texture within the face quad into mBoxFrame1 at the working
        // size.
        mBilaterialFilter.RenderProcess(baseFrame.getTextureId(), realTimeSmoothWith,
                mRealTimeSmoothHeight, -1,
                0.0, mBoxFrame1);

        FrameClearHelper.clearFrame(mVarianceFrame1, 0.0F, 0.0F, 0.0F, 1.0f, realTimeSmoothWith,
                mRealTimeSmoothHeight);
        mVarianceFilter.setPositions(mFacePositionCordsReShape);
        mVarianceFilter.setTexCords(mFaceTexCordsReShape);
        // Reads both the base texture and the bilateral result, and writes into the freshly
        // cleared mVarianceFrame1.
        mVarianceFilter.setInputTextureId(mBoxFrame1.getLastRenderTextureId());
        mVarianceFilter
                .RenderProcess(baseFrame.getTextureId(), realTimeSmoothWith, mRealTimeSmoothHeight,
                        -1, 0.0, mVarianceFrame1);

        // The box pass covers the full working frame, since its input is already limited by the
        // black-cleared variance frame.
        mBoxFilter.setPositions(GlUtil.ORIGIN_POSITION_COORDS);
        mBoxFilter.setTexCords(GlUtil.ORIGIN_TEX_COORDS);
        mBoxFilter.setSize((float) realTimeSmoothWith, (float) mRealTimeSmoothHeight);
        mBoxFilter.RenderProcess(mVarianceFrame1.getTextureId(), realTimeSmoothWith,
                mRealTimeSmoothHeight, -1, 0.0, mBoxFrame2);
        Frame copyFrame;
        // Both branches first copy the base frame to full resolution; the denoise branch produces
        // this copy through SimpleDenoiseFilter using the last frame. The combine pass is then
        // drawn with OnDrawFrameGLSL and renderTexture instead of RenderProcess, so it returns no
        // Frame and copyFrame remains the input to sharpening. Positions are the face quad, while
        // texture coordinates span the whole texture.
        if (ifDenoise) {
            mSimpleDenoiseFilter.setLastFrameTextureId(mlastBeforeDenoiseFrame.getTextureId());
            copyFrame = mSimpleDenoiseFilter.RenderProcess(baseFrame.getTextureId(), baseFrame.width, baseFrame.height);
            mProcessVarianceFilterDenoise.setPositions(mFacePositionCordsReShape);
            mProcessVarianceFilterDenoise.setTexCords(GlUtil.ORIGIN_TEX_COORDS);
            mProcessVarianceFilterDenoise.setBlurTextureId(mBoxFrame1.getLastRenderTextureId());
            mProcessVarianceFilterDenoise.setBoxTextureId(mBoxFrame2.getLastRenderTextureId());
            mProcessVarianceFilterDenoise.setStrength(ratioNormalize);
            mProcessVarianceFilterDenoise.setLastFrameTextureId(mlastBeforeDenoiseFrame.getTextureId());
            mProcessVarianceFilterDenoise.OnDrawFrameGLSL();
            mProcessVarianceFilterDenoise.renderTexture(baseFrame.getTextureId(), baseFrame.width, baseFrame.height);
        } else {
            copyFrame = mCopyFilter.RenderProcess(baseFrame.getTextureId(), baseFrame.width, baseFrame.height);
            mProcessVarianceFilter.setPositions(mFacePositionCordsReShape);
            mProcessVarianceFilter.setTexCords(GlUtil.ORIGIN_TEX_COORDS);
            mProcessVarianceFilter.setBlurTextureId(mBoxFrame1.getLastRenderTextureId());
            mProcessVarianceFilter.setBoxTextureId(mBoxFrame2.getLastRenderTextureId());
            mProcessVarianceFilter.setStrength(ratioNormalize);
            mProcessVarianceFilter.OnDrawFrameGLSL();
            mProcessVarianceFilter.renderTexture(baseFrame.getTextureId(), baseFrame.width, baseFrame.height);
        }
        // Unlocked only after the last pass that reads the base texture has been issued; the flag
        // reset ends the one-shot denoise request.
        baseFrame.unlock();
        ifDenoise = false;

        // Uses the same area-based strength as the combine pass, with the box result as the blur
        // reference. copyFrame is unlocked after sharpening, and the returned Frame is left to the
        // caller.
        mBgSharpenFilter.setStrength(ratioNormalize);
        mBgSharpenFilter.setBlurTextureId(mBoxFrame2.getLastRenderTextureId());
        Frame bgSharpenCopyFrame = mBgSharpenFilter
                .RenderProcess(copyFrame.getTextureId(), copyFrame.width,
                        copyFrame.height);
        copyFrame.unlock();
        return bgSharpenCopyFrame;
    }

    private Frame renderSmoothMulti(Frame baseFrame, List<List<PointF>> facePoints, int frameWidth,
            int frameHeight, int angle) {

        int realTimeSmoothWith = 360;
        int realTimeSmoothHeight = baseFrame.height * realTimeSmoothWith / baseFrame.width;
        // Multi-face and zero-face path: the same passes run over the whole frame with fixed
        // strength 1.0, so face points and angle are unused.
        mBilaterialFilter.setPositions(GlUtil.ORIGIN_POSITION_COORDS);
        mBilaterialFilter.setTexCords(GlUtil.ORIGIN_TEX_COORDS);
        mBilaterialFilter
                .setSize((float) realTimeSmoothWith, (float) realTimeSmoothHeight);
        mBilaterialFilter.RenderProcess(baseFrame.getTextureId(), realTimeSmoothWith,
                realTimeSmoothHeight, -1,
                0.0, mBoxFrame1);

        FrameClearHelper.clearFrame(mVarianceFrame1, 0.0F, 0.0F, 0.0F, 1.0F, realTimeSmoothWith,
                realTimeSmoothHeight);
        mVarianceFilter.setPositions(GlUtil.ORIGIN_POSITION_COORDS);
        mVarianceFilter.setTexCords(GlUtil.ORIGIN_TEX_COORDS);
        mVarianceFilter.setInputTextureId(mBoxFrame1.getLastRenderTextureId());
        mVarianceFilter
                .RenderProcess(baseFrame.getTextureId(), realTimeSmoothWith, realTimeSmoothHeight,
                        -1, 0.0, mVarianceFrame1);

        mBoxFilter.setPositions(GlUtil.ORIGIN_POSITION_COORDS);
        mBoxFilter.setTexCords(GlUtil.ORIGIN_TEX_COORDS);
        mBoxFilter.setSize((float) realTimeSmoothWith, (float) realTimeSmoothHeight);
        mBoxFilter.RenderProcess(mVarianceFrame1.getTextureId(), realTimeSmoothWith,
                realTimeSmoothHeight, -1, 0.0, mBoxFrame2);

        Frame processVarianceFrame;
        // Here the combine pass uses RenderProcess and its returned Frame becomes the sharpen
        // input, so no separate copy pass is needed.
        if (ifDenoise) {
            mProcessVarianceFilterDenoise.setPositions(GlUtil.ORIGIN_POSITION_COORDS);
            mProcessVarianceFilterDenoise.setTexCords(GlUtil.ORIGIN_TEX_COORDS);
            mProcessVarianceFilterDenoise.setBlurTextureId(mBoxFrame1.getLastRenderTextureId());
            mProcessVarianceFilterDenoise.setBoxTextureId(mBoxFrame2.getLastRenderTextureId());
            mProcessVarianceFilterDenoise.setStrength(1.0f);
            mProcessVarianceFilterDenoise.setLastFrameTextureId(mlastBeforeDenoiseFrame.getTextureId());
            processVarianceFrame = mProcessVarianceFilterDenoise.RenderProcess(baseFrame.getTextureId(), baseFrame.width, baseFrame.height);
        } else {
            mProcessVarianceFilter.setPositions(GlUtil.ORIGIN_POSITION_COORDS);
            mProcessVarianceFilter.setTexCords(GlUtil.ORIGIN_TEX_COORDS);
            mProcessVarianceFilter.setBlurTextureId(mBoxFrame1.getLastRenderTextureId());
            mProcessVarianceFilter.setBoxTextureId(mBoxFrame2.getLastRenderTextureId());
            mProcessVarianceFilter.setStrength(1.0f);
            processVarianceFrame = mProcessVarianceFilter.RenderProcess(baseFrame.getTextureId(), baseFrame.width, baseFrame.height);
        }
        // The base texture is no longer needed once the combine pass has been issued, and the
        // one-shot denoise request ends here.
        baseFrame.unlock();
        ifDenoise = false;

        mBgSharpenFilter.setStrength(1.0f);
        mBgSharpenFilter.setBlurTextureId(mBoxFrame2.getLastRenderTextureId());
        Frame bgSharpenCopyFrame = mBgSharpenFilter
                .RenderProcess(processVarianceFrame.getTextureId(), processVarianceFrame.width,
                        processVarianceFrame.height);
        // The intermediate combine frame is unlocked after sharpening has read it; the sharpened
        // Frame is returned to the caller.
        processVarianceFrame.unlock();
        return bgSharpenCopyFrame;
    }
}
