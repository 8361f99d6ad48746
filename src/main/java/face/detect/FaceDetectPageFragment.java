/*
 * Drives the face-scan page of the payment flow: it starts the camera preview and face engine,
 * shows status text that refreshes every second, and reacts to engine results. A successful result
 * (code 0) is shown as a cropped, blurred avatar with a fade-in and tick animation. A beautified
 * image is then made on a single background thread and applied back on the main thread, and
 * recognition is started through the presenter or the member-phone router. Non-zero codes restart
 * detection. Timeouts show an exit/retry dialog or an action dialog.
 */
package face.detect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.authentication.IdentitySession;
import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.exception.UserCancel;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.awesomesdk.widgets.TickImageView;
import com.tencent.belvelio.awesomesdk.widgets.errordialog.FaceErrorLayout;
import com.tencent.belvelio.camera.facesurface.local.CameraPreviewSurfaceView;
import com.tencent.belvelio.localreco.LocalRecoOfflineController;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.utils.ActivityUtil;
import com.tencent.wxpayface.widget.circleimage.CircleImageView;
import com.tencent.wxpayface.widget.module.GuideWindowView;
import com.tencent.youtu.beans.YtImages;

import app.face.detection.message.FaceErrorMessages;
import app.face.report.FaceDetectReporter;
import app.facepay.result.FacePayResult;
import app.media.AppRuntimeWrapper;
import camera.model.FrameData;
import app.device.util.AppGlobal;
import app.device.util.StringUtils;
import app.device.util.ThreadManager;
import app.device.util.TimeConsumingStatistics;
import app.config.FaceDeviceCapability;
import app.device.control.FacePayTexts;
import app.device.control.ImageReporter;
import app.face.pipeline.ResultFaceInfo;
import face.pipeline.callback.PipelineResultListener;
import face.engine.FaceEngine;
import app.event.EventBus;
import face.qr.action.ActionQRCodeDispatcher;
import app.face.pay.function.load.PageLoadTracker;
import app.report.FunctionReport;
import app.report.FunctionReportHelper;
import identity.IdentityUtils;
import app.doublecheck.DoubleCheckingHelper;
import d.d.v.localrecogn.LocalTimeUtil;
import d.d.v.log.XlogHelper;
import app.offline.OfflineHandlerManager;
import app.tts.CodeParams;
import app.tts.IdentityParams;
import app.facepay.presenter.PaymentViewCallbacks;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.page.PageManager;
import app.resources.drawable2.AppStrings;
import app.resources.drawable2.DimenIds;
import app.resources.drawable.FaceSdkTheme;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.dialog.report.ErrorLayoutListener;
import app.memberphone.MemberPhoneRouter;
import app.memberphone.SdkPageFragment;
import app.peltetia.PelteTiaProcessor;
import d.d.v.face.util.ThemeResolver;
import app.device2.BitmapUtils2;
import app.device2.TimeStampTracker;

public class FaceDetectPageFragment extends SdkPageFragment implements PaymentSession.PaymentListener {

    /**
     * Created in each onStart and registered with the QR-code dispatcher; onStop unregisters the
     * instance from the latest start.
     */
    private PelteTiaProcessor sdkListener;

    /**
     * Every UI update from engine callbacks and background tasks is posted here; onDestroy clears
     * all pending callbacks and messages on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in onStart and resetState; the result callback reports the milliseconds elapsed since
     * then as cost time.
     */
    private long startTime;

    private ImageView waitingIcon;       // 转圈icon
    private TickImageView tickIcon;          // 对勾icon

    private TextView faceDetectText;     // 替换为头像之后，下面的文案
    private CircleImageView userFaceImage;   // 替换为头像
    private final MemberPhoneRouter recognizeDispatcher = new MemberPhoneRouter();

    /**
     * Guards the show/hide callbacks so each visible/hidden transition does its work once, and
     * makes setHighUserPhotoBackground ignore beauty images that arrive after the page is hidden.
     */
    private volatile boolean pageVisible = false;
    private CameraPreviewSurfaceView cameraSurfaceView;
    private View rootView6;
    private View layoutView;
    /**
     * Written by the engine callbacks (cleared on a result, set from mapped error messages on
     * filtered faces) and copied to the label by statusUpdater each second.
     */
    private String statusText;
    /**
     * Flipped on each showUserPhotoWithAnimation call so the avatar animation runs only on
     * alternate calls; resetState clears it.
     */
    private boolean bestPhotoShown;

