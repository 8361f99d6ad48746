/*
 * Runs the phone-number and PIN entry page of a payment flow. An integer input type decides what
 * is shown: the phone keypad driven by PhoneVerifyController, the four- or six-digit password
 * layout, or the member phone confirmation. loadPageData reads routing extras from a bundle and
 * hands them to handleRoutePage, which records history, toggles the layouts, may start the
 * portrait confirm animation, and finally tells the controller what to verify. The controller
 * reports state changes back through controllerListener, and completed input from it or from the
 * password layouts ends in handlePhoneInput and the presenter. createPageView must run first,
 * because it builds every view and the controller that the other methods use.
 */
package face.state;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.awesomesdk.fragment.phoneverify.widgets.MemPhoneConfirmTypeLayout;
import com.tencent.belvelio.awesomesdk.fragment.phoneverify.widgets.PasswordFourLayout;
import com.tencent.belvelio.awesomesdk.fragment.phoneverify.widgets.PasswordSixLayout;
import com.tencent.belvelio.awesomesdk.widgets.errordialog.FaceErrorLayout;
import com.tencent.wxpayface.awesomesdk.widgets.faceidtop.FaceIDTopLayout;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.wxpayface.widget.circleimage.CircleImageView;

import d.d.v.log.XlogHelper;
import app.phoneverify.PhoneVerifyController;
import app.phoneverify.PhoneVerifyState;
import app.facepay.presenter.PaymentViewCallbacks;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import report.function.FunctionReportImpl;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.ResDimen;
import app.resources.drawable.SdkModeBaseActivity;
import app.face.core.sdk.SdkStringIds;
import app.resources.drawable.ViewIds;
import app.memberphone.MemberPhoneHistory;
import app.memberphone.SdkPageFragment;
import face.keyboard.FullInputListener;
import face.keyboard.KeyboardListener;
import d.d.v.face.util.SdkViewUtils;
import app.dialog.report.ErrorLayoutListener;
import app.resources.drawable2.AppStrings;
import app.device2.NickNameUtils;
import app.tts.TTSEngine;
import app.device.util.SharePrefUtils;
import app.device.util.TimeConsumingStatistics;
import app.face.pipeline.ViewDimensions;
import app.face.res.StringIds;

import java.util.List;

