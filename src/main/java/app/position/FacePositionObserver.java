/*
 * Holds a single shared set of face listeners and fans face-rectangle updates out to them.
 * notifyFacePositionInfo parses protobuf bytes from the pipeline into an OptColorFaceRectInfo and
 * converts its rectangle to a FaceRect. It then passes the work mode number, the rectangle and the
 * frame timestamp to every registered listener.
 */
package app.position;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.wxpayface.pipeline.PipelineCommon;

import app.proxy.AppModuleProxy;
import app.proxy.FaceEngineModule;
import d.d.v.log.XlogHelper;

import java.util.concurrent.CopyOnWriteArraySet;

public class FacePositionObserver {
    /**
     * Eagerly created singleton, returned by getInstance.
     */
    public static FacePositionObserver instance = new FacePositionObserver();
    /**
     * Copy-on-write set: adding a listener twice keeps one entry, and dispatch iterates a
     * snapshot, so listeners may be added during a dispatch without breaking the loop.
     */
    public CopyOnWriteArraySet<FaceEngineModule.FaceListener> observers = new CopyOnWriteArraySet<>();

    public static FacePositionObserver getInstance() {
        return instance;
    }

    /**
     * Returns null both for null input and for info without a face rectangle, so listeners see
     * null when no face is present.
     */
    public final FaceEngineModule.FaceRect convertFaceRect(PipelineCommon.OptColorFaceRectInfo faceRectInfo) {
        FaceEngineModule.FaceRect faceRect = null;
        if (faceRectInfo == null) {
            return null;
        } else {
            if (faceRectInfo.hasFaceRect()) {
                PipelineCommon.YtRect rect = faceRectInfo.getFaceRect();
                faceRect = new FaceEngineModule.FaceRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
            }

            return faceRect;
        }
    }

    public void addObserver(FaceEngineModule.FaceListener faceListener) {
        if (this.observers != null && faceListener != null) {
            this.observers.add(faceListener);
        }

    }

    public void notifyFacePositionInfo(PipelineCommon.PipelineWorkMode workMode, byte[] infoData) {
        // Updates in the unknown work mode are only logged; listeners are not called.
        if (workMode == PipelineCommon.PipelineWorkMode.YT_WORK_MODE_UNKNOWN) {
            XlogHelper.logWarnMessage("FacePositionObserver", "[notifyFacePositionInfo] but workMode == YT_WORK_MODE_UNKNOWN");
        } else {
            if (infoData != null && infoData.length != 0) {
                try {
                    PipelineCommon.OptColorFaceRectInfo faceRectInfo = PipelineCommon.OptColorFaceRectInfo.parseFrom(infoData);
                    if (AppModuleProxy.getApi().isDebug() && faceRectInfo != null) {
                        XlogHelper.logDebug("FacePositionObserver", "notifyFacePositionInfo: " + faceRectInfo.toString());
                    }

                    // A parsed message without a face rect still dispatches, with a null rectangle
                    // and that frame's timestamp.
                    this.dispatchFacePosition(workMode, this.convertFaceRect(faceRectInfo), faceRectInfo.getFrameTimeStamp());
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            } else {
                // Null or empty data is reported as "no face" with timestamp 0.
                this.dispatchFacePosition(workMode, (FaceEngineModule.FaceRect)null, 0L);
            }

        }
    }

    public final void dispatchFacePosition(PipelineCommon.PipelineWorkMode workMode, FaceEngineModule.FaceRect faceRect, final long timeStamp) {
        if (this.observers != null && this.observers.size() != 0) {
            for (FaceEngineModule.FaceListener listener : this.observers) {
                if (listener != null) {
                    // Listeners get the work mode's protobuf enum number, not the enum itself.
                    listener.onFace(workMode.getNumber(), faceRect, timeStamp);
                }
            }
        }
    }
}
