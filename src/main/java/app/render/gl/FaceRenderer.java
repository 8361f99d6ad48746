/*
 * Renders camera frames through a chain of face filters on a GLSurfaceView. updateDrawFrame stores
 * the latest FrameData. Each onDrawFrame then throttles to frameRate, uploads the bytes as an RGB
 * texture, runs face detection to build a FaceFrame, and passes both through the filter chain.
 * onSurfaceCreated must run first, since it generates the texture and builds and initializes the
 * chain; onSurfaceChanged supplies the screen size that renderFrame waits for. The feature flags
 * set in the constructor decide which filters the chain holds and whether shader setup moves onto
 * a shared GL context. destroy sets a flag that stops later frames and releases the chain, texture
 * and shared context.
 */
package app.render.gl;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.os.Trace;

import app.device.util.SdkFlavor;
import app.render.chain.FilterChain;
import app.render.config.FaceBeautyConfig;
import app.render.face.BeautyFilter;
import app.render.face.FaceRectFilter;
import app.render.face.FaceThinFilter;
import app.render.face.OutputFilter;
import app.render.face.SmoothFilter;
import app.render.glthread.ShareGLContext;
import app.gl.render.FilterBufferData;
import app.gl.render.GlRenderFpsObserver;
import app.gl.render.ShaderOptReporter;
import app.device2.FpsCounter;
import app.face.pipeline.FloatArrayHolder;
import app.proxy.AppModuleProxy;
import app.proxy.FaceEngineModuleProxy;
import app.camera.model.CameraLevelProvider;
import app.camera.model.CameraSupportInfo;
import camera.model.CameraFOVRegion;
import camera.model.FrameData;
import d.d.v.invoke2.FunInvokeTrackManager;
import d.d.v.invoke2.FunctionInvokeTracker;
import d.d.v.log.XlogHelper;
import app.render.frame.Frame2;
import app.render.frame.FaceFrame;
import app.render.host.RenderHost;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FaceRenderer implements GLSurfaceView.Renderer, RenderHost.Destroyable {

    private static final String TAG = "FaceRenderer";

    /**
     * Rebuilt by initFilterChain and set to null by destroy; renderTexture uses it only once
     * isReady reports true.
     */
    public FilterChain filterChain;
    /**
     * Holds the extra GL thread that initializes the filter chain in the background; null unless
     * shareContextOpt was on and initFilterChain created it.
     */
    public ShareGLContext shareContextProcessor;
    /**
     * A lone OutputFilter that draws frames while the background-initialized chain is not yet
     * ready; created only on the shared context path.
     */
    public OutputFilter shareFilterChain;

    // when destroy
    public volatile boolean destroyed = false;

    // from app
    public volatile FrameData frameData;    //裸数据
    /**
     * Region passed into every FaceFrame; updateUvs sets it when the frame size changes, falling
     * back to the full frame.
     */
    public CameraFOVRegion fovRegion;

    // capture config
    public CameraLevelProvider cameraConfig;
    public CameraSupportInfo cameraSupportInfo;
    // fps counter
    public FpsCounter noFilterFpsTracker; // for log purpose
    public FpsCounter filterFpsTracker;// for log purpose

    /**
     * Target frames per second for throttleFrame; 30 gives a 33 ms budget per frame by integer
     * division.
     */
    public int frameRate = 30;
    /**
     * Start time of the previous frame in elapsedRealtime milliseconds; -1 means no frame yet, so
     * the first frame is not delayed.
     */
    public long lastFrameTime = -1;
    /**
     * Last fps value logged, so the log line is written only when the rate changes.
     */
    public int lastFps = 0;

    /**
     * One texture name, filled by glGenTextures in createGLResources and reused for every frame
     * upload.
     */
    public int[] textureIds = new int[1];
    /**
     * Stays -1 until onSurfaceChanged; renderFrame draws nothing while either dimension is -1.
     */
    public int screenWidth = -1;
    public int screenHeight = -1;
    /**
     * Size of the last frame seen by updateUvs, kept only to detect a size change.
     */
    public int dataWidth = -1;
    public int dataHeight = -1;
    /**
     * Buffer data handed to the chain or the fallback filter on every frame.
     */
    public FilterBufferData faceStoreMgr;

    public RenderCallback callback;

    // feature
    public boolean openFaceBeauty = false;
    /**
     * Thin face takes effect only together with openFaceBeauty, both in the chain and in face info
     * detection.
     */
    public boolean openFaceThin = false;
    /**
     * Set from isGpuSupported; adds FaceRectFilter and face rect detection.
     */
    public boolean openFaceRect = false;

    /**
     * Whether shader setup runs on a shared GL context; the constructor forces it off when beauty
     * is off, and initFilterChain turns it off when the previous attempt did not finish.
     */
    public boolean shareContextOpt = false;

    /**
     * Timers around each onDrawFrame and each face detection pass; both are reported on destroy.
     */
    public FunctionInvokeTracker renderTracker = new FunctionInvokeTracker("RenderTracker");
    public FunctionInvokeTracker faceInfoTracker = new FunctionInvokeTracker("RenderGetFaceInfoTracker");

    /**
     * Beauty comes from isTorchOn and thin face from isFlashOn of the config; with a null config
     * both stay false. Example: torch on, flash off and remote share context on give beauty on,
     * thin off, shareContextOpt on.
     */
    public FaceRenderer(CameraLevelProvider config, CameraSupportInfo cameraSupportInfo, RenderCallback callback) {
        this.filterChain = new FilterChain();
        this.shareContextProcessor = null;
        this.shareFilterChain = null;
        this.noFilterFpsTracker = new FpsCounter("GLRenderer-no-filter", 20, 1000L);
        this.filterFpsTracker = new FpsCounter("GLRenderer-filter", 20, 1000L);

        this.cameraConfig = config;
        this.cameraSupportInfo = cameraSupportInfo;

        filterFpsTracker.setDebug(AppModuleProxy.getApi().isDebug());
        noFilterFpsTracker.setDebug(AppModuleProxy.getApi().isDebug());
        this.callback = callback;

        faceStoreMgr = new FilterBufferData();

        if (cameraConfig != null) {
            this.openFaceBeauty = cameraConfig.isTorchOn();
            this.openFaceThin = cameraConfig.isFlashOn();
        }

        this.openFaceRect = isGpuSupported();

        this.shareContextOpt = FaceBeautyConfig.getInstance().isRemoteShareContextEnabled();

        //如果人脸美白不开，则不使用共享contextd
        if (!openFaceBeauty) {
            shareContextOpt = false;
        }
    }

    /**
     * Clears, then draws only when a frame with data exists and the surface size is known;
     * otherwise it sets the clear color to white for later clears. Synchronized with
     * createGLResources so the two do not overlap. The callback runs only after a draw.
     */
    public final synchronized void renderFrame() {
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        if (frameData == null || frameData.data == null || screenWidth == -1 || screenHeight == -1) {
            XlogHelper.logInfo(TAG, "[doRenderFrame] no frame data glClearColor");
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        } else {
            drawFrame();
            if (callback != null) {
                callback.onRenderFinished();
            }
        }
    }

    /**
     * Renders the current frame, then ticks the fps counter matching the beauty setting, so
     * filtered and unfiltered rates are tracked apart; a positive tick goes to GlRenderFpsObserver
     * and is logged when it differs from lastFps.
     */
    public void drawFrame() {
        FpsCounter fpsTracker;
        if (openFaceBeauty) {
            fpsTracker = filterFpsTracker;
        } else {
            fpsTracker = noFilterFpsTracker;
        }

        //渲染视频
        renderTexture();

        int fps = fpsTracker.tick();
        if (fps > 0) {
            GlRenderFpsObserver.getInstance().updateFps(fps, fpsTracker.getName());
            if (lastFps != fps) {
                lastFps = fps;
                XlogHelper.logInfo(TAG, fpsTracker.getName() + " fps: " + fps);
            }
        }
    }

    /**
     * Sleeps off what is left of the per-frame budget. Example: frameRate 30 gives 1000/30 = 33
     * ms; if the last frame started 20 ms ago it sleeps 13 ms, and at 40 ms it does not sleep.
     * lastFrameTime is taken after the sleep, so the next budget starts from now.
     */
    public final void throttleFrame() {
        if (lastFrameTime != -1) {
            long ft = (SystemClock.elapsedRealtime() - lastFrameTime);
            long sleep = 1000 / frameRate - ft;
            if (sleep > 0) {
                SystemClock.sleep(sleep);
            }
        }
        lastFrameTime = SystemClock.elapsedRealtime();
    }

    /**
     * Order is fixed: BeautyFilter and SmoothFilter when beauty is on, FaceThinFilter only when
     * beauty and thin are both on, FaceRectFilter when rects are on, and OutputFilter always last.
     * Example: beauty on, thin off and rect on give Beauty, Smooth, FaceRect, Output.
     */
    public final FilterChain buildFilterChain() {
        FilterChain filterChain = new FilterChain();
        filterChain.reset();

        if (openFaceBeauty) {
            XlogHelper.logInfo(TAG, "[generateFilterChain] open face smooth and gallery");
            filterChain.addFilter(new BeautyFilter());
            filterChain.addFilter(new SmoothFilter());
        }

        if (openFaceBeauty) {
            if (openFaceThin) {
                XlogHelper.logInfo(TAG, "[generateFilterChain] open face thin");
                filterChain.addFilter(new FaceThinFilter());
            } else {
                XlogHelper.logWarnMessage(TAG, "not open face thin");
            }
        } else {
            XlogHelper.logInfo(TAG, "[generateFilterChain] do not open face beauty");
        }

        if (openFaceRect) {
            XlogHelper.logInfo(TAG, "[generateFilterChain] open face rect");
            filterChain.addFilter(new FaceRectFilter());
        }
        filterChain.addFilter(new OutputFilter());
        return filterChain;
    }

    /**
     * Sets a white clear color, no culling and alpha blending so translucent filter output blends
     * over earlier draws, then generates the frame texture; this needs a current GL context.
     */
    public final synchronized void createGLResources() {
        XlogHelper.logInfo(TAG, "[glCreateResources]");
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        //关闭背面剔除
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        //开启混合，即半透明
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        XlogHelper.logInfo(TAG, "texture name: " + textureIds[0]);
    }

    /**
     * Releases any previous share context and chain, then builds a new chain. With a working share
     * context, the chain's initAll is posted to that GL thread and a standalone OutputFilter is
     * initialized here to draw frames meanwhile; otherwise the chain is initialized synchronously
     * on the calling thread.
     */
    public final void initFilterChain() {
        XlogHelper.logInfo(TAG, "before initFilterChain");

        //release previous share context
        if (shareContextProcessor != null) {
            shareContextProcessor.release();
        }

        if (null != this.filterChain) {
            if (null != this.filterChain) {
                this.filterChain.releaseAll();
            }
            this.filterChain = null;
        }

        this.filterChain = buildFilterChain();

        boolean initShareContext = false;
        // 如果上次创建的sharecontext 没完成，必须关闭
        if (shareContextOpt && !ShaderOptReporter.isShareContextOptDone()) {
            XlogHelper.logInfo(TAG, "last share context opt failed");
            // 上报
            ShaderOptReporter.reportForceCloseShareContext();
            // 关闭
            shareContextOpt = false;
        }

        if (shareContextOpt) {
            shareContextProcessor = new ShareGLContext();
            shareContextProcessor.initGlThread();
            // If the GL thread did not come up, initShareContext stays false and the synchronous
            // path is taken.
            initShareContext = shareContextProcessor.isInitialized();
            if (initShareContext) {
                shareContextProcessor.post(new Runnable() {
                    @Override
                    public void run() {
                        XlogHelper.logInfo(TAG, "start shareContext shader compile");
                        ShaderOptReporter.reportShareContextCompileStart();

                        // The chain is read through the static getter when the task runs, so it
                        // initializes whatever chain the renderer holds at that moment and skips
                        // if destroy has nulled it.
                        if (getFilterChain(FaceRenderer.this) != null) {
                            getFilterChain(FaceRenderer.this).initAll();
                        }

                        ShaderOptReporter.reportShareContextCompileComplete();

                        XlogHelper.logInfo(TAG, "after initFilterChain");
                    }
                });
            }
        }

        // The fallback filter is initialized on this thread, so it can draw before the background
        // init finishes.
        if (shareContextOpt && initShareContext) {
            shareFilterChain = new OutputFilter();
            if (shareFilterChain != null) {
                shareFilterChain.init();
            }
        } else {
            XlogHelper.logInfo(TAG, "start sync shader compile");
            filterChain.initAll();
            XlogHelper.logInfo(TAG, "after initFilterChain");
        }
    }


    @Override
    public void destroy() {
        XlogHelper.logInfo(TAG, "destroyGLResource");
        this.destroyed = true;
        if (filterChain != null) {
            filterChain.releaseAll();
            filterChain = null;
        }

        if (shareFilterChain != null) {
            shareFilterChain.release();
            shareFilterChain = null;
        }

        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);

        if (shareContextProcessor != null) {
            shareContextProcessor.release();
            shareContextProcessor = null;
        }

        FunInvokeTrackManager.getInstance().reportTracker(renderTracker);
        FunInvokeTrackManager.getInstance().reportTracker(faceInfoTracker);
    }

    /**
     * True only in face id mode; this decides openFaceRect.
     */
    public static boolean isGpuSupported() {
        if (SdkFlavor.isFaceIdMode()) {
            return true;
        }

        return false;
    }

    /**
     * Static accessor that the posted share context task uses to read the current chain.
     */
    public static FilterChain getFilterChain(FaceRenderer faceRenderer) {
        return faceRenderer.filterChain;
    }

    /**
     * Detects face rects when rects are on, or when beauty and thin are both on; face info is
     * detected only for a non-empty rect array. With a null cameraConfig, autofocus is false and
     * brightness, zoom and exposure become 0.4, 1.0 and 0.5.
     */
    public final FaceFrame buildRenderParams() {
        Rect[] faceRects = null;
        FloatArrayHolder[] faceInfos = null;
        if (openFaceRect) {
            faceRects = FaceEngineModuleProxy.getApi().detectRects(frameData);
        }

        if (openFaceBeauty && openFaceThin) {
            // gpu 处理人脸
            if (!openFaceRect) {
                faceRects = FaceEngineModuleProxy.getApi().detectRects(frameData);
            }
            if (faceRects != null && faceRects.length > 0) {
                faceInfos = FaceEngineModuleProxy.getApi().detectFaceInfo(frameData, faceRects);
            }
        }

        return cameraConfig == null ? new FaceFrame(faceRects, faceInfos, fovRegion, false, screenWidth, screenHeight, 0.4f, 1.0f, 0.5f) :
                new FaceFrame(faceRects, faceInfos, fovRegion, cameraConfig.isAutoFocus(), screenWidth, screenHeight, cameraConfig.getBrightness(), cameraConfig.getZoom(), cameraConfig.getExposure());
    }

    /**
     * Reads frameData once into a local so a concurrent update cannot change it mid-frame. The
     * data is uploaded as RGB with one byte per channel. A ready chain is preferred; otherwise the
     * fallback OutputFilter is used, and if neither exists the frame is only uploaded. The input
     * and result frames are both released at the end.
     */
    public final void renderTexture() {
        final FrameData frame = frameData;
        if (destroyed || frame == null || frame.data == null) {
            return;
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // byte buffer 转成 texture
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, frame.width, frame.height, 0, GLES20.GL_RGB,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame.data));

        Frame2 oesFrame = new Frame2(0, textureIds[0], frame.width, frame.height);

        Frame2 retFrame = null;
        faceInfoTracker.begin();
        FaceFrame renderParam = buildRenderParams();
        faceInfoTracker.end();

        if (filterChain != null && filterChain.isReady()) {
            retFrame = filterChain.applyChain(oesFrame, renderParam, faceStoreMgr);
        } else {
            if (openFaceBeauty) {
                XlogHelper.logInfo(TAG, "mOpenFaceBeauty but filter chain not ready");
            }

            if (shareFilterChain != null) {
                retFrame = shareFilterChain.process(oesFrame, renderParam, faceStoreMgr);
            }
        }

        oesFrame.release();
        if (retFrame != null) {
            retFrame.release();
        }
    }

    /**
     * update摄像头视场角
     *
     * @return 摄像头视场角
     */
    public final CameraFOVRegion getCameraFovRegion() {
        // Returns the camera's FOV region when one is known; otherwise returns null so updateUvs
        // falls back to the full frame.
        if (this.cameraSupportInfo != null && this.cameraSupportInfo.cameraFovRegion != null) {
            XlogHelper.logInfo(TAG, "updateCameraFovRegion : " + this.cameraSupportInfo.cameraFovRegion.toString());
            return this.cameraSupportInfo.cameraFovRegion;
        } else {
            XlogHelper.logInfo(TAG, "CameraSupportInfo supportInfo is null...");
        }

        return null;
    }

    /**
     * Per-frame entry: throttling comes first so the render timer measures only rendering, and the
     * rendering sits inside a systrace section.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        Trace.beginSection("gl render");
        throttleFrame();
        renderTracker.begin();
        renderFrame();
        renderTracker.end();
        Trace.endSection();
    }

    /**
     * Records the surface size that renderFrame and FaceFrame use; the size is logged on every
     * call.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (screenWidth != width || screenHeight != height) {
            screenWidth = width;
            screenHeight = height;
        }
        XlogHelper.logInfo(TAG, "onSurfaceChanged width: " + width + " height : " + height + " mScreenWidth : " + screenWidth + " mScreenHeight : " + screenHeight);
    }

    /**
     * The texture and GL state are created before initFilterChain, so they exist when the chain is
     * initialized.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        XlogHelper.logInfo(TAG, "[onSurfaceCreated]");
        XlogHelper.logInfo(TAG, "glVersion: " + GLES20.glGetString(GLES20.GL_VERSION));
        createGLResources();
        initFilterChain();
    }

    /**
     * Replaces the frame read by the next render; a null frame stops drawing, and updateUvs runs
     * only for a non-null frame.
     */
    public void updateDrawFrame(FrameData streamFrame) {
        if (frameData == null) {
            XlogHelper.logInfo(TAG, "[updateDrawFrameStream] recved first frame");
        }

        frameData = streamFrame;
        if (frameData != null) {
            updateUvs(frameData.width, frameData.height);
        }
    }

    /**
     * Does nothing unless the size changed; on a change it recomputes fovRegion from camera
     * support info, or covers the full frame when there is none. Example: frames that stay
     * 1280x720 skip this after the first.
     */
    public final void updateUvs(int newFrameWidth, int newFrameHeight) {
        if (dataWidth == newFrameWidth && dataHeight == newFrameHeight) {
            return;
        }

        XlogHelper.logInfo(TAG,
                "updateUvs mDataWidth: " + dataWidth + " mDataHeight : " + dataHeight + " newFrameWidth : " + newFrameWidth + " newFrameHeight : " + newFrameHeight);
        dataWidth = newFrameWidth;
        dataHeight = newFrameHeight;

        fovRegion = getCameraFovRegion();

        if (fovRegion == null) {
            fovRegion = createFullFovRegion(newFrameWidth, newFrameHeight);
        }
    }

    /**
     * Region covering the whole frame: 1280x720 gives (1280, 720, 0, 0, 1280, 720).
     */
    public final CameraFOVRegion createFullFovRegion(int width, int height) {
        return new CameraFOVRegion(width, height, 0, 0, width, height);
    }

    /**
     * Lets the owner react after each drawn frame; it is not called when renderFrame skips
     * drawing.
     */
    public interface RenderCallback {

        public void onRenderFinished();

    }
}
