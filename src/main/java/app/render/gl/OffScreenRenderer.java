/*
 * Renders a single camera frame off screen through beauty, smooth and thin face filters and reads
 * it back as a Bitmap. initTextures must run on a current GL context before the first render.
 * setFrame stores the frame and renderToBitmap consumes it. Before each pass adjustFilters enables
 * or disables filters from the current config, so the chain itself never changes.
 */
package app.render.gl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import app.render.chain.FilterChain;
import app.render.face.BeautyFilter;
import app.render.face.FaceThinFilter;
import app.render.face.SmoothFilter;
import app.gl.render.FilterBufferData;
import app.gl.render.GlUtils;
import app.proxy.FaceEngineModuleProxy;
import app.camera.model.CameraLevelProvider;
import app.face.pipeline.FloatArrayHolder;
import camera.model.FrameData;
import d.d.v.log.XlogHelper;
import app.render.frame.Frame2;
import app.render.frame.FaceFrame;

import java.nio.ByteBuffer;

public class OffScreenRenderer {

    public int[] textureIds = new int[1];
    public FrameData frame;
    public CameraLevelProvider config;

    /**
     * Kept as fields so adjustFilters can toggle them; the chain holds these same instances in the
     * order beauty, smooth, thin.
     */
    public BeautyFilter beautyFilter = new BeautyFilter();
    public SmoothFilter smoothFilter = new SmoothFilter();
    public FaceThinFilter thinFilter = new FaceThinFilter();

    public FilterChain filterChain = new FilterChain();
    /**
     * Buffer data passed to applyChain on each pass.
     */
    public FilterBufferData renderTracker;

    public OffScreenRenderer(CameraLevelProvider config) {

        this.config = config;

        filterChain.addFilter(beautyFilter);
        filterChain.addFilter(smoothFilter);
        filterChain.addFilter(thinFilter);

        renderTracker = new FilterBufferData();
    }

    /**
     * Takes effect on the next render, since adjustFilters and buildRenderParams read config each
     * time.
     */
    public void setConfig(CameraLevelProvider config) {
        this.config = config;
    }

    /**
     * Returns null when there is no frame. The frame is cleared after each call, so it is rendered
     * only once until setFrame is called again. A result texture id of 0 counts as a failed render
     * and yields no bitmap; the result frame is released after readback.
     */
    public Bitmap renderToBitmap() {

        if (frame == null || frame.data == null) {
            return null;
        }

        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        Bitmap bitmap = null;
        Frame2 oesFrame = null;
        if (frame != null && frame.data != null) {
            oesFrame = renderTexture();
            if (oesFrame != null) {
                if (oesFrame.getTextureId() != 0) {
                    XlogHelper.logInfo("OffScreenRenderer", "save texture: " + oesFrame.getTextureId() + " to bitmap");
                    bitmap = GlUtils.textureToBitmap(oesFrame);
                } else {
                    XlogHelper.logWarnMessage("OffScreenRenderer", "render texture error");
                }
            }
        }

        if (oesFrame != null) {
            oesFrame.release();
        }

        // release frame
        frame = null;

        return bitmap;
    }

    /**
     * Needs a current GL context; the chain's initAll runs here, so this must precede
     * renderToBitmap.
     */
    public void initTextures() {
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        XlogHelper.logInfo("OffScreenRenderer", "texture name: " + textureIds[0]);
        filterChain.initAll();
    }

    /**
     * Expects frame to be non-null with data, which renderToBitmap checks. The input frame is
     * released only when the chain returned a different frame, so the caller owns whatever is
     * returned.
     */
    public final Frame2 renderTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // byte buffer 转成 texture
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, frame.width, frame.height, 0, GLES20.GL_RGB,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame.data));

        Frame2 oesFrame = new Frame2(0, textureIds[0], frame.width, frame.height);

        adjustFilters();

        Frame2 retFrame;
        if (filterChain != null) {
            retFrame = filterChain.applyChain(oesFrame, buildRenderParams(), renderTracker);
        } else {
            retFrame = oesFrame;
        }

        if (oesFrame != retFrame) {
            oesFrame.release();
        }

        return retFrame;
    }

    /**
     * 根据最新的相机配置属性, 打开关闭处理算法
     */
    public final void adjustFilters() {
        // All filters start disabled on each call, so a config change can also turn filters off.
        // Torch on enables beauty and smooth, and flash on adds thin only when torch is on.
        // Example: torch off with flash on leaves all three off.
        beautyFilter.setEnabled(false);
        smoothFilter.setEnabled(false);
        thinFilter.setEnabled(false);

        if (config != null && config.isTorchOn()) {
            XlogHelper.logInfo("OffScreenRenderer", "[adjustFilterChainByPreviewConfig] open smooth and gallery");
            beautyFilter.setEnabled(true);
            smoothFilter.setEnabled(true);

            if (config.isFlashOn()) {
                XlogHelper.logInfo("OffScreenRenderer", "[adjustFilterChainByPreviewConfig] open face thin");
                thinFilter.setEnabled(true);
            }
        }
    }

    public void setFrame(FrameData data) {
        if (frame == null) {
            XlogHelper.logInfo("OffScreenRenderer", "get first frame for surface");
        }
        frame = data;
    }

    /**
     * Face detection runs only with torch on, and face info only for a non-empty rect array. No
     * FOV region and a -1 size are passed, and autofocus is always false; a null config gives
     * brightness, zoom and exposure of 0.4, 1.0 and 0.5.
     */
    public final FaceFrame buildRenderParams() {
        Rect[] faceRects = null;
        FloatArrayHolder[] faceInfos = null;
        if (config != null && config.isTorchOn()) {
            // gpu 处理人脸
            faceRects = FaceEngineModuleProxy.getApi().detectRects(frame);
            if (faceRects != null && faceRects.length > 0) {
                faceInfos = FaceEngineModuleProxy.getApi().detectFaceInfo(frame, faceRects);
            }
        }

        return config == null ? new FaceFrame(faceRects, faceInfos, null, false, -1, -1, 0.4f, 1.0f, 0.5f) :
                new FaceFrame(faceRects, faceInfos, null, false, -1, -1, config.getBrightness(), config.getZoom(), config.getExposure());
    }

}
