/*
 * Base page for screens hosted by an SdkModeFrameActivity. It turns fragment lifecycle and
 * hide/show changes into the onPageShown/onPageHidden hooks, function-report page start/end events
 * and a countdown on the page's scl_face card layout. In presentation mode the page view is
 * inflated into the host's container under the tag "presentation_content_view_" plus the fragment
 * tag, and the fragment returns a placeholder; getView resolves back to that tagged view. Host
 * accessors return null or a default when the activity is not an SdkModeFrameActivity. Subclasses
 * supply the view, data loading, default page mode and card callbacks.
 */
package app.memberphone;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.awesomesdk.widgets.SdkCardLayout;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.utils.ActivityUtil;

import app.tts.IdentityParams;
import d.d.v.log.XlogHelper;
import app.page.PageManager;
import app.facepay.presenter.PaymentViewCallbacks;
import app.report.FunctionReport;
import app.report.ReportCallback;
import app.resources.drawable.LayoutGravityUtils;
import app.resources.drawable.ResDimen;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import d.d.v.face.util.TimeoutConfig;
import app.dialog.report.ErrorLayoutListener;
import face.sdk.presenter.BaseSdkPresenter;
import app.device.util.ThreadManager;
import app.device2.NickNameUtils;

/**
 * 微信SDK流程框架页基类
 */
public abstract class SdkPageFragment extends Fragment implements ReportCallback {
    private static final String TAG = "SdkPageFragment";
    /**
     * Null until assigned, with getPageMode falling back to the default mode. handlePageShow
     * resets it to getDefaultPageMode on every show, and setCurrentPageMode replaces it until the
     * next show.
     */
    public BelveLioBaseActivity.PAGE_MODE pageMode;
    /**
     * Filled by reportPageStart. While it is empty or null, reportPageEnd sends nothing, so a page
     * that never started reporting never reports an end.
     */
    public String pageName;
    /**
     * Captured in onPause from PageManager for this activity's display, then sent by reportPageEnd
     * from onStop, which runs after onPause.
     */
    public String pageId;
    /**
     * The real inflated page view, not the placeholder returned in presentation mode;
     * handlePageShow/handlePageHide toggle its visibility there.
     */
    public View rootView;

    /**
     * Static setter that also returns the mode; the posted runnables in setCurrentPageMode use it
     * to write the field.
     */
    public static BelveLioBaseActivity.PAGE_MODE assignPageMode(SdkPageFragment fragment,
                                                                 BelveLioBaseActivity.PAGE_MODE mode) {
        fragment.pageMode = mode;
        return mode;
    }

