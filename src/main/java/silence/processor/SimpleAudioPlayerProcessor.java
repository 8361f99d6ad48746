/*
 * Turns silence-detection results into face-check notifications with debouncing. While the face
 * engine runs, successful results are counted, and only every Nth one (the detect count threshold)
 * passes. A passing result starts a freeze window and runs the face check on the thread pool.
 * No-face callbacks zero that count and report nobody present on every Mth consecutive miss.
 * checkCount and missCount are shared by both callbacks, and each path resets the other's counter.
 */
package silence.processor;

import android.os.SystemClock;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import d.d.v.log.XlogHelper;
import d.d.v.silencedetect.SilenceDetectProxy;
import d.d.v.silencedetect.SilenceDetectStrategy;
import app.device.util.ThreadManager;
import face.engine.FaceEngine;
import app.silence.feature.SilenceFeatureManager;
import app.silence.intercept.SilenceRgbInterceptor;
import face.pipeline.callback.SilenceDetectListener;

/**
 * [INTERNAL]处理静默任务的音频播放策略
 */
public class SimpleAudioPlayerProcessor implements SilenceDetectListener {

    /**
     * Deadline in elapsedRealtime milliseconds; Long.MIN_VALUE lets the very first result through.
     */
    public long nextAllowedTime;
    public long checkCount;
    public long missCount;

    public SimpleAudioPlayerProcessor() {
        super();

        XlogHelper.logWarnMessage("SimpleAudioPlayerProcessor", "new SimpleAudioPlayerProcessor");
        this.nextAllowedTime = Long.MIN_VALUE;
        this.checkCount = 0L;
        this.missCount = 0L;

        // Loading starts on construction, so each mode change that creates a new instance starts
        // loading again.
        SilenceFeatureManager.getInstance().startLoading();
    }

    /**
     * 1、静默检测入口
     */
    @Override
    public void onSilenceDetected(final PipelineCommon.SilenceDetectResult result, final YtImages images) {
        if (!FaceEngine.getInstance().isRunning()) {
            XlogHelper.logWarnMessage("SimpleAudioPlayerProcessor", "onGetSilenceResult not face detecting, return");
            return;
        }
        if (result.getCode() != 0) {
            return;
        }
        if (SystemClock.elapsedRealtime() < this.nextAllowedTime) {
            return;
        }
        // shouldDispatch counts every result that passes the checks above, not only the ones that
        // end up dispatched.
        if (!shouldDispatch()) {
            return;
        }

        // 进入冷却期, 冷却期内忽略静默结果
        SystemClock.elapsedRealtime();
        // Example: a freeze duration of 3000 at t=10000 ignores results and no-face callbacks
        // until 13000, and the interceptor is hung up for the same 3000.
        this.nextAllowedTime = SystemClock.elapsedRealtime() + SilenceDetectStrategy.getInstance().getDetectFreezeDuration();
        long hangUpDuration = SilenceDetectStrategy.getInstance().getDetectFreezeDuration();
        SilenceRgbInterceptor.getInstance().updateHangUpTime(hangUpDuration);
        SilenceRgbInterceptor.getInstance().hangUp();

        // The face check runs off the caller's thread and uses result and images after this method
        // has returned.
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                SimpleAudioPlayerProcessor.this.dispatchFaceInfo(result, images);
            }
        });
    }

    /**
     * 2、无人脸
     */
    @Override
    public void onComplete() {
        if (!FaceEngine.getInstance().isRunning()) {
            return;
        }
        if (SystemClock.elapsedRealtime() < this.nextAllowedTime) {
            return;
        }

        // 只要有一个没有人脸, 复位onSilenceDetected中的计数器
        this.checkCount = 0L;
        this.missCount += 1L;

        // Example: with a threshold of 3, misses 3, 6 and 9 each notify, until a counted face
        // result zeroes missCount in shouldDispatch.
        int threshold = SilenceDetectStrategy.getInstance().getNoFaceFoundCountThreshold();
        if (this.missCount % threshold == 0) {
            SilenceDetectProxy.getInstance().notifyNoPeopleFound();
        }
    }

    /**
     * Runs on the pool thread. A "FACE_CHECK_NOT_INIT" status restarts loading and notifies
     * nothing. Only NEW_PEOPLE and ALREADY_EXIST statuses are reported, and only when the result
     * carries an optimal BGR face rect.
     */
    public final void dispatchFaceInfo(PipelineCommon.SilenceDetectResult result, YtImages images) {
        if (!SilenceDetectStrategy.getInstance().isEngineSupported()) {
            XlogHelper.logInfo("SimpleAudioPlayerProcessor", "dispatchFaceInfo but not open silence detect");
            return;
        }
        if (!SilenceDetectStrategy.getInstance().isSilenceDetectEnabled()) {
            XlogHelper.logInfo("SimpleAudioPlayerProcessor", "dispatchFaceInfo but not currentDeviceCanOpenSilence");
            return;
        }

        String status = SilenceFeatureManager.getInstance().checkFace(result, images);
        if ("FACE_CHECK_NOT_INIT".equals(status)) {
            SilenceFeatureManager.getInstance().startLoading();
            return;
        }

        if (result.hasFaceFilterInfo()
                && result.getFaceFilterInfo() != null
                && result.getFaceFilterInfo().hasOptBgrFaceInfo()
                && result.getFaceFilterInfo().getOptBgrFaceInfo() != null) {
            PipelineCommon.YtRect faceRect = result.getFaceFilterInfo().getOptBgrFaceInfo().getFaceRect();

            // 通知新人来了
            if ("FACE_CHECK_NEW_PEOPLE".equals(status)) {
                SilenceDetectProxy.getInstance().notifyFaceResult("FACE_CHECK_NEW_PEOPLE", faceRect);
            }
            // 通知人还在
            if ("FACE_CHECK_ALREADY_EXIST".equals(status)) {
                SilenceDetectProxy.getInstance().notifyFaceResult("FACE_CHECK_ALREADY_EXIST", faceRect);
            }
        }
    }

    /**
     * Example: with a threshold of 4, calls 4 and 8 return true. Zeroing missCount here makes the
     * miss count track consecutive no-face callbacks only.
     */
    public boolean shouldDispatch() {
        this.checkCount += 1L;
        this.missCount = 0L;
        int threshold = SilenceDetectStrategy.getInstance().getDetectCountThreshold();
        return this.checkCount % threshold == 0L;
    }
}
