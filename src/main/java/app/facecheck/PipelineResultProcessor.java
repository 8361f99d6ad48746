/*
 * Receives framework events from the pipeline SDK and routes them. Face rect info goes to
 * FacePositionObserver on a pool thread. Live results are dropped unless FaceEngine is running.
 * Every other event goes through PipelineEventDispatcher to the handler that resolveListener picks
 * by work mode. SdkFlavor decides at construction which handlers exist, and the error and listener
 * methods below forward to those same handlers, checking the flavor again each time.
 */
package app.facecheck;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.FaceDetectWorkModeUtils;
import com.tencent.youtu.beans.YtImages;
import com.tencent.youtu.common.IYtSDKKitEventListener;

import d.d.v.log.XlogHelper;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.position.FacePositionObserver;
import face.engine.FaceEngine;
import face.pipeline.callback.PipelineResultListener;
import face.pipeline.callback.SilenceDetectListener;
import app.face.result.FaceEventDispatcher;
import app.face.result.FaceIdResultProcessor;
import app.face.result.FacePayResultProcessor;
import app.face.result.FaceResultListener;
import app.report3.ChainReporter;

public class PipelineResultProcessor implements IYtSDKKitEventListener {
    public FacePayResultProcessor pipelineHandler;
    public FaceEventDispatcher faceDetectHandler;
    public FaceIdResultProcessor nativeHandler;

    public PipelineResultProcessor() {
        // The early return leaves pipelineHandler and faceDetectHandler null in face-id mode; the
        // later null checks and resolveListener depend on that.
        if (SdkFlavor.isFaceIdMode()) {
            nativeHandler = new FaceIdResultProcessor();
            return;
        }

        pipelineHandler = new FacePayResultProcessor();
        faceDetectHandler = new FaceEventDispatcher();
    }

    public void stop() {
        // Face-id mode has no pipelineHandler.
        if (pipelineHandler != null) {
            pipelineHandler.clearListeners();
        }
    }

    @Override
    public void onFrameworkEvent(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.PipelineEventType eventType, byte[] events, YtImages imageInfo) {
        if (FaceDetectWorkModeUtils.isFacePayOrEntrance(workMode)) {
            XlogHelper.logDebug("YTPipelineResultProcessorWrap", "onFrameworkEvent, workMode: " + workMode + " eventType: " + eventType);
        }
        
        // Rect events skip listener dispatch entirely. The pool thread reads the same events array
        // after this method has returned.
        if (eventType == PipelineCommon.PipelineEventType.YT_EVENT_TYPE_OPT_COLOR_FACE_RECT_INFO) {
            ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    FacePositionObserver.getInstance().notifyFacePositionInfo(workMode, events);
                }
            });
            return;
        }

        if (eventType == PipelineCommon.PipelineEventType.YT_EVENT_TYPE_LIVE_RESULT) {
            // When the engine is not running, the live result is reported with the engine state
            // and not dispatched.
            if (!FaceEngine.getInstance().isRunning()) {
                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setAction("facebase.live.result.state.invalid");
                reporter.setExtKey2Object(FaceEngine.getInstance().getState());
                reporter.reportAsync();
                XlogHelper.logWarnMessage("YTPipelineResultProcessorWrap", "not in face detecting mode");
                return;
            }
            // Default detection is restarted before the live result reaches the listener.
            FaceEngine.getInstance().startDefaultDetect("YTPipelineResultProcessorWrap YT_FACE_LIVE_RESULT");
        }

        // When resolveListener returns null, dispatchEvent returns without parsing the event.
        FaceResultListener callbackListener = resolveListener(workMode);
        PipelineEventDispatcher.dispatchEvent(callbackListener, workMode, eventType, events, imageInfo);
    }

    /**
     * Forwards the error code and message to the handler of the current flavor; if that handler is
     * null, nothing happens.
     */
    public void configure(int errorCode, String errorMsg) {
        if (SdkFlavor.isFaceIdMode()) {
            if (nativeHandler != null) {
                nativeHandler.notifyError(errorCode, errorMsg);
            }
        } else {
            if (pipelineHandler != null) {
                pipelineHandler.notifyError(errorCode, errorMsg);
            }
        }
    }

    /**
     * Removes the listener from the flavor's handler; a null listener is ignored.
     */
    public void sendMessage(PipelineResultListener listener) {
        if (listener == null) {
            return;
        }

        if (SdkFlavor.isFaceIdMode()) {
            if (nativeHandler != null) {
                nativeHandler.removeListener(listener);
            }
        } else {
            if (pipelineHandler != null) {
                pipelineHandler.removeListener(listener);
            }
        }
    }

    /**
     * Adds the listener to the flavor's handler; a null listener is ignored.
     */
    public void deliverMessage(PipelineResultListener listener) {
        if (listener == null) {
            return;
        }

        if (SdkFlavor.isFaceIdMode()) {
            if (nativeHandler != null) {
                nativeHandler.addListener(listener);
            }
        } else {
            if (pipelineHandler != null) {
                pipelineHandler.addListener(listener);
            }
        }
    }

    /**
     * faceDetectHandler exists only outside face-id mode, so in face-id mode the callback is never
     * set.
     */
    public void deliverFaceData(SilenceDetectListener listener) {
        if (faceDetectHandler != null) {
            faceDetectHandler.setCallback(listener);
        }
    }

    public final FaceResultListener resolveListener(PipelineCommon.PipelineWorkMode workMode) {
        // picks the handler for the work mode's number; unknown modes get none
        switch (workMode.getNumber()) {
            // Numbers 1 and 3 map to pipelineHandler and 2 to faceDetectHandler, both only outside
            // face-id mode; 4 maps to nativeHandler, only in face-id mode.
            case 1:
            case 3:
                if (SdkFlavor.isFaceIdMode()) {
                    return null;
                }
                return pipelineHandler;

            case 2:
                if (SdkFlavor.isFaceIdMode()) {
                    return null;
                }
                return faceDetectHandler;

            case 4:
                if (SdkFlavor.isFaceIdMode()) {
                    return nativeHandler;
                }
                return null;
        }

        return null;
    }
}
