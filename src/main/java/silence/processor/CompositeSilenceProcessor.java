/*
 * Fans each silence result and completion out to one audio processor and one camera pre-open
 * processor, audio first. Both strategies see the same stream of results while keeping separate
 * state.
 */
package silence.processor;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import face.pipeline.callback.SilenceDetectListener;

/**
 * [INTERNAL]组合：
 * 1、实现静默任务的音频播放；
 * 2、预开摄像头
 */
public class CompositeSilenceProcessor implements SilenceDetectListener {

    public SimpleAudioPlayerProcessor audioProcessor =
            new SimpleAudioPlayerProcessor();

    public SimpleCameraPreOpenProcessor cameraProcessor =
            new SimpleCameraPreOpenProcessor();

    @Override
    public void onSilenceDetected(PipelineCommon.SilenceDetectResult detectResult,
                                  YtImages sensYtImages) {
        // The fields are public and non-final, so each one is checked for null before the call.
        if (audioProcessor != null) {
            audioProcessor.onSilenceDetected(detectResult, sensYtImages);
        }

        if (cameraProcessor != null) {
            cameraProcessor.onSilenceDetected(detectResult, sensYtImages);
        }
    }

    @Override
    public void onComplete() {
        if (audioProcessor != null) {
            audioProcessor.onComplete();
        }
        if (cameraProcessor != null) {
            cameraProcessor.onComplete();
        }
    }
}