    /**
     * Handed to FaceEngine.notifyResult in onStart and startFaceDetect, and to forwardResult in
     * onStop and stopPreview; set to null in onDestroy.
     */
    private PipelineResultListener faceEngineCallback = new PipelineResultListener() {
        // Elapsed-realtime of the last status text change; it throttles how often filtered-face
        // messages may blank the text.
        private long lastErrorToastTime = 0L;

        @Override
        public void onError(final int code, final String msg) {
            XlogHelper.logInfo("FaceDetectPageFragment", "FaceEngine onError: " + code + " msg: " + msg);
            ChainReporter report = ChainReporter.newInstance();
            report.addEvent("faceapp.facedetect.getresult", "", code, 2, msg, 0, "face_error");
            report.markEnd();
            report.commit();
            IdentityUtils.handleYtFacePayError(FaceDetectPageFragment.this.getSdkActivity(), code, msg);
        }

        @Override
        public void onEvent(final FacePayResult result) {
            // The status text is cleared right away; everything else runs later on the offline
            // handler's queue.
            statusText = "";

            OfflineHandlerManager.getInstance().postOffline(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        SdkModeFrameActivity sdkActivity = getSdkActivity();
                        BelveLioPresenterImpl belveLioPresenter = sdkActivity == null ? null : sdkActivity.getPresenterInstance();
                        if (belveLioPresenter == null) {
                            XlogHelper.logErrorMessage("FaceDetectPageFragment", "belveLioPresenter is null");
                        } else {
                            Log.d("FaceDetectPageFragment", "onGetResult| code:" + result.code + " msg:" + result.message);
                            // Cost is the whole milliseconds from startTime to now, narrowed to
                            // int for the statistic report.
                            int costTime = (int) (System.currentTimeMillis() - startTime);
                            int n = result.code;
                            StatisticReporter.reportStatisticFull("faceapp.facedetect.getresult", costTime, "", "", "", n + "", "", "", "");
                            DoubleCheckingHelper.getInstance().saveLocalFeature(result);
                            dispatchFaceResult(result, belveLioPresenter);
                            // Only failing results (code not 0) go to the image reporter, with
                            // report type 1, the code and the message.
                            if (result.code != 0 && belveLioPresenter != null) {
                                ImageReporter.getInstance().reportImage(0, 1, belveLioPresenter.getFaceCodeParams(), result, n, -1.0f, result.message);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onFaceFiltered(final int errorCode, String message, PipelineCommon.FaceFilterResult filterResult, YtImages iImage) {
            XlogHelper.logInfo("FaceDetectPageFragment", "onGetFaceStatus, errorCode: " + errorCode + " message: " + message);
            // Outside the one-second window, any mapped message replaces the status text, even an
            // empty one. Inside it, only a non-empty message does. Example: an error 400 ms after
            // the last change that maps to an empty message keeps the old text. The same error at
            // 1200 ms clears it.
            if (SystemClock.elapsedRealtime() - lastErrorToastTime > 1000L) {
                statusText = FaceErrorMessages.getMessage(errorCode);
                lastErrorToastTime = SystemClock.elapsedRealtime();
            } else {
                String toastMsg = FaceErrorMessages.getMessage(errorCode);
                if (!TextUtils.isEmpty(toastMsg)) {
                    statusText = toastMsg;
                    lastErrorToastTime = SystemClock.elapsedRealtime();
                }
            }
            BelveLioPresenterImpl presenter = getSdkActivity().getPresenterInstance();
            if (presenter != null) {
                // Each filtered face is also sent to the image reporter with report type 3 and no
                // result.
                ImageReporter.getInstance().reportImage(0, 3, presenter.getFaceCodeParams(), null, errorCode, -1.0f, message);
            }
        }
    };

    /**
     * Reschedules itself every 1000 ms. It copies statusText to the label, and caches a
     * face_status exposure only when the text is non-empty and this display's current page is
     * face_scan. Removing before posting keeps a single pending copy.
     */
    private final Runnable statusUpdater = new Runnable() {
        @Override
        public void run() {
            faceDetectText.setText(statusText);
            if (!TextUtils.isEmpty(statusText) && TextUtils.equals("face_scan", PageManager.getInstance().getPageName(ActivityUtil.getActivityDisplayId(getActivity())))) {
                FunctionReportHelper.cacheExposure("face_status", statusText);
            }
            mainHandler.removeCallbacks(statusUpdater);
            mainHandler.postDelayed(statusUpdater, 1000L);
        }
    };

    /**
     * Lets BeautyPhotoTask post its applier onto this fragment's main-thread handler.
     */
    static Handler getMainHandler(FaceDetectPageFragment fragment) {
        return fragment.mainHandler;
    }

    /**
     * Lets BeautyPhotoApplier hide the preview once the beauty image has been applied.
     */
    static CameraPreviewSurfaceView getCameraSurfaceView(FaceDetectPageFragment fragment) {
        return fragment.cameraSurfaceView;
    }

    /**
     * On every call, clears the label, marks the confirm timing start and stops the preview. The
     * preview is hidden only on a visible-to-hidden transition, via a main-thread post.
     */
    @Override // SdkPageFragment
    public void onPageHidden() {
        XlogHelper.logInfo("FaceDetectPageFragment", "onPageHide " + hashCode());
        if (faceDetectText != null) {
            faceDetectText.setText("");
        }
        TimeConsumingStatistics.markStartPoint("ON_CONFIRM_START_TOTAL_COSTING");
        stopPreview();
        if (pageVisible) {
            pageVisible = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cameraSurfaceView != null) {
                        cameraSurfaceView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Only a hidden-to-visible transition dismisses any face error dialog and restarts detection
     * through resetState.
     */
    @Override
    public void onPageShown() {
        XlogHelper.logInfo("FaceDetectPageFragment", "onPageShow " + hashCode());
        if (!pageVisible) {
            pageVisible = true;
            if (getActivity() != null) {
                getSdkActivity().hideFaceErrorDialog();
            }
            resetState();
        }
    }

    /**
     * Logs the recognize state and makes the avatar view visible; the caller builds the actual
     * animation.
     */
    private void showBestChoiceMapScaleAnim() {
        XlogHelper.logDebug("FaceDetectPageFragment", "do" + "BestChoiceMapScaleAnim pay mode:" + getRecognizeState());
        userFaceImage.setVisibility(View.VISIBLE); // 显示人脸框
    }

    /**
     * Lazily binds the avatar view, hidden and without a border overlay, then resets the waiting
     * and tick icons. It does nothing before the page view exists.
     */
    private void initUserFaceView() {
        if (rootView6 == null) return;

        userFaceImage = rootView6.findViewById(ViewIds.anim_user_face);
        userFaceImage.setBorderOverlay(false);
        userFaceImage.setVisibility(View.INVISIBLE);
        initWaitingIcon();
    }

    /**
     * Called from createPageView after inflation. It binds the views, sets up the preview
     * renderer, starts the status ticker, wires the close button and sends event 32003 on the
     * DomainDetect channel.
     */
    private void initViewsAndPreview() {
        layoutView = rootView6.findViewById(ViewIds.layout_view);
        faceDetectText = rootView6.findViewById(ViewIds.face_detect_txt);

        // region SurfaceView
        cameraSurfaceView = rootView6.findViewById(ViewIds.faceSurfaceView);
        cameraSurfaceView.initRenderer(new FaceDeviceCapability(), new CameraPreviewSurfaceView.FirstFrameListener() {
            @Override
            public void onFrameReady() {
                // The placeholder layout is hidden via the main handler, so the preview surface
                // shows only once a frame is ready.
                mainHandler.post(() -> {
                    if (layoutView != null)
                        layoutView.setVisibility(View.GONE);    //第一帧才显示预览surface
                });
                FaceDetectReporter.reportFirstFrame();
            }
        });
        // endregion

        mainHandler.removeCallbacks(statusUpdater);
        mainHandler.post(statusUpdater);
        setupCloseButton(rootView6);
        EventBus.getInstance().sendEvent("DomainDetect", 32003);
    }

    /**
     * Resets the spinner to hidden with no animation, then does the same for the tick icon.
     * initTickIcon tolerates layouts without a tick view.
     */
    private void initWaitingIcon() {
        waitingIcon = rootView6.findViewById(ViewIds.detect_waiting_icon);
        waitingIcon.clearAnimation();
        waitingIcon.setVisibility(View.INVISIBLE);
        initTickIcon();
    }

    private void initTickIcon() {
        tickIcon = rootView6.findViewById(ViewIds.detect_tick_icon);
        if (tickIcon == null) {
            XlogHelper.logInfo("FaceDetectPageFragment", "[maybeInitWaitingTick] mWaitingTickImg is null");
            return;
        }
        tickIcon.clearAnimation();
        tickIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the page to its pre-result look: avatar cleared, unscaled and gone, icons hidden. It
     * then clears the animation flag, restarts the cost timer and detection, and restarts the
     * status ticker.
     */
    private void resetState() {

        if (userFaceImage != null) {
            userFaceImage.setImageBitmap(null);
            userFaceImage.clearAnimation();
            // A zero-duration animate() snaps back any scale or translation left by earlier
            // animations.
            userFaceImage.animate().scaleX(1f).scaleY(1f).translationY(0).setDuration(0).start();
            userFaceImage.setVisibility(View.GONE);
        }

        initWaitingIcon();
        bestPhotoShown = false;

        startTime = System.currentTimeMillis();
        // startFaceDetect does not read its argument, so null is enough here.
        startFaceDetect(null);

        mainHandler.removeCallbacks(statusUpdater);
        mainHandler.post(statusUpdater);
    }

    /**
     * Flushes the cached face_status exposure, passes the engine callback to forwardResult, and
     * stops the camera preview if it has been bound.
     */
    private void stopPreview() {
        XlogHelper.logInfo("FaceDetectPageFragment", "[stopPreview] ");
        FunctionReportHelper.reportCacheExposure(ActivityUtil.getActivityDisplayId(getActivity()), "face_status", "content_view",
                "wording");
        FaceEngine.getInstance().forwardResult(faceEngineCallback);
        if (cameraSurfaceView != null) {
            cameraSurfaceView.stopPreview();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending post, including statusUpdater and queued avatar work, so none of it
        // touches views after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        if (tickIcon != null) {
            tickIcon.stopAnimation();
        }
        faceEngineCallback = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        XlogHelper.logInfo("FaceDetectPageFragment", "onStart in ");
        super.onStart();
        TimeStampTracker.getDefaultInstance().printTimeStamp("start");
        // Paired with the forwardResult call in onStop.
        FaceEngine.getInstance().notifyResult(faceEngineCallback);
        startTime = System.currentTimeMillis();
        Log.d("FaceDetectPageFragment", "onStart out");
        TimeStampTracker.getDefaultInstance().printTimeStamp("end");

        PageLoadTracker.onPageLoaded();
        ChainReporter report = ChainReporter.newInstance();
        report.addEvent("face.app.process.pageload.success", "", 0, 0, "", 0, "face_run");
        report.commit();
        sdkListener = new PelteTiaProcessor(this);
        ActionQRCodeDispatcher.getInstance().registerProcessor(sdkListener);
    }

    @Override
    public void onStop() {
        XlogHelper.logInfo("FaceDetectPageFragment", "onStop in ");
        super.onStop();
        FaceEngine.getInstance().forwardResult(faceEngineCallback);
        ActionQRCodeDispatcher.getInstance().unregisterProcessor(sdkListener);
    }

    /**
     * The close button is optional in the layout; a click sets the session code to the user-cancel
     * action.
     */
    private void setupCloseButton(View cusRootView) {
        View button_close = cusRootView.findViewById(ViewIds.button_close);
        if (button_close != null) {
            button_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XlogHelper.logInfo("FaceDetectPageFragment", "[onClick] button_close");
                    setSessionCode("ACTION_ON_USER_CANCEL");
                }
            });
        }
    }

    /**
     * Cancel on the card shows the placeholder layout over the preview again and reports a user
     * cancel to the identity session.
     */
    @Override
    public PaymentViewCallbacks.ViewClickListener getCardStyle() {
        return new PaymentViewCallbacks.ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                XlogHelper.logInfo("FaceDetectPageFragment", "[onClickCancelCard] ");
                if (layoutView != null)
                    layoutView.setVisibility(View.VISIBLE);

                IdentitySession.sendFailToIdentify(getContext(), new UserCancel());
            }
        };
    }

    /**
     * Countdown ticks are only logged. On dismiss (timeout), it requires a live activity and a
     * current payment session, reports a timeout image with report type 2, then shows a timeout
     * dialog.
     */
    @Override
    public PaymentViewCallbacks.ProgressListener getCardTheme() {
        return new PaymentViewCallbacks.ProgressListener() {

            @Override
            public void onProgress(int second) {
                XlogHelper.logInfo("FaceDetectPageFragment", "[onSdkCountDown] second=" + second);
            }

            @Override
            public void onDismiss() {
                XlogHelper.logInfo("FaceDetectPageFragment", "[onSdkTimeOut] ");
                PaymentSession session = PaymentSession.getCurrent();
                SdkModeFrameActivity activity = getSdkActivity();
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    XlogHelper.logInfo("FaceDetectPageFragment", "[onSdkTimeOut] activity == null");
                    return;
                }
                if (session == null) {
                    XlogHelper.logInfo("FaceDetectPageFragment", "[onSdkTimeOut] session == null");
                    return;
                }
                BelveLioPresenterImpl belveLioPresenter = getSdkActivity().getPresenterInstance();
                if (belveLioPresenter != null) {
                    ImageReporter.getInstance().reportImage(0, 2, belveLioPresenter.getFaceCodeParams(), null, 271378518L, -1.0f, "人脸识别超时，倒计时退出");
                }

                // 内部弹框点击取消的action
                final ErrorLayoutListener cancelListener = new ErrorLayoutListener() {
                    @Override
                    public void onLayoutEvent(FaceErrorLayout errorLayout, View v) {
                        SdkModeFrameActivity sdkActivity = getSdkActivity();
                        if (sdkActivity == null) {
                            XlogHelper.logInfo("FaceDetectPageFragment", "[OnErrorClick] activity == null");
                            return;
                        }
                        PaymentSession.broadcastUserCancel(getContext());
                    }
                };

                final ErrorLayoutListener retryListener = new ErrorLayoutListener() {
                    @Override
                    public void onLayoutEvent(FaceErrorLayout errorLayout, View v) {
                        SdkModeFrameActivity sdkActivity = getSdkActivity();
                        if (sdkActivity == null) {
                            return;
                        }
                        if (errorLayout != null) {
                            errorLayout.resetState();
                        }
                        sdkActivity.refreshGuideWindow();
                    }
                };

                PaymentViewCallbacks.ProgressListener timeoutListener = new PaymentViewCallbacks.ProgressListener() {
                    @Override
                    public void onProgress(int second) {
                        XlogHelper.logInfo("FaceDetectPageFragment", "timeoutListener [onSdkCountDown] second=" + second);
                    }

                    @Override
                    public void onDismiss() {
                        PaymentSession.broadcastUserCancel(getContext());
                    }
                };

                // With retries left, the dialog offers exit, which broadcasts user cancel, and
                // retry, which resets the error layout and refreshes the guide window. With none
                // left, it shows the cannot-recognize text and a single action that calls
                // handlePaymentAction. Both share timeoutListener, whose dismiss broadcasts user
                // cancel.
                if (session.getRetryCount() > 0) {
                    activity.showFaceDialog(BelveLioBaseActivity.DIALOG_MODE.FACE_DETECT_TIMEOUT, AppStrings.getString(StringIds.text_for_recognize_overtime), null, "退出", "重新识别", null, cancelListener, retryListener, timeoutListener);
                } else {
                    String msg = AppStrings.getString(StringIds.cannot_recognize_user);
                    FacePayTexts faceInfo = activity.getFaceInfo();
                    // The payment hint is appended on its own line only when it is non-empty.
                    if (faceInfo != null && !TextUtils.isEmpty(faceInfo.getPaymentHint())) {
                        msg += "\n" + faceInfo.getPaymentHint();
                    }
                    activity.showFaceDialog(BelveLioBaseActivity.DIALOG_MODE.FACE_DETECT_TIMEOUT, msg, null, "", "", faceInfo != null ? faceInfo.getActionLabel() : null, new ErrorLayoutListener() {
                        @Override
                        public void onLayoutEvent(FaceErrorLayout errorLayout, View v) {
                            SdkModeFrameActivity sdkActivity = getSdkActivity();
                            if (sdkActivity == null) {
                                return;
                            }
                            sdkActivity.handlePaymentAction();
                        }
                    }, null, timeoutListener);
                }
            }
        };
    }

    @Override
    public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
        return BelveLioBaseActivity.PAGE_MODE.FACE_DETECT;
    }

