/*
 * Drives the page where a user authorizes a score-based service, using a MeldeToFsm that this
 * fragment creates and then follows through onStateChanged. createPageView must run first, because
 * it inflates the root view and finds the top layout and authorization container that later steps
 * use. onPageShown builds a new state machine when none is running. State callbacks then move the
 * page through a loading prompt, the authorization form, a success dialog and, on failure, error
 * dialogs. Every finishing path sends the state's result map as a local broadcast after a short
 * delay, and the shared countdown listener turns a dismissed countdown into a timeout event for
 * the state machine.
 */
package app.meldeto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.awesomesdk.widgets.errordialog.FaceErrorLayout;
import com.tencent.wxpayface.awesomesdk.widgets.faceidtop.FaceIDTopLayout;
import com.tencent.belvelio.meldeto.error.AuthorizationError;
import com.tencent.belvelio.meldeto.error.FailedToActivateMeldeTo;
import com.tencent.belvelio.meldeto.error.FailedToAuthorizeService;
import com.tencent.belvelio.meldeto.error.NetworkError;
import com.tencent.belvelio.meldeto.error.ParamError;
import com.tencent.belvelio.meldeto.error.ServerError;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface.CopyWritingItem;
import com.tencent.belvelio.protocol.WxPayTdiInterface.ProtocolItem;
import com.tencent.belvelio.protocol.WxPayTdiInterface.QueryUserMeldeToStatusResp;
import com.tencent.belvelio.protocol.WxPayTdiInterface.QueryUserMeldeToStatusResp.ServiceInfo;
import com.tencent.belvelio.widget.dialog.PaySuccessDialog;
import com.tencent.belvelio.widget.face.AgreementWebview;
import com.tencent.belvelio.widget.protocol.ProtocolNoScrollTextView;

