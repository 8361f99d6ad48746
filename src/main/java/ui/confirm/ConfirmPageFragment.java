/*
 * Drives a payment confirm page. createPageView inflates the layout, derives the face and
 * waiting-icon pixel sizes and reads the payment info. Each onPageShown reports timing and calls
 * setupAnimation. In portrait, setupAnimation places the captured face and icon and plays a 200 ms
 * shrink-and-move animation whose end calls initView; in landscape it calls initView directly.
 * initView fills the top layout and, when recognition succeeded, shows and announces the confirm
 * button. A button tap runs a double check when isRecognitionActive() holds, with
 * onUserConfirmClicked as its success action, and otherwise calls onUserConfirmClicked, which
 * confirms locally or broadcasts the payment info.
 */
package ui.confirm;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.belvelio.authentication.doublecheck.StateMachineScene;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.wxpayface.awesomesdk.widgets.faceidtop.FaceIDTopLayout;
import com.tencent.belvelio.localreco.LocalRecoOfflineController;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.wxpayface.widget.circleimage.CircleImageView;
import com.tencent.belvelio.widget.face.FaceCurveBottomLayout;
import com.tencent.belvelio.widget.face.FacePayMainGreenButton;

import app.device2.ViewUtils;
import app.face.pipeline.ViewDimensions;
import app.device.util.TimeConsumingStatistics;
import app.doublecheck.DoubleCheckController;
import app.facepay.presenter.PaymentViewCallbacks;
import app.memberphone.SdkPageFragment;
import app.report.FunctionReport;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.resources.DimenRes;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.ResDimen;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.resources.drawable2.StringResources;
import app.tts.TTSEngine;
import d.d.v.face.util.DialogPresenter;
import d.d.v.face.util.SdkViewUtils;
import d.d.v.log.XlogHelper;
import report.function.FunctionReportImpl;

/**
 * 刷脸确认支付页
 */
public class ConfirmPageFragment extends SdkPageFragment implements View.OnClickListener {

    /**
     * Looked up only in initView, so it stays null until initView first runs; onPageHidden and
     * loadPageData check for that.
     */
    public FaceIDTopLayout faceIdTopLayout;
    /**
     * Plain and high-definition face images get the same face bitmap and move and scale together;
     * only the high-definition one gets a white border.
     */
    public CircleImageView userFaceView;
    public CircleImageView userFaceHdView;
    public TextView hintText;
    public Context context;
    /**
     * Read from the arguments under "key_payment_info"; it is broadcast on confirm and supplies
     * the user's open id for the double check.
     */
    public PaymentSession.PaymentInfo paymentInfo;
    public View faceDetectBgView;
    /**
     * Inflated once from the ViewStub and kept, because a ViewStub can be inflated only once;
     * later shows reuse this reference.
     */
    public ConstraintLayout confirmAnimLayout;
    public ImageView detectWaitingIcon;

    /**
     * These four pixel sizes are computed once in createPageView and shared by the layout code in
     * setupAnimation and the animators in startAnimation.
     */
    public int marginTop;
    public int faceSize;
    public int iconHeight;
    public int iconWidth;

    public FacePayMainGreenButton payButton;
    public FaceCurveBottomLayout curveBottomLayout;

    /**
     * Set near the end of initView; onUserConfirmClicked reports the milliseconds elapsed since
     * then.
     */
    public long startTime;
    /**
     * Last bundle from onArgumentsUpdated or event 2000 of loadPageData; onUserConfirmClicked
     * reads KEY_IS_LOCAL_CONFIRM from it.
     */
    public Bundle lastBundle;
    /**
     * Avatar drawable shown by initView; event 1001 compares the new drawable to it by identity
     * and skips the redraw when it is the same object.
     */
    public Drawable cachedDrawable;

    /**
     * Page root inflated in createPageView; every view of the page is looked up from it, and
     * setupAnimation does nothing while it is null.
     */
    public View rootView5;