    // 按人脸区域裁剪最优图
    private void setHighUserPhotoBackground(Bitmap bitmap, ResultFaceInfo faceInfo) {
        XlogHelper.logDebug("FaceDetectPageFragment", "setHighUserPhotoBackground");
        if (!pageVisible) {
            return;
        }
        // Crop rule: pad the face box on each side and clamp the start at 0. If box plus padding
        // would pass the right or bottom edge, the size becomes bitmap size − crop start, so the
        // crop ends at the edge. Example with 68 px padding, width 640, faceX 500, faceWidth 100:
        // startX 432, and since 668 > 640, width = 640 − 432 = 208, ending at 640.
        int padding = (int) getResources().getDimension(DimenIds.wx68dp);
        int startPointX = Math.max(faceInfo.faceX - padding, 0);
        int startPointY = Math.max(faceInfo.faceY - padding, 0);
        int faceWidth = ((faceInfo.faceWidth + padding * 2 + startPointX) > bitmap.getWidth()) ? (bitmap.getWidth() - startPointX) : (faceInfo.faceWidth + padding * 2);
        int faceHeight = ((faceInfo.faceHeight + padding * 2 + startPointY) > bitmap.getHeight()) ? (bitmap.getHeight() - startPointY) : (faceInfo.faceHeight + padding * 2);
        Bitmap faceBitmap = Bitmap.createBitmap(bitmap, startPointX, startPointY, faceWidth, faceHeight);
        // This crop uses 68dp padding and replaces the result bitmap that
        // showUserPhotoWithAnimation set earlier from the unbeautified frame with 50dp padding.
        setResultBitmap(faceBitmap);

    }

