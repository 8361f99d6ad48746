/*
 * Shows one operation resource, an image or a video, in an OperationDisplayView, reports a view
 * event when it is shown, and plays an optional Lottie animation from a URL. showBasicOperation
 * remembers the view it displayed into, and hideBasicOperation later stops video and hides that
 * same view. If nothing was shown, hiding does nothing. The LottieAnimationController is created
 * on the first playAnimation call with a usable URL and reused afterwards, and stopAnimation acts
 * only once it exists.
 */
package app.payresult.coupon;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.belvelio.business.market.operation.view.OperationDisplayView;

import d.d.v.log.XlogHelper;
import pay.result.view.LottieAnimationController;
import report.function.FunctionReportImpl;

public class PayResultOperationBasicModule {

    private static final String TAG = "PayResultOperationBasicModule";

    /**
     * Set only when an image or video is actually shown, and left null otherwise, which makes
     * hideBasicOperation a no-op.
     */
    public OperationDisplayView displayView; // 用于展示运营资源的view

    /**
     * Bound to the first LottieAnimationView passed to playAnimation, so later calls with a
     * different view still play into the first one.
     */
    public LottieAnimationController lottieHelper;

    public void showBasicOperation(PayResultOperationParams params, OperationDisplayView displayView) {
        XlogHelper.logFatal(TAG, "[showPayResultBasicOperation] operationType:%s", params.getOperationType());
        String operationTypeStr = params.getOperationType();
        // getOperationType must be non-null, since a string switch on null throws. Any type other
        // than image or video shows nothing and leaves displayView unchanged.
        switch (operationTypeStr) {
            case "image":
                if (displayView != null) {
                    PayResultOperationParams.ImageParams imageParams = params.getImageParams();
                    if (imageParams != null) {
                        this.displayView = displayView;
                        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
                        this.displayView.showOperationImage(imageParams.getUrl(), ImageView.ScaleType.FIT_XY);
                        this.displayView.setVisibility(View.VISIBLE);

                        // Reported only after the image is shown, with the show time from params
                        // passed as a string.
                        FunctionReportImpl.getInstance().reportEvent(1,
                                "pay_result_operation_image",
                                "content_view", "wording", String.valueOf(params.getOperationShowTime()), "", "");
                    }
                }
                break;
            case "video":
                if (displayView != null) {
                    PayResultOperationParams.VideoParams videoParams = params.getVideoParams();
                    if (videoParams != null) {
                        this.displayView = displayView;
                        this.displayView.showOperationVideo(videoParams.getUrl(), false);
                        this.displayView.setVisibility(View.VISIBLE);

                        // The same report as for images, under the video event name, and sent only
                        // after the video has been shown.
                        FunctionReportImpl.getInstance().reportEvent(1,
                                "pay_result_operation_video",
                                "content_view", "wording", String.valueOf(params.getOperationShowTime()), "", "");
                    }
                }
                break;
            default:
                break;
        }
    }


    // 播放动画
    public void playAnimation(PayResultOperationParams params,
                                     LottieAnimationView lottieAnimationView
                                   ) {

        // Each missing input (view, lottie params or URL) returns early with a warning and without
        // creating the controller.
        if (lottieAnimationView == null) {
            XlogHelper.logWarnMessage(TAG, "[playPayResultAnimation] lottieAnimationView null");
            return;
        }

        PayResultOperationParams.LottieParams lottieParams = params.getLottieParams();
        if (lottieParams == null) {
            XlogHelper.logWarnMessage(TAG, "[playPayResultAnimation] lottieParams null");
            return;
        }

        String lottieAnimationUrl = lottieParams.getUrl();
        if (TextUtils.isEmpty(lottieAnimationUrl)) {
            XlogHelper.logWarnMessage(TAG, "[playPayResultAnimation] lottieAnimationUrl null");
            return;
        }

        XlogHelper.logFatal(TAG, "[playPayResultAnimation] lottieAnimationUrl:%s", lottieAnimationUrl);

        if (lottieHelper == null) {
            lottieHelper = new LottieAnimationController(lottieAnimationView);
        }

        LottieAnimationController.LottieAnimationParams animationParams = new LottieAnimationController.LottieAnimationParams(true, 0);

        lottieHelper.playLottieAnimationFromUrl(lottieAnimationUrl, animationParams);


    }

    // 停止动画
    public void stopAnimation() {
        XlogHelper.logInfo(TAG, "[stopPayResultAnimation]");
        if (lottieHelper != null) {
            // Does nothing before the first playAnimation call that reaches the controller, since
            // it does not exist yet.
            lottieHelper.stopLottieAnimation();
        }
    }

    // 隐藏其他运营资源
    public void hideBasicOperation() {
        XlogHelper.logDebug(TAG, "[hidePayResultBasicOperation]");
        if (displayView != null) {
            // Video is stopped before hiding even if an image was shown, since both media types
            // share this one view.
            displayView.stopOperationVideo();
            displayView.setVisibility(View.GONE);
        }
    }
}