    /**
     * Passed to DoubleCheckController as the success action, so a passed double check continues
     * exactly like a direct confirm tap.
     */
    public final Runnable actionOnReRecognizedSuccess = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logInfo("ConfirmPageFragment", "[run] mActionOnReRecognizedSuccess");
            onUserConfirmClicked();
        }
    };

    @Override
    public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
        // The mode chosen here also steers getCardTheme's onDismiss: member-logged-in mode
        // re-enters the page instead of cancelling.
        if (isRecognitionActive()) {
            return BelveLioBaseActivity.PAGE_MODE.SDK_MEMBER_LOGINED;
        }
        return BelveLioBaseActivity.PAGE_MODE.CONFIRM_PAY;
    }

    @Override
    public void onPageHidden() {
        TimeConsumingStatistics.markStartPoint("ON_PAY_RESULT_START_TOTAL_COSTING");
        // In presentation mode the whole root is hidden here and shown again in onPageShown.
        if (isPresentationMode()) {
            if (rootView5 != null) {
                rootView5.setVisibility(View.GONE);
            }
        }
        // Stops the loading state that a local confirm turns on and removes the avatar.
        if (faceIdTopLayout != null) {
            faceIdTopLayout.setLoading(false);
            faceIdTopLayout.hideAvatar();
        }
    }

    @Override
    public void onPageShown() {

        // Value read for the confirm-start point is sent as the timestamp of the start-time chain
        // report.
        long ts = TimeConsumingStatistics.getPointConsuming("ON_CONFIRM_START_TOTAL_COSTING");

        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.confirmpage.start.time");
        reporter.setTimestamp(ts);
        reporter.reportAsync();

        if (isPresentationMode()) {
            if (rootView5 != null) {
                rootView5.setVisibility(View.VISIBLE);
            }
        }
        if (curveBottomLayout != null) {
            // Hidden in the isRecognitionActive() case; initView shows it again only after a
            // successful recognition.
            curveBottomLayout.setVisibility(isRecognitionActive() ? View.GONE : View.VISIBLE);
        }
        // Runs on every show, so each show replays the entry animation and then rebuilds the view
        // through initView.
        setupAnimation();
    }

    @Override
    public String getDefaultPageName() {
        if (isRecognitionActive()) {
            return "face_member_sdk";
        }
        return "1vn";
    }

    /**
     * Builds nine 200 ms animators that start together: both face images move up and shrink toward
     * their top center, the plain one fades to 0.4, the white background shrinks vertically, and
     * the waiting icon moves down and right while scaling to wx77dp wide. When the set ends, the
     * background and animation layout are hidden and initView runs.
     */
    private void startAnimation() {
        final int xHdpiMarginStart = 0;
        // Extra vertical offset of wx43dp in the isRecognitionActive() case and 0 otherwise; it is
        // added to every upward target below.
        int xMarginStart = isRecognitionActive() ? SdkViewUtils.getPixelSize(context, ResDimen.wx43dp) : xHdpiMarginStart;

        AnimatorSet alphaAnimatorSet = new AnimatorSet();
        alphaAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        //大头照缩小 做小到位到顶部
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(userFaceView, "translationY", 0,
                SdkViewUtils.getSmallWidth(getSdkActivity()) + xMarginStart - marginTop);
        anim1.setDuration(200);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(userFaceView, "alpha", 1f, 0.4f);
        anim2.setDuration(200);
        //点亮态人脸缩小
        ObjectAnimator anim21 = ObjectAnimator.ofFloat(userFaceHdView, "translationY", 0,
                SdkViewUtils.getSmallWidth(getSdkActivity()) + xMarginStart - marginTop);
        anim21.setDuration(200);
        //白色框向头像位置移动 圆心到头像中心
        int h = SdkViewUtils.getSmallWidth(getSdkActivity()) + xMarginStart - (marginTop + faceSize / 2 - iconHeight / 2)
                + SdkViewUtils.getLargeWidth(getSdkActivity()) - SdkViewUtils.getPixelSize(context, ResDimen.wx92dp) + 4;
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(detectWaitingIcon, "translationY", 0, h);
        anim3.setDuration(200);
        //向中心平移
        int b = SdkViewUtils.getLargeWidth(getSdkActivity()) / 2 - 4;
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(detectWaitingIcon, "translationX", 0, b);
        anim5.setDuration(200);
        //白色框缩小
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(faceDetectBgView, "scaleY", 1.0f, 0.40217391304f);
        // Scaling keeps the point at wx920dp from the top fixed, so the background shrinks toward
        // it.
        faceDetectBgView.setPivotY(SdkViewUtils.getPixelSize(context, DimenRes.wx920dp));
        anim4.setDuration(200);
        //大头照缩小 //0.41666666
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.41666666f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.41666666f);
        ObjectAnimator anim6 = ObjectAnimator.ofPropertyValuesHolder(userFaceView, propertyValuesHolder1, propertyValuesHolder2);
        userFaceView.setPivotX(faceSize / 2);
        userFaceView.setPivotY(0);
        anim6.setDuration(200);

        //点亮态人脸缩小
        ObjectAnimator anim61 = ObjectAnimator.ofPropertyValuesHolder(userFaceHdView, propertyValuesHolder1, propertyValuesHolder2);
        userFaceHdView.setPivotX(faceSize / 2);
        userFaceHdView.setPivotY(0);
        anim61.setDuration(200);

        // Multiplying by 1.0f forces float division; with int division any target narrower than
        // iconWidth would give 0. E.g. wx77dp = 154 px and iconWidth 167 gives a scale of about
        // 0.922.
        float scare = 1.0f * SdkViewUtils.getPixelSize(context, ResDimen.wx77dp) / iconWidth;
        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, scare);
        PropertyValuesHolder propertyValuesHolder4 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, scare);
        ObjectAnimator anim7 = ObjectAnimator.ofPropertyValuesHolder(detectWaitingIcon, propertyValuesHolder3, propertyValuesHolder4);
        detectWaitingIcon.setPivotX(iconWidth / 2);
        detectWaitingIcon.setPivotY(0);
        anim7.setDuration(200);
        // with() starts every animator at the same moment as anim1, and all of them last 200 ms.
        alphaAnimatorSet.play(anim1).with(anim2).with(anim21).with(anim3).with(anim5).with(anim4).with(anim6).with(anim61).with(anim7);
        alphaAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // INVISIBLE hides the animation views but keeps their layout space; initView then
                // fills the page.
                getFaceDetectBgView(ConfirmPageFragment.this).setVisibility(View.INVISIBLE);
                getConfirmAnimLayout(ConfirmPageFragment.this).setVisibility(View.INVISIBLE);
                redrawView(ConfirmPageFragment.this);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        alphaAnimatorSet.start();
    }

    private void setupAnimation() {

        // Returns before createPageView has built the root or while no activity is attached, since
        // the face bitmap comes from the activity.
        if (rootView5 == null) {
            return;
        }

        if (getSdkActivity() == null) {
            return;
        }

        //确认页 竖屏用动画
        if (SdkViewUtils.isPortrait(context)) {

            ViewStub vs = rootView5.findViewById(ViewIds.viewstub_confirm_anim);
            // The stub's inflate runs only on the first show; later shows reuse the stored layout.
            if (confirmAnimLayout == null) {
                confirmAnimLayout = (ConstraintLayout) vs.inflate();
            }
            confirmAnimLayout.setVisibility(View.VISIBLE);

            //bg白色框
            faceDetectBgView = rootView5.findViewById(ViewIds.face_detect_bg_white);
            faceDetectBgView.setVisibility(View.VISIBLE);

            detectWaitingIcon = rootView5.findViewById(ViewIds.detect_waiting_icon);
            // The icon's size and margin are reset on each show so that startAnimation's
            // distances, which assume this position, stay right.
            detectWaitingIcon.clearAnimation();
            ConstraintLayout.LayoutParams iconAnimLp = (ConstraintLayout.LayoutParams) detectWaitingIcon.getLayoutParams();
            iconAnimLp.height = iconHeight;
            iconAnimLp.width = iconWidth;
            // Centers the icon vertically on the face: face center marginTop + faceSize/2 minus
            // half the icon height; e.g. 300 + 240 - 100 = 440.
            iconAnimLp.topMargin = marginTop + faceSize / 2 - iconAnimLp.height / 2;
            detectWaitingIcon.setLayoutParams(iconAnimLp);

            /*
                anim_user_face view被初始化，将像素帧预览截图缩小作为动画展示效果
             */
            userFaceView = rootView5.findViewById(ViewIds.anim_user_face);
            // Alpha, scale and translation are put back to the values the animators start from,
            // using a zero-duration animation, so a repeated show starts from the unanimated
            // state.
            userFaceView.clearAnimation();
            userFaceView.setAlpha(1f);
            userFaceView.animate().scaleX(1.0f).scaleY(1.0f)
                    .translationY(0).setDuration(0).start();
            //点亮态人脸动画需要点亮
            userFaceHdView = rootView5.findViewById(ViewIds.anim_user_face_high_definition);
            userFaceHdView.animate().scaleX(1.0f).scaleY(1.0f)
                    .translationY(0).setDuration(0).start();
            userFaceHdView.clearAnimation();
            ConstraintLayout.LayoutParams lpFaceView = (ConstraintLayout.LayoutParams) userFaceView.getLayoutParams();
            lpFaceView.height = lpFaceView.width = faceSize;
            lpFaceView.topMargin = marginTop;

            userFaceView.setBorderOverlay(false);
            userFaceView.setVisibility(View.VISIBLE);
            // Both face images show the face bitmap held by the activity.
            userFaceView.setImageBitmap(getSdkActivity().getFaceBitmap());

            //点亮态人脸
            ConstraintLayout.LayoutParams hightLpFaceView = (ConstraintLayout.LayoutParams) userFaceHdView.getLayoutParams();
            hightLpFaceView.height = hightLpFaceView.width = faceSize;
            hightLpFaceView.topMargin = marginTop;
            userFaceHdView.setBorderWidth(ViewDimensions.getDefaultValue());
            userFaceHdView.setBorderColor(Color.WHITE);
            userFaceHdView.setBorderOverlay(false);
            userFaceHdView.setVisibility(View.VISIBLE);
            userFaceHdView.setImageBitmap(getSdkActivity().getFaceBitmap());

            // Runs only after both faces and the icon have been sized and positioned.
            startAnimation();
        } else {
            // 横屏不执行动画，直接初始化页面
            initView();
        }
    }

    @Override
    public View createPageView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The root must exist before the lookups below and before setupAnimation runs.
        rootView5 = inflater.inflate(LayoutRes.fragment_pay_confirm, container, false);
        context = inflater.getContext();

        SdkViewUtils.getSmallWidth(getSdkActivity());
        //faceView组件距离顶部距离
        marginTop = SdkViewUtils.getBigHeight(getSdkActivity());
        //确认人像大小
        faceSize = SdkViewUtils.getXLargeWidth(context);
        //检测动画图标尺寸
        iconHeight = faceSize * 200 / 480;
        // E.g. faceSize 480 gives iconHeight 480 * 200 / 480 = 200 and iconWidth 200 * 77 / 92 =
        // 167, since int division truncates 167.39.
        iconWidth = iconHeight * 77 / 92;

        initCurveBottomLayout();

        // Payment info comes from the fragment arguments at creation; event 2000 in loadPageData
        // can replace it later.
        initArguments(getArguments());
        return rootView5;
    }

    private void initPayButton() {
        payButton = rootView5.findViewById(ViewIds.confirm_pay_button);
        // The fragment itself is the listener, so taps reach onClick's confirm_pay_button branch.
        payButton.setOnClickListener(this);
    }

    private void initCurveBottomLayout() {
        curveBottomLayout = rootView5.findViewById(ViewIds.face_curve_bottom_layout);
    }

    /**
     * Called from the animation end in portrait and directly in landscape; it shows the top layout
     * and avatar and, outside the isRecognitionActive() case, the confirm button.
     */
    private void initView() {

        if (getSdkActivity() == null) {
            return;
        }

        faceIdTopLayout = rootView5.findViewById(ViewIds.faceIdTopLayout);
        faceIdTopLayout.setVisibility(View.VISIBLE);

        initPayButton();

        if (!isRecognitionActive()) {

            // Unless the online recognize state is success or local recognition succeeded, this
            // returns at once, which also skips the redo button, startTime and the avatar below.
            if (getRecognizeState() != BelveLioRecognizeManager.RECOGNIZE_STATE.RECOGNIZE_SUCCESS
                    && !LocalRecoOfflineController.getInstance().isLocalRecognSuccess()) {
                return;
            }
            curveBottomLayout.setVisibility(View.VISIBLE);
            payButton.setEnabled(true);
            payButton.setVisibility(View.VISIBLE);
            FunctionReport.getInstance().reportExposure(
                    ViewUtils.getViewType(payButton)
                    , ViewUtils.getViewName(payButton)
                    , "content_view"
                    , "", "", "", ""
            );

            String faceAuthType = getSessionKey();
            XlogHelper.logInfo("ConfirmPageFragment", "[initView] faceAuthType=" + faceAuthType);
            String confirmText;
            // The FACEPAY_DELAY and FACEPAY_LOGIN session keys get the plain confirm text; every
            // other key, null included, gets the confirm-pay text.
            if ("FACEPAY_DELAY".equals(faceAuthType) || "FACEPAY_LOGIN".equals(faceAuthType)) {
                payButton.setButtonText("确认");
                confirmText = getString(StringIds.please_confirm);
            } else {
                payButton.setButtonText("确认支付");
                confirmText = getString(StringResources.confirm_pay);
            }
            //confirm pay broadcast
            TTSEngine.getInstance().speak(confirmText, true);
            FunctionReportImpl.getInstance().report(1, "", "content_view", "voice", confirmText, "", "");
        }

        //error retry cancel
        PaymentSession session = PaymentSession.getCurrent();
        // No current session counts as zero retries, so the redo button stays hidden.
        int retryCount = 0;
        if(session != null) {
            retryCount = session.getRetryCount();
        }
        // Redo shows only outside the isRecognitionActive() case and after at least one retry.
        faceIdTopLayout.setRedoVisible(!isRecognitionActive()
                && retryCount > 0);
        startTime = System.currentTimeMillis();

        String input_phone_ = getFormattedPhone();
        // Prefers the avatar drawable and falls back to the face bitmap; the drawable is kept for
        // the identity check in loadPageData.
        cachedDrawable = getSdkActivity().getAvatarDrawable();
        if(cachedDrawable != null) {
            faceIdTopLayout.showAvatar(input_phone_, cachedDrawable, true, false);
        } else {
            faceIdTopLayout.showAvatarBitmap(input_phone_, getSdkActivity().getFaceBitmap(), true);
        }

        // Redo taps come back to onClick and its redo_face branch.
        faceIdTopLayout.setRedoListener(this);

    }

    @Override
    public boolean hasCardLayout() {
        return true;
    }

    @Override
    public PaymentViewCallbacks.ViewClickListener getCardStyle() {
        // Tapping cancel on the card broadcasts a user cancel.
        return new PaymentViewCallbacks.ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                //cancel pay broadcast and return
                XlogHelper.logInfo("ConfirmPageFragment", "[onClickCancelCard] ");
                PaymentSession.broadcastUserCancel(view.getContext());
            }
        };
    }

    @Override
    public PaymentViewCallbacks.ProgressListener getCardTheme() {
        // Countdown ticks are only logged; all the work is in onDismiss.
        return new PaymentViewCallbacks.ProgressListener() {
            @Override
            public void onProgress(int second) {
                XlogHelper.logInfo("ConfirmPageFragment", "[onSdkCountDown] second=" + second);

            }

            @Override
            public void onDismiss() {
                if (getSdkActivity() == null) {
                    return;
                }

                // In member-logged-in mode the activity re-enters the page; in every other mode
                // the payment is cancelled.
                if (getPageMode() == BelveLioBaseActivity.PAGE_MODE.SDK_MEMBER_LOGINED) {
                    getSdkActivity().onPageEnter();
                } else {
                    XlogHelper.logInfo("ConfirmPageFragment", "[onSdkTimeOut] notifyOnFailToFetchPaymentInfo");
                    PaymentSession.broadcastUserCancel(getContext());
                }
            }
        };
    }

    /**
     * These static helpers let the anonymous animation listener reach the fragment's private
     * initView and fields.
     */
    public static void redrawView(ConfirmPageFragment p) {
        p.initView();
    }

    public static View getFaceDetectBgView(ConfirmPageFragment p) {
        return p.faceDetectBgView;
    }

    public static ConstraintLayout getConfirmAnimLayout(ConfirmPageFragment p) {
        return p.confirmAnimLayout;
    }

    @Override
    public void onArgumentsUpdated(int keyWrapper, Bundle kvpDataWrapper) {
        // The bundle is kept after super has handled it; onUserConfirmClicked later reads the
        // local-confirm flag from it.
        super.onArgumentsUpdated(keyWrapper, kvpDataWrapper);
        XlogHelper.logFatal("ConfirmPageFragment", "[handleSdkReOpenEvent] msg=%s", keyWrapper);
        lastBundle = kvpDataWrapper;
    }

    private void initArguments(Bundle bundle) {
        // Reads the parcelable stored under "key_payment_info"; the log line only records whether
        // it was present.
        paymentInfo = bundle.getParcelable("key_payment_info");
        XlogHelper.logDebug("ConfirmPageFragment", "[initArguments] paymentInfo!=null? " + (paymentInfo != null));
    }

    @Override
    public void loadPageData(
            int event,
            Bundle dataBundle
    ) {
        XlogHelper.logInfo("ConfirmPageFragment", "[handleSdkGlobalEvent] msg=" + event);
        // Event 1001 refreshes the avatar and 2000 replaces the arguments; any other event is only
        // logged.
        switch (event) {
            case 1001:
                // 刷新头像
                if (faceIdTopLayout != null) {
                    Drawable drawable = getSdkActivity().getAvatarDrawable();
                    if(drawable != null) {
                        // cachedDrawable is not updated here, so each later 1001 with a different
                        // drawable redraws again.
                        if (cachedDrawable != drawable) {
                            faceIdTopLayout.showAvatar(getFormattedPhone(), drawable, true, false);
                        }
                    } else {
                        faceIdTopLayout.showAvatarBitmap(getFormattedPhone(), getSdkActivity().getFaceBitmap(), true);
                    }
                }
                break;
            case 2000:
                // 更新参数
                lastBundle = dataBundle;
                // The new bundle is stored and the payment info is re-read from it.
                initArguments(dataBundle);
                break;
            default:
                break;
        }
    }

    /**
     * 确认支付，主动触发
     */
    private void onUserConfirmClicked() {
        // The button is disabled first, so a second tap cannot confirm the same payment again.
        payButton.setEnabled(false);
        // E.g. startTime 1000 and now 3500 gives 2500 ms, sent both as a statistic and in the
        // chain report.
        long consumingTime = System.currentTimeMillis() - startTime;
        StatisticReporter.reportItemWithValue("face.app.nonum.comfirmpay", consumingTime);
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("faceapp.facecode.obnconfirmpay", "", 0, 0, "", consumingTime, "face_success");
        reporter.reportAsync();
        // A missing key counts as false, which means the payment info is broadcast.
        boolean isLocalConfirm = lastBundle.getBoolean("KEY_IS_LOCAL_CONFIRM", false);
        XlogHelper.logInfo("ConfirmPageFragment", "[onUserConfirmClicked] isLocalConfirm=" + isLocalConfirm);
        if (isLocalConfirm) {
            //本地确认支付 进入付款中
            faceIdTopLayout.setLoading(true);
            getSdkActivity().getLocalConfirmHandler().confirm();
        } else {
            //确认支付触发广播
            PaymentSession.broadcastPaymentInfo(getContext(), paymentInfo);
        }
    }

    /**
     * 更新提示信息
     */
    public void setHintText(String text) {
        // Only updates the hint when a hint view exists.
        if (hintText != null) {
            hintText.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored; otherwise the view id chooses between confirm and redo.
        if (null == v) {
            return;
        }
        if (v.getId() == ViewIds.confirm_pay_button) {

            XlogHelper.logErrorMessage("ConfirmPageFragment", "isMemberScene = " + isRecognitionActive());

            FunctionReport.getInstance().reportClick(
                    ViewUtils.getViewType(v)
                    , ViewUtils.getViewName(v)
                    , "click_pay"
                    , "", "", "", ""
            );

            // The double check needs the activity and runs only in the isRecognitionActive() case,
            // calling actionOnReRecognizedSuccess when it passes; otherwise the tap confirms
            // directly.
            if (getSdkActivity() != null && isRecognitionActive()) {
                DoubleCheckController.start(
                        getSdkActivity(),
                        StateMachineScene.SCENE_PAY,
                        paymentInfo.getUser().getOpenId(),
                        getSessionConfig().getCallbacks().getCodeParams(),
                        actionOnReRecognizedSuccess,
                        DialogPresenter.create()
                );

            } else {
                onUserConfirmClicked();
            }
        } else if (v.getId() == ViewIds.redo_face) {
            // Asks for the face to be recognized again, reports the tap and clears any hint.
            PaymentSession.broadcastReRecognize(v.getContext());
            FunctionReport.getInstance().reportClick(1, "redo_face", "click", "", "", "", "");
            if (hintText != null) {
                hintText.setText("");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts with an empty hint.
        if (hintText != null) {
            hintText.setText("");
        }
    }

}