    private void dispatchFaceResult(FacePayResult result, BelveLioPresenterImpl belveLioPresenter) {
        handleFaceResult(result, belveLioPresenter);
    }

    /**
     * Package-visible entry for BeautyPhotoApplier into the private crop method.
     */
    void applyHighUserPhotoBackground(Bitmap bitmap, ResultFaceInfo faceInfo) {
        setHighUserPhotoBackground(bitmap, faceInfo);
    }

    /**
     * Reads identity params from the activity intent, inflates the theme-specific layout,
     * subscribes to payment session events, then starts detection. initViewsAndPreview must run
     * before startFaceDetect, since the latter uses cameraSurfaceView, which is bound there.
     */
    @Override
    public View createPageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IdentityParams sdkParams = getActivity().getIntent().getParcelableExtra("KEY_REQ_IDENTITY_PARAMS");
        CodeParams codeParams = sdkParams.getCodeParams();
        rootView6 = inflateFaceDetectView(inflater, container, codeParams);
        PaymentSession.addListener(PaymentSession.getCurrent().getSessionId(), this);
        initViewsAndPreview();
        startFaceDetect(codeParams);
        return rootView6;
    }

    private View inflateFaceDetectView(LayoutInflater inflater, ViewGroup container, CodeParams codeParams) {
        int resId;
        // The Medicare theme gets its own layout; every other theme uses the default face-detect
        // layout.
        if (ThemeResolver.getThemeId(codeParams.getTheme()) == FaceSdkTheme.FaceAwesomeSdkTheme_Medicare) {
            resId = LayoutRes.layout_medicare_face_detect;
        } else {
            resId = LayoutRes.fragment_face_detect;
        }
        return inflater.inflate(resId, container, false);
    }

    /**
     * Resets timing and the local recognition result, shows and starts the preview, and hands the
     * callback to the engine before starting detection. It then stores a fresh nonce under the
     * doStartFaceDetect attribute.
     */
    private void startFaceDetect(CodeParams codeParams) {
        XlogHelper.logInfo("FaceDetectPageFragment", "call " + "doStartFaceDetect");
        FaceDetectReporter.resetTiming();
        LocalRecoOfflineController.getInstance().resetLocalResult();
        cameraSurfaceView.setVisibility(View.VISIBLE);
        cameraSurfaceView.startPreview();
        FaceEngine.getInstance().notifyResult(faceEngineCallback);
        FaceEngine.getInstance().startDetect("FaceDetectPageFragment doStartFaceDetect");
        setAttr("doStartFaceDetect", StringUtils.generateNonce(16));
    }

    /**
     * 统一管理回调
     */
    private void handleFaceResult(FacePayResult result, BelveLioPresenterImpl belveLioPresenter) {
        // Null inputs are logged and dropped without restarting detection.
        if (result == null || belveLioPresenter == null) {
            XlogHelper.logErrorMessage("FaceDetectPageFragment", "iResult or iBelveLioPresenter is null");
            return;
        }
        LocalTimeUtil.resetTimers();
        // On success, the face card is hidden and the engine is put back to default detection. The
        // status ticker is stopped so it cannot overwrite the processing text set later.
        if (result.code == 0) {
            setFaceCardVisible(false);
            FaceEngine.getInstance().startDefaultDetect("FaceDetectPageFragment");
            FrameData frameData = result.getColorImage();
            Bitmap bestFaceBitmap = BitmapUtils2.rgbBytesToBitmap(frameData.data, frameData.width, frameData.height);
            mainHandler.removeCallbacks(statusUpdater);
            FunctionReportHelper.reportCacheExposure(ActivityUtil.getActivityDisplayId(getActivity()), "face_status", "content_view",  "wording");
            // Without face info there is no box to crop, so detection restarts with a new nonce
            // and nothing else runs.
            if (result.faceInfo == null) {
                FaceEngine.getInstance().startDetect("FaceDetectPageFragment iResult.faceInfoResult is null");
                setAttr("faceOptResultHandle", StringUtils.generateNonce(16));
                Log.e("FaceDetectPageFragment", "mYTFacePayListener resumeStream!");
                return;
            } else {
                // 先显示没有美颜的图片
                if (bestFaceBitmap != null) {
                    XlogHelper.logInfo("FaceDetectPageFragment", "获取最优图纹理成功");
                    showUserPhotoWithAnimation(bestFaceBitmap, result.faceInfo);
                }
                // 美颜是后台加工的
                ThreadManager.getInstance().postTaskOnSingleThreadDelay(new BeautyPhotoTask(FaceDetectPageFragment.this, frameData, result), 100);
            }

            ChainReporter report = ChainReporter.newInstance();
            report.addEvent("faceapp.facedetect.getresult.suc", "", 0, 0, result.message, 0, "face_run");
            report.markEnd();
            report.commit();

            LocalRecoOfflineController.getInstance().resetLocalResult();
            SdkModeFrameActivity activity = getSdkActivity();
            if (activity != null) {
                AppRuntimeWrapper.getInstance().reportRootState();
                // The page switches to FACE_RECOGNIZE mode before recognition. With a member
                // phone, the router takes the result. Otherwise, the presenter's startRecognize
                // output, using the current offline mode, goes to the activity's onPaymentResult.
                setCurrentPageMode(BelveLioBaseActivity.PAGE_MODE.FACE_RECOGNIZE);

                if (activity.hasMemPhone()) {
                    recognizeDispatcher.handleFaceOptResult(this, result, getActivityTag());
                } else {
                    activity.onPaymentResult(belveLioPresenter.startRecognize(result, getActivityTag(), LocalRecoOfflineController.getOfflineMode()));
                }
                activity.updateGuideWindowIfVisible(GuideWindowView.GuideType.TYPE_STATE_NOTIFY, BelveLioRecognizeManager.RECOGNIZE_STATE.FACE_RECOGNIZE, "", null);
                belveLioPresenter.reportStatus(3);
            } else {
                // Without an activity, detection restarts just as on a failed result.
                FaceEngine.getInstance().startDetect("FaceDetectPageFragment iBelveLioPresenter is null");
                setAttr("faceOptResultHandle", StringUtils.generateNonce(16));
            }
        } else {// 失败的回调
            // Any non-zero code restarts detection with a new nonce; onEvent has already reported
            // the failure.
            FaceEngine.getInstance().startDetect("FaceDetectPageFragmentNOT LIVE_PASS");
            setAttr("faceOptResultHandle", StringUtils.generateNonce(16));
        }
    }

    /**
     * 裁剪并模糊最优图后显示头像和等待动画
     */
    private void showUserPhotoWithAnimation(final Bitmap bitmap, final ResultFaceInfo faceInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context activity = AppGlobal.getContext();
                if (activity == null) {
                    return;
                }
                if (userFaceImage == null) {
                    initUserFaceView();
                }
                // Same crop rule as setHighUserPhotoBackground, with 50dp padding. Example: faceX
                // 10 with padding 50 gives startX max(−40, 0) = 0. The width stays faceWidth + 100
                // unless that would pass the bitmap's right edge.
                int padding = (int) activity.getResources().getDimension(DimenIds.wx50dp);
                int startPointX = Math.max(faceInfo.faceX - padding, 0);
                int startPointY = Math.max(faceInfo.faceY - padding, 0);
                int faceWidth = ((faceInfo.faceWidth + padding * 2 + startPointX) > bitmap.getWidth()) ? (bitmap.getWidth() - startPointX) : (faceInfo.faceWidth + padding * 2);
                int faceHeight = ((faceInfo.faceHeight + padding * 2 + startPointY) > bitmap.getHeight()) ? (bitmap.getHeight() - startPointY) : (faceInfo.faceHeight + padding * 2);
                Bitmap faceBitmap = Bitmap.createBitmap(bitmap, startPointX, startPointY, faceWidth, faceHeight);
                // The blurred crop fills the avatar view as the preview bitmap, while the sharp
                // crop is kept as the result bitmap.
                Bitmap previewBitmap = BitmapUtils2.blurBitmap(activity, faceBitmap, 20);
                setResultBitmap(faceBitmap);
                setPreviewBitmap(previewBitmap);
                userFaceImage.setImageBitmap(previewBitmap);
                // A second call before resetState only refreshes the image and clears the flag,
                // skipping the animation and processing text. A third call animates again.
                if (bestPhotoShown) {
                    bestPhotoShown = false;
                    return;
                } else {
                    bestPhotoShown = true;
                }
                showBestChoiceMapScaleAnim();
                // 开始动画
                AnimatorSet animatorSet = new AnimatorSet();
                // 淡入 透明度动画
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(waitingIcon, "alpha", 0.0F, 1.0F).setDuration(200);
                //旋转动画 绕y轴旋转
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(waitingIcon, "rotationY", -90, 0F).setDuration(200);
                animatorSet.play(animator2).with(animator3);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        waitingIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once the spinner has appeared, the tick view, if the layout has one, is
                        // shown and starts its animation.
                        if (tickIcon != null) {
                            tickIcon.setVisibility(View.VISIBLE);
                            tickIcon.startAnimation(true);
                        }
                        waitingIcon.animate().setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
                // This text stays because handleFaceResult already removed the status ticker.
                faceDetectText.setText("正在处理...");
                FunctionReport.getInstance().reportExposure(ActivityUtil.getActivityDisplayId(FaceDetectPageFragment.this.getActivity()), "face_processing", "", "");
            }
        });
    }

    /**
     * Only message 2000 is handled. It copies key_sdk_face_detect_from into existing arguments, or
     * adopts the whole data bundle when there are none; null data changes nothing.
     */
    @Override
    public void loadPageData(int msgId, Bundle data) {
        XlogHelper.logInfo("FaceDetectPageFragment", "handleSdkGlobalEvent: msg=" + msgId);
        switch (msgId) {
            case 2000: {
                Bundle args = getArguments();
                if (args != null && data != null) {
                    args.putInt("key_sdk_face_detect_from", data.getInt("key_sdk_face_detect_from"));
                } else if (data != null) {
                    setArguments(data);
                }
                break;
            }
        }
    }

    /**
     * Both payment-session outcomes, this and onPaymentError, release the preview's GL resources;
     * the session id is only logged.
     */
    @Override
    public void onPaymentInfo(int sessionId, PaymentSession.PaymentInfo paymentInfo) {
        XlogHelper.logWarn("FaceDetectPageFragment", "[onPaymentInfoFetched] paymentSessionId=%s", sessionId);
        cameraSurfaceView.destroyGlResource();
    }

    @Override
    public void onPaymentError(int sessionId, BusinessException bex) {
        XlogHelper.logWarn("FaceDetectPageFragment", "[onFetchPaymentInfoError] paymentSessionId=%s", sessionId);
        cameraSurfaceView.destroyGlResource();
    }

    /**
     * The same face_scan name that statusUpdater compares with the current page name before
     * caching exposures.
     */
    @Override
    public String getDefaultPageName() {
        return "face_scan";
    }

    @Override
    public boolean hasCardLayout() {
        return true;
    }
}