    public BelveLioBaseActivity.PAGE_MODE getPageMode() {
        return pageMode == null ? getDefaultPageMode() : pageMode;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * False when there is no SDK host; otherwise the host's isSpecialScene flag.
     */
    public boolean isRecognitionActive() {
        SdkModeFrameActivity activity = getSdkActivity();
        return activity != null && activity.isSpecialScene();
    }

    public BelveLioRecognizeManager.RECOGNIZE_STATE getRecognizeState() {
        SdkModeFrameActivity activity = getSdkActivity();
        if (activity != null) {
            return activity.getRecognizeState();
        }
        // Default state used when no SDK host is attached.
        return BelveLioRecognizeManager.RECOGNIZE_STATE.FACE_RECOGNIZE;
    }

    public boolean isPresentationMode() {
        return getSdkActivity() != null && getSdkActivity().isPresentationShowing();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both branches report a page start, because handlePageShow calls reportPageStart itself;
        // only a visible page also runs the show hook and countdown.
        if (getUserVisibleHint()) handlePageVisibility(false);
        else reportPageStart();
        XlogHelper.logDebug(TAG, this.getClass().getSimpleName() + "_onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        // A visible page runs its hide hook first; the page-end report is sent whether or not the
        // page was visible.
        if (getUserVisibleHint()) handlePageVisibility(true);
        reportPageEnd();
        XlogHelper.logDebug(TAG, this.getClass().getSimpleName() + "_onStop");
    }

    public void reportPageEnd() {
        // Skipped when reportPageStart left pageName empty, keeping start and end reports paired.
        if (TextUtils.isEmpty(pageName)) {
            XlogHelper.logInfo(TAG, this.getClass().getSimpleName() + " won't trigger page end for function report!");
            return;
        }
        // Reported against the host activity's display id with the pageId captured in onPause.
        FunctionReport.getInstance().reportPageEnd(ActivityUtil.getActivityDisplayId(this.getActivity()),
                getPageId(), "", "");
    }

    public void reportPageStart() {
        // Recomputed on every start, so an override of getDefaultPageName that changes over time
        // is picked up each time.
        pageName = getDefaultPageName();
        if (TextUtils.isEmpty(pageName)) {
            XlogHelper.logInfo(TAG, this.getClass().getSimpleName() + " won't start a page for function report!");
            return;
        }
        FunctionReport.getInstance().reportPageStartAndViewed(ActivityUtil.getActivityDisplayId(this.getActivity()),
                getDefaultPageName(), "", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read here because onStop's reportPageEnd needs the page name current at pause time.
        pageId = PageManager.getInstance().getPageName(ActivityUtil.getActivityDisplayId(this.getActivity()));
        XlogHelper.logDebug(TAG, this.getClass().getSimpleName() + "_onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        XlogHelper.logDebug(TAG, this.getClass().getSimpleName() + "_onResume");
    }

    @Override
    public View getView() {
        // Uses the same tag as addCardView, so lookups such as findViewById(scl_face) reach the
        // real page instead of the empty placeholder.
        if (isPresentationMode()) {
            return getCardContainer().findViewWithTag("presentation_content_view_" + getTag());
        }
        return super.getView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so every page follows the same order: pick container, inflate, set up card and
        // gravity, then in presentation mode move the view into the host. For a fragment tagged
        // "pay" the view is tagged "presentation_content_view_pay".
        boolean presentation = isPresentationMode();
        ViewGroup containerWrapper = chooseContainer(presentation, container);
        // In presentation mode the inflater gets the host's container, so layout params match
        // where the view will really live.
        View inflatedView = createPageView(inflater, containerWrapper, savedInstanceState);

        // The inflated layout must contain scl_face with an sdk_card_bg_title TextView, because
        // initCardLayout reads both without a null check.
        initViewLayout(inflatedView);
        rootView = inflatedView;
        // In presentation mode the real view lives in the activity's container; the fragment gets a placeholder.
        if (presentation) {
            addCardView(inflatedView);
            // The placeholder is what the fragment manager attaches; the real view is kept in
            // rootView and in the host container.
            inflatedView = new View(inflater.getContext());
        }
        return inflatedView;
    }

    public abstract View createPageView(LayoutInflater inflater, ViewGroup containerWrapper,
                                        Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load uses request code 2000 and the fragment's own arguments;
        // onArgumentsUpdated passes the caller's code instead.
        loadPageData(2000, getArguments());
    }

    public abstract void loadPageData(int keyArguments, Bundle values);

    /**
     * Reloads data and then reruns the full show path, restarting the page report and the
     * countdown.
     */
    public void onArgumentsUpdated(int requestCode, Bundle values) {
        loadPageData(requestCode, values);
        handlePageShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hint is synced after dispatch so later onStart/onStop calls take the show/hide
        // branch that matches this hidden state.
        handlePageVisibility(hidden);
        setUserVisibleHint(!hidden);
    }

    /**
     * Single dispatch point shared by onStart, onStop and onHiddenChanged.
     */
    public final void handlePageVisibility(boolean hidden) {
        if (hidden) {
            handlePageHide();
        } else {
            handlePageShow();
        }
    }

    public void handlePageShow() {
        XlogHelper.logDebug(TAG, this.getClass().getSimpleName() + "_handlePageShow");
        // Order matters: report first, make the presentation view visible, run the subclass hook,
        // then reset the mode and start the countdown with that mode's timeout.
        reportPageStart();
        if (isPresentationMode()) {
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
            }
        }
        onPageShown();
        // Discards any mode set earlier through setCurrentPageMode.
        pageMode = getDefaultPageMode();
        int limitTime = TimeoutConfig.getPageTimeout(pageMode);
        // Goes through the overridden getView, so in presentation mode the card is found in the
        // host container.
        SdkCardLayout sdkCardLayout = (SdkCardLayout) getView().findViewById(ViewIds.scl_face);
        // Pages without the card still get the report and the hook; only the countdown is skipped.
        if (sdkCardLayout == null) {
            XlogHelper.logInfo(TAG, "[handlePageShow] sdkCardLayout == null");
            return;
        }
        sdkCardLayout.startPageCountDown(pageMode, limitTime,
                getCardTheme(), getCardStyle(), hasCardLayout(), shouldShowCloseButton());
    }

    /**
     * Only the view visibility and the hook change here; the page-end report is sent from onStop.
     */
    public void handlePageHide() {
        XlogHelper.logDebug(TAG, this.getClass().getSimpleName() + "_handlePageHide");
        if (isPresentationMode()) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
        }
        onPageHidden();
    }

    public abstract void onPageShown();

    public abstract void onPageHidden();

    /**
     * An empty name turns off function reporting for pages that do not override this.
     */
    public String getDefaultPageName() {
        return "";
    }

    /**
     * Host identity name, or null without an SDK host.
     */
    public String getSessionKey() {
        String key = null;
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null) {
            key = sdkActivity.getIdentityName();
        }
        return key;
    }

    public String getSessionId() {
        String requestId = null;
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null && sdkActivity.getPresenterInstance() != null
                && sdkActivity.getPresenterInstance().getCallbacks() != null) {
            // Null unless host, presenter and callbacks all exist; otherwise the session id
            // converted with String.valueOf.
            requestId = String.valueOf(sdkActivity.getPresenterInstance().getCallbacks().getIdentifySessionId());
        }
        return requestId;
    }