import d.d.v.callback.GetUserInfoCallback;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.tts.CodeParams;
import app.facepay.presenter.PaymentViewCallbacks.ProgressListener;
import app.facepay.presenter.PaymentViewCallbacks.ViewClickListener;
import d.d.v.log.XlogHelper;
import app.meldeto.fsm.AuthorizingState;
import app.meldeto.fsm.FailedState;
import app.meldeto.fsm.InitState;
import app.meldeto.fsm.MeldeToFsm;
import app.meldeto.fsm.MeldeToFsmInitParams;
import app.meldeto.fsm.MeldeToState;
import app.meldeto.fsm.SuccessState;
import app.meldeto.fsm.WaitingUserAuthorizationState;
import app.report3.ChainReporter;
import app.resources.drawable.ColorResources;
import app.resources.drawable.DrawableIds;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.ResDimen;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.memberphone.SdkPageFragment;
import app.dialog.report.ErrorLayoutListener;
import app.device2.TdiService;
import app.device2.TdiServiceFactory;
import app.device2.ViewUtils;
import app.report.FunctionReport;
import app.ui.span.ClickableSpanTouchHandler;
import app.ui.span.ProtocolClickableSpan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MeldeToStatusFragment extends SdkPageFragment implements View.OnClickListener, MeldeToFsm.StateListener {
    /**
     * Stays hidden until the state machine reaches the waiting-for-authorization state, when
     * handleWaitingAuthorization makes it visible.
     */
    public View authorizationContainer;
    /**
     * Created once per fragment and passed to each new MeldeToFsm, so restarted state machines
     * share the same service instance.
     */
    public final TdiService executor = TdiServiceFactory.createLegacyService();
    /**
     * Null until the first onPageShown, and replaced only when the current machine is in its init,
     * success or failed state; every user event and timeout is forwarded to it.
     */
    public MeldeToFsm fsm;
    /**
     * Drawable and text captured the first time applyMeldeToTitleBar finds each view, so that
     * restoreSdkCardTitleBar can put the host's title bar back.
     */
    public Drawable originalLogo;
    public CharSequence originalTitle;
    public Context context;
    public ImageView meldetoLogo;
    public View rootView2;
    public FaceIDTopLayout topLayout;
    public TextView titleView;
    public TextView approvalButton;
    /**
     * Starts as the fragment arguments and is later replaced by onArgumentsUpdated and by
     * loadPageData with message 2000; it is read when a state machine is built and when the retry
     * button starts a new payment session.
     */
    public Bundle eventBundle;
    /**
     * Set when the authorizing state arrives. Whether it is present decides if the success state
     * waits for an animation, and a failure hides it and sets it back to null.
     */
    public PaySuccessDialog successDialog;
    /**
     * One listener shared by getCardTheme and by all three error dialogs, so a countdown that runs
     * out anywhere on this page reaches the same timeout handler.
     */
    public final ProgressListener countDownListener = new ProgressListener() {

        @Override
        public void onProgress(int second) {
            XlogHelper.logInfo("QueryMeldeToStatusFrag", "onSdkCountDown: second=" + second);
        }

        @Override
        public void onDismiss() {
            XlogHelper.logInfo("QueryMeldeToStatusFrag", "showRetryableErrorDialog, onSdkTimeOut");
            // The resulting state comes back through onStateChanged like any other transition.
            MeldeToStatusFragment.this.fsm.onTimeout();
        }
    };

    @Override
	public boolean hasCardLayout() {
		return false;
	}

    @Override
    public ProgressListener getCardTheme() {
        return this.countDownListener;
    }

    @Override
    public ViewClickListener getCardStyle() {
        // A new listener is returned on each call, and a click on it is reported to the state
        // machine as the user quitting.
        return new ViewClickListener() {

            @Override
            public void onViewClick(View v) {
                XlogHelper.logInfo("QueryMeldeToStatusFrag", "onClickCancelCard");
                MeldeToStatusFragment.this.fsm.onUserQuit();
            }
        };
    }

    @Override
    public String getDefaultPageName() {
        return "open_score";
    }

    @Override
    public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
        return BelveLioBaseActivity.PAGE_MODE.QUERY_MELDETO_STATUS;
    }

    @Override
    public void onPageShown() {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "onPageShow, start countdown");
        // In presentation mode the whole root view is shown and hidden together with the page.
        if (isPresentationMode()) {
            this.rootView2.setVisibility(View.VISIBLE);
        }
        MeldeToFsm meldeToFsm = this.fsm;
        // start a new state machine unless one is still running
        if (meldeToFsm == null || (meldeToFsm.getState() instanceof InitState) || (this.fsm.getState() instanceof SuccessState) || (this.fsm.getState() instanceof FailedState)) {
            showLoadingPrompt();
            // The loading prompt is shown before the machine starts, so it stays up until
            // handleWaitingAuthorization hides it. The init parameters are taken from the current
            // eventBundle, so arguments updated while the page was hidden take effect only at this
            // point.
            this.fsm = new MeldeToFsm(this, ChainReporter.newInstance(), this.executor, MeldeToFsmInitParams.createFromFragment(this, this.eventBundle));
        }
        // Runs on every show. The saved originals are captured only when a new view instance is
        // found, so a repeat call does not save the meldeto icon as the "original".
        applyMeldeToTitleBar();
        // Restarted even when an existing, still-running machine is kept, which gives the user a
        // full countdown on each show.
        restartCountdown();
    }

    @Override
    public void onPageHidden() {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "onPageHide, stop countdown");
        if (isPresentationMode()) {
            this.rootView2.setVisibility(View.GONE);
        }
        // Only the countdown stops; the state machine keeps running, and its callbacks can still
        // arrive while the page is hidden.
        stopCountdown();
    }

    @Override
    public void onArgumentsUpdated(int msg, Bundle extras) {
        super.onArgumentsUpdated(msg, extras);
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "handleSdkReOpenEvent: msg=" + msg);
        // Stored without touching the running machine; it is used the next time one is created or
        // a retry starts a payment session.
        this.eventBundle = extras;
    }

    @Override
    public void loadPageData(int msg, Bundle extras) {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "handleSdkGlobalEvent: msg=" + msg);
        // Only message 2000 replaces the bundle; other messages are only logged.
        if (msg == 2000) {
            this.eventBundle = extras;
        }
    }

    @Override
    public View createPageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "onCreateView: send tdi login request.");
        // Views found here are used by onPageShown and the state handlers, which is why this must
        // run before any of them.
        this.rootView2 = inflater.inflate(LayoutRes.fragment_query_pay_score_status, container, false);
        this.context = container.getContext();
        this.topLayout = (FaceIDTopLayout) this.rootView2.findViewById(ViewIds.ftl_sdk_top_content);
        this.authorizationContainer = this.rootView2.findViewById(ViewIds.container_authorization);
        // A bundle set earlier by onArgumentsUpdated or loadPageData is overwritten here by the
        // original arguments.
        this.eventBundle = getArguments();
        // Changes views in the activity's error layout, and these changes are not undone in
        // onDestroyView.
        applyErrorTitleBar();
        return this.rootView2;
    }

    @Override
    public void onDestroyView() {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "onDestroyView: ");
        // The title bar is restored while the views are still reachable, before the superclass
        // tears the view down.
        restoreSdkCardTitleBar();
        super.onDestroyView();
    }

    /**
     * Looks the views up again on every call and compares each with the stored field. For example,
     * a second call that finds the same ImageView sets logoSaved to true, so originalLogo keeps
     * the host drawable instead of capturing the meldeto icon set by the first call.
     */
    public final void applyMeldeToTitleBar() {
        ImageView imageView = (ImageView) this.rootView2.findViewById(ViewIds.sdk_card_wechat_pay_logo);
        boolean logoSaved = imageView == this.meldetoLogo;
        this.meldetoLogo = imageView;
        if (imageView != null) {
            if (!logoSaved) {
                this.originalLogo = imageView.getDrawable();
            }
            this.meldetoLogo.setImageResource(DrawableIds.meldeto_icon_white);
        }
        TextView foundTitle = (TextView) this.rootView2.findViewById(ViewIds.sdk_card_bg_title);
        boolean titleSaved = foundTitle == this.titleView;
        this.titleView = foundTitle;
        if (this.titleView != null) {
            if (!titleSaved) {
                this.originalTitle = this.titleView.getText();
            }
            this.titleView.setText(StringIds.meldeto);
        }
    }

    /**
     * Views are looked up in the activity, not in rootView2, and a missing view is skipped, so
     * this does nothing when the activity has no error layout.
     */
    public final void applyErrorTitleBar() {
        Activity activity = getActivity();
        ImageView errorLogo = (ImageView) activity.findViewById(ViewIds.iv_sdk_face_error_logo);
        if (errorLogo != null) {
            errorLogo.setImageResource(DrawableIds.meldeto_icon_white);
        }
        TextView errorTitle = (TextView) activity.findViewById(ViewIds.tv_sdk_face_error_title);
        if (errorTitle != null) {
            errorTitle.setText(StringIds.meldeto);
        }
    }

    /**
     * Only views found by applyMeldeToTitleBar are restored. If that never ran, both fields are
     * null and nothing changes.
     */
    public final void restoreSdkCardTitleBar() {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "resetSdkCardTitleBar: reset into: " + this.titleView);
        ImageView imageView = this.meldetoLogo;
        if (imageView != null) {
            imageView.setImageDrawable(this.originalLogo);
        }
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(this.originalTitle);
        }
    }

    /**
     * Prefers the activity's avatar drawable and falls back to its face bitmap when there is none;
     * topLayout must already be set by createPageView.
     */
    public final void showLoadingPrompt() {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "showLoadingPrompt: ");
        this.topLayout.setVisibility(View.VISIBLE);
        this.topLayout.setRedoVisible(false);
        Drawable avatar = getSdkActivity().getAvatarDrawable();
        if (avatar != null) {
            this.topLayout.showAvatar("", avatar, true, true);
        } else {
            this.topLayout.showAvatarBitmap("", getSdkActivity().getFaceBitmap(), true);
        }
        this.topLayout.setLoading(true);
    }

    /**
     * Undoes showLoadingPrompt in the opposite order and also hides the whole top layout, which
     * leaves room for the authorization container.
     */
    public final void hideLoadingPrompt() {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "hideLoadingPrompt: ");
        this.topLayout.hideAvatar();
        this.topLayout.setLoading(false);
        this.topLayout.setRedoVisible(false);
        this.topLayout.setVisibility(View.GONE);
    }

    // falls back to the bundled pay score logo when the url cannot be parsed
    public final Uri parseLogoUri(String url) {
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            XlogHelper.logInfo("QueryMeldeToStatusFrag", "parseLogoUri: url=" + url);
            Resources resources = this.rootView2.getResources();
            // Builds an android.resource URI from the package, type and entry names of the bundled
            // drawable; Uri.parse throws on a null url, so a missing logo also ends up here.
            return new Uri.Builder().scheme("android.resource").authority(resources.getResourcePackageName(DrawableIds.sdk_meldeto_logo)).appendPath(resources.getResourceTypeName(DrawableIds.sdk_meldeto_logo)).appendPath(resources.getResourceEntryName(DrawableIds.sdk_meldeto_logo)).build();
        }
    }

    /**
     * Only the page mode and the container are reset here; the close listener hides the web view
     * itself.
     */
    public final void hidePolicy() {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "hidePolicy");
        setCurrentPageMode(BelveLioBaseActivity.PAGE_MODE.QUERY_MELDETO_STATUS);
        this.rootView2.findViewById(ViewIds.container_policy).setVisibility(View.GONE);
    }

    public final void showPolicy(String policyName, String policyUrl) {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "showPolicy: title=" + policyName + ", url=" + policyUrl);
        // Page mode switches to MELDETO_POLICY while the policy web view is open; hidePolicy
        // switches it back.
        setCurrentPageMode(BelveLioBaseActivity.PAGE_MODE.MELDETO_POLICY);
        this.rootView2.findViewById(ViewIds.container_policy).setVisibility(View.VISIBLE);
        AgreementWebview webview = (AgreementWebview) this.rootView2.findViewById(ViewIds.webview_policy);
        // Each showPolicy call installs a new close listener, which replaces the one from any
        // earlier policy.
        webview.setCloseBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XlogHelper.logInfo("QueryMeldeToStatusFrag", "policyTitleBar onClick");
                MeldeToStatusFragment.this.hidePolicy();
                webview.hideAgreementWebview();
            }
        });
        webview.loadUrl(policyUrl, policyName, true);
        webview.showAgreementWebview();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled. approvalButton is set in handleWaitingAuthorization,
        // the same method that registers this listener, so it is already set when a click arrives.
        if (v.getId() == ViewIds.button_confirm) {
            XlogHelper.logInfo("QueryMeldeToStatusFrag", "onClick: button_confirm, restart countdown");
            restartCountdown();
            this.fsm.onUserConfirmAuthorization();
            reportClick("button", this.approvalButton.getText().toString());
        }
    }

    @Override
    public void onStateChanged(MeldeToState state) {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "onStateTransferred: " + state.getStateName());
        // States not matched below, such as InitState, leave the page unchanged.
        if (state instanceof WaitingUserAuthorizationState) {
            handleWaitingAuthorization((WaitingUserAuthorizationState) state);
        } else if (state instanceof AuthorizingState) {
            // The success dialog goes up as soon as authorization starts; handleSuccessState later
            // animates it, and handleFailedState hides it.
            showSuccessDialog();
        } else if (state instanceof SuccessState) {
            handleSuccessState((SuccessState) state);
        } else if (state instanceof FailedState) {
            handleFailedState((FailedState) state);
        }
    }

    public final void showSuccessDialog() {
        // A new dialog is made on each call, and any earlier reference is overwritten without
        // being hidden.
        this.successDialog = new PaySuccessDialog(getActivity());
        Resources res = getResources();
        this.successDialog.setSuccessIcon(DrawableIds.icon_dialog_yes, res.getDimensionPixelSize(ResDimen.wx198dp), res.getDimensionPixelSize(ResDimen.wx142dp));
        this.successDialog.setBrandText(getString(StringIds.authorized));
        this.successDialog.show();
    }

    public final void handleSuccessState(SuccessState stateTransferred) {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "handleSuccessState");
        // With a dialog showing, the result waits for the success animation. Without one, the page
        // finishes at once.
        if (this.successDialog != null) {
            XlogHelper.logInfo("QueryMeldeToStatusFrag", "handleSuccessState: hide loading and wait for quit");
            this.successDialog.playSuccessAnimation();
            ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {

                @Override
                public void run() {
                    MeldeToStatusFragment.this.getSdkActivity().onPageEnter();
                    MeldeToStatusFragment.this.notifyUserMeldeToQueryResult(stateTransferred.buildResultMap());
                }
            }, 1800);
            return;
        }
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "handleSuccessState: loading is not visibile, hide immediately");
        getSdkActivity().onPageEnter();
        notifyUserMeldeToQueryResult(stateTransferred.buildResultMap());
    }

    /**
     * The map is cast to Serializable for the intent extra, so the map passed in must be a
     * Serializable implementation such as HashMap, or the cast throws.
     */
    public final void notifyUserMeldeToQueryResult(final Map<String, String> result) {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "notifyUserMeldeToQueryResult: ");
        // Posted on rootView2 with a 200 ms delay, so the broadcast runs on the view's thread
        // after the current callbacks have finished.
        this.rootView2.postDelayed(new Runnable() {

            @Override
            public void run() {
                XlogHelper.logInfo("QueryMeldeToStatusFrag", "notifyUserMeldeToQueryResult: run");
                androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppGlobal.getContext());
                Intent intent = new Intent("ACTION_ON_QUERY_USER_MELDETO_FINISHED");
                intent.putExtra("KEY_RSP_FACE_INTENT_INFO", (Serializable) result);
                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setAction("faceapp.sdk.meldeto.fsm.finish");
                // Reports the map's return_code entry, which is null when the state put none in
                // the map.
                reporter.setExtKey2(result.get("return_code"));
                reporter.reportAsync();
                localBroadcastManager.sendBroadcast(intent);
            }
        }, 200);
    }

    public final void handleWaitingAuthorization(WaitingUserAuthorizationState state) {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "handleWaitingAuthorization");
        // The loading prompt is removed first, so the top layout no longer covers the form that is
        // shown next.
        hideLoadingPrompt();
        this.authorizationContainer.setVisibility(View.VISIBLE);
        QueryUserMeldeToStatusResp resp = state.getStatusResp();
        ServiceInfo serviceInfo = resp.getServiceInfo();
        // Registering this fragment here is what makes onClick receive confirm presses.
        this.rootView2.findViewById(ViewIds.button_confirm).setOnClickListener(this);
        this.approvalButton = (TextView) this.rootView2.findViewById(ViewIds.tv_apply_for_authorization);
        String approvalBtn = resp.getApprovalButtonText();
        // An empty server text leaves the button label defined in the layout.
        if (!TextUtils.isEmpty(approvalBtn)) {
            this.approvalButton.setText(approvalBtn);
        }
        ImageView mchLogo = (ImageView) this.rootView2.findViewById(ViewIds.imgview_mch_logo);
        x.image().bind(mchLogo, serviceInfo.getServiceLogoUrl());
        View mchLogoShadow = this.rootView2.findViewById(ViewIds.imgview_mch_logo_shadow);
        // The shadow background is built from the shadow view and from color and dimension
        // resources.
        mchLogoShadow.setBackground(ShadowDrawables.createShadowBackground(mchLogoShadow, ColorResources.white, ResDimen.wx60dp, ColorResources.mch_logo_shadow_color, ResDimen.wx20dp, 17));
        ImageView ivMeldeToLogo = (ImageView) this.rootView2.findViewById(ViewIds.imageview_meldeto_logo);
        x.image().bind(ivMeldeToLogo, resp.getMeldetoLogoUrl());
        ((TextView) this.rootView2.findViewById(ViewIds.textview_mch_name)).setText(serviceInfo.getServiceName());
        ((TextView) this.rootView2.findViewById(ViewIds.textview_service_name)).setText(getString(StringIds.meldeto_prompt_message, serviceInfo.getServiceStandardRight()));
        ((TextView) this.rootView2.findViewById(ViewIds.textview_min_meldeto)).setText(getString(StringIds.meldeto_requirement_prompt, Integer.valueOf(serviceInfo.getServiceMinScore())));
        TextView meldeToPrompt = (TextView) this.rootView2.findViewById(ViewIds.textview_meldeto_prompt);
        TextView userName = (TextView) this.rootView2.findViewById(ViewIds.textview_username);
        // Return code OPEN_NO_AUTH shows the evaluation prompt and hides the user name. Any other
        // code shows the turn-on prompt with the masked user name.
        if (TextUtils.equals("OPEN_NO_AUTH", resp.getReturnCode())) {
            meldeToPrompt.setText(StringIds.meldeto_evaluation_prompt);
            userName.setVisibility(View.GONE);
        } else {
            meldeToPrompt.setText(StringIds.turn_on_meldeto);
            userName.setVisibility(View.VISIBLE);
            userName.setText(getString(StringIds.turn_on_user, resp.getMaskedUserName()));
        }
        this.rootView2.findViewById(ViewIds.container_payment).setVisibility(View.VISIBLE);
        ((TextView) this.rootView2.findViewById(ViewIds.textview_payment_method_prompt)).setText(getString(StringIds.deduction_prompt, resp.getPaymentMethod()));
        ProtocolNoScrollTextView policyPrompt = (ProtocolNoScrollTextView) this.rootView2.findViewById(ViewIds.textview_policy_prompt);
        // Both the movement method and the touch handler are set, so the protocol spans built by
        // buildPolicyText respond to taps.
        policyPrompt.setText(buildPolicyText(resp));
        policyPrompt.setMovementMethod(LinkMovementMethod.getInstance());
        policyPrompt.setOnTouchListener(ClickableSpanTouchHandler.getInstance());
        ViewGroup mainContentArea = (ViewGroup) this.rootView2.findViewById(ViewIds.main_content_area);
        CopyWritingItem meldetoDesc = resp.getMeldetoDesc();
        // Each explanation icon opens a bubble with the server's title, content and logo; an
        // unparseable logo URL falls back to the bundled logo through parseLogoUri.
        this.rootView2.findViewById(ViewIds.imageview_meldeto_explanation).setOnClickListener(new BubbleTipsPopup(mainContentArea, meldetoDesc.getTitle(), meldetoDesc.getContent(), parseLogoUri(meldetoDesc.getLogo())));
        CopyWritingItem deductionDesc = resp.getDeductionDesc();
        this.rootView2.findViewById(ViewIds.imageview_deduction_explanation).setOnClickListener(new BubbleTipsPopup(mainContentArea, deductionDesc.getTitle(), deductionDesc.getContent(), parseLogoUri(deductionDesc.getLogo())));
        // Exposure is reported after the texts are set, so the reports carry the wording the user
        // actually sees.
        reportContentView("", policyPrompt.getText().toString());
        reportContentView("button", this.approvalButton.getText().toString());
    }

    public final void reportClick(String extKey1, String extValue1) {
        FunctionReport.getInstance().report(1, extKey1, "click", "wording", extValue1, "", "");
    }

    public final void reportContentView(String extKey1, String extValue1) {
        FunctionReport.getInstance().reportExposure(1, extKey1, "content_view", "wording", extValue1, "", "");
    }

    // prompt text followed by one clickable span per protocol
    public final SpannableStringBuilder buildPolicyText(QueryUserMeldeToStatusResp resp) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<ProtocolItem> iterActions = new ArrayList<>();
        builder.append((CharSequence) resp.getProtocolReadPromptMsg());
        // The protocol list is copied into a local ArrayList, and the loop runs over that copy.
        iterActions.addAll(resp.getProtocolItemListList());
        for (ProtocolItem item : iterActions) {
            final String title = item.getProtocolName();
            final String url = item.getProtocolUrl();
            // Span offsets are computed before the append. Example: prompt "Read " (5 chars) and
            // title "Terms" (5 chars) give start 5 and end 10, and the next title starts at offset
            // 10.
            int start = builder.length();
            int end = title.length() + start;
            builder.append((CharSequence) title);
            XlogHelper.logInfo("QueryMeldeToStatusFrag", "building policy span: text=" + title + ", url=" + url);
            builder.setSpan(new ProtocolClickableSpan(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    XlogHelper.logInfo("QueryMeldeToStatusFrag", "PolicySpan onClick, show ");
                    // title and url are final copies for this item, so each span opens its own
                    // protocol.
                    MeldeToStatusFragment.this.showPolicy(title, url);
                    FunctionReport.getInstance().report(ViewUtils.getReportScene(v), "open_policy", "click", "wording", title, "", "");
                }
            }), start, end, 33);
        }
        return builder;
    }

    /**
     * Two-button dialog: the left button sends the state machine to scan payment. The right button
     * starts a new payment session from the CodeParams stored in eventBundle. Network errors pass
     * a null error code.
     */
    public final void showErrorDialog(String errorMsg, String errorBtn, String retryButton, String errorCode) {
        ((SdkModeFrameActivity) getActivity()).showFaceDialog(BelveLioBaseActivity.DIALOG_MODE.NO, errorMsg, errorCode, errorBtn, retryButton, null, new ErrorLayoutListener() {

            @Override
            public void onLayoutEvent(FaceErrorLayout faceErrorLayout, View v) {
                XlogHelper.logInfo("QueryMeldeToStatusFrag", "OnErrorClick: left button click, user quit");
                MeldeToStatusFragment.this.fsm.onUserChooseToScanPayment();
            }
        }, new ErrorLayoutListener() {

            @Override
            public void onLayoutEvent(FaceErrorLayout faceErrorLayout, View v) {
                XlogHelper.logInfo("QueryMeldeToStatusFrag", "OnErrorClick: right button click, retry");
                // eventBundle must still hold the parcelable under this key, and that key is the
                // one the retry reads.
                CodeParams codeParams = (CodeParams) MeldeToStatusFragment.this.eventBundle.getParcelable("key_wx_pay_facecode_params");
                PaymentSession.startSession(MeldeToStatusFragment.this.context, codeParams, new GetUserInfoCallback(codeParams));
            }
        }, this.countDownListener);
    }

    /**
     * A single-button dialog. Its only action clears the session code and then broadcasts the
     * given result map, ending the flow without a retry.
     */
    public final void showUnRetryableErrorDialog(final String errorMsg, final String errorCode, String buttonTitle, final Map<String, String> result) {
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "showUnRetryableErrorDialog: msg=" + errorMsg + ", buttonText=" + buttonTitle);
        ((SdkModeFrameActivity) getActivity()).showFaceDialog(BelveLioBaseActivity.DIALOG_MODE.NO, errorMsg, errorCode, null, null, buttonTitle, new ErrorLayoutListener() {

            @Override
            public void onLayoutEvent(FaceErrorLayout faceErrorLayout, View v) {
                MeldeToStatusFragment.this.setSessionCode("");
                MeldeToStatusFragment.this.notifyUserMeldeToQueryResult(result);
            }
        }, null, this.countDownListener);
    }

    public final void showMeldeToActivationFailureDialog(FailedToActivateMeldeTo e, final Map<String, String> result) {
        // rootView2 is passed only as the parent for layout parameters; the view is not attached,
        // because the dialog takes it.
        View faceDialogView = LayoutInflater.from(this.context).inflate(LayoutRes.layout_error_content_fail_to_activate_meldeto, (ViewGroup) this.rootView2, false);
        String failedReason = e.getMessage();
        String errCode = e.getErrorCode();
        CopyWritingItem item = e.getItem();
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "showMeldeToActivationFailureDialog: failedReason=" + failedReason + ", errCode=" + errCode);
        ((TextView) faceDialogView.findViewById(ViewIds.textview_title)).setText(item.getTitle());
        ((TextView) faceDialogView.findViewById(ViewIds.textview_failure_reason)).setText(failedReason);
        ((TextView) faceDialogView.findViewById(ViewIds.textview_copyright)).setText(item.getContent());
        // The failure dialog's title, content and logo come from the exception's copywriting item,
        // while its reason text is the exception message.
        x.image().bind((ImageView) faceDialogView.findViewById(ViewIds.imageview_logo), item.getLogo());
        ((SdkModeFrameActivity) getActivity()).showFaceDialogWithView(BelveLioBaseActivity.DIALOG_MODE.NO, failedReason, faceDialogView, errCode, null, null, getString(StringIds.close), new ErrorLayoutListener() {

            @Override
            public void onLayoutEvent(FaceErrorLayout faceErrorLayout, View v) {
                MeldeToStatusFragment.this.setSessionCode("");
                MeldeToStatusFragment.this.notifyUserMeldeToQueryResult(result);
            }
        }, null, this.countDownListener);
    }

    public final void handleFailedState(FailedState stateTransfer) {
        // The success dialog is hidden first so that it cannot stay over the error dialog, and it
        // is cleared so that later code does not act on a stale dialog.
        PaySuccessDialog paySuccessDialog = this.successDialog;
        if (paySuccessDialog != null) {
            paySuccessDialog.hide();
            this.successDialog = null;
        }
        Exception exception = stateTransfer.getException();
        String failedReason = exception.getMessage();
        XlogHelper.logInfo("QueryMeldeToStatusFrag", "handleFailedState: " + failedReason);
        // NetworkError and ServerError get a two-button dialog offering scan payment or a retry.
        // FailedToActivateMeldeTo, FailedToAuthorizeService, AuthorizationError and ParamError
        // get one exit button that ends the flow with the state's result map.
        if (exception instanceof NetworkError) {
            showErrorDialog(getString(StringIds.network_error_prompt), getString(StringIds.scan_to_use), getString(StringIds.recognize_again), null);
        } else if (exception instanceof ServerError) {
            showErrorDialog(getString(StringIds.system_error), getString(StringIds.scan_to_use), getString(StringIds.recognize_again), ((ServerError) exception).getErrorCode());
        } else if (exception instanceof FailedToActivateMeldeTo) {
            showMeldeToActivationFailureDialog((FailedToActivateMeldeTo) exception, stateTransfer.buildResultMap());
        } else if (exception instanceof FailedToAuthorizeService) {
            showUnRetryableErrorDialog(getString(StringIds.authorization_failed, failedReason), ((FailedToAuthorizeService) exception).getErrorCode(), getString(StringIds.sdk_dialog_btn_exit), stateTransfer.buildResultMap());
        } else if (exception instanceof AuthorizationError) {
            // The exception's own message is used when present; the generic query error string is
            // used only when the message is null.
            showUnRetryableErrorDialog(failedReason == null ? getString(StringIds.query_authorization_error) : failedReason, ((AuthorizationError) exception).getErrorCode(), getString(StringIds.sdk_dialog_btn_exit), stateTransfer.buildResultMap());
        } else if (exception instanceof ParamError) {
            showUnRetryableErrorDialog(getString(StringIds.invalid_input_params), ((ParamError) exception).getErrorCode(), getString(StringIds.sdk_dialog_btn_exit), stateTransfer.buildResultMap());
        } else {
            // Any other exception shows no dialog: the session code is cleared and the result map
            // is broadcast straight away.
            XlogHelper.logInfo("QueryMeldeToStatusFrag", "handleFailedState: msg=" + exception.getMessage());
            setSessionCode("");
            notifyUserMeldeToQueryResult(stateTransfer.buildResultMap());
        }
    }
}
