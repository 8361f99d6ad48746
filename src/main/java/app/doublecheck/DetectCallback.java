/*
 * Receives face-pipeline callbacks for one DoubleCheckingActions run. Filter callbacks only record
 * the latest error code and message, which CompareResultTask later attaches to its image report. A
 * result with code 0 cancels the timeout, stops detection and hands the comparison to a worker
 * thread. Any other result, or an error, ends the check as failed.
 */
package app.doublecheck;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import app.device.util.ThreadManager;
import app.facepay.result.FacePayResult;
import d.d.v.log.XlogHelper;
import face.pipeline.callback.PipelineResultListener;

public class DetectCallback implements PipelineResultListener {

    private static final String TAG = "DoubleCheckingActions";

    public final DoubleCheckingActions actions;
    public int errorCode;
    public String errorMessage;

    public DetectCallback(DoubleCheckingActions actions) {
        this.actions = actions;
        // These start at 0 and an empty message, so a report made before any filter callback
        // carries neutral values.
        this.errorCode = 0;
        this.errorMessage = "";
    }

    @Override
    public void onFaceFiltered(int errorCode, String errorMsg, PipelineCommon.FaceFilterResult filterResult, YtImages ytImages) {
        this.errorCode = errorCode;
        this.errorMessage = errorMsg;
    }

    /**
     * 业务流程中检测的错误码回调方法
     *
     * @param msg 错误码对应的内容
     */
    @Override
    public void onError(int code, final String msg) {
        XlogHelper.logInfo(TAG, "onError: errorCode=" + code + ", msg=" + msg);
        actions.exitWithFailure();
    }

    @Override
    public void onEvent(FacePayResult result) {
        XlogHelper.logInfo(TAG, "onGetResult: result=" + result);
        if (result.code == 0) {
            ThreadManager.getInstance().removeFromMainThread(actions.timeoutTask);
            actions.stopFaceDetect();
            ThreadManager.getInstance().postToNormalThread(new CompareResultTask(this, result));
        } else {
            actions.exitWithFailure();
        }
    }
}