    public String getActivityTag() {
        String tag = null;
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null) {
            tag = sdkActivity.getPageTitle();
        }
        return tag;
    }

    public String getOrderTitle() {
        String orderTitle = null;
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null && sdkActivity.getPresenterInstance() != null) {
            // Merchant name from the presenter config, or null without host or presenter.
            orderTitle = sdkActivity.getPresenterInstance().config.getMchName();
        }
        return orderTitle;
    }

    public String getFormattedPhone() {
        String phone = null;
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null && sdkActivity.getPresenterInstance() != null
                && sdkActivity.getPresenterInstance().getCallbacks() != null) {
            // Null unless host, presenter and callbacks exist; otherwise the user-info nickname
            // passed through NickNameUtils.maskNickNameGreeting.
            phone = NickNameUtils.maskNickNameGreeting(sdkActivity.getPresenterInstance().userInfoHolder.getNickName());
        }
        return phone;
    }

    /**
     * Removes any view already carrying this fragment's tag, for example from an earlier
     * onCreateView, so the container holds one page view per fragment tag.
     */
    public void addCardView(View inflatedView) {
        String viewTag = "presentation_content_view_" + getTag();
        View staleView = getCardContainer().findViewWithTag(viewTag);
        if (staleView != null && staleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) staleView.getParent()).removeView(staleView);
        }
        inflatedView.setTag(viewTag);
        getCardContainer().addView(inflatedView);
    }

    /**
     * Null when no SDK host is attached.
     */
    public final ViewGroup getCardContainer() {
        SdkModeFrameActivity activity = getSdkActivity();
        return activity != null ? activity.getContainerView() : null;
    }

    public void closeActivity() {
        if (getActivity() == null) {
            return;
        }
        ((SdkModeFrameActivity) getActivity()).closeActivity();
    }

    /**
     * Forwards the flag unchanged to the host's setNeedRelease; does nothing without a host.
     */
    public void setFaceCardVisible(boolean notVisible) {
        if (getSdkActivity() == null) {
            return;
        }
        getSdkActivity().setNeedRelease(notVisible);
    }

    /**
     * Unlike handlePageShow, it keeps the current mode, including one set through
     * setCurrentPageMode.
     */
    public void restartCountdown() {
        SdkCardLayout sdkCardLayout = (SdkCardLayout) getView().findViewById(ViewIds.scl_face);
        if (sdkCardLayout == null) {
            XlogHelper.logInfo(TAG, "[restartCountdown] sdkCardLayout == null");
            return;
        }
        BelveLioBaseActivity.PAGE_MODE currentPageMode = getPageMode();
        int limitTime = TimeoutConfig.getPageTimeout(currentPageMode);

        sdkCardLayout.startPageCountDown(currentPageMode, limitTime,
                getCardTheme(), getCardStyle(), hasCardLayout(), shouldShowCloseButton());
    }

    public void restartCountdownWithLimit(int limitTime) {
        SdkCardLayout sdkCardLayout = (SdkCardLayout) getView().findViewById(ViewIds.scl_face);
        if (sdkCardLayout == null) {
            XlogHelper.logInfo(TAG, "[restartCountdown] sdkCardLayout == null");
            return;
        }
        BelveLioBaseActivity.PAGE_MODE currentPageMode = getPageMode();
        // A non-positive limit falls back to the mode's configured timeout: 0 gives
        // TimeoutConfig's value, while 30 is used as is.
        if (limitTime <= 0) {
            limitTime = TimeoutConfig.getPageTimeout(currentPageMode);
            XlogHelper.logFormatted(TAG, "[restartCountdown] use default limittime:%d", limitTime);
        }
        sdkCardLayout.startPageCountDown(currentPageMode, limitTime,
                getCardTheme(), getCardStyle(), hasCardLayout(), shouldShowCloseButton());
    }

    public void stopCountdown() {
        SdkCardLayout sdkCardLayout = (SdkCardLayout) getView().findViewById(ViewIds.scl_face);
        if (sdkCardLayout == null) {
            XlogHelper.logInfo(TAG, "[stopCountdown] sdkCardLayout == null");
            return;
        }
        sdkCardLayout.finishCountDown();
    }

    public void setCurrentPageMode(BelveLioBaseActivity.PAGE_MODE mode) {
        // The view lookup runs when the posted task executes, so if the view is gone by then it
        // only logs. The mode is stored only when the card exists.
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                View view = SdkPageFragment.this.getView();
                if (view == null) {
                    XlogHelper.logInfo(TAG, "[setCurrentPageMode] root view is null");
                    return;
                }
                SdkCardLayout sdkCardLayout = (SdkCardLayout) view.findViewById(ViewIds.scl_face);
                if (sdkCardLayout == null) {
                    XlogHelper.logInfo(TAG, "[setCurrentPageMode] sdkCardLayout == null");
                    return;
                }
                assignPageMode(SdkPageFragment.this, mode);
                int limitTime = TimeoutConfig.getPageTimeout(mode);
                sdkCardLayout.startPageCountDown(mode, limitTime, SdkPageFragment.this.getCardTheme(),
                        SdkPageFragment.this.getCardStyle(), SdkPageFragment.this.hasCardLayout(),
                        SdkPageFragment.this.shouldShowCloseButton());
            }
        });
    }

    public void setCurrentPageMode(BelveLioBaseActivity.PAGE_MODE mode, int customLimitTime) {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                View view = SdkPageFragment.this.getView();
                if (view == null) {
                    XlogHelper.logInfo(TAG, "[setCurrentPageMode] root view is null");
                    return;
                }
                SdkCardLayout sdkCardLayout = (SdkCardLayout) view.findViewById(ViewIds.scl_face);
                if (sdkCardLayout == null) {
                    XlogHelper.logInfo(TAG, "[setCurrentPageMode] sdkCardLayout == null");
                    return;
                }
                assignPageMode(SdkPageFragment.this, mode);
                int limitTime = TimeoutConfig.getPageTimeout(mode);
                // Only a positive custom limit replaces the mode's configured timeout; 0 or less
                // keeps the default.
                if (customLimitTime > 0) {
                    XlogHelper.logDebug(TAG, "[setCurrentPageMode] customLimitTime:%d", customLimitTime);
                    limitTime = customLimitTime;
                }
                sdkCardLayout.startPageCountDown(mode, limitTime, SdkPageFragment.this.getCardTheme(),
                        SdkPageFragment.this.getCardStyle(), SdkPageFragment.this.hasCardLayout(),
                        SdkPageFragment.this.shouldShowCloseButton());
            }
        });
    }

    /**
     * Passed to every startPageCountDown call; subclasses return false to hide the close button.
     */
    public boolean shouldShowCloseButton() {
        return true;
    }

    /**
     * The card title bar is set up before gravity is applied to the root view.
     */
    public final View initViewLayout(View view) {
        initCardLayout(view);
        injectCloseButton(view.getContext(), view);
        return view;
    }

    public void onLayoutChanged(int width, int height) {
    }

    public abstract PaymentViewCallbacks.ViewClickListener getCardStyle();

    public abstract PaymentViewCallbacks.ProgressListener getCardTheme();

    public abstract BelveLioBaseActivity.PAGE_MODE getDefaultPageMode();

    public abstract boolean hasCardLayout();

    public void setAttr(String code, String errmsg) {
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null) {
            sdkActivity.setFaceDetectId(code, errmsg);
        }
    }

    public void setPreviewBitmap(Bitmap picBitmap) {
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null) {
            sdkActivity.setSnapshotBitmap(picBitmap);
        }
    }

    public void setResultBitmap(Bitmap bitmap) {
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null) {
            sdkActivity.setGuideBitmap(bitmap);
        }
    }

    public void setRecognizeState(BelveLioRecognizeManager.RECOGNIZE_STATE state) {
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null) {
            sdkActivity.setRecognizeState(state);
        }
    }

    public SdkModeFrameActivity getSdkActivity() {
        FragmentActivity activity = getActivity();
        return (activity instanceof SdkModeFrameActivity) ? (SdkModeFrameActivity) activity : null;
    }

    public void showMessage(String message) {
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null) {
            sdkActivity.closeFaceAppAfterActivateMember(message);
        }
    }

    public void openSdkPage(String targetPage, Bundle bundle, boolean closeWhenOpenTargetSuccess) {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(targetPage)) return;
        ((SdkModeFrameActivity) getActivity()).switchTo(targetPage, bundle, closeWhenOpenTargetSuccess);
    }

    public void showDialog(BelveLioBaseActivity.DIALOG_MODE pageMode, String errorCode, String errorTitle,
                           String errorMessage, String positiveText,
                           String negativeText, ErrorLayoutListener positiveListener, ErrorLayoutListener negativeListener) {
        if (getSdkActivity() == null) {
            return;
        }
        getSdkActivity().showFaceDialogSimple(pageMode, errorCode, errorTitle, errorMessage, positiveText,
                negativeText, positiveListener, negativeListener);
    }

    public void setSessionCode(String errorMsg) {
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null) {
            sdkActivity.showToast(errorMsg);
        }
    }

    /**
     * Skips pages whose scl_face is missing or GONE. With no configured gravity it picks
     * TOP|CENTER_HORIZONTAL in portrait and CENTER in landscape, then applies it with a 120dp
     * dimension.
     */
    public final void injectCloseButton(Context context, View rootView) {
        View tempCardView = rootView.findViewById(ViewIds.scl_face);
        if (tempCardView == null || tempCardView.getVisibility() == View.GONE) {
            XlogHelper.logInfo(TAG, "[maybeInjectHorizontalCloseButton] scl_face not exist");
            return;
        }
        int dimen_wx120dp = context.getResources().getDimensionPixelSize(ResDimen.wx120dp);
        int layoutGravity = LayoutGravityUtils.getLayoutGravity();
        boolean isPortrait = rootView.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        if (layoutGravity == Gravity.NO_GRAVITY) {
            if (isPortrait) {
                layoutGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else {
                layoutGravity = Gravity.CENTER;
            }
        }
        LayoutGravityUtils.applyGravityToView(layoutGravity, rootView, dimen_wx120dp);
    }

    /**
     * The title bar must be inflated before sdk_card_bg_title can be found and given its text.
     */
    public final void initCardLayout(View rootView) {
        SdkCardLayout cardLayout = rootView.findViewById(ViewIds.scl_face);
        cardLayout.inflateTitleBar(rootView.getContext());
        ((TextView) cardLayout.findViewById(ViewIds.sdk_card_bg_title)).setText(getCardTitleResId());
    }

    /**
     * Reads the identity params parcelable from the host intent's extras, so those extras must
     * exist. Member/face-id scenes get the member-scene title; other scenes, or a missing
     * parcelable, get the normal title.
     */
    public final int getCardTitleResId() {
        IdentityParams identityParams =
                getActivity().getIntent().getExtras().getParcelable("KEY_REQ_IDENTITY_PARAMS");
        if (identityParams != null) {
            return !identityParams.getCodeParams().isFaceIdOrMemberScene() ? StringIds.sdk_card_title_normal :
                    StringIds.sdk_card_title_member_scene;
        }
        return StringIds.sdk_card_title_normal;
    }

    /**
     * Host presenter, or null without an SDK host.
     */
    public BaseSdkPresenter getSessionConfig() {
        BaseSdkPresenter presenterInstance = null;
        SdkModeFrameActivity sdkActivity = getSdkActivity();
        if (sdkActivity != null) {
            presenterInstance = sdkActivity.getPresenterInstance();
        }
        return presenterInstance;
    }

    /**
     * In presentation mode it uses the host container, falling back to the fragment's own
     * container when the host has none; otherwise it always uses the fragment's container.
     */
    public final ViewGroup chooseContainer(Boolean isPresentation, ViewGroup container) {
        ViewGroup containerWrapper;
        if (isPresentation) {
            containerWrapper = getCardContainer();
            if (containerWrapper == null) {
                containerWrapper = container;
            }
        } else {
            containerWrapper = container;
        }
        return containerWrapper;
    }
}