public class PhoneExtVerifyFragment extends SdkPageFragment implements FullInputListener, KeyboardListener,
        PhoneVerifyController.VerifyListener {

    private static final String TAG = "PhoneExtVerifyPageFragm";

    /**
     * Pixel offset for the waiting icon's end position in startConfirmAnim. It is added to the
     * icon's vertical travel and subtracted from its horizontal travel.
     */
    private static final int BOTTOM_LAYOUT_TOP_REDUCE = 4;

    /**
     * Root of the inflated portrait or landscape layout. initViews looks up every other view field
     * from it.
     */
    public View rootView8;
    /**
     * Two avatar copies that are animated together during the confirm animation. The first shows
     * the snapshot bitmap and the second the face bitmap, both set in resetConfirmAnim.
     */
    public CircleImageView userFaceAvatar;
    public CircleImageView userFaceHdAvatar;
    public View faceBgWhiteView;
    /**
     * Top area holding the avatar, the loading state and the redo button. It is made invisible
     * while the confirm animation runs and visible again when the animation ends.
     */
    public FaceIDTopLayout faceIdTopLayout;

    /**
     * Fades from alpha 0 to 1 during the confirm animation and is set visible when the animation
     * ends.
     */
    public View phoneLayout;

    public PasswordFourLayout pwdFourLayout;
    public PasswordSixLayout pwdSixLayout;
    public MemPhoneConfirmTypeLayout memPhoneLayout;

    public ImageView waitingIcon;
    /**
     * Confirm animation sizes in pixels. They are computed once in initAnimViews, which runs only
     * in portrait, so in landscape they stay 0.
     */
    public int avatarSize;
    public int avatarHeight;
    public int avatarWidth;
    public int statusBarHeight;
    /**
     * Container context captured in createPageView. It is used for orientation checks and
     * dimension lookups.
     */
    public Context context;
    /**
     * Inflated from a ViewStub on the first portrait initViews. Because it is non-null afterwards,
     * it also guards against inflating the stub twice.
     */
    public View confirmAnimView;

    /**
     * Reset on every route. handlePhoneInput subtracts it from the current time to report how long
     * the user took to confirm.
     */
    public long startTime;
    public View inputPhoneView;
    public TextView promptText;

    /**
     * Current page variant, -1 until the first route; handleRoutePage sets it. Codes 0 and 1 drive
     * the controller's part-phone and whole-phone verification, and 6 asks it to wait for a full
     * number. Code 2 is member phone confirmation, 3 and 4 are the four- and six-digit password
     * layouts, and 5 only refreshes order titles.
     */
    public int inputType = -1;

    /**
     * Built in initViews around the phone input view. It holds the entered digits and reports
     * state changes to controllerListener.
     */
    public PhoneVerifyController phoneInputController;

    @Override
    public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
        return BelveLioBaseActivity.PAGE_MODE.PHONE_INPUT;
    }

    @Override
    public String getDefaultPageName() {
        // Types 5 and 6, as well as the initial -1, all fall through to "undefined_page".
        return inputType == 1
                ? "input_11dig"
                : inputType == 0
                ? "input_4dig"
                : inputType == 3
                ? "password_input_4"
                : inputType == 4
                ? "password_input_6"
                : inputType == 2
                ? "tel_from_member"
                : "undefined_page";
    }

    /**
     * Both checks below run on every state change, so a state matching neither list is ignored.
     */
    public final PhoneVerifyController.StateListener controllerListener = new PhoneVerifyController.StateListener() {
        @Override
        public void onStateChanged(PhoneVerifyState lastState, PhoneVerifyState state, RecognizeResult result) {
            // Entering a verifying state submits the collected digits as type 0, which
            // handlePhoneInput turns into confirmPhoneNumber.
            if (state instanceof PhoneVerifyState.VerifyingTailFourState || state instanceof PhoneVerifyState.VerifyingFullNumberState) {
                List<Character> digits = phoneInputController.getDigits();
                PhoneExtVerifyFragment.this.onFullInput(TextUtils.join("", digits), 0);
            }

            if (state instanceof PhoneVerifyState.EnteringTailFourState
                    || state instanceof PhoneVerifyState.UnrecognizedTailFourState
                    || state instanceof PhoneVerifyState.EnteringFullNumberState
                    || state instanceof PhoneVerifyState.UnrecognizedFullNumberState) {
                // updateCurrentPageInfo dereferences result.getPagePromptMsg(), so the controller
                // must pass a non-null result for these states.
                updateCurrentPageInfo(result);
            }
        }
    };

    @Override
    public void onLayoutChanged(int msg, int value) {
        XlogHelper.logDefault("PhoneExtVerifyPageFragment handleSdkGlobalEvent, msg = " + msg + ", value = " + value);
        // only key input events are forwarded to the input layouts
        if (msg != 2001) {
            return;
        }

        // A visible password layout gets the raw key code. The controller below gets the same key
        // as a synthetic ACTION_DOWN event, so both can react to one key press.
        if (pwdFourLayout != null && pwdFourLayout.getVisibility() == View.VISIBLE) {
            pwdFourLayout.onKeyCode(value);
        }

        if (pwdSixLayout != null && pwdSixLayout.getVisibility() == View.VISIBLE) {
            pwdSixLayout.onKeyCode(value);
        }

        if (phoneInputController != null) {
            phoneInputController.onKeyDown(value, new KeyEvent(KeyEvent.ACTION_DOWN, value));
        }
    }

    @Override
    public void loadPageData(int msg, Bundle bundle) {
        XlogHelper.logDefault("PhoneExtVerifyPageFragment handleSdkGlobalEvent, msg = " + msg);
        // Only message 2000 routes the page. Any other code is logged and ignored.
        if (msg != 2000) {
            return;
        }

        // A missing result stays null here. It is replaced by RecognizeResult.EMPTY below.
        RecognizeResult result = bundle == null ? null
                : (RecognizeResult) bundle.getSerializable("sdk_recognize_result");

        // Without a bundle the page routes again to its current inputType as a re-entry, so onInit
        // is skipped and the result passed on is RecognizeResult.EMPTY.
        if (bundle == null) {
            XlogHelper.logErrorMessage(TAG, "handleSdkGlobalEvent but bundle is null");
            handleRoutePage(inputType, false, true, RecognizeResult.EMPTY);
            return;
        }

        boolean showAnim = bundle.getBoolean("sdk_show_window_enter", false);

        // A bundle without sdk_show_input_type keeps the current inputType. Animation and re-entry
        // default to false, so a bare bundle resets the controller and routes without animation.
        int nextInputType = bundle.getInt("sdk_show_input_type", inputType);
        boolean isShowAnim = bundle.getBoolean("sdk_show_is_aniation", false);
        boolean isReEnter = bundle.getBoolean("sdk_is_re_enter", false);

        handleRoutePage(nextInputType, isShowAnim, isReEnter, result == null ? RecognizeResult.EMPTY : result);
    }

    /**
     * Applies one route. Before any branching it clears the loading state, restarts the confirm
     * timer, stores nextInputType and records member-phone history. The type branches then set
     * avatar, speech and layout visibility, and the last step always tells the controller what to
     * expect.
     */
    public final void handleRoutePage(int nextInputType, boolean isShowAnim, boolean isReEnter,
                                 RecognizeResult result) {
        XlogHelper.logInfo(TAG, "handleRoutePage way=" + nextInputType + " isShowAnimation=" + isShowAnim);
        faceIdTopLayout.setLoading(false);
        startTime = System.currentTimeMillis();
        inputType = nextInputType;
        recordHistory(nextInputType);

        // On re-entry the controller is not reset with onInit, so its current state carries over.
        if (!isReEnter) {
            phoneInputController.onInit();
        }

        // Types 1 and 6 show the captured face bitmap and hide all three overlay layouts.
        if (nextInputType == 1 || nextInputType == 6) {
            SdkModeFrameActivity activity = getSdkActivity();
            if (activity != null) {
                faceIdTopLayout.showAvatarBitmap("", activity.getFaceBitmap(), false);
            }

            pwdFourLayout.setVisibility(View.GONE);
            pwdSixLayout.setVisibility(View.GONE);
            memPhoneLayout.setVisibility(View.GONE);
            // The confirm animation relies on the anim views, which exist only in portrait. It
            // runs only when the caller asked for animation.
            if (SdkViewUtils.isPortrait(context) && isShowAnim) {
                resetConfirmAnim();
            }
        } else if (nextInputType == 0) {
            // updateAvatar may load the recognized user's avatar instead of the raw face bitmap,
            // unless the result carries window text.
            updateAvatar(result);
            pwdFourLayout.setVisibility(View.GONE);
            pwdSixLayout.setVisibility(View.GONE);
            memPhoneLayout.setVisibility(View.GONE);
            if (SdkViewUtils.isPortrait(context) && isShowAnim) {
                resetConfirmAnim();
            }
        } else if (nextInputType == 3) {
            // Types 3 and 4 speak their prompt, load the avatar from the formatted phone and
            // session id, and show only their own password layout.
            TTSEngine.getInstance().speak(getString(SdkStringIds.sdk_card_tts_pwd_view_four_command), true);
            faceIdTopLayout.loadAvatar(getFormattedPhone(), getSessionId(), true, getSdkActivity().createAvatarLoader());
            pwdFourLayout.setVisibility(View.VISIBLE);
            pwdSixLayout.setVisibility(View.GONE);
            memPhoneLayout.setVisibility(View.GONE);
        } else if (nextInputType == 4) {
            TTSEngine.getInstance().speak(getString(SdkStringIds.sdk_card_tts_pwd_view_six_command), true);
            faceIdTopLayout.loadAvatar(getFormattedPhone(), getSessionId(), true, getSdkActivity().createAvatarLoader());
            pwdSixLayout.setVisibility(View.VISIBLE);
            pwdFourLayout.setVisibility(View.GONE);
            memPhoneLayout.setVisibility(View.GONE);
        } else if (nextInputType == 5) {
            // Type 5 only refreshes the order titles and leaves all visibility as it was.
            if (pwdFourLayout != null) {
                pwdFourLayout.setOrderTitle(getOrderTitle());
            }
            if (pwdSixLayout != null) {
                pwdSixLayout.setOrderTitle(getOrderTitle());
            }
        } else if (nextInputType == 2) {
            //展示会员手机号提示
            TTSEngine.getInstance().speak(getString(SdkStringIds.prompt_confirm_phone_number), true);
            SdkModeFrameActivity activity = getSdkActivity();
            if (activity != null) {
                faceIdTopLayout.showAvatarBitmap("", activity.getFaceBitmap(), false);
            }

            memPhoneLayout.setVisibility(View.VISIBLE);
            // activity is dereferenced here even though the avatar call above checks it for null.
            memPhoneLayout.setMemPhone(activity.getPresenterInstance().getPromptText());
            if (phoneInputController != null) {
                // For type 2, notifyPhoneVerifyController below also ends in onQuit, since that
                // type falls through to its else branch.
                phoneInputController.onQuit();
            }

            pwdFourLayout.setVisibility(View.GONE);
            pwdSixLayout.setVisibility(View.GONE);
            if (SdkViewUtils.isPortrait(context) && isShowAnim) {
                resetConfirmAnim();
            }
        }
        // Runs for every type after inputType has been stored, so the controller is driven by the
        // new type.
        notifyPhoneVerifyController(result);
    }

    @Override
    public void onClickableChanged(boolean clickable) {
        SharePrefUtils.getBoolean(getSdkActivity(), "istdi", false);
        if (clickable) {
            BelveLioRecognizeManager.getInstance().clearCachedCb();
            Bundle bundle = new Bundle();
            bundle.putInt("sdk_show_input_type", 1);
            bundle.putBoolean("sdk_show_is_aniation", false);
            bundle.putBoolean("sdk_is_re_enter", false);
            getSdkActivity().switchTo(SdkModeBaseActivity.keyEventFragmentTag, bundle, false);
        } else {
            faceIdTopLayout.setLoading(true);
            getSdkActivity().setButtonsEnabled(false, false);
        }
    }

    @Override
    public void onVerified() {
        faceIdTopLayout.reset();
    }

    /**
     * Common sink for completed input, whether it comes from the controller's verifying states or
     * from the password layouts through onFullInput. Type 0 confirms a phone number and type 1
     * passes a PIN to the presenter. The password layouts are locked and the countdown stopped
     * first, even for any other type.
     */
    public final void handlePhoneInput(String phoneNo, int type) {
        SdkModeFrameActivity activity = getSdkActivity();
        if (activity == null || activity.getPresenterInstance() == null) {
            XlogHelper.logErrorMessage(TAG, "OnPhoneInputListener onPhoneInputComfirm,activity" +
                    " or mIntentParams or mBelveLioPresenter is null!");
            return;
        }

        pwdFourLayout.setCanClick(false);
        pwdSixLayout.setCanClick(false);
        stopCountdown();

        if (type == 0) {
            // An empty number leaves the presenter's stored number unchanged, but
            // confirmPhoneNumber is still called.
            if (!TextUtils.isEmpty(phoneNo)) {
                activity.getPresenterInstance().setPhoneNumber(phoneNo);
            }
            faceIdTopLayout.setLoading(true);
            // For example, a route at 10,000 ms and a confirm at 13,500 ms report 3500 as the
            // count.
            long consumeTime = System.currentTimeMillis() - startTime;
            StatisticReporter.reportItemWithCount("face.app.confirmpay.click.count",
                    phoneNo, (int) consumeTime);
            getSdkActivity().getPresenterInstance().confirmPhoneNumber();
        } else if (type == 1) {
            // Unlike type 0, the PIN path clears the loading state rather than setting it.
            faceIdTopLayout.setLoading(false);
            getSdkActivity().getPresenterInstance().confirmPinCallback(phoneNo);
        }
    }

    public final void recordHistory(int way) {
        XlogHelper.logInfo(TAG, "recordHistoryForPayByMemberPhone: way=" + way);
        MemberPhoneHistory memberPhoneHistory = getSdkActivity().getPaymentState();
        // Type 2 records 0 and types 1 and 6 record 1. Every other type leaves the history
        // untouched.
        if (way == 2) {
            memberPhoneHistory.recordHistory(0);
        } else if (way == 1 || way == 6) {
            memberPhoneHistory.recordHistory(1);
        }
    }

    @Override
    public View createPageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        XlogHelper.logInfo(TAG, "onCreateView: ");
        // The layout is chosen by orientation once, at creation. context is stored before
        // initViews because initViews checks the orientation through it.
        if (SdkViewUtils.isPortrait(container.getContext())) {
            rootView8 = inflater.inflate(LayoutRes.fragment_phone_verify_vertical, container, false);
        } else {
            rootView8 = inflater.inflate(LayoutRes.fragment_phone_verify_horizontal, container, false);
        }
        context = container.getContext();
        initViews();
        return rootView8;
    }

    public final void initViews() {
        // Anim views are built first, so confirmAnimView exists before any route can call
        // resetConfirmAnim.
        if (SdkViewUtils.isPortrait(context)) {
            initAnimViews();
        }
        phoneLayout = rootView8.findViewById(ViewIds.ll_sdk_phone_layout);

        faceIdTopLayout = rootView8.findViewById(ViewIds.ftl_sdk_top_content);
        pwdFourLayout = rootView8.findViewById(ViewIds.l_kb_input_pwd_four);
        pwdSixLayout = rootView8.findViewById(ViewIds.l_kb_input_pwd_six);
        memPhoneLayout = rootView8.findViewById(ViewIds.l_kb_input_phone_member_confirm);
        // Both password layouts and the member confirm layout call back into this fragment, which
        // funnels their input through onFullInput to handlePhoneInput.
        pwdFourLayout.setFullInputListener(this);
        pwdSixLayout.setFullInputListener(this);
        memPhoneLayout.setMemConfirmListener(this);

        inputPhoneView = rootView8.findViewById(ViewIds.l_kb_input_phone);
        promptText = inputPhoneView.findViewById(ViewIds.textview_input_prompt);
        // The fragment is passed as the controller's VerifyListener, so onVerified comes back
        // here. The prompt listener forwards dialog requests to the activity and drops them once
        // the activity is gone.
        phoneInputController = new PhoneVerifyController(inputPhoneView, this,
                controllerListener, new PhoneVerifyController.PromptListener() {

            @Override
            public void showPromptWithCode(String title, String content, String windowText, BelveLioBaseActivity.BUTTON_STYLE buttonStyle, RecognizeResult result) {
                SdkModeFrameActivity activity = getSdkActivity();
                if (activity == null) {
                    return;
                }
                activity.showStyledDialogWithData(title, content, windowText, buttonStyle,
                        result);
            }

            @Override
            public void showPrompt(String title, String tips, BelveLioBaseActivity.BUTTON_STYLE buttonStyle, RecognizeResult result) {
                SdkModeFrameActivity activity = getSdkActivity();
                if (activity == null) {
                    return;
                }
                activity.showOneApiTipsDialog(title, tips, buttonStyle,
                        result);
            }
        });
        // Gives the new controller its initial state. handleRoutePage repeats this on every route
        // that is not a re-entry.
        phoneInputController.onInit();

        faceIdTopLayout.setRedoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping redo hands control back to the activity with code 4.
                getSdkActivity().redoFace(4);
            }
        });
    }

    public final void initAnimViews() {
        ViewStub viewStub = rootView8.findViewById(ViewIds.viewstub_confirm_anim);
        // A second call returns early: the ViewStub has already replaced itself, and inflating it
        // again would throw.
        if (confirmAnimView != null) {
            return;
        }
        confirmAnimView = viewStub.inflate();
        confirmAnimView.setVisibility(View.GONE);
        faceBgWhiteView = confirmAnimView.findViewById(ViewIds.face_detect_bg_white);

        waitingIcon = confirmAnimView.findViewById(ViewIds.detect_waiting_icon);
        userFaceAvatar = confirmAnimView.findViewById(ViewIds.anim_user_face);
        userFaceHdAvatar = confirmAnimView.findViewById(ViewIds.anim_user_face_high_definition);

        statusBarHeight = SdkViewUtils.getBigHeight(getSdkActivity());
        avatarSize = SdkViewUtils.getXLargeWidth(context);
        // For example, an extra-large width of 480 gives avatarHeight 480 * 200 / 480 = 200 and
        // avatarWidth 200 * 77 / 92 = 167, after integer truncation of 167.39.
        avatarHeight = avatarSize * 200 / 480;
        avatarWidth = avatarHeight * 77 / 92;
    }

    @Override
    public void onFullInput(String phoneNo, int type) {
        handlePhoneInput(phoneNo, type);
    }

    public final void notifyPhoneVerifyController(RecognizeResult result) {
        XlogHelper.logInfo(TAG, "notifyPhoneVerifyController: ");
        SdkModeFrameActivity activity = getSdkActivity();
        // The controller receives apiErrorCount < 3 as a flag. Without an activity the count is
        // taken as 0, so the flag is true.
        int apiErrorCount = activity != null ? activity.getApiErrorCount() : 0;
        if (inputType == 1) {
            phoneInputController.onRequireWholePhoneVerify(result, apiErrorCount < 3);
        } else if (inputType == 0) {
            phoneInputController.onRequirePartPhoneVerify(result, apiErrorCount < 3);
        } else if (inputType == 6) {
            phoneInputController.onUnrecognizedAndWaitingFullNumber(
                    getString(SdkStringIds.phone_view_complete_input_confirm), result);
        } else {
            // Types 2, 3, 4, 5 and the initial -1 all quit the controller.
            phoneInputController.onQuit();
        }
    }

    /**
     * The prompt changes only for a non-empty rich title. It then applies to the whole-phone page,
     * or to the part-phone page when that page has no window text; other page types change
     * nothing. The title is rendered as HTML and reported as the subtitle wording.
     */
    public final void updateCurrentPageInfo(RecognizeResult result) {
        String richTips = result.getPagePromptMsg().getRichTitle();
        if (TextUtils.isEmpty(richTips)) {
            XlogHelper.logDebug(TAG, "[updateCurrentPageInfo] tips null");
            // Even with no tips, the gravity is reset so the current prompt matches the
            // orientation.
            updatePromptGravity();
            return;
        }
        String windowText = result.getPagePromptMsg().getWindowText();
        WxPayTdiInterface.PageType pageType = result.getPagePromptMsg().getPageType();
        XlogHelper.logDebug(TAG, "[updateCurrentPageInfo] tips=" + richTips + ", windowTips=" +
                windowText + ", pageType=" + pageType);
        if (pageType == WxPayTdiInterface.PageType.kPageType_PartPhone
                && TextUtils.isEmpty(windowText)) {
            updatePromptGravity();
            promptText.setText(Html.fromHtml(richTips));
            FunctionReportImpl.getInstance().reportEvent(1, "sub_title", "content_view",
                    "wording", richTips, "", "");
        } else if (pageType == WxPayTdiInterface.PageType.kPageType_WholePhone) {
            updatePromptGravity();
            promptText.setText(Html.fromHtml(richTips));
            FunctionReportImpl.getInstance().reportEvent(1, "sub_title", "content_view",
                    "wording", richTips, "", "");
        }
    }

    /**
     * Expects a non-null result; callers pass RecognizeResult.EMPTY instead of null.
     */
    public final boolean isWindowTextEmpty(RecognizeResult result) {
        return TextUtils.isEmpty(result.getPagePromptMsg().getWindowText());
    }

    public final void updatePromptGravity() {
        // Centered in portrait, and left-aligned with vertical centering in landscape.
        if (SdkViewUtils.isPortrait(context)) {
            promptText.setGravity(Gravity.CENTER);
        } else {
            promptText.setGravity(Gravity.CENTER_VERTICAL
                    | Gravity.LEFT);
        }
    }

    @Override
    public void onPageShown() {
        XlogHelper.logInfo(TAG, "onPageShow: ");
        // This local startTime is the timestamp reported for the confirm start point and shadows
        // the field, which stays unchanged.
        long startTime = TimeConsumingStatistics.getPointConsuming("ON_CONFIRM_START_TOTAL_COSTING");
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.confirmpage.start.time");
        reporter.setTimestamp(startTime);
        reporter.reportAsync();

        // In presentation mode the root view is shown here and hidden again in onPageHidden.
        if (isPresentationMode()) {
            rootView8.setVisibility(View.VISIBLE);
        }
        // Type 5 keeps what the password layouts hold. Every other type clears both.
        if (inputType != 5) {
            pwdFourLayout.reset();
            pwdSixLayout.reset();
            ensureActivity();
        }
    }

    @Override
    public void onPageHidden() {
        XlogHelper.logInfo(TAG, "onPageHide: ");
        // 重置支付总耗时初始化时间
        TimeConsumingStatistics.markStartPoint("ON_PAY_RESULT_START_TOTAL_COSTING");
        if (isPresentationMode()) {
            rootView8.setVisibility(View.GONE);
        }
        // The null check covers a hide that arrives before createPageView has built the views.
        if (faceIdTopLayout != null) {
            faceIdTopLayout.setLoading(false);
        }
    }

    public final void ensureActivity() {
        if (getSdkActivity() == null) {
            return;
        }
    }

    public final String getAvatarUrl(RecognizeResult result) {
        // A null result or user yields an empty string, which updateAvatar treats as missing.
        return result != null && result.getBelvelioUser() != null ? result.getBelvelioUser().getAvatarUrl() :
                "";
    }

    public final String getNickname(RecognizeResult result) {
        // The raw nickname, or an empty string when there is none, goes through
        // NickNameUtils.maskNickNameGreeting.
        return NickNameUtils.maskNickNameGreeting(result != null && result.getBelvelioUser() !=
                null ? result.getBelvelioUser().getNickname() : "");
    }

    public final void updateAvatar(RecognizeResult result) {
        if (!isWindowTextEmpty(result)) {
            XlogHelper.logDebug(TAG, "not need to update avatar");
            return;
        }
        SdkModeFrameActivity activity = getSdkActivity();
        final String nickname = getNickname(result);
        final String avatarUrl = getAvatarUrl(result);
        // The remote avatar is loaded only when both nickname and URL are present. Otherwise the
        // captured face bitmap is shown, and nothing is shown without an activity.
        if (activity != null && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(avatarUrl)) {
            faceIdTopLayout.loadAvatar(nickname, avatarUrl, true, getSdkActivity().createAvatarLoader());
        } else if (activity != null) {
            faceIdTopLayout.showAvatarBitmap("", activity.getFaceBitmap(), false);
        }
    }

    /**
     * Puts the overlay into its start pose: both avatars full size just below the status bar, the
     * waiting icon centered on them, and the top layout hidden. It then starts the animation. It
     * relies on the views and sizes from initAnimViews, so it is only called in portrait.
     */
    public final void resetConfirmAnim() {
        confirmAnimView.setVisibility(View.VISIBLE);
        faceBgWhiteView.setVisibility(View.VISIBLE);

        userFaceAvatar.setVisibility(View.VISIBLE);
        userFaceHdAvatar.setVisibility(View.VISIBLE);
        faceIdTopLayout.setVisibility(View.INVISIBLE);

        waitingIcon.clearAnimation();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) waitingIcon.getLayoutParams();
        layoutParams.height = avatarHeight;
        layoutParams.width = avatarWidth;
        // Centers the icon vertically on the avatar. For example, statusBarHeight 60, avatarSize
        // 480 and avatarHeight 200 give topMargin 60 + 240 - 100 = 200.
        layoutParams.topMargin = statusBarHeight + avatarSize / 2 - layoutParams.height / 2;
        waitingIcon.setLayoutParams(layoutParams);

        userFaceAvatar.clearAnimation();
        userFaceAvatar.setAlpha(1.0f);
        // A zero-duration animate() snaps scale and translation back to rest, because the previous
        // run left them at their end values.
        userFaceAvatar.animate().scaleX(1.0f).scaleY(1.0f).translationY(0).setDuration(0).start();
        ConstraintLayout.LayoutParams avatarParams = (ConstraintLayout.LayoutParams) userFaceAvatar.getLayoutParams();
        avatarParams.width = avatarParams.height = avatarSize;
        avatarParams.topMargin = statusBarHeight;
        userFaceAvatar.setBorderOverlay(false);
        userFaceAvatar.setImageBitmap(getSdkActivity().getSnapshotBitmap());

        userFaceHdAvatar.clearAnimation();
        ConstraintLayout.LayoutParams hdAvatarParams = (ConstraintLayout.LayoutParams) userFaceHdAvatar.getLayoutParams();
        hdAvatarParams.width = hdAvatarParams.height = avatarSize;
        hdAvatarParams.topMargin = statusBarHeight;
        userFaceHdAvatar.setBorderWidth(ViewDimensions.getDefaultValue());
        userFaceHdAvatar.setBorderColor(android.graphics.Color.WHITE);
        userFaceHdAvatar.setBorderOverlay(false);
        userFaceHdAvatar.setImageBitmap(getSdkActivity().getFaceBitmap());

        startConfirmAnim();
    }

    public final void startConfirmAnim() {
        // Runs eleven 200 ms animators together. Both avatars slide down and shrink around their
        // top center, with the low-definition one fading to 0.4. The white background slides down
        // and fades, the waiting icon moves down and right while shrinking to 77dp wide, and the
        // phone layout fades in.
        int userTipsHeight = 0;
        // While recognition is active, every downward target sits 43dp lower.
        if (isRecognitionActive()) {
            userTipsHeight = SdkViewUtils.getPixelSize(context, ResDimen.wx43dp);
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The avatars start at topMargin statusBarHeight, so subtracting it leaves their top at
        // getSmallWidth plus the tips height.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(userFaceAvatar, "translationY",
                0f, SdkViewUtils.getSmallWidth(getSdkActivity()) + userTipsHeight - statusBarHeight);
        anim1.setDuration(200);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(userFaceAvatar, "alpha", 1.0f, 0.4f);
        anim2.setDuration(200);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(userFaceHdAvatar, "translationY",
                0f, SdkViewUtils.getSmallWidth(getSdkActivity()) + userTipsHeight - statusBarHeight);
        anim3.setDuration(200);
        // Subtracting the icon's start topMargin makes its end position independent of where it
        // began: it lands at small width + tips + large width - 92dp + 4 from the top.
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(waitingIcon, "translationY", 0f,
                SdkViewUtils.getSmallWidth(getSdkActivity()) + userTipsHeight - (statusBarHeight + avatarSize / 2 - avatarHeight / 2)
                        + SdkViewUtils.getLargeWidth(getSdkActivity()) - SdkViewUtils.getPixelSize(context, ResDimen.wx92dp) + BOTTOM_LAYOUT_TOP_REDUCE);
        anim4.setDuration(200);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(waitingIcon, "translationX",
                0f, SdkViewUtils.getLargeWidth(getSdkActivity()) / 2 - BOTTOM_LAYOUT_TOP_REDUCE);
        anim5.setDuration(200);

        ObjectAnimator anim6 = ObjectAnimator.ofFloat(faceBgWhiteView, "translationY", 0f,
                SdkViewUtils.getPixelSize(context, ResDimen.wx446dp));
        anim6.setDuration(200);
        ObjectAnimator anim7 = ObjectAnimator.ofFloat(faceBgWhiteView, "alpha",
                1.0f, 0.4f);
        anim7.setDuration(200);
        ObjectAnimator anim8 = ObjectAnimator.ofFloat(phoneLayout, "alpha", 0.0f, 1.0f);
        anim8.setDuration(200);


        // anim9 and anim10 share these holders, so both avatars scale by the same 200/480 (about
        // 0.417). This matches the avatarHeight ratio from initAnimViews.
        PropertyValuesHolder snapFrameHolderX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 200f / 480);
        PropertyValuesHolder snapFrameHolderY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 200f / 480);
        ObjectAnimator anim9 = ObjectAnimator.ofPropertyValuesHolder(userFaceAvatar,
                snapFrameHolderX, snapFrameHolderY);
        userFaceAvatar.setPivotX(avatarSize / 2);
        userFaceAvatar.setPivotY(0);
        anim9.setDuration(200);

        ObjectAnimator anim10 = ObjectAnimator.ofPropertyValuesHolder(userFaceHdAvatar,
                snapFrameHolderX, snapFrameHolderY);
        userFaceHdAvatar.setPivotX(avatarSize / 2);
        userFaceHdAvatar.setPivotY(0);
        anim10.setDuration(200);

        // For example, 77dp at density 2.0 is 154 px; with avatarWidth 167 the icon scales to
        // about 0.922.
        float detectIconScale = SdkViewUtils.getPixelSize(context, ResDimen.wx77dp) * 1.0f / avatarWidth;
        PropertyValuesHolder detectWaitingHolderX = PropertyValuesHolder.ofFloat("scaleX", 1.0f,
                detectIconScale);
        PropertyValuesHolder detectWaitingHolderY = PropertyValuesHolder.ofFloat("scaleY", 1.0f,
                detectIconScale);
        ObjectAnimator anim11 = ObjectAnimator.ofPropertyValuesHolder(waitingIcon,
                detectWaitingHolderX, detectWaitingHolderY);
        waitingIcon.setPivotX(avatarWidth / 2);
        waitingIcon.setPivotY(0);
        anim11.setDuration(200);
        animSet.play(anim1).with(anim2).with(anim7).with(anim8).with(anim3).with(anim4).with(anim5)
                .with(anim6).with(anim9).with(anim10).with(anim11);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                faceBgWhiteView.setVisibility(View.INVISIBLE);
                confirmAnimView.setVisibility(View.INVISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
                faceIdTopLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animSet.start();
    }

    @Override
    public PaymentViewCallbacks.ViewClickListener getCardStyle() {
        return null;
    }

    @Override
    public PaymentViewCallbacks.ProgressListener getCardTheme() {
        return new PaymentViewCallbacks.ProgressListener() {
            @Override
            public void onProgress(int secondLeft) {
                XlogHelper.logInfo(TAG, "[onSdkCountDown] second=" + secondLeft);
            }

            @Override
            public void onDismiss() {
                SdkModeFrameActivity activity = getSdkActivity();
                if (activity == null) {
                    return;
                }
                String tips = AppStrings.getString(StringIds.text_for_input_phone_number_overtime);
                if (inputType == 2) {
                    tips = AppStrings.getString(StringIds.text_for_confirm_phone_number_overtime);
                } else if (inputType == 3) {
                    tips = AppStrings.getString(StringIds.text_for_input_pay_number);
                }
                // The first button listener broadcasts a user cancel. The second only resets the
                // dialog layout so input can continue.
                activity.showFaceDialog(BelveLioBaseActivity.DIALOG_MODE.
                                PHONE_TIMEOUT, tips,
                        null, "退出", "继续输入", null, new ErrorLayoutListener() {
                            @Override
                            public void onLayoutEvent(FaceErrorLayout layout, View v) {
                                SdkModeFrameActivity sdkActivity = getSdkActivity();
                                if (sdkActivity == null) {
                                    return;
                                }
                                PaymentSession.broadcastUserCancel(sdkActivity);
                            }
                        }, new ErrorLayoutListener() {
                            @Override
                            public void onLayoutEvent(FaceErrorLayout layout, View v) {
                                layout.resetState();
                            }
                        },
                        new PaymentViewCallbacks.ProgressListener() {
                            @Override
                            public void onProgress(int secondLeft) {
                                XlogHelper.logInfo(TAG, "[onSdkCountDown] after show error dialog, second=" + secondLeft);
                            }

                            @Override
                            public void onDismiss() {
                                XlogHelper.logInfo(TAG, "[onSdkTimeOut] after show error dialog");
                                // If the dialog's own countdown runs out, the payment is cancelled
                                // the same way as with the first button.
                                PaymentSession.broadcastUserCancel(getContext());
                            }
                        });
            }
        };
    }

    @Override
    public boolean hasCardLayout() {
        return false;
    }
}
