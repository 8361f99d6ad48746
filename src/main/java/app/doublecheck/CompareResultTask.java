/*
 * Runs off the main thread after detection returns a face result. It scores the result against the
 * saved feature and reports the image with that score and the last filter error. It then tells the
 * owning DoubleCheckingActions whether the score cleared the configured threshold.
 */
package app.doublecheck;

import app.device.control.ImageReporter;
import app.facepay.result.FacePayResult;
import config.store.ConfigStore;
import d.d.v.log.XlogHelper;

public class CompareResultTask implements Runnable {

    private static final String TAG = "DoubleCheckingActions";

    public final DetectCallback detectCallback;
    public final FacePayResult result;

    public CompareResultTask(DetectCallback detectCallback, FacePayResult result) {
        this.detectCallback = detectCallback;
        this.result = result;
    }

    @Override
    public void run() {
        float grade = DoubleCheckingHelper.getInstance().compareFeature(result);
        final float threshold = ConfigStore.getConfigSection("OperateConfigDoubleCheck").getFloat("similarity_threshold_score", 93f);
        XlogHelper.logInfo(TAG, "onGetResult: grade=" + grade + ", threshold=" + threshold);
        ImageReporter.getInstance().reportImage(1, 4, detectCallback.actions.sessionConfig, result, detectCallback.errorCode, grade, detectCallback.errorMessage);
        // The test is strictly greater: with the default threshold of 93, a grade of 93.0 is a
        // mismatch and 93.1 is a match.
        detectCallback.actions.handleCompareResult(grade > threshold);
    }
}
