/*
 * Acts as the single long-lived entry point for silence-detection callbacks and forwards them to
 * one processor chosen by the current silence mode. onSilenceModeChanged swaps the processor for a
 * fresh instance with reset counters and timestamps. onSilenceDetected drops results while the
 * engine mode is unknown or detection is hung up. onComplete is forwarded without those checks.
 */
package silence.processor;

import android.text.TextUtils;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import d.d.v.log.XlogHelper;
import d.d.v.silencedetect.SilenceDetectEngine;
import d.d.v.silencedetect.SilenceDetectProxy;
import app.silence.intercept.SilenceRgbInterceptor;
import face.pipeline.callback.SilenceDetectListener;

/**
 * 静默结果入口
 * 该proc保持常驻
 */
public class SilenceModeDispatcher implements SilenceDetectListener {
    /**
     * Null means callbacks are dropped. Each callback reads this into a local first, so a
     * concurrent swap cannot change it between the null check and the call.
     */
    public SilenceDetectListener processor;
    /**
     * The initial value matches no branch in onSilenceModeChanged, so processor stays null until a
     * recognized mode arrives.
     */
    public String silenceMode = "SILENCE_MODE_UNKNOWN";

    public static final SilenceModeDispatcher INSTANCE = new SilenceModeDispatcher();

    public static SilenceModeDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * 1、静默检测总入口
     */
    @Override
    public void onSilenceDetected(PipelineCommon.SilenceDetectResult silenceDetectResult, YtImages sensYtImages) {
        if (SilenceDetectEngine.getInstance().isModeUnknown()) {
            XlogHelper.logWarnMessage("SilenceDetectResultProc", "[onGetSilenceResult]"
                    + " but SilenceDetectEngine is stopped");
            return;
        }

        if (SilenceDetectProxy.getInstance().isHangUpActive()) {
            XlogHelper.logWarnMessage("SilenceDetectResultProc", "[onGetSilenceResult]"
                    + " but isHangUpAllSilenceDetect");
            return;
        }

        SilenceDetectListener current = processor;
        if (current != null) {
            current.onSilenceDetected(silenceDetectResult, sensYtImages);
        }
    }

    @Override
    public void onComplete() {
        SilenceDetectListener current = processor;
        if (current != null) {
            current.onComplete();
        }
    }

    /**
     * 2、模式变更
     */
    public void onSilenceModeChanged(String mode) {
        XlogHelper.logInfo("SilenceDetectResultProc", "[onSilenceModeChanged] " + mode);
        // The interceptor is told before the same-mode check, so it hears every call even when the
        // processor is kept.
        SilenceRgbInterceptor.getInstance().onSilenceModeChanged(mode);

        // Repeating the current mode keeps the existing processor and its accumulated counters and
        // timestamps.
        if (TextUtils.equals(silenceMode, mode)) {
            return;
        }

        silenceMode = mode;
        // The lock serializes processor replacement within this method; the callbacks read
        // processor without taking it.
        synchronized (this) {
            if (TextUtils.equals(silenceMode, "SILENCE_MODE_AUDIO_PLAY")) {
                XlogHelper.logInfo("SilenceDetectResultProc", "[onSilenceModeChanged] create SimpleAudioPlayerProcessor");
                processor = new SimpleAudioPlayerProcessor();
            } else if (TextUtils.equals(silenceMode, "SILENCE_MODE_CAMERA_PRE_OPEN")) {
                XlogHelper.logInfo("SilenceDetectResultProc", "[onSilenceModeChanged] create SimpleCameraPreOpenProcessor");
                processor = new SimpleCameraPreOpenProcessor();
            } else if (TextUtils.equals(silenceMode, "SILENCE_MODE_AUDIO_PLAY_WITH_CAMERA_PRE_OPEN")) {
                XlogHelper.logInfo("SilenceDetectResultProc", "[onSilenceModeChanged] create AudioPlayerWithCameraPreOpenProcessor");
                processor = new CompositeSilenceProcessor();
            } else {
                // Any unrecognized mode string, including the unknown default, clears the
                // processor so later results are ignored.
                XlogHelper.logInfo("SilenceDetectResultProc", "[onSilenceModeChanged] create null processor");
                processor = null;
            }
        }
    }
}
